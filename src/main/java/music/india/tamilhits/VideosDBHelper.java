/*
 * Keeps downloaded videos in one SQLite table, keyed by video id and holding album id, name,
 * description and code. open must run before insertVideo or fetchAllVideos, since both use the
 * connection it stores.
 */
package music.india.tamilhits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideosDBHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db;

	public VideosDBHelper(Context context) {
		super(context, "videos.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The _id column name is what a cursor adapter needs to identify rows. Column order
		// matters to readers by index: 2 is name and 3 is desc.
		db.execSQL("CREATE TABLE videos (_id INTEGER PRIMARY KEY, cid INTEGER, name TEXT, desc TEXT, code TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		db = getWritableDatabase();
	}

	public void insertVideo(long id, long cid, String name, String desc, String code) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("cid", cid);
		values.put("name", name);
		values.put("desc", desc);
		values.put("code", code);
		// An existing id is replaced rather than duplicated. If video 1 was stored as "old", a new
		// download with name "A" overwrites it.
		db.insertWithOnConflict("videos", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public Cursor fetchAllVideos() {
		return db.rawQuery("SELECT * FROM videos", null);
	}
}
