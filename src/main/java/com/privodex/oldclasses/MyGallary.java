package com.privodex.oldclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The sliding menu's gallery in the layouts. */
public class MyGallary extends Gallery {

	/**
	 * Layout inflation calls this two-argument constructor for a view named in XML.
	 */
	public MyGallary(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
