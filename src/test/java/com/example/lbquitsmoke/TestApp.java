package com.example.lbquitsmoke;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lbquitsmoke.activity.utils.UploadManagerUtils;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.net.http.MklHttpClient;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** What every test and the start share: the backend stand-in, the installed permissions, waiting for background work. */
public final class TestApp {

	/** Starts the backend stand-in (one per run), points the app (and its image addresses) at it and grants what the manifest asks for, as installing does. */
	public static Backend start() throws Exception {
		Backend backend = Backend.start();
		MklHttpClient.setServerURL(backend.url());
		UploadManagerUtils.ImgUrlString = backend.community.imageAddress();// where the stand-in's storage serves uploaded images
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest requests, all at once, so permission checks in the
		// app pass without any prompt.
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		// ToolUtils keeps its last click time in a static, which outlives a test while Robolectric's clock starts again
		ReflectionHelpers.setStaticField(ToolUtils.class, "lastClickTime", 0L);
		return backend;
	}

	/** Runs the main looper until the condition holds (background work posts its results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is 10 seconds of wall-clock time, since the work being waited for does not
		// follow Robolectric's paused clock; each pass idles the looper, checks the condition,
		// then sleeps 20 ms.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so it sees results delivered in this pass; if
			// it throws, the exception ends the wait and fails the test.
			if (condition.call()) {
				return;
			}
		}
		// Throws an AssertionError, which fails the test without naming the condition.
		fail("timed out waiting");
	}

	/** Waits until the page's list shows the given number of rows, and returns it. */
	public static ListView list(View page, int rows) throws Exception {
		ListView list = (ListView) page.findViewById(R.id.listview);
		// getAdapter is null until the page sets one, hence the check before getCount; the count
		// must match exactly, so a list with more rows also times out.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
