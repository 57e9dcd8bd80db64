/*
 * Creates and upgrades the SQLite file behind CollectDB, taking the file name, version and column
 * names from the CollectDB instance it is given.
 */
package cn.miriria.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CollectDBHelper extends SQLiteOpenHelper {

	final CollectDB db;

	public CollectDBHelper(CollectDB db,Context context) {
		super(context, db.DB_NAME, null, db.DB_VERSION_NUMBER);
		this.db = db;
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each table has its own autoincrement id key besides the appid column, which has no
		// unique constraint.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CollectDB.MOVIE_TABLE_NAME
				+ " ( id integer primary key autoincrement," 
				+ this.db.ID + " int,"
				+ this.db.NAME + " varchar,"
				+ this.db.ICON+ " varchar)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ CollectDB.APP_TABLE_NAME
				+ " ( id integer primary key autoincrement," 
				+ this.db.ID + " int,"
				+ this.db.NAME + " varchar,"
				+ this.db.ICON+ " varchar,"
				+ this.db.SCORE + " float,"
				+ this.db.SIZE + " int,"
				+ this.db.COUNT + " int,"
				+ this.db.URL + " varchar)");
	}

	/**
	 * 升级表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables with all saved favourites, then rebuilds them
		// empty.
		db.execSQL("drop table if exists " + CollectDB.MOVIE_TABLE_NAME);
		db.execSQL("drop table if exists " + CollectDB.APP_TABLE_NAME);
		onCreate(db);
	}

}
