/*
 * Loads an image from the app's assets, scales it when given a usable size, and sets it as a
 * view's background.
 */
package com.project.newcastleapp.ImageManagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.InputStream;

public class ImageUtil {

	/** Sets the asset image, scaled to the given height and width, as the view's background. */
	public static void setBackgroundBgFromAssets(View view, Context context, String path, float height, float width) {
		try {
			InputStream in = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Scaling is skipped when decoding returned null or either size is below 1, because
			// createScaledBitmap rejects a zero size. The float sizes are truncated, so a height
			// of 120.9 becomes 120.
			if (bitmap != null && height >= 1 && width >= 1)
				bitmap = Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
