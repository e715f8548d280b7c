package com.privodex.helpers;

import android.graphics.drawable.Drawable;

/** A row of the department's menu list: its caption and its icon (callers name its key too). */
public class DeptListItem {
	String text;
	Drawable image;

	/**
	 * The key is taken but rows are matched only by caption, in MaintainClicks.
	 */
	public DeptListItem(String key, String text, Drawable image) {
		this.text = text;
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public Drawable getImage() {
		return image;
	}
}
