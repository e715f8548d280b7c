package com.privodex.oldclasses;

import android.graphics.drawable.Drawable;

/** A row of a plain list (ListAdapter): its icon and its caption. */
public class ListItem {
	Drawable image;
	String text;

	/**
	 * Icon first, then caption; DeptListItem takes them the other way round.
	 */
	public ListItem(Drawable image, String text) {
		this.image = image;
		this.text = text;
	}

	public Drawable getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
