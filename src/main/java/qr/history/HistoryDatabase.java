/*
 * Stores scan history in one SQLite table, QRInfo, with content, an integer date, an image string
 * and a format string. content is UNIQUE, so a second insert of the same content is rejected and
 * insertRecord reports false. loadAll returns the rows in reverse of the order the query yields
 * them.
 */
package qr.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import qr.history.model.HistoryItem;

import java.util.ArrayList;

public class HistoryDatabase extends SQLiteOpenHelper {
	public HistoryDatabase(Context context) {
		super(context, "QRScan_Result", null, 1);
	}

	public void clearAll() {
		SQLiteDatabase database = getWritableDatabase();
		// A null where clause deletes every row.
		database.delete("QRInfo", null, null);
	}

	public void deleteByContent(String content) {
		SQLiteDatabase database = getWritableDatabase();
		// The content is bound as an argument, so rows are matched on the exact text.
		database.delete("QRInfo", "content=?", new String[] { content });
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		String query = "CREATE TABLE " + "QRInfo"
				+ "(id INTEGER PRIMARY KEY,content TEXT UNIQUE,date INTEGER,image TEXT,format TEXT"
				+ ")";
		database.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored history is lost on upgrade.
		database.execSQL("DROP TABLE IF EXISTS " + "QRInfo");
		onCreate(database);
	}

	public ArrayList<HistoryItem> loadAll() {
		ArrayList<HistoryItem> items = new ArrayList<HistoryItem>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = getReadableDatabase();
			String query = "select * from " + "QRInfo";
			cursor = database.rawQuery(query, null);
			// Walking from the last row back to before the first reverses the query order.
			if (cursor.getCount() > 0) {
				// newest records first
				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					HistoryItem item = new HistoryItem();
					item.setContent(cursor.getString(cursor.getColumnIndex("content")));
					item.setFormat(cursor.getString(cursor.getColumnIndex("format")));
					item.setDate(cursor.getLong(cursor.getColumnIndex("date")));
					item.setImage(cursor.getString(cursor.getColumnIndex("image")));
					items.add(item);
					cursor.moveToPrevious();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return items;
	}

	public boolean insertRecord(String content, String format, long date,
			String image) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("content", content);
		contentValues.put("date", Long.valueOf(date));
		contentValues.put("format", format);
		contentValues.put("image", image);
		long inserted = -1L;
		try {
			// SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, for
			// example on duplicate content.
			inserted = database.insert("QRInfo", null, contentValues);
			String status = inserted > -1L ? "Inserterd" : "failed";
			Log.e("database", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns false when the row was not stored.
		return inserted > -1L;
	}
}
