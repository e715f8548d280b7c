/*
 * Walks the launch chain by building each activity from the intent the previous one started, and
 * saves each screen's drawn decor view as a PNG. Native graphics mode is what makes the drawing
 * produce real pixels.
 */
package com.project.newcastleappp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.DepartmentServer;
import testsupport.Fixture;

/**
 * Starts the app as Android does, in Robolectric: the department-server stand-in on loopback with
 * stubs/data/departments.json, then Splash, following each screen it starts (Welcome's button is
 * pressed) to Department, whose gallery drawer it opens. Prints each screen and writes
 * target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		DepartmentServer server = Fixture.start(Fixture.data());
		new File("target/screens").mkdirs();
		Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
		// n numbers the screenshots; Department takes two, n and n + 1, and then ends the loop
		// with break, so screen is not null when printed below.
		for (int n = 1; screen != null; n++) {
			Activity current = screen;
			System.out.println("Screen " + n + ": " + current.getClass().getSimpleName());
			if (current instanceof Welcome)
				((Button) current.findViewById(R.id.clickme)).performClick();
			if (current instanceof Department) {
				shot(current, n);
				((SlidingDrawer) current.findViewById(R.id.slidingDrawer)).open();
				shot(current, n + 1);
				break;
			}
			// Splash works in the background, so this waits, at most 20 seconds, until the screen
			// has started the next one.
			Fixture.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
			shot(current, n);
			Intent next = shadowOf(current).getNextStartedActivity();
			// The class is loaded by name and narrowed with asSubclass so buildActivity accepts
			// it; passing the intent keeps its extras.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		System.out.println("Reached " + screen.getClass().getSimpleName());
		server.stop();
	}

	static void shot(Activity activity, int n) throws Exception {
		View v = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
