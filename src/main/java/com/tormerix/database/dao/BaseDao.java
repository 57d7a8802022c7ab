/*
 * Declares row access for a single table: insert, look up, modify and delete by one string key,
 * query or delete every row, and convert between a row object and a Cursor or ContentValues, each
 * declaring the unchecked BwDatabaseException.
 */
package com.tormerix.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.tormerix.database.exception.BwDatabaseException;

import java.util.List;

/**
 * Access to the rows of one table, keyed by a string column.
 */
public interface BaseDao<T> {

	void insert(T data) throws BwDatabaseException;

	T queryBy(String key) throws BwDatabaseException;

	List<T> queryAll() throws BwDatabaseException;

	void modifyBy(String key, T data) throws BwDatabaseException;

	void deleteBy(String key) throws BwDatabaseException;

	void deleteAll() throws BwDatabaseException;

	void setData(Cursor cursor, T data) throws BwDatabaseException;

	ContentValues getContentValues(T data) throws BwDatabaseException;
}
