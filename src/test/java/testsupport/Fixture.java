package testsupport;

import com.privodex.helpers.JsonParser;
import com.project.globalconfig.ApiConstant;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.StandardCopyOption;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import org.json.JSONObject;

import stubs.DepartmentServer;

/** Starts the department-server stand-in for a test and sets the device up as a run does. */
public class Fixture {

	/** The run's data file, which tests extend with what they need. */
	public static JSONObject data() throws Exception {
		// The path is relative to the working directory.
		return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/departments.json").toPath()), "UTF-8"));
	}

	/** Starts the stand-in on a free loopback port, points the app at it, makes the image folder. */
	public static DepartmentServer start(JSONObject data) throws Exception {
		// Splash writes images here. StartTest's cleanup lists this folder and needs it to exist.
		new File("/data/data/com.project.newcastleappp/databases/MyPDimages").mkdirs();
		DepartmentServer server = new DepartmentServer(data);
		// Port 0 lets the system pick a free port. start returns the bound port, which the app is
		// then pointed at.
		server.pointAppAt(server.start(0));
		return server;
	}

	/** Loads the department as Splash does online, for screens that a test starts directly. */
	public static void loadDepartment(DepartmentServer server) throws Exception {
		// The same answer shape the server gives Splash: status 1 "Success", timestamp "0",
		// departments under "data".
		JSONObject answer = DepartmentServer.status("1", "Success").put("timestamp", "0").put("data", server.answerList("departments"));
		String[] dept = new JsonParser().parseForDept_Details(answer.toString(), "data").get(0);
		ApiConstant.dept_id = dept[0];
		ApiConstant.dept_name = dept[1];
		// A growable copy, since Arrays.asList returns a fixed-size view.
		ApiConstant.dept_detail = new ArrayList<String>(Arrays.asList(dept));
	}

	/** The intent the menu and the galleries start a department's screen with. */
	public static Intent deptIntent(Class<?> screen) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("dept_id", ApiConstant.dept_id);
		// Index 7 is the logo and index 1 the name, as the fields are read above.
		intent.putExtra("dept_logo", ApiConstant.dept_detail.get(7));
		intent.putExtra("dept_name", ApiConstant.dept_detail.get(1));
		return intent;
	}

	/** Runs the main looper, its clock moving on, while background work goes on, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// A 20 s limit, so a condition that never holds fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			// Moves the looper's clock 100 ms so delayed tasks run. The sleep gives background
			// threads real time to progress.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Copies the bundled database where Splash copies it on a first start. */
	public static void copyBundledDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File db = context.getDatabasePath("PoliceDepartment");
		db.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open("PoliceDepartment")) {
			// Replaces any earlier copy instead of failing because the file exists.
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Waits until the screen shows an alert dialog with the message. */
	public static void awaitDialog(String message) throws Exception {
		// An earlier dialog may still be the latest, so the message must match too. String.valueOf
		// turns a null message into "null" rather than throwing.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}
}
