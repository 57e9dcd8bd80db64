package cn.miriria.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 文件下载数据库
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	
	
	public DownloadDbHelper(Context context) {
		// Schema version 2. onCreate already builds the count column, so fresh installs never run
		// onUpgrade.
		super(context, "download.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * id: 记录id 
		 * name: 名称
		 * tmpFileLength: 下载过的临时文件长度
		 * fileLength： 文件总长度
		 * dowloadUrl: 下载地址
		 * icon：图标
		 * downloadPercent: 下載進度
		 * downloadState: 下载状态
		 * gameId: 游戏id
		 * flag: 标识
		 * filetime: 创建时间
		 * alias: 别名
		 * filesize: 文件大小字符串
		 * downtype: 下载类型
		 * count: 计数
		 */
		db.execSQL("create table download_info(id integer PRIMARY KEY AUTOINCREMENT, "
				+ "name char, tmpFileLength long, "
				+ "fileLength long, dowloadUrl char,icon char,downloadPercent long,downloadState String, "
				+ "gameId String, flag int, filetime String, alias String, "
				+ "filesize String,downtype String,count int)");
		// One row per segment URL of a movie. indexid is that URL's position in the list given to
		// insertMovieItems.
		db.execSQL("create table movie_downlist(id integer PRIMARY KEY AUTOINCREMENT, "
				+ "movieid int, "
				+ "indexid int, name char, m3u8Url char, dowloadUrl char,downloadPercent long)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(newVersion == 2){
			// Brings a version 1 download_info up to the onCreate schema. The column is added with
			// no declared type.
			db.execSQL("ALTER TABLE download_info ADD COLUMN count");
			System.out.println("========newVersion======="+oldVersion);
		}
	}
}
