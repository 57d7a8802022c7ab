/*
 * Offers one shared entry point for running SQL against the app database described by
 * database.xml. Callers first run getInstance().init(context), which reads the XML through
 * DataBaseConfig, builds a DataBaseHelper and opens a writable database, letting SQLiteOpenHelper
 * create or upgrade tables. Every later method checks the bInitDB flag on the object it is called
 * on and throws BwDatabaseException if init has not run there. Most then act only while the
 * database is open, otherwise returning null or 0 or doing nothing. Query methods hand back
 * cursors already moved to the first row, and closing them is left to the caller.
 */
package com.tormerix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormerix.database.exception.BwDatabaseException;
import com.tormerix.log.LogUtil;

public class DataBaseManager {
	private DataBaseHelper mHelper;
	private SQLiteDatabase db;
	/**
	 * Public and static; getInstance fills it when null, and closeDB resets it.
	 */
	public static DataBaseManager instance = null;
	private DataBaseParams params = null;
	private DataBaseConfig config = null;
	/**
	 * Set only at the end of init, after the database opened, and never reset, not even by
	 * closeDB.
	 */
	private boolean bInitDB = false;

	/**
	 * 初始化函数，要在自定义的Application中调用
	 * 
	 * @param context
	 */
	public void init(Context context) throws BwDatabaseException {
		// init sets up the object it is called on, which is not necessarily instance; calling it
		// through getInstance() keeps the two the same.
		if (instance == null) {
			instance = new DataBaseManager();
		}
		config = new DataBaseConfig(context);
		getXMLassets();
		mHelper = new DataBaseHelper(context, params, config);
		// getWritableDatabase is what triggers onCreate or onUpgrade, so a failure there leaves
		// init early with bInitDB still false.
		db = mHelper.getWritableDatabase();
		bInitDB = true;
	}
	
	/**
	 * 检测是否有初始化
	 * @return true 已初始化，false 未初始化
	 */
	public boolean isInit(){
		return bInitDB;
	}
	
	/**
	 * Creates an uninitialised manager on the first call or after closeDB; init must still be
	 * called on it.
	 */
	public static DataBaseManager getInstance(){
		if (instance == null) {
			instance = new DataBaseManager();
		}
		return instance;
	}
	
	/**
	 * Fills params, which the helper constructor in init needs, so this must run before that
	 * constructor.
	 */
	private void getXMLassets() throws BwDatabaseException {
		params = config.readDatabaseTable();
	}

	public void execSQL(String sql) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		// A closed database is skipped silently, with no exception.
		if (db.isOpen()) {
			db.execSQL(sql);
		}
	}

	public long insertData(String table, ContentValues values)
			throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		long result = 0;
		if (db.isOpen()) {
			// SQLiteDatabase.insert returns the new row id, or -1 on error; 0 here only means the
			// database was closed.
			result = db.insert(table, null, values);
		}
		return result;
	}

	public void insertData(String sql) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		if (db.isOpen()) {
			LogUtil.si(getClass(), "insertData");
			db.execSQL(sql);
		}
	}

	public int deleteData(String table, String whereClause, String[] whereArgs)
			throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		int result = 0;
		if (db.isOpen()) {
			// Returns the number of rows deleted, or 0 when the database was closed.
			result = db.delete(table, whereClause, whereArgs);
		}
		return result;
	}

	public void deleteData(String sql) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		if (db.isOpen()) {
			db.execSQL(sql);
		}
	}

	/**
	 * Returns the number of rows changed, or 0 when the database was closed.
	 */
	public int updataData(String table, ContentValues values,
			String whereClause, String[] whereArgs) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		int result = 0;
		if (db.isOpen()) {
			result = db.update(table, values, whereClause, whereArgs);
		}
		return result;
	}

	public void updateData(String sql) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		if (db.isOpen()) {
			LogUtil.si(getClass(), "更新sql = " + sql);
			db.execSQL(sql);
		}
	}

	public Cursor queryDataToCusor(String sql, String[] selectionArgs)
			throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		if (db.isOpen()) {
			// moveToFirst returns false for an empty result, and that is ignored here, so callers
			// should check the cursor's count before reading.
			Cursor cursor = db.rawQuery(sql, selectionArgs);
			if(cursor != null){
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			return null;
		}
	}

	public Cursor queryBy(String table, String whereClause)
			throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		// whereClause is pasted verbatim after "where", so it must be a complete SQL condition
		// with its values written inline; nothing is bound.
		String sql = "select * from " + table + " where " + whereClause;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor != null){
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			return null;
		}
	}

	public Cursor queryAll(String table) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		if (db.isOpen()) {
			// Null columns and clauses select every column of every row.
			Cursor cursor = db.query(table, null, null, null, null, null, null);
			if(cursor != null){
				cursor.moveToFirst();
			}
			return cursor;
		} else {
			return null;
		}
	}
	
	public void dropTable(String table) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		String deleteSql = "drop table if exists " + table;
		db.execSQL(deleteSql);
	}
	
	public void deleteAll(String table) throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		// A null whereClause makes delete remove every row; the count it returns is dropped.
		deleteData(table, null, null);
	}
	
	public void closeDB() throws BwDatabaseException{
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		// Afterwards the static instance is null, so getInstance builds a fresh manager that needs
		// init again. Old references still pass the init check, but most of their methods find the
		// database closed and do nothing.
		if(db.isOpen()){
			db.close();
		}
		if(mHelper != null){
			mHelper.close();
		}
		if(instance != null){
			instance = null;
		}
	}
	
	public int getCountBy(String table, String whereClause)
			throws BwDatabaseException {
		if(!isInit()){
			LogUtil.se(DataBaseManager.class, "DataBaseManager未初始化!");
			LogUtil.se(DataBaseManager.class, "DataBaseManager is uninitialized!");
			throw new BwDatabaseException("DataBaseManager is uninitialized，Please invokes the DataBaseManager.getInstance().init() first in your Application!");
		}
		
		// Example: table "T" with whereClause "age = '3'" gives "select count(*)  from T where age
		// = '3'". The single result row holds the count in column 0.
		String sql = "select count(*) " + " from " + table + " where " + whereClause;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor != null){
				cursor.moveToFirst();
			}
			int count = cursor.getInt(0);
			cursor.close();
			return count;
		} else {
			return 0;
		}
	}

}
