// Stand-in for Google Maps v1 (com.google.android.maps, served nowhere): a layer on a MapView; draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
