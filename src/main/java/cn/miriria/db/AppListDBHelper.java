/*
 * Wraps a SQLite database file with two tables, app and downloading_app, which share their columns
 * except the last one (typeId versus down_size). Every read or write method first calls
 * getWritableDatabase on the inner open helper and keeps the handle in the db field, which close
 * later releases. Queries return open Cursors that the caller must close. The two save methods
 * turn a whole list into one INSERT built from SELECT rows joined by UNION, and run it inside a
 * transaction.
 */
package cn.miriria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import lib.codec.base64.Base64Codec;
import cn.miriria.model.AppInfo;
import cn.miriria.utils.WsfLog;

import java.util.List;
import java.util.Map;

/**
 * 数据库操作相关类。
 * 
 */
public class AppListDBHelper {
	private final String DB_NAME = "app_list.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables and all
	 * their rows.
	 */
	private final int DB_VERSION_NUMBER = 1;
	/**
	 * Holds the handle from the most recent method call and is null until then, which close checks
	 * for.
	 */
	private SQLiteDatabase db;
	private DatabaseHelper openHelper;

	public final static String APP_TABLE_NAME = "app";
	// 数据库列名
	private final String APP_ID = "appId";
	private final String NAME = "name";
	private final String PACKAGE_NAME = "packageName";
	private final String DEVELOPER = "developer";
	public final static String SCORE = "score";
	private final String ICON_URL = "iconUrl";
	private final String VERSION_NAME = "versionName";
	private final String VERSION_NUMBER = "versionNumber";
	public final static String DATETIME = "datetime";
	public final static String COUNT = "down_count";
	private final String SUMMARY = "summary";
	private final String RECOMMEND = "recommend";
	private final String PATH = "path";
	private final String SIZE = "size";
	private final String IMAGE_PATH = "imagePath";
	private final String BIG_IMAGE_PATH = "bigImagePath";
	private final String TAG = "tag";
	private final String TYPE_ID = "typeId";
	
	// 下载数据库表名
	public final static String DOWNLOADING_TABLE_NAME = "downloading_app";
	
	Context context;
	
	public AppListDBHelper(Context context){
		this.context = context;
		// DatabaseHelper ignores the name, factory and version passed here and always uses DB_NAME
		// and DB_VERSION_NUMBER; the file is not opened until the first getWritableDatabase call.
		openHelper = new DatabaseHelper(context, null, null, 1);
	}
	
	/**
	 * Renders the array as a bracketed list of double-quoted items, e.g. {"a.png","b.png"} becomes
	 * ["a.png","b.png"] and an empty array becomes []; a null array throws NullPointerException.
	 */
	private String getImageArray(String[] imageArr) {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < imageArr.length; i++) {
			sb.append("\"" + imageArr[i] + "\",");
		}
		// 去掉末尾多余的逗号；空数组时没有逗号
		int end = imageArr.length > 0 ? sb.length() - 1 : sb.length();
		return sb.substring(0, end) + "]";
	}

	/**
	 * 转义 SQL 字符串字面量中的单引号。
	 */
	private String quote(Object value) {
		// String.valueOf turns null into the text null, so a missing value is stored as that word;
		// O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Inner class, so its constructor can read the outer context field; that field must be
	 * assigned before this helper is built, which the outer constructor does.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context dbContext, String dbName,
				CursorFactory factory, int number) {
			super(context, DB_NAME, null, DB_VERSION_NUMBER);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both CREATE statements use IF NOT EXISTS, so running them against existing tables
			// changes nothing.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + APP_TABLE_NAME + " ( " + APP_ID
					+ " integer, " + NAME + " varchar(20), " + PACKAGE_NAME
					+ " varchar(50),"
					+ DEVELOPER + " varchar," + ICON_URL + " varchar(200),"
					+ SCORE + " float4," + VERSION_NAME + " varchar(20),"
					+ VERSION_NUMBER + " integer," + DATETIME + " varchar(8),"
					+ COUNT + " integer," + SUMMARY
					+ " text," + RECOMMEND + " integer," + PATH
					+ " varchar(200)," + SIZE + " integer," + IMAGE_PATH
					+ " varchar," + BIG_IMAGE_PATH + " varchar," + TAG + " integer,"
					+ TYPE_ID + " integer" + ")");
			// Same columns as app, except that typeId is replaced by a down_size float column.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + DOWNLOADING_TABLE_NAME + " ( " + APP_ID
					+ " integer, " + NAME + " varchar(20), " + PACKAGE_NAME
					+ " varchar(50),"
					+ DEVELOPER + " varchar," + ICON_URL + " varchar(200),"
					+ SCORE + " float4," + VERSION_NAME + " varchar(20),"
					+ VERSION_NUMBER + " integer," + DATETIME + " varchar(8),"
					+ COUNT + " integer," + SUMMARY
					+ " text," + RECOMMEND + " integer," + PATH
					+ " varchar(200)," + SIZE + " integer," + IMAGE_PATH
					+ " varchar," + BIG_IMAGE_PATH + " varchar," + TAG + " integer,"
					+ "down_size float" + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// There is no migration: both tables are dropped and recreated empty, so stored lists
			// are lost on any version change.
			db.execSQL("drop table if exists " + APP_TABLE_NAME);
			db.execSQL("drop table if exists " + DOWNLOADING_TABLE_NAME);
			onCreate(db);
		}
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * 删除数据库的数据。
	 * 
	 * @param tableName
	 */
	public void delete(String tableName) {
		WsfLog.info("删除表：" + tableName);
		db = openHelper.getWritableDatabase();
		// Removes every row but keeps the table. The name is concatenated unchecked, so an unknown
		// table makes execSQL throw, and nothing here catches it.
		db.execSQL("delete from " + tableName);
	}

	/**
	 * 删除制定tag的数据。
	 * 
	 * @param tag
	 */
	public void deleteType(int tag, int typeId) {
		String ts = "";
		// A typeId of -1 means no type filter; e.g. tag 2 and typeId 5 give delete from app where
		// tag=2 and typeId=5.
		if (typeId != -1) {
			ts = " and typeId="+typeId;
		}
		try {
			db = openHelper.getWritableDatabase();
			String delSql = "delete from app where tag=" + tag +ts;
			Log.d("wsf", delSql);
			db.execSQL(delSql);
		} catch (Exception e) {
			// Failures are printed and swallowed, so callers cannot tell whether rows were
			// deleted.
			e.printStackTrace();
		}
	}

	/**
	 * 获取指定tag的软件信息。
	 * 
	 * @param tag
	 * @param order
	 *            排序字段
	 * @param isRecommended
	 *            为 1 时只取推荐的软件
	 */
	public Cursor getAppData(int tag, String order, int isRecommended, int typeId) {
		Cursor c = null;
		String opt = "";
		String limit = "";
		String typeStr= "";
		// With isRecommended 1, only recommended rows are kept. The limit of 6 is appended only in
		// the ordered branch below, so with a null order every matching row comes back.
		if (isRecommended == 1) {
			opt = " and recommend=1";
			limit = " limit 6";
		}
		if (typeId != -1) {
			typeStr = " and typeId="+typeId;
		}
		db = openHelper.getWritableDatabase();
		String sql = "";
		if (order == null) {
			sql = "select * from app where tag=" + tag + opt + typeStr ;
		} else {
			// order is inserted as a column name and always sorted descending; e.g. order score,
			// tag 1 and recommended give where tag=1 and recommend=1 order by score desc limit 6.
			sql = "select * from app where tag=" + tag + opt + typeStr + " order by "
					+ order + " desc" + limit;
		}
		Log.d("wsf", sql);
		c = db.rawQuery(sql, null);
		return c;
	}
	
	/**
	 * 获取指定单个软件信息。
	 * 
	 * @param packageName
	 *            软件包名
	 * @return 软件信息
	 */
	public Cursor getSingleAppInfo(String packageName,String path) {
		Cursor c = null;
		String sql;
		// packageName takes precedence over path; when both are null, no query runs and null is
		// returned.
		if (packageName != null) {
			sql = "select * from app where packageName = ?";
			db = openHelper.getWritableDatabase();
			c = db.rawQuery(sql, new String[] { packageName });
			// getCount forces the query to run so that the row count can be logged.
			WsfLog.debug(sql+"----"+c.getCount());
		}else if(path!=null){
			sql = "select * from app where path = ?";
			db = openHelper.getWritableDatabase();
			WsfLog.debug(sql);
			c = db.rawQuery(sql, new String[] { path });
		}
		return c;
	}

	/**
	 * 查询下载数据。
	 */
	public Cursor queryDownloading() {
		db = openHelper.getWritableDatabase();
		String sql = "select * from " + DOWNLOADING_TABLE_NAME;
		return db.rawQuery(sql, null);
	}

	/**
	 * 批量插入数据库。
	 * 
	 * @param resources
	 * @param tag
	 */
	public void save(List resources, int tag) {
		// A null or empty list writes nothing and opens no database.
		if (resources != null && resources.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into app(appId,name,packageName,developer,iconUrl,score,versionName,versionNumber,datetime,down_count,summary,recommend,path,size,imagePath,bigImagePath,tag,typeId) ");
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				AppInfo ai = null;
				for (int i = 0; i < resources.size(); i++) {
					// Column mapping: the item's own getTag fills the tag column, while the
					// method's tag argument fills typeId as the last value.
					ai = (AppInfo) resources.get(i);
					// Every value except the last is written as a quoted text literal. SQLite
					// column affinity turns numeric text back into numbers for integer and float
					// columns. The summary is Base64-encoded before storage, so readers must
					// decode it.
					sb.append("select " + "'" + ai.getAppId() + "'" + ","
							+ "'" + quote(ai.getName()) + "'" + "," + "'"
							+ quote(ai.getPackageName()) + "'" + "," + "'"
							+ quote(ai.getDeveloper()) + "'" + "," + "'"
							+ quote(ai.getIconUrl()) + "'" + "," + "'" + ai.getScore()
							+ "'" + "," + "'" + quote(ai.getVersionName()) + "'"
							+ "," + "'" + ai.getVersionNumber() + "'" + ","
							+ "'" + quote(ai.getDatetime()) + "'" + "," + "'"
							+ ai.getCount() + "'" + "," + "'"
							+ quote(Base64Codec.encode(ai.getSummary())) + "'" + "," + "'"
							+ ai.getRecommend() + "'" + "," + "'"
							+ quote(ai.getPath()) + "'" + "," + "'" + ai.getSize()
							+ "'" + "," + "'"
							+ quote(getImageArray(ai.getImagePath())) + "'" + "," + "'"
							+ quote(getImageArray(ai.getBigImagePath())) + "'" + "," + "'"
							+ ai.getTag() + "'"
							+ "," + tag
							+ " union ");
				}
				// Cuts off the final union and its trailing space, so the statement ends with the
				// last SELECT. Because this is UNION rather than UNION ALL, identical rows
				// collapse into one.
				String sql = sb.substring(0, sb.lastIndexOf("union"));
				db.execSQL(sql);
				db.setTransactionSuccessful();
				WsfLog.warn("执行插入数据库" + resources.size() + "条数据");
			} catch (Exception e) {
				// On any exception the transaction ends without setTransactionSuccessful, so the
				// whole batch is rolled back and nothing is inserted.
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 批量插入下载中的软件信息。
	 * 
	 * @param resources
	 */
	public void saveDownloadingInfo(List resources) {
		if (resources != null && resources.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("insert into downloading_app(appId,name,packageName,developer,iconUrl,score,versionName,versionNumber,datetime,down_count,summary,recommend,path,size,imagePath,bigImagePath,tag,down_size) ");
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				AppInfo ai = null;
				for (int i = 0; i < resources.size(); i++) {
					ai = (AppInfo) resources.get(i);
					// Same as save, except that the last value is the item's downSize for the
					// down_size column and no typeId is written.
					sb.append("select " + "'" + ai.getAppId() + "'" + ","
							+ "'" + quote(ai.getName()) + "'" + "," + "'"
							+ quote(ai.getPackageName()) + "'" + "," + "'"
							+ quote(ai.getDeveloper()) + "'" + "," + "'"
							+ quote(ai.getIconUrl()) + "'" + "," + "'" + ai.getScore()
							+ "'" + "," + "'" + quote(ai.getVersionName()) + "'"
							+ "," + "'" + ai.getVersionNumber() + "'" + ","
							+ "'" + quote(ai.getDatetime()) + "'" + "," + "'"
							+ ai.getCount() + "'" + "," + "'"
							+ quote(Base64Codec.encode(ai.getSummary())) + "'" + "," + "'"
							+ ai.getRecommend() + "'" + "," + "'"
							+ quote(ai.getPath()) + "'" + "," + "'" + ai.getSize()
							+ "'" + "," + "'"
							+ quote(getImageArray(ai.getImagePath())) + "'" + "," + "'"
							+ quote(getImageArray(ai.getBigImagePath())) + "'" + "," + "'"
							+ ai.getTag() + "'"
							+ "," + ai.downSize
							+ " union ");
				}
				String sql = sb.substring(0, sb.lastIndexOf("union"));
				db.execSQL(sql);
				db.setTransactionSuccessful();
				WsfLog.warn("执行插入数据库" + resources.size() + "条数据");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 目前只开启并提交一个空事务，不修改数据。
	 * 
	 * @param tableName
	 * @param map
	 */
	public void update(String tableName, Map map) {
		db = openHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
