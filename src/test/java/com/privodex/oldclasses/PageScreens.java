package com.privodex.oldclasses;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.project.globalconfig.ApiConstant;
import com.project.newcastleappp.Department;
import com.project.newcastleappp.R;
import com.project.newcastleappp.Splash;

import org.robolectric.Robolectric;

import testsupport.Fixture;

/** Reaches the page screens the way a user does: Splash, then Department's list and gallery. */
class PageScreens {

	/** Runs Splash as a start does (it loads the department and builds list and gallery), then opens Department. */
	static Department department() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Splash starts its next screen once it has loaded the department. Department is then
		// built fresh, not from Splash's intent.
		Fixture.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(Department.class).setup().get();
	}

	/** Taps the row of the menu list with this name and opens the screen it starts. */
	static Activity listRow(Department department, String name) {
		ListView list = department.findViewById(R.id.ListHome);
		// Every row whose trimmed text equals name is clicked. With no match nothing starts, and
		// next() fails its assertNotNull.
		for (int i = 0; i < ApiConstant.myList.size(); i++)
			if (ApiConstant.myList.get(i).getText().trim().equals(name))
				list.performItemClick(null, i, i);
		return next(department);
	}

	/** Taps the gallery item with this name and opens the screen it starts. */
	static Activity galleryItem(Department department, String name) {
		// A missing name gives -1, and the click then goes to position -1.
		int i = ApiConstant.gallery_item_name.indexOf(name);
		MyGallary gallery = department.findViewById(R.id.examplegallery);
		gallery.performItemClick(null, i, i);
		return next(department);
	}

	/** Opens the screen that this one started last, with the intent it gave. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			// asSubclass fails with ClassCastException if the started class is not an Activity.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes a test failure that carries the cause.
			throw new AssertionError(e);
		}
	}
}
