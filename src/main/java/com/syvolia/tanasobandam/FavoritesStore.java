/*
 * Keeps the indexes of favourite articles in a one-table SQLite database managed through
 * SQLiteOpenHelper, which creates the table on first use. Every write or query opens the database
 * through getWritableDatabase or getReadableDatabase. getFavorites turns the stored indexes back
 * into articles through a fresh ContentRepository, in the order they were added.
 */
package com.syvolia.tanasobandam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite articles in a SQLite database, keyed by the article's 0-based index.
 */
public class FavoritesStore extends SQLiteOpenHelper {

	private static final String TABLE = "favorites";

	public FavoritesStore(Context context) {
		super(context, "favorites.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because item is UNIQUE, adding the same index a second time stores nothing, and insert
		// then returns -1.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, item INTEGER UNIQUE NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the new row id, or -1 when the article could not be added. */
	public long addFavorite(int index) {
		ContentValues values = new ContentValues();
		values.put("item", index);
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public boolean removeFavorite(int index) {
		// delete returns the number of rows it removed. Since item is unique that number is 0 or
		// 1, so false means the index was not stored.
		return getWritableDatabase().delete(TABLE, "item = ?", new String[]{String.valueOf(index)}) > 0;
	}

	public boolean isFavorite(int index) {
		Cursor cursor = getReadableDatabase().query(TABLE, null, "item = ?",
				new String[]{String.valueOf(index)}, null, null, null);
		try {
			// moveToFirst is true only when at least one row matched. The finally block closes the
			// cursor on both paths.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public List<ContentItem> getFavorites() {
		ContentRepository repository = new ContentRepository();
		List<ContentItem> favorites = new ArrayList<ContentItem>();
		// AUTOINCREMENT raises _id with each insert, so ordering by it returns favourites oldest
		// first.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"item"}, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// The stored value is a 0-based index, so a stored 1 gives the article numbered 2.
				favorites.add(repository.getItem(cursor.getInt(0)));
			}
		} finally {
			cursor.close();
		}
		return favorites;
	}
}
