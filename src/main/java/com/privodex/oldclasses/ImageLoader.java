package com.privodex.oldclasses;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.project.newcastleappp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list photos off the main thread: from memory, else from a file cache in the app's cache
 * folder, else from the network. A view gets the photo only while its tag is still that URL, so a
 * recycled row keeps the photo it now stands for.
 */
public class ImageLoader {

	/**
	 * Synchronized because worker threads write while the main thread reads.
	 */
	final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	final File cacheDir;
	/**
	 * At most two downloads run at once; the rest wait in the queue.
	 */
	final ExecutorService executor = Executors.newFixedThreadPool(2);

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "photos");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder shows while loading, so a recycled row never shows its previous photo.
		imageView.setImageResource(R.drawable.person);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// A failed load leaves the placeholder in place.
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The caller must set the view's tag to this URL, or the loaded photo is
						// never shown.
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	Bitmap getBitmap(String url) {
		// The file is named by the URL's hash code in decimal, which may start with a minus sign.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				// Downloads land in a .part file that is renamed only when complete, so a cut-off
				// download is never decoded under the final name.
				File part = new File(cacheDir, file.getName() + ".part");
				InputStream in = new URL(url).openStream();
				FileOutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1)
					out.write(buffer, 0, read);
				out.close();
				in.close();
				part.renameTo(file);
			}
			FileInputStream in = new FileInputStream(file);
			// decodeStream returns null for data it can't decode, which callers treat as a
			// failure.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
