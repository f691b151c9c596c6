/*
 * Looks up a signature row by SHA-256 in the good_app table of a bundled SQLite file. getInstance
 * hands out one shared helper, but findGoodApp reads through a static handle of its own.
 * openDatabase opens that handle lazily and reopens it only when it is missing or closed. The
 * first matching row becomes an AppSignature, and any failure during the lookup yields null
 * instead of an exception.
 */
package com.obvofen.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvofen.free.antivirus.utils.AppUtils;

import java.io.File;

public class GoodAppDatabase extends SQLiteOpenHelper {
	// Constant
	public static final String[] COLUMNS = {"_id", "package_name", "sha_256"};

	// Fields
	private static GoodAppDatabase instance;
	/**
	 * Static, so every caller shares one connection; openDatabase sets it, and it is not obtained
	 * through this helper.
	 */
	private static SQLiteDatabase database;

	/**
	 * 
	 * @return signature
	 */
	private AppSignature toSignature(Cursor cursor) {
		// Indexes follow COLUMNS: 1 is package_name and 2 is sha_256, so _id at index 0 is
		// skipped.
		String p = cursor.getString(1);
		String s = cursor.getString(2);
		return new AppSignature(p, s);
	}

	/**
	 * 
	 * @param context
	 */
	private GoodAppDatabase(Context context) {
		super(context, "w.bin", null, 1);
	}

	// -----------------------------------//

	/**
	 * 
	 * @param context
	 * @return instance
	 */
	public static synchronized GoodAppDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new GoodAppDatabase(context);
		}
		return instance;
	}

	// -----------------------------------//
	private static boolean openDatabase(Context con) {
		try {
			// A second lookup reuses the open handle; only a null or closed handle triggers
			// prepareDatabase and a new open.
			if ((database == null) || ((database != null) && (!database.isOpen()))) {
				AppUtils.prepareDatabase(con, "w.bin");
				database = SQLiteDatabase.openDatabase(AppUtils.getDatabaseDir(con) + File.separator + "w.bin", null,
						SQLiteDatabase.OPEN_READWRITE);
			}
			return true;
		} catch (Exception e) {
			// Errors from preparing or opening the file are reported only as false, which
			// findGoodApp does not check.
			return false;
		}
	}

	/**
	 * 
	 * @param sha256
	 * @return sign
	 */
	public AppSignature findGoodApp(String sha256, Context con) {
		openDatabase(con);
		AppSignature sign = null;
		Cursor cursor = null;
		try {
			cursor = database.query("good_app", COLUMNS, "sha_256 = ?", new String[] { sha256 }, null, null, null, null);
			// With no matching row the cursor moves past the end, so toSignature throws and the
			// catch returns null; with several matches only the first is used.
			cursor.moveToNext();
			sign = toSignature(cursor);
		} catch (Exception e) {
			return null;
		} finally {

			if (cursor != null)
				cursor.close();
		}
		return sign;
	}

	@Override
	protected void finalize() throws Throwable {
		if (instance != null) {
			instance.close();
		}
		super.finalize();
	}

	// -----------------------------------//

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("drop table good_app");
			onCreate(db);
		} catch (Exception e) {
		}
	}
}
