package com.brabevik.town;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The products table (id, title, description, type), built from assets/products.tsv the first
 * time. Each query opens the database itself, so the helper keeps answering after close().
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "products.db";
	private static final String DATA_FILE = "products.tsv";

	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE products (id TEXT, title TEXT, description TEXT, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Loads the data file, one tab-separated row per product, unless the database is already there.
	 */
	public void createDataBase() throws IOException {
		if (myContext.getDatabasePath(DB_NAME).exists()) {
			return;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(myContext.getAssets().open(DATA_FILE), "UTF-8"));
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			String line;
			while ((line = in.readLine()) != null) {
				db.execSQL("INSERT INTO products (id, title, description, type) VALUES (?, ?, ?, ?)", line.split("\t", -1));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			in.close();
		}
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}

	public List<Product> getAllTitle() {
		return titles(null);
	}

	public List<Product> getTitleForAlert() {
		return titles("type = ?", "ALERTA");
	}

	public List<Product> getTitleForCheck() {
		return titles("type = ?", "");
	}

	/** Titles that contain text, in any case; "" gives them all. */
	public List<Product> getTitleForSearch(String text) {
		return titles("instr(lower(title), lower(?)) > 0", text);
	}

	public String getTypeFromTitle(String title) {
		return field("type", title);
	}

	public String getIdToShowImage(String title) {
		return field("id", title);
	}

	public String getDescriptionFromName(String title) {
		return field("description", title);
	}

	private List<Product> titles(String where, String... args) {
		List<Product> products = new ArrayList<Product>();
		Cursor c = getReadableDatabase().query("products", new String[] {"title"}, where, args, null, null, null);
		while (c.moveToNext()) {
			products.add(new Product(c.getString(0)));
		}
		c.close();
		return products;
	}

	/** One column of the product with that title, or "" when there is none. */
	private String field(String column, String title) {
		Cursor c = getReadableDatabase().query("products", new String[] {column}, "title = ?", new String[] {title}, null, null, null);
		String value = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return value;
	}
}
