/*
 * Stores favourite movies and VR games in two local SQLite tables and reads them back as MovieInfo
 * and VrGameInfo objects. Callers share one instance obtained through getInstance. Every public
 * operation opens a fresh writable connection through CollectDBHelper, runs its statement and
 * closes that connection before returning. Operations are synchronized on that instance. Errors
 * are printed rather than thrown, so on failure a caller gets an empty list, null or no effect.
 * Lookups by id read the whole table and scan it in memory.
 */
package cn.miriria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.miriria.vrutils.MovieInfo;
import cn.miriria.vrutils.VrGameInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectDB {

	private static CollectDB dao = null; // 单例对象

	final String DB_NAME = "collect.db"; // 数据库名称
	final int DB_VERSION_NUMBER = 1; // 版本号

	private Context context;

	public static final String MOVIE_TABLE_NAME = "collect_movie_tab";
	public static final String APP_TABLE_NAME = "collect_app_tab";

	/**
	 * Column names shared with CollectDBHelper, which builds both tables from them; the appid
	 * column holds the item's own id, kept apart from the table's autoincrement id key.
	 */
	String ID = "appid";
	String NAME = "name";
	String ICON = "icon";
	String SCORE = "score";
	String SIZE = "size";
	String COUNT = "count";
	String URL = "downurl";

	/**
	 * 使用单例模式获取连接<br>
	 * 防止多次频繁创建连接
	 */
	public static CollectDB getInstance(Context context) {
		// The context from the first call is kept for the life of the instance; contexts passed in
		// later calls are ignored.
		if (dao == null) {
			dao = new CollectDB(context);
		}
		return dao;
	}

	private CollectDB(Context context) {
		this.context = context;
	}

	/**
	 * 获取数据库连接
	 */
	public SQLiteDatabase getConnection() {
		SQLiteDatabase sdb = null;
		try {
			// A new helper is built on each call. If opening fails, the exception is swallowed and
			// null is returned, and the caller's statement then throws inside its own try and is
			// caught there.
			sdb = new CollectDBHelper(this, context).getWritableDatabase();
		} catch (Exception e) {
		}
		return sdb;
	}

	public synchronized void saveMovieInfo(MovieInfo collect) {
		SQLiteDatabase db = this.getConnection();
		try {
			// No check for an existing row with this appid is made, so saving the same movie twice
			// leaves two rows; isMovieNotCollected can be asked first.
			db.execSQL("insert into " + MOVIE_TABLE_NAME + "(" + ID + ", "
					+ NAME + ", " + ICON + ") values (?,?,?)",
					new Object[] { collect.getMovieId(), collect.getTitle(),
							collect.getIcon() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// Closing in finally means no connection outlives the call, whether the insert
				// succeeded or not.
				db.close();
			}
		}
	}

	public synchronized void saveMovieInfos(List<MovieInfo> collects) {
		SQLiteDatabase db = this.getConnection();
		try {
			// All inserts share one try with no transaction: if the third of five items fails, the
			// first two stay saved and the last two are skipped.
			for (MovieInfo collect : collects) {
				db.execSQL("insert into " + MOVIE_TABLE_NAME + "(" + ID + ", "
						+ NAME + ", " + ICON + ") values (?,?,?)",
						new Object[] { collect.getMovieId(),
								collect.getTitle(), collect.getIcon() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void saveApkInfo(VrGameInfo collect) {
		SQLiteDatabase db = this.getConnection();
		try {
			// Grade passes through Float.valueOf into the float column, and getApkInfos turns it
			// back into text.
			db.execSQL("insert into " + APP_TABLE_NAME + "(" + ID + ", " + NAME
					+ ", " + ICON + ", " + SCORE + ", " + SIZE + ", " + COUNT
					+ ", " + URL + ") values (?,?,?,?,?,?,?)",
					new Object[] { collect.getId(), collect.getName(),
							collect.getIcon(), Float.valueOf(collect.getGrade()),
							collect.getSize(), collect.getDownCount(),
							collect.getDownUrl() });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void saveApkInfos(List<VrGameInfo> collects) {
		SQLiteDatabase db = this.getConnection();
		try {
			for (VrGameInfo collect : collects) {
				db.execSQL("insert into " + APP_TABLE_NAME + "(" + ID + ", "
						+ NAME + ", " + ICON + ", " + SCORE + ", " + SIZE
						+ ", " + COUNT + ", " + URL
						+ ") values (?,?,?,?,?,?,?)",
						new Object[] { collect.getId(), collect.getName(),
								collect.getIcon(), Float.valueOf(collect.getGrade()),
								collect.getSize(), collect.getDownCount(),
								collect.getDownUrl() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 按照指定id查询
	public synchronized MovieInfo getMovieInfo(int filmId) {
		MovieInfo item = null;
		// Returns the first saved movie whose appid matches, in row order; null if none matches or
		// the read failed.
		List<MovieInfo> list = getMovieInfos();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			if (item.getMovieId() == filmId) {
				return item;
			}
		}
		return null;
	}

	// 按照指定id查询
	public synchronized VrGameInfo getApkInfo(int appId) {
		VrGameInfo item = null;
		// Same full-table scan as getMovieInfo, matched on the game id.
		List<VrGameInfo> list = getApkInfos();
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			if (item.getId() == appId) {
				return item;
			}
		}
		return null;
	}

	// 得到电影收藏的列表
	public synchronized List<MovieInfo> getMovieInfos() {
		List<MovieInfo> list = new ArrayList<MovieInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = this.getConnection();
		try {
			// Ordering by the autoincrement id key returns rows in insertion order, not by appid.
			cursor = db.rawQuery("select * from " + MOVIE_TABLE_NAME
					+ " order by id asc", null);
			while (cursor.moveToNext()) {
				MovieInfo item = new MovieInfo();
				item.setMovieId(cursor.getInt(cursor.getColumnIndex(ID)));
				item.setTitle(cursor.getString(cursor.getColumnIndex(NAME)));
				item.setIcon(cursor.getString(cursor.getColumnIndex(ICON)));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// 得到游戏收藏的列表
	public synchronized List<VrGameInfo> getApkInfos() {
		List<VrGameInfo> list = new ArrayList<VrGameInfo>();
		Cursor cursor = null;
		SQLiteDatabase db = this.getConnection();
		try {
			cursor = db.rawQuery("select * from " + APP_TABLE_NAME
					+ " order by id asc", null);
			while (cursor.moveToNext()) {
				VrGameInfo item = new VrGameInfo();
				item.setId(cursor.getInt(cursor.getColumnIndex(ID)));
				item.setName(cursor.getString(cursor.getColumnIndex(NAME)));
				item.setIcon(cursor.getString(cursor.getColumnIndex(ICON)));
				// The float is turned back into text, so a grade saved as 8 reads back as "8.0".
				item.setGrade(cursor.getFloat(cursor.getColumnIndex(SCORE))+"");
				// Size is read as an int and returned as its decimal text.
				item.setSize(cursor.getInt(cursor.getColumnIndex(SIZE))+"");
				item.setDownCount(cursor.getInt(cursor.getColumnIndex(COUNT)));
				item.setDownUrl(cursor.getString(cursor.getColumnIndex(URL)));
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// 删除指定收藏内容
	public synchronized void deleteMovie(int id) {
		SQLiteDatabase db = this.getConnection();
		try {
			// Removes every row carrying this appid, so duplicates left by repeated saves go too.
			db.delete(MOVIE_TABLE_NAME, ID + "=?",
					new String[] { id + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void deleteApk(int id) {
		SQLiteDatabase db = this.getConnection();
		try {
			// As in deleteMovie, all game rows with this appid are removed.
			db.delete(APP_TABLE_NAME, ID + "=?",
					new String[] { id + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// 删除全部收藏内容
	public synchronized void deleteMovieAll() {
		SQLiteDatabase db = this.getConnection();
		try {
			db.execSQL("delete from " + MOVIE_TABLE_NAME); // 清空表
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized void deleteApkAll() {
		SQLiteDatabase db = this.getConnection();
		try {
			db.execSQL("delete from " + APP_TABLE_NAME); // 清空表
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized boolean isMovieNotCollected(int id) {
		SQLiteDatabase db = this.getConnection();
		Cursor cursor = null;
		// Starts at -1, so a failed query makes the method return false and report the movie as
		// collected; a query that finds no rows gives 0 and true.
		int count = -1;
		try {
			String query = "select count(*)" + "  from " + MOVIE_TABLE_NAME
					+ " where " + ID + "=?";
			cursor = db.rawQuery(query, new String[] { id + "" });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count == 0;
	}

	public synchronized boolean isApkNotCollected(int id) {
		SQLiteDatabase db = this.getConnection();
		Cursor cursor = null;
		// Same -1 start as isMovieNotCollected: a failed query reports the game as already
		// collected.
		int count = -1;
		try {
			String query = "select count(*)" + "  from " + APP_TABLE_NAME
					+ " where " + ID + "=?";
			cursor = db.rawQuery(query, new String[] { id + "" });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return count == 0;
	}

}
