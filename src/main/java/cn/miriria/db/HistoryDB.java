/*
 * Keeps a local watch history in SQLite and returns it newest first. getInstance keeps a single
 * HistoryDB in a static field, bound to the application context rather than the caller's. Because
 * every method is synchronized on that one instance, save, list and delete never overlap. Each row
 * has an autoincrement id that fixes the order. Its appid, name and icon columns map to the
 * MovieInfo movie id, title and icon.
 */
package cn.miriria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.miriria.vrutils.MovieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over the watch-history table. Like CollectDB, every method opens its own connection and
 * closes it before returning.
 */
public class HistoryDB {

	/**
	 * Created by the first getInstance call and returned to every later caller.
	 */
	private static HistoryDB dao = null; // 单例对象

	private static final String DB_NAME = "history.db"; // 数据库名称
	/**
	 * Raising this number makes onUpgrade drop the table, so all stored history is lost.
	 */
	private static final int DB_VERSION_NUMBER = 1; // 版本号

	public static final String MOVIE_TABLE_NAME = "history_movie_tab";

	// 列名，与 CollectDB 的影片表相同
	static final String ID = "appid";
	static final String NAME = "name";
	static final String ICON = "icon";

	/**
	 * The application context, used to build a new helper on each getConnection call.
	 */
	private Context context;

	/**
	 * 使用单例模式获取连接<br>
	 * 防止多次频繁创建连接
	 */
	public static HistoryDB getInstance(Context context) {
		// Only the first caller's context is used; later calls get the same object whatever
		// context they pass.
		if (dao == null) {
			dao = new HistoryDB(context.getApplicationContext());
		}
		return dao;
	}

	private HistoryDB(Context context) {
		this.context = context;
	}

	/**
	 * 获取数据库连接
	 */
	public SQLiteDatabase getConnection() {
		// As in CollectDB, a failure to open yields null and the caller's try skips the operation.
		SQLiteDatabase sdb = null;
		try {
			// A new helper is made on each call, and the database and table are created on first
			// use.
			sdb = new HistoryDBHelper(context).getWritableDatabase();
		} catch (Exception e) {
		}
		return sdb;
	}

	/**
	 * Callers delete the movie id first, so a replayed movie keeps one row and moves to the top.
	 */
	public synchronized void saveMovieInfo(MovieInfo history) {
		SQLiteDatabase db = this.getConnection();
		try {
			// Bound arguments keep quotes in a title or icon URL from breaking the statement; the
			// internal id column fills itself.
			db.execSQL("insert into " + MOVIE_TABLE_NAME + "(" + ID + ", "
					+ NAME + ", " + ICON + ") values (?,?,?)",
					new Object[] { history.getMovieId(), history.getTitle(),
							history.getIcon() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 得到观看历史列表，最近观看的在前
	public synchronized List<MovieInfo> getMovieInfos() {
		List<MovieInfo> list = new ArrayList<MovieInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = this.getConnection();
		try {
			// Ordering by the autoincrement id, not appid, puts the latest insert first: if movies
			// 7 and then 3 are saved, the list comes back as 3, 7.
			cursor = db.rawQuery("select * from " + MOVIE_TABLE_NAME
					+ " order by id desc", null);
			while (cursor.moveToNext()) {
				MovieInfo item = new MovieInfo();
				// Columns are found by name because select * also returns the internal id column
				// ahead of these.
				item.setMovieId(cursor.getInt(cursor.getColumnIndex(ID)));
				item.setTitle(cursor.getString(cursor.getColumnIndex(NAME)));
				item.setIcon(cursor.getString(cursor.getColumnIndex(ICON)));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before the database that produced it.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	// 删除指定的观看记录
	public synchronized void deleteMovie(int id) {
		SQLiteDatabase db = this.getConnection();
		try {
			// Removes every row with this movie id, so repeated saves all go; an id with no rows
			// changes nothing.
			db.delete(MOVIE_TABLE_NAME, ID + "=?", new String[] { id + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	private static class HistoryDBHelper extends SQLiteOpenHelper {

		HistoryDBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION_NUMBER);
		}

		/**
		 * 创建表
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is the autoincrement key used for ordering; appid holds the movie id and may
			// repeat.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + MOVIE_TABLE_NAME
					+ " ( id integer primary key autoincrement," + ID + " int,"
					+ NAME + " varchar," + ICON + " varchar)");
		}

		/**
		 * 升级表
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops and rebuilds the table from scratch, keeping no old rows.
			db.execSQL("drop table if exists " + MOVIE_TABLE_NAME);
			onCreate(db);
		}
	}
}
