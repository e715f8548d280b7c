package com.privodex.helpers;

import android.graphics.drawable.Drawable;

/** A row of the department's menu list: its key, its caption and its icon. */
public class DeptListItem {
	String key, text;
	Drawable image;

	public DeptListItem(String key, String text, Drawable image) {
		this.key = key;
		this.text = text;
		this.image = image;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	public Drawable getImage() {
		return image;
	}
}
