package music.india.tamilhits.json;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import music.india.tamilhits.MainActivity;
import music.india.tamilhits.R;
import music.india.tamilhits.VideosDBHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosUpdateClass {

	JSONObject json;
	public Context context;
	public MainActivity mMainActivity;
	private ConnectionDetector cd;
	String updatesUrl;
	String siteUrl;
	/**
	 * Id sent as the query value in updatesUrl, so each instance fetches the videos of one id.
	 */
	long _aid=0;

	boolean status = false;
	JSONArray jsresult = null;
	/**
	 * Set to "true" by doInBackground whenever the reply is missing, has a false status or fails
	 * to parse; onPostExecute reads it on the UI thread to skip inserting rows.
	 */
	String jsonResultNull = "";
	Cursor cursor;
	int lastPlace;
	String plImageDir;
	Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

	public VideosUpdateClass(Context curContext, MainActivity mainActivity, long aid) {
		context = curContext;
		mMainActivity = mainActivity;
		_aid = aid;

		siteUrl = context.getResources().getString(R.string.siteUrl);
		// For an aid of 7 the request becomes siteUrl followed by "?action=vid&id=7".
		updatesUrl = siteUrl+"?action=vid&id="+aid;
	}

	public void handleUpdates(){
		cd = new ConnectionDetector(context);
		// With no connection only the error dialog is shown and no request task is started.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(context.getResources().getString(R.string.internetErrorDlgTitle));
			alertDialog.setMessage(context.getResources().getString(R.string.internetErrorDlgMessage));
			alertDialog.setNeutralButton(context.getResources().getString(R.string.internetErrorDlgOkBtn), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			alertDialog.show();
		} else {
			// The URL goes in as arg0[0]; doInBackground runs on a worker thread, then
			// onPostExecute or onCancelled runs on the UI thread.
			new CheckUpdates().execute(updatesUrl);
		}
	}

	private class CheckUpdates extends AsyncTask<String, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(context,
					context.getResources().getString(R.string.checkUpdatesDlgTitle),
					context.getResources().getString(R.string.checkUpdatesDlgMessage));

			// Releasing the back key while the ProgressDialog is shown cancels the task
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
					// Reacting only to ACTION_UP keeps one back press from cancelling twice;
					// returning false leaves the key event unconsumed.
					if ((keyCode ==  KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)){            
						// Once cancelled, AsyncTask calls onCancelled instead of onPostExecute,
						// which is why that method dismisses the dialog.
						cancel(true);
						mProgressDialog.dismiss();
					}
					return false;
				}
			});
		}

		@Override
		protected Void doInBackground(String... arg0) {
			JSONParser jParser = new JSONParser();
			json = jParser.getJSONFromUrl(arg0[0]);

			try {
				if (json != null) {
					// A missing or non-boolean "status" key throws JSONException, which is handled
					// below by setting the same flag.
					status = json.getBoolean("status");
					if(status){
						// The array is kept in the shared field and only read after the task
						// returns to the UI thread.
						jsresult = json.getJSONArray("data");
					}else{
						jsonResultNull = "true";
					}
				}else{
					jsonResultNull = "true";
				}
			} catch (JSONException e) {
				jsonResultNull = "true";
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onCancelled() {
			mProgressDialog.dismiss();           
		}

		@Override
		protected void onPostExecute(Void result) {
			// The helper is opened before the cancel check and closed at the end of this method on
			// every branch.
			VideosDBHelper dbhelper = new VideosDBHelper(context);
			dbhelper.open();
			
			if (!isCancelled()) {
				if (json != null) {
					// A false status or parse error closes the dialog with no message, unlike a
					// null reply, which shows the error dialog.
					if (!jsonResultNull.equals("true")) {
						Log.d("thonvy", "get json completed" );
						for (int i = 0; i < jsresult.length(); i++) {

							// A bad element is logged and skipped, and the loop goes on inserting
							// the remaining videos.
							try {
								JSONObject videoObject = jsresult.getJSONObject(i);
								long id = videoObject.getLong("id");
								long cid = videoObject.getLong("cid");
								String name = videoObject.getString("name");
								String desc = videoObject.getString("desc");
								String code = videoObject.getString("code");
								
								dbhelper.insertVideo(id, cid, name, desc, code);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						mProgressDialog.dismiss();
						Toast.makeText(context, "Download success!", Toast.LENGTH_SHORT).show();
						// Called after all inserts so the activity reloads its data including the
						// new rows.
						mMainActivity.fillData();
					} else {
						mProgressDialog.dismiss();
					}
				} else {
					mProgressDialog.dismiss();
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle(context.getResources().getString(R.string.internetErrorDlgTitle));
					alertDialog.setMessage(context.getResources().getString(R.string.internetErrorDlgMessage));
					alertDialog.setNeutralButton(context.getResources().getString(R.string.internetErrorDlgOkBtn), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					alertDialog.show();
				}
			}
			dbhelper.close();
		}

		/**
		 * Returns false instead of throwing when no activity can handle the intent.
		 */
		public boolean MyStartActivity(Intent aIntent) {
			boolean res = true;
			try {
				mMainActivity.startActivity(aIntent);
			} catch (ActivityNotFoundException e) {
				res = false;
			}
			return res;
		}
	}

}
