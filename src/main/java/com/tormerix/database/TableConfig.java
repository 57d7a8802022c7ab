/*
 * Describes one table as a name, an optional primary-key string and an ordered list of field
 * names. Order matters, because DataBaseHelper turns the first field into the autoincrement key
 * and copies columns by position during upgrades. FieldDetail is Serializable as well, so the
 * field list can be serialized with its table.
 */
package com.tormerix.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableConfig implements Serializable{
	
	/**
	 * 序列化表格参数
	 */
	private static final long serialVersionUID = 1L;
	
	public static final String DATABASE = "Database";
	public static final String TABLE = "table";
	public static final String NAME = "name";
	public static final String PRIMARYKEY = "primaryKey";
	public static final String FILED = "field";
	public static final String FILED_NAME = "name";
	public static final String FILED_MAXLEN = "maxlen";
	public static final String VERSION = "version";
	public static final String DEFAULTTABLE = "defaultTable";

	public static class FieldDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		String name;
	}

	private String mName;
	private String mPrimaryKey;
	/**
	 * Filled by addTableFileds in call order. getTableFileds returns this same list, so changes
	 * made through it change the table.
	 */
	private List<FieldDetail> mFields = new ArrayList<FieldDetail>();

	public TableConfig(String name) {
		mName = name;
	}

	public void setTableName(String name) {
		mName = name;
	}

	public String getTableName() {
		return mName;
	}

	public void setTablePrimaryKey(String key) {
		mPrimaryKey = key;
	}

	public String getTablePrimaryKey() {
		return mPrimaryKey;
	}

	public void addTableFileds(String filed) {
		FieldDetail filedDetail = new FieldDetail();
		filedDetail.name = filed;
		mFields.add(filedDetail);
	}

	public List<FieldDetail> getTableFileds() {
		return mFields;
	}
	
	/**
	 * Builds a new list of the field names on each call, in field order, for the upgrade's column
	 * matching.
	 */
	public List<String> getColumsName(){
		List<String> colums = new ArrayList<String>();
		for(int i = 0; i < mFields.size(); i ++){
			colums.add(mFields.get(i).name);
		}
		return colums;
	}

}
