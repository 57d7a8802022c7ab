package com.tormerix.database.exception;

/**
 * Unchecked, so that SQLiteOpenHelper's onCreate and onUpgrade can declare it.
 */
public class BwDatabaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * The tests expect this from every manager and DAO call made before init.
	 */
	public BwDatabaseException(String message) {
		super(message);
	}
}
