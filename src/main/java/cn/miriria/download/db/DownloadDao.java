/*
 * Reads and writes download records in two SQLite tables through one shared instance.
 * download_info holds one row per download task, and movie_downlist holds one row per segment URL
 * of a movie. Every method opens a fresh database and closes it before returning, and the data
 * methods are synchronized so calls run one at a time. Lookups load a filtered list with
 * queryTasks or queryMovieItems and scan it in Java. Exceptions are printed and swallowed, so
 * writes return normally and reads return an empty or partial list.
 */
package cn.miriria.download.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载数据库
 */
public class DownloadDao {

	/**
	 * Created by the first getInstance call and then shared; the context passed then is used for
	 * every later database open.
	 */
	private static DownloadDao instance = null;
	private Context context;

	private DownloadDao(Context context) {
		this.context = context;
	}
	
	public static DownloadDao getInstance(Context context){
		if(instance == null){
			instance = new DownloadDao(context);
		}
		return instance;
	}
	
	/**
	 * A new helper is built on each call, and opening it creates or upgrades the schema. Any
	 * exception yields null, which makes the caller's next database call throw inside its own try,
	 * where the catch prints it.
	 */
	public SQLiteDatabase openDatabase(){
		SQLiteDatabase db = null;
		try {
			DownloadDbHelper helper = new DownloadDbHelper(context);
			db = helper.getReadableDatabase();
		} catch (Exception e) {
		}
		return db;
	}
	
	/**
	 * Returns the first row in id order whose URL equals url, within the given downtype or within
	 * all rows for "all". Returns null when nothing matches or the query failed.
	 */
	public synchronized DownloadEntity findTaskByUrlAndType(String url, String type){
		List<DownloadEntity> entities = queryTasks(type);
		for (int i = 0; i < entities.size(); i++) {
			DownloadEntity entity = entities.get(i);
			if (entity.getDownloadUrl().equals(url)) {
				return entity;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns the first segment of movieid, in id order, whose URL equals downloadUrl, or null.
	 */
	public synchronized MovieDownload findMovieItem(int movieid,String downloadUrl){
		List<MovieDownload> entities = queryMovieItems(movieid);
		for (int i = 0; i < entities.size(); i++) {
			System.out.println("index = "+i);
			MovieDownload down = entities.get(i);
			if (down.getDownloadUrl().equals(downloadUrl)) {
				System.out.println("success index = "+i);
				return entities.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Deletes every segment row of the movie; the id is bound as text, so 42 becomes "42".
	 */
	public synchronized void deleteMovieItems(int movieid){
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("movie_downlist", "movieid=?", new String[] { movieid + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * The argument order differs from the column order: currLen goes to tmpFileLength and fileLen
	 * goes to fileLength. Every row with this URL is updated.
	 */
	public synchronized void updateDownloadProgress(long currLen, long fileLen,String downloadUrl, long percent, String downloadState) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("update download_info set tmpFileLength=?,fileLength=?,downloadPercent=?,downloadState=? where dowloadUrl=?",
					new Object[] { currLen, fileLen, percent, downloadState, downloadUrl });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	
	/**
	 * The id comes from AUTOINCREMENT, and flag is not written. Downtype is joined with "", so a
	 * null downtype is stored as the text "null".
	 */
	public synchronized void insertEntity(DownloadEntity download) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("insert into download_info(name,fileLength, tmpFileLength,dowloadUrl,icon,downloadPercent,downloadState,gameId,filetime,alias,filesize,downtype,count) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { download.getName(), download.getFileLength(),
					download.getTmpFileLength(), download.getDownloadUrl(),
					download.getIcon(), download.getDownloadPercent(),
					download.getDownloadState(),download.getGameId(),
					download.getFiletime(),download.getAlias(),
					download.getFilesize(),
					download.getDowntype()+"",download.getCount()});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	

	
	public synchronized void updateCount(String downloadUrl, int count) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("update download_info set count=? where dowloadUrl=?",
					new Object[] { count, downloadUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if(db != null){
				db.close();
			}
		}
	}

	
	/**
	 * Writes to movie_downlist rather than download_info; every segment with this URL gets the new
	 * percent.
	 */
	public synchronized void updateMoviePercent(String url, long percent) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("update movie_downlist set downloadPercent=? where dowloadUrl=?",
					new Object[] {  percent, url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * column is spliced into the SQL text while value and URL are bound, so column must name an
	 * existing download_info column. An unknown name throws, and the exception is only printed.
	 */
	public synchronized void updateColumn(String column, Object value, String downloadUrl) {
		SQLiteDatabase db = openDatabase();
		try {
			db.execSQL("update download_info set " + column + "=? where dowloadUrl=?",new Object[] { value, downloadUrl });
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * Rows are inserted one statement at a time with no transaction. An exception stops the loop,
	 * and rows already inserted stay.
	 */
	public synchronized void insertEntities(List<DownloadEntity> entities) {
		SQLiteDatabase db = openDatabase();
		try {
			for (DownloadEntity download : entities) {
				db.execSQL("insert into download_info(name,fileLength, tmpFileLength,dowloadUrl,icon,downloadPercent,downloadState,gameId,filetime,alias,filesize,downtype,count) values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { download.getName(), download.getFileLength(),
						download.getTmpFileLength(), download.getDownloadUrl(),
						download.getIcon(), download.getDownloadPercent(),
						download.getDownloadState(),download.getGameId(),
						download.getFiletime(),download.getAlias(),download.getFilesize(),
						download.getDowntype()+"",download.getCount()});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if(db != null){
				db.close();
			}
		}
	}
	
	
	/**
	 * Each URL becomes a segment whose indexid is its list position and whose percent starts at 0.
	 * For example, three URLs give indexids 0, 1 and 2. A null or empty list returns before any
	 * database is opened.
	 */
	public synchronized void insertMovieItems(List<String> urls,String m3u8,int movieid,String name) {
		if(urls == null || urls.size() <= 0){
			return;
		}
		SQLiteDatabase db = openDatabase();
		try {
			// If an insert fails, setTransactionSuccessful is skipped, so endTransaction in
			// finally rolls back every row of this call.
			db.beginTransaction();
			for (int i =0;i<urls.size();i++) {
				db.execSQL("insert into movie_downlist(movieid, indexid, name, m3u8Url, dowloadUrl, downloadPercent) values (?,?,?,?,?,?)",
						new Object[] { movieid,i ,name,m3u8,
						urls.get(i),0
						});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if(db != null){
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 地址未记录时返回 true；查询失败时返回 false
	 */
	public synchronized boolean notExistsByUrl(String downloadUrl) {
		Cursor c = null;
		// A successful count of 0 is the only result that keeps notExists true. Two matching rows,
		// or the -1 left by a failed query, both give false.
		int count = -1;
		boolean notExists = true;
		SQLiteDatabase db = openDatabase();
		try {
			c = db.rawQuery("select count(*)  from download_info where dowloadUrl=?", new String[] { downloadUrl });
			if (c.moveToFirst()) {
				count = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		if (count != 0) {
			notExists = false;
		}
		return notExists;
	}
	
	/**
	 * Compares against the integer gameId parsed by queryTasks; when several rows share it, the
	 * first in id order wins.
	 */
	public synchronized DownloadEntity findTaskByGameId(int gameId, String type){
		List<DownloadEntity> entities = queryTasks(type);
		for (int i = 0; i < entities.size(); i++) {
			DownloadEntity entity = entities.get(i);
			if (entity.getGameId() == gameId) {
				return entity;
			}
		}
		return null;
	}
	
	/**
	 * Segments come back in id order, which is insertion order, so within one insertMovieItems
	 * call they follow indexid.
	 */
	public synchronized List<MovieDownload> queryMovieItems(int movieid){
		List<MovieDownload> entities = new ArrayList<MovieDownload>();
		Cursor c = null;
		SQLiteDatabase db = openDatabase();
		try {
			c = db.rawQuery("select * from movie_downlist where movieid=? order by id asc", new String[] { movieid + "" });
			while (c.moveToNext()) {
				MovieDownload downloadEntity = new MovieDownload();
				downloadEntity.setName(c.getString(c.getColumnIndex("name")));
				downloadEntity.setIndexId(c.getInt(c.getColumnIndex("indexid")));
				downloadEntity.setMovieId(c.getInt(c.getColumnIndex("movieid")));
				downloadEntity.setM3u8Url(c.getString(c.getColumnIndex("m3u8Url")));
				downloadEntity.setDownloadUrl(c.getString(c.getColumnIndex("dowloadUrl")));
				downloadEntity.setDownloadPercent(c.getLong(c.getColumnIndex("downloadPercent")));
				entities.add(downloadEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return entities;
	}
	
	public synchronized List<DownloadEntity> queryTasks(String type) {
		Cursor c = null;
		List<DownloadEntity> entities = new ArrayList<DownloadEntity>();
		SQLiteDatabase db = openDatabase();
		try {
			// "all" selects every row; any other value must equal the stored downtype text
			// exactly.
			if ("all".equals(type)) {
				c = db.rawQuery("select * from download_info order by id asc", null);
			} else {
				c = db.rawQuery("select * from download_info where downtype=? order by id asc",new String[] { type });
			}
			while (c.moveToNext()) {
				DownloadEntity downloadEntity = new DownloadEntity();
				// gameId and downloadState are stored as text and parsed back here. A null or
				// non-numeric value throws NumberFormatException and ends the loop, so the list
				// keeps only the rows read before it.
				downloadEntity.setGameId(Integer.valueOf(c.getString(c.getColumnIndex("gameId"))));
				downloadEntity.setName(c.getString(c.getColumnIndex("name")));
				downloadEntity.setFileLength(c.getLong(c.getColumnIndex("fileLength")));
				downloadEntity.setTmpFileLength(c.getLong(c.getColumnIndex("tmpFileLength")));
				downloadEntity.setIcon(c.getString(c.getColumnIndex("icon")));
				downloadEntity.setDownloadUrl(c.getString(c.getColumnIndex("dowloadUrl")));
				downloadEntity.setDownloadPercent(c.getLong(c.getColumnIndex("downloadPercent")));
				downloadEntity.setDownloadState(Integer.valueOf(c.getString(c.getColumnIndex("downloadState"))));
				downloadEntity.setFiletime(c.getString(c.getColumnIndex("filetime")));
				downloadEntity.setAlias(c.getString(c.getColumnIndex("alias")));
				downloadEntity.setFilesize(c.getString(c.getColumnIndex("filesize")));
				downloadEntity.setDowntype(c.getString(c.getColumnIndex("downtype")));
				downloadEntity.setCount(c.getInt(c.getColumnIndex("count")));
				entities.add(downloadEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
			if (c != null) {
				c.close();
			}
		}
		return entities;
	}

	public synchronized DownloadEntity findTaskByUrl(String downloadUrl) {
		List<DownloadEntity> entities = queryTasks("all");
		for (int i = 0; i < entities.size(); i++) {
			DownloadEntity entity = entities.get(i);
			if (entity.getDownloadUrl().equals(downloadUrl)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Removes every download_info row with this URL; movie_downlist rows are left as they are.
	 */
	public synchronized void deleteTask(String downloadUrl) {
		SQLiteDatabase db = openDatabase();
		try {
			db.delete("download_info", "dowloadUrl=?", new String[] { downloadUrl });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db != null){
				db.close();
			}
		}
	}
}
