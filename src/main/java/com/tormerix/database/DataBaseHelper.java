/*
 * Turns the parsed table list into SQLite tables and migrates them when the configured version
 * rises. SQLiteOpenHelper calls onCreate on a new database, and onUpgrade when the stored version
 * is below params.getVersion(). Both end by saving the current table names through DataBaseConfig,
 * so the next upgrade compares against them. Every column after the first is TEXT, and rows
 * survive an upgrade by being copied into a freshly created copy of the table. Because onCreate
 * and onUpgrade override methods that declare no checked exceptions, BwDatabaseException must be
 * unchecked.
 */
package com.tormerix.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormerix.database.exception.BwDatabaseException;
import com.tormerix.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	private DataBaseParams params = null;
	private DataBaseConfig config = null;
	private List<TableConfig> tableconfig = null;

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		LogUtil.si(this.getClass(), "实例化数据库:name = " + name + " version = "
				+ version);
		LogUtil.si(this.getClass(), "Instantiated database:name = " + name
				+ " version = " + version);
	}

	/**
	 * DataBaseManager uses this constructor. Name and version come from the parsed XML, and the
	 * table list is cached in tableconfig for onUpgrade.
	 */
	public DataBaseHelper(Context context, DataBaseParams params,
			DataBaseConfig config) {
		this(context, params.getDatabase_name(), null, params.getVersion());
		this.params = params;
		this.config = config;
		tableconfig = params.getmTableList();
	}

	@Override
	public void onCreate(SQLiteDatabase db) throws BwDatabaseException {
		LogUtil.si(this.getClass(), "onCreate");
		// 创建数据库
		if (params.getmTableList() != null) {
			for (TableConfig table : params.getmTableList()) {
				LogUtil.si(this.getClass(), "createTable....");
				createTable(db, table);
			}
			// Recording the names here gives the first onUpgrade its baseline. Without it every
			// table would count as new, and none would be migrated.
			config.backTables(tableconfig);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			throws BwDatabaseException {
		LogUtil.si(this.getClass(), "onUpgrade");
		LogUtil.si(this.getClass(), "old version = " + oldVersion
				+ " new version = " + newVersion);
		List<TableConfig> needUpdateTables = new ArrayList<TableConfig>();
		// Old names come from SharedPreferences, not from the database itself, so tables made by
		// other means are not seen here.
		List<String> oldTableList = config.getoldTables();
		List<String> newTableList = new ArrayList<String>();
		for(int i = 0; i < tableconfig.size(); i ++){
			newTableList.add(tableconfig.get(i).getTableName());
		}
		LogUtil.si(this.getClass(), "比对新老数据库结构...");
		LogUtil.si(this.getClass(), "Comparing old and new database structure...");
		// Each old name ends in exactly one branch. It is dropped when the new config no longer
		// lists it; otherwise it is queued for migration with its new TableConfig, found by its
		// index in newTableList.
		if (oldTableList.size() != 0) {
			for (int i = 0; i < oldTableList.size(); i++) {
				LogUtil.si(this.getClass(), "老数据库名称 = " + oldTableList.get(i));
				LogUtil.si(this.getClass(), "The old database name = " + oldTableList.get(i));
				if (!newTableList.contains(oldTableList.get(i))) {
					LogUtil.si(this.getClass(), "新数据库不包含此老数据库，删除");
					LogUtil.si(this.getClass(), "The new database doesn't contain the old database，deleting");
					dropTable(db, oldTableList.get(i));
				}else{
					needUpdateTables.add(tableconfig.get(newTableList.indexOf(oldTableList.get(i))));
				}
			}
		}

		// 数据库升级
		for (TableConfig table : tableconfig) {
			LogUtil.si(this.getClass(), "新数据库名称 = " + table.getTableName());
			LogUtil.si(this.getClass(), "The new database name = " + table.getTableName());
			// Because createTable uses "if not exists", this is harmless when a table of that name
			// already exists.
			if (!oldTableList.contains(table.getTableName())) {
				LogUtil.si(this.getClass(), "老数据库不包含此新数据库，创建");
				LogUtil.si(this.getClass(), "The old database doesn't contain this new database，creating");
				createTable(db, table);
			}
		}
		
		
		// Example: old columns (id, name) and new fields [id, name, age] give "insert into T
		// select id, name, '' from T_temp". Columns that no longer exist are simply not copied.
		for(TableConfig tableEntity : needUpdateTables){
			db.beginTransaction();
			String table = tableEntity.getTableName();
			String selectSql = "select * from " + table;
			// Only the column names of the result are used; they come from the cursor without
			// stepping through any row.
			Cursor cursor = db.rawQuery(selectSql, null);
			List<String> oldColumns = new ArrayList<String>();
			for(String column : cursor.getColumnNames()){
				oldColumns.add(column);
			}
			cursor.close();
			// Renaming first frees the name, so createTable below really builds the new layout
			// instead of being skipped by its if-not-exists.
			String alterSql = "alter table " + table + " rename to " + table + "_temp";
			db.execSQL(alterSql);
			createTable(db, tableEntity);
			List<String> newColumns = tableEntity.getColumsName();
			StringBuilder upgradeSqlBuilder = new StringBuilder("insert into " + table + " select ");
			// Columns are selected in the new table's field order, so the insert relies on
			// position, not name. A column absent before gets an empty string literal.
			for(String column : newColumns){
				if(oldColumns.contains(column)){
					upgradeSqlBuilder.append(column + ", ");
				}else{
					upgradeSqlBuilder.append("'', ");
				}
			}
			String upgradeStr = upgradeSqlBuilder.toString();
			// Cutting the last two characters removes the trailing ", " left after the final
			// column.
			String upgradeSql = upgradeStr.substring(0, upgradeStr.length() - 2) + " from " + table + "_temp";
			LogUtil.si(this.getClass(), "数据库迁移 sql = " + upgradeSql);
			LogUtil.si(this.getClass(), "Database migration sql = " + upgradeSql);
			db.execSQL(upgradeSql);
			dropTable(db, table + "_temp");
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		
		// Saved after all steps, so the stored list now matches the config for the next upgrade.
		config.backTables(tableconfig);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		LogUtil.si(this.getClass(), "onOpen");
		super.onOpen(db);
	}

	/**
	 * The first field always becomes "integer primary key autoincrement" and the rest TEXT;
	 * getTablePrimaryKey is only logged. The closing ")" is written with the last field.
	 */
	private void createTable(SQLiteDatabase db, TableConfig table)
			throws BwDatabaseException {
		LogUtil.si(this.getClass(), "createTable");
		StringBuilder sql = new StringBuilder("create table if not exists ");
		String tableName = table.getTableName();
		LogUtil.si(this.getClass(), "tableName = " + tableName);
		String primaryKey = table.getTablePrimaryKey();
		LogUtil.si(this.getClass(), "primaryKey = " + primaryKey);
		List<TableConfig.FieldDetail> fileds = table.getTableFileds();
		sql.append(tableName);
		sql.append("(");
		int i = 0;

		// Example: fields [id, name, age] give "create table if not exists T(id integer primary
		// key autoincrement,name TEXT,age TEXT)". With a single field, the first branch also
		// closes the parenthesis.
		for (i = 0; i < fileds.size(); i++) {
			if(i == 0){
				sql.append(fileds.get(i).name+" integer primary key autoincrement"+(fileds.size() == 1 ? ")" : ","));
			}else if(i == fileds.size()-1){
				sql.append(fileds.get(i).name+" TEXT)");
			}else{
				sql.append(fileds.get(i).name+" TEXT,");
			}
		}

		LogUtil.si(this.getClass(), "" + sql.toString());
		db.execSQL(sql.toString());
	}

	/**
	 * "if exists" makes dropping a missing table a no-op. onUpgrade also uses this to remove the
	 * temporary copies.
	 */
	public void dropTable(SQLiteDatabase db, String table) throws BwDatabaseException {
		String deleteSql = "drop table if exists " + table;
		db.execSQL(deleteSql);
	}

}
