/*
 * Drives MainActivity under Robolectric against a local HTTP server on port 8765 and checks what
 * an update leaves behind: stored rows, the request query, toast, progress dialog and error
 * dialog. start serves one fixed reply, builds the activity on album 7 and can press back on the
 * progress dialog. It then waits through Start.awaitUpdate before stopping the server. The shared
 * query field holds the last request's query string, so it stays null when no request arrives.
 */
package music.india.tamilhits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The middle entry carries only an id. The first test expects two rows, so an entry like that
	 * must not be stored.
	 */
	static final String GOOD = "{'status':true,'data':[{'id':1,'cid':7,'name':'A','desc':'a','code':'x'},{'id':2},"
			+ "{'id':3,'cid':7,'name':'B','desc':'b','code':'y'}]}";
	String query;

	/** Creates MainActivity on album 7, the site answering reply (null: none), till its update ends. */
	MainActivity start(String reply, boolean back) throws Exception {
		HttpServer server = HttpServer.create();
		server.createContext("/", ex -> {
			query = ex.getRequestURI().getQuery();
			// A length of 0 sends the body chunked with no declared size; close ends it.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(reply.getBytes());
			ex.close();
		});
		// With a null reply the server is never bound, so the request cannot connect; that is how
		// a failed fetch is produced.
		if (reply != null) {
			server.bind(new InetSocketAddress(8765), 0);
			server.start();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("aid", 7L)).create().get();
		// The dialog shown right after create is taken to be the update's progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		if (back) {
			progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(progress.isShowing());
		}
		// The wait comes before stopping the server, or the request could arrive after it is gone.
		Start.awaitUpdate();
		server.stop(0);
		return activity;
	}

	void assertErrorDialog() {
		assertEquals("Connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void storesAndListsTheGoodVideos() throws Exception {
		// The first run stores id 1 as "old". Reading "A" from column 2 afterwards proves the
		// second run replaced it.
		start(GOOD.replace("'A'", "'old'"), false);
		MainActivity activity = start(GOOD, false);
		// The album id from the extra, 7, must appear in the request.
		assertEquals("action=vid&id=7", query);
		assertEquals(2, activity.getListAdapter().getCount());
		assertEquals("A", ((Cursor) activity.getListAdapter().getItem(0)).getString(2));
		assertEquals("Download success!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void failedFetchShowsTheErrorDialog() throws Exception {
		start(null, false);
		assertErrorDialog();
	}

	@Test
	public void noNetworkShowsTheErrorDialogWithoutRequest() throws Exception {
		// With no active network the app must show the error without contacting the server, so
		// query stays null.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		start(GOOD, false);
		assertNull(query);
		assertErrorDialog();
	}

	@Test
	public void statusFalseOrBackStoresNothingAndSaysNothing() throws Exception {
		assertEquals(0, start("{'status':false}", false).getListAdapter().getCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, start(GOOD, true).getListAdapter().getCount());
		assertNull(ShadowToast.getLatestToast());
	}
}
