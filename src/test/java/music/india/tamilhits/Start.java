/*
 * Runs MainActivity as the start command does and prints its list, toast and any open dialog. It
 * also provides awaitUpdate, which MainActivityTest uses to wait for an update to finish.
 */
package music.india.tamilhits;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start command: runs MainActivity on album -Daid as Android would, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static void awaitUpdate() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this countdown runs only after
		// every task queued on it earlier. The nine-second wait fails the test instead of hanging.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(9, TimeUnit.SECONDS));
		// Idling the main looper runs callbacks posted to the main thread before the caller
		// inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws Exception {
		// The album comes from the system property aid, 0 if unset. setup takes the activity
		// through its full start, not just create.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("aid", Long.getLong("aid", 0))).setup().get();
		awaitUpdate();
		for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
			Cursor row = (Cursor) activity.getListAdapter().getItem(i);
			// Columns 2 and 3 are name and desc in the table's column order.
			System.out.println(row.getString(2) + " | " + row.getString(3));
		}
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
	}
}
