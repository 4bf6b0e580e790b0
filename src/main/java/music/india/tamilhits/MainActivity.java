/*
 * Lists every stored video as a two-line row of name and description read from the local database,
 * then starts an update for the album id passed as the "aid" extra, which is 0 when absent.
 */
package music.india.tamilhits;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import music.india.tamilhits.json.VideosUpdateClass;

public class MainActivity extends ListActivity {

	private VideosDBHelper dbhelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbhelper = new VideosDBHelper(this);
		// The connection must be open before fillData, because the query runs through the
		// connection that open stores.
		dbhelper.open();
		fillData();
		new VideosUpdateClass(this, this, getIntent().getLongExtra("aid", 0)).handleUpdates();
	}

	/**
	 * Builds a new adapter over a fresh cursor on each call, so calling it again shows rows stored
	 * since the last call.
	 */
	public void fillData() {
		setListAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, dbhelper.fetchAllVideos(),
				new String[] {"name", "desc"}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
	}
}
