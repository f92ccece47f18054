/*
 * Keeps a local SQLite copy of product ids and names in one table and searches it by name. Rows
 * come in one at a time through insertProducts, which strips apostrophes from each name;
 * searchDictionaryWords strips them from the search words as well, so the two stay comparable.
 * Each method opens its own database handle, and insertProducts closes its handle after every row.
 * searchDictionaryWords requires every word to appear somewhere in the name and returns only the
 * matching names.
 */
package com.lornelin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lornelin.bean.Item;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "productsManager";

	// Products table name
	private static final String TABLE_PRODUCTS = "products";

	// Products Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_ITEM_ID = "item_id";
	private static final String KEY_ITEM_NAME = "item_name";

	/**
	 * Uses the fixed database name and version 1; raising the version makes SQLite call onUpgrade
	 * on existing installs.
	 */
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column is INTEGER PRIMARY KEY, so SQLite assigns it on insert; the product id
		// from the server is kept separately as text.
		String CREATE_PRODUCTS_TABLE = "CREATE TABLE " + TABLE_PRODUCTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_ITEM_ID + " TEXT,"
				+ KEY_ITEM_NAME + " TEXT" + ")";
		db.execSQL(CREATE_PRODUCTS_TABLE);
	}

	/**
	 * An upgrade discards every stored row and rebuilds the empty table, so the product names must
	 * be downloaded again afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTS);

		// Create tables again
		onCreate(db);
	}

	/**
	 * Removes all rows but keeps the table, so later inserts and searches still work.
	 */
	public void clearTable() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + TABLE_PRODUCTS);
	}

	public void insertProducts(Item item) {
		// Get reference of writable DB
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Apostrophes are removed before storing, e.g. "Kellogg's Flakes" is stored as "Kelloggs
		// Flakes", which the search for "kellogg's" then matches after its own stripping.
		values.put(KEY_ITEM_NAME, item.getItemName().replace("'", ""));
		values.put(KEY_ITEM_ID, item.getItemId());

		// Inserting Row
		int row_id = (int) db.insert(TABLE_PRODUCTS, null, values);
		Log.d("row_id_", row_id + "");
		db.close(); // Closing database connection
	}

	/**
	 * Builds one LIKE clause per word joined by "and", e.g. {"rice","basmati"} gives "item_name
	 * like ? and item_name like ?" with arguments "%rice%" and "%basmati%". At least one word is
	 * needed, since an empty array leaves nothing after "where".
	 */
	public List<String> searchDictionaryWords(String[] searchWord) {

		List<String> mItems = new ArrayList<String>();
		String likeStatment = "";
		// search words are bound as arguments instead of being pasted into the SQL
		String[] likeArgs = new String[searchWord.length];
		for (int i = 0; i < searchWord.length; i++) {

			likeStatment += KEY_ITEM_NAME + " like ?";
			// stored names have their apostrophes removed, so the words lose theirs too
			likeArgs[i] = "%" + searchWord[i].replace("'", "") + "%";
			if (i < (searchWord.length - 1)) {
				likeStatment += " and ";
			}

		}
		String query = "Select * from " + TABLE_PRODUCTS + " where "
				+ likeStatment;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(query, likeArgs);

		if (cursor.moveToFirst()) {
			do {
				String itemId = cursor.getString(cursor
						.getColumnIndexOrThrow(KEY_ITEM_ID));
				String name = cursor.getString(cursor
						.getColumnIndexOrThrow(KEY_ITEM_NAME));
				// Only names are returned, in cursor order; products that share a name each add an
				// entry.
				mItems.add(name);

			} while (cursor.moveToNext());
		}

		// close cursor
		cursor.close();
		return mItems;

	}

}
