/*
 * Carries the settings DataBaseConfig reads from database.xml: the database file name and version
 * handed to SQLiteOpenHelper, a default table name, and the list of table definitions.
 */
package com.tormerix.database;

import java.util.List;

public class DataBaseParams {

	private String database_name; // 数据库名称
	private int version; // 数据库版本
	private String default_table; // 默认数据表
	/**
	 * Stays null until set, and DataBaseHelper.onCreate creates no tables while it is null.
	 */
	private List<TableConfig> mTableList = null;

	public DataBaseParams() {
	}

	public String getDatabase_name() {
		return database_name;
	}

	public void setDatabase_name(String database_name) {
		this.database_name = database_name;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDefault_table() {
		return default_table;
	}

	public void setDefault_table(String default_table) {
		this.default_table = default_table;
	}

	public List<TableConfig> getmTableList() {
		return mTableList;
	}

	public void setmTableList(List<TableConfig> mTableList) {
		this.mTableList = mTableList;
	}

}
