package com.project.newcastleapp.ImageManagement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public class ImageScaling {
	
	// loads the image from the sdcard and returns the length of its shorter side once its longer side is scaled to ViewSize
	public int ImageScale(int ViewSize, String ImagePathinSDCard)
	{
		// Square images skip the ratio and return ViewSize, e.g. 500x500 with ViewSize 300 gives
		// 300.
		int newSize;
	    Bitmap bmp = null;
	    double factor = 0;
	    String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ImagePathinSDCard;
	    // decodeFile returns null when the file is missing or undecodable; there is no side to
	    // give then, so the result is 0.
	    bmp = BitmapFactory.decodeFile(fullPath);
	    if (bmp == null)
	        return 0;
	    float imgWidth  = bmp.getWidth();
	    float imgHeight  = bmp.getHeight();
	    
	    if(imgWidth > imgHeight) {
	        // ViewSize is promoted to float, so this is not integer division; 800x600 scaled to
	        // 400 gives factor 0.5 and newSize 300.
	        factor = ViewSize / imgWidth;
	        newSize = (int)(imgHeight * factor);
	    } else if(imgHeight > imgWidth) {
	        factor = ViewSize / imgHeight;
	        newSize = (int)(imgWidth * factor);
	    } else {
	        newSize = ViewSize;
	    }
	    return newSize;
	}
}
