/*
 * Checks two helpers under Robolectric. DistanceCalculation returns a string that parses as
 * kilometres with at most two decimals. ImageScaling.ImageScale is given a PNG written to shadowed
 * external storage, and then a missing path, to pin down its scaled size and its zero result.
 */
package com.privodex.map;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Environment;

import com.project.newcastleapp.ImageManagement.ImageScaling;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	@Test
	public void distanceIsInKilometresRoundedToTwoPlaces() {
		// New Castle County police to Wilmington: about 8 km.
		double km = Double.parseDouble(new DistanceCalculation().calcGeoDistance(39.6837, -75.5980, 39.7391, -75.5398));
		assertEquals(7.9, km, 0.3);
		// Rounding to hundredths must leave the parsed value unchanged, so a result such as 7.915
		// would fail against the zero delta.
		assertEquals(km, Math.round(km * 100) / 100.0, 0);
	}

	@Test
	public void imageScaleGivesTheShorterSideOnceTheLongerFits() throws Exception {
		File wide = new File(Environment.getExternalStorageDirectory(), "wide.png");
		wide.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(wide)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The target is 400 for an 800x600 image, so the longer side 800 halves to 400 and the
		// shorter side 600 becomes 300. The path is passed relative to the external storage
		// directory the file was written into.
		assertEquals(300, new ImageScaling().ImageScale(400, "/wide.png"));
	}

	@Test
	public void imageScaleOfAMissingFileIsZero() {
		// as on a device: a missing file decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertEquals(0, new ImageScaling().ImageScale(400, "/missing.png"));
	}
}
