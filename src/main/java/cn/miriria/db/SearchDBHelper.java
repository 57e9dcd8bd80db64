package cn.miriria.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史数据库。表 search 的列为 _id 和 name，getNameData 的游标第 1 列是搜索词。
 */
public class SearchDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "search.db";
	private static final int DB_VERSION_NUMBER = 1;

	public static final String TABLE_NAME = "search";
	private static final String NAME = "name";

	public SearchDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION_NUMBER);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " ( _id integer primary key autoincrement, " + NAME + " varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + TABLE_NAME);
		onCreate(db);
	}

	/**
	 * 保存搜索词。An earlier row with the same word is removed first, so searching it again moves
	 * it to the top instead of listing it twice. The connection is closed here because
	 * ApiClient.saveSearchHistory does not call close.
	 */
	public void save(String name) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete(TABLE_NAME, NAME + "=?", new String[] { name });
			db.execSQL("insert into " + TABLE_NAME + "(" + NAME + ") values (?)",
					new Object[] { name });
		} finally {
			db.close();
		}
	}

	/**
	 * 删除表中的全部数据。
	 * 
	 * @param tableName
	 */
	public void delete(String tableName) {
		// The table name is concatenated, as in AppListDBHelper, so pass the table constant.
		getWritableDatabase().execSQL("delete from " + tableName);
	}

	/**
	 * 获取搜索历史，最近的在前。The caller closes the cursor, then this helper.
	 */
	public Cursor getNameData() {
		return getReadableDatabase().rawQuery(
				"select _id, " + NAME + " from " + TABLE_NAME + " order by _id desc", null);
	}
}
