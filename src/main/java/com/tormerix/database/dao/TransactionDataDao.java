/*
 * Maps rows of the transaction_data table to TransactionData objects and back, through the shared
 * DataBaseManager. Writes go through getContentValues, which turns each field into a column value
 * and stores int fields as decimal strings. Reads get a Cursor, position it, and let setData copy
 * every column back, parsing the numeric ones. Rows are matched by the trace column, by
 * referenceNo, or by both for the single-column updates. Queries that find no row return null, not
 * an empty list.
 */
package com.tormerix.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.tormerix.database.DataBaseManager;
import com.tormerix.database.exception.BwDatabaseException;
import com.tormerix.database.model.TransactionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Each query method opens its own cursor and closes it before returning, on the empty path as
 * well, so no cursor outlives a call.
 */
public class TransactionDataDao implements BaseDao<TransactionData>{

	private final static String TAG = "TransactionDataDao";
	
	private final static String table_name = "transaction_data";
	/**
	 * The trace column acts as the row key: deleteBy, queryBy, modifyBy and both modifyColum
	 * overloads match on it.
	 */
	private final static String primaryKey = "trace";
	private static TransactionDataDao instance = null;
	private DataBaseManager manager = DataBaseManager.getInstance();
	
	public static TransactionDataDao getInstance() {
		if (instance == null) {
			return new TransactionDataDao();
		}
		return instance;
	}
	
	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil, so 'O''Neil' stays one literal; a null value stays
		// null and is then concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	// Wraps a column name in double quotes so it is read as a single identifier
	private static String quoteIdentifier(String name) {
		// Embedded double quotes are doubled, so a"b becomes "a""b", and amount becomes "amount".
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	@Override
	public void deleteBy(String trace) throws BwDatabaseException {
		// The trace is passed as a bound ? argument, so it needs no escaping here, unlike the
		// string-built selection in queryBy.
		manager.deleteData(table_name, primaryKey + " =?", new String[]{trace});
		
	}

	@Override
	public List<TransactionData> queryAll() throws BwDatabaseException {
		List<TransactionData> queryAll = new ArrayList<TransactionData>();
		TransactionData datatmp = null;
		Cursor cursor = manager.queryAll(table_name);
		// An empty table gives null rather than an empty list, so callers must null-check the
		// result.
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return null;
		}
		// Rows are visited by absolute position 0 to count-1, and each gets a fresh
		// TransactionData so list entries share no state.
		for (int i = 0; i < cursor.getCount(); i++) {
			datatmp = new TransactionData();
			cursor.moveToPosition(i);
			setData(cursor, datatmp);
			Log.d(TAG, "查询到交易记录[" + (i + 1) + "]:" + datatmp.toString());
			queryAll.add(datatmp);
		}
		cursor.close();
		return queryAll;
	}

	@Override
	public TransactionData queryBy(String trace) throws BwDatabaseException {
		TransactionData queryData = new TransactionData();
		// The selection is built as literal SQL, so trace goes through escapeSql; trace 000123
		// gives trace = '000123'.
		Cursor cursor = manager.queryBy(table_name, primaryKey + " = '"
				+ escapeSql(trace) + "'");
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return null;
		}
		// setData reads whatever row the cursor is on, and at most one record is built here even
		// when several rows match.
		setData(cursor, queryData);
		Log.d(TAG, "查询到单笔交易记录:" + queryData.toString());
		cursor.close();
		return queryData;
	}

	public List<TransactionData> queryByRef(String ref)
			throws BwDatabaseException {
		List<TransactionData> queryData = new ArrayList<TransactionData>();
		// referenceNo is not the key, so several rows can match and all of them are returned; no
		// match returns null.
		Cursor cursor = manager.queryBy(table_name, "referenceNo"
				+ " = '" + escapeSql(ref) + "'");
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			return null;
		}
		TransactionData datatmp;
		for (int i = 0; i < cursor.getCount(); i++) {
			datatmp = new TransactionData();
			cursor.moveToPosition(i);
			setData(cursor, datatmp);
			queryData.add(datatmp);
		}
		Log.d(TAG, "查询到" + queryData.size() + "笔交易记录:");
		for (int i = 0; i < queryData.size(); i++) {
			Log.d(TAG, "第" + (i + 1) + "笔交易数据:" + queryData.get(i).toString());
		}
		cursor.close();
		return queryData;
	}
	
	@Override
	public void insert(TransactionData transdata) throws BwDatabaseException {
		manager.insertData(table_name, getContentValues(transdata));
	}

	@Override
	public void modifyBy(String trace, TransactionData transdata)
			throws BwDatabaseException {
		// Every column is rewritten, trace included, so a transdata carrying a different trace
		// changes the row's key.
		manager.updataData(table_name, getContentValues(transdata), primaryKey
				+ " =?", new String[]{trace});
	}
	
	public void modifyByRef(String refno, TransactionData transdata)
			throws BwDatabaseException {
		// Every row with this referenceNo receives the same values, including the same trace.
		manager.updataData(table_name, getContentValues(transdata),
				"referenceNo" + " =?", new String[]{refno});
	}
	
	public void modifyColum(String refno, String trace, String Colum, String value) throws BwDatabaseException{
		ContentValues values = new ContentValues();
		values.put(quoteIdentifier(Colum), value);
		// Only the row matching both referenceNo and trace changes, and only the one named column.
		manager.updataData(table_name, values, "referenceNo" + " =? and "
				+ primaryKey + " =?", new String[]{refno, trace});
	}
	
	public void modifyColum(String refno, String trace, String Colum1, String value1, String Colum2, String value2) throws BwDatabaseException{
		ContentValues values = new ContentValues();
		values.put(quoteIdentifier(Colum1), value1);
		values.put(quoteIdentifier(Colum2), value2);
		// Both columns are written in one update call, so they change together.
		manager.updataData(table_name, values, "referenceNo" + " =? and "
				+ primaryKey + " =?", new String[]{refno, trace});
	}
	
	@Override
	public void deleteAll() throws BwDatabaseException {
		manager.deleteAll(table_name);
	}
	
	/**
	 * Every column is read as text; setData parses the numeric ones itself.
	 */
	protected String getNameByIndex(Cursor c, String name) {
		int nameIndex = c.getColumnIndex(name);
		// Only the column is logged, never its value, so card fields stay out of the debug log.
		Log.d(TAG,"name = "+name+" getColumnIndex = "+nameIndex);
		return c.getString(nameIndex);
	}

	@Override
	public void setData(Cursor cursor, TransactionData datatmp)
			throws BwDatabaseException {
		if (cursor == null) {
			datatmp = null;
			return;
		}
		datatmp.setAmount(getNameByIndex(cursor, "amount"));
		datatmp.setAuth_no(getNameByIndex(cursor,
				"auth_no"));
		datatmp.setBatch_no(getNameByIndex(cursor,
				"batch_no"));
		datatmp.setCard_number(getNameByIndex(cursor,
				"card_number"));
		datatmp.setDate_time(getNameByIndex(cursor,
				"date_time"));
		datatmp.setExp_date(getNameByIndex(cursor,
				"exp_date"));
		// Integer.parseInt throws NumberFormatException when the stored text is null or not a
		// decimal integer; the same holds for pay_type, cardtype and status. A func of 3 is stored
		// as "3" and read back as 3.
		datatmp.setFunc(Integer.parseInt(getNameByIndex(cursor,
				"func")));
		datatmp.setIss_desc(getNameByIndex(cursor,
				"iss_desc"));
		datatmp.setIssuerId2(getNameByIndex(cursor,
				"issuerId2"));
		datatmp.setMerchant_name(getNameByIndex(cursor,
				"merchant_name"));
		datatmp.setMerchant_no(getNameByIndex(cursor,
				"merchant_no"));
		datatmp.setOperatorNo(getNameByIndex(cursor,
				"operatorNo"));
		datatmp.setPay_type(Integer.parseInt(getNameByIndex(cursor,
				"pay_type")));
		datatmp.setReferenceNo(getNameByIndex(cursor,
				"referenceNo"));
		datatmp.setTerminal_no(getNameByIndex(cursor,
				"terminal_no"));
		datatmp.setTicket_no(getNameByIndex(cursor,
				"ticket_no"));
		// Reading through the primaryKey constant keeps this column name the same as the one used
		// by the key-based selections.
		datatmp.setTrace(getNameByIndex(cursor, primaryKey));
		datatmp.setApp_lab(getNameByIndex(cursor, "app_lab"));
		datatmp.setMaskedPan(getNameByIndex(cursor, "maskedPan"));
		datatmp.setAtc(getNameByIndex(cursor, "atc"));
		datatmp.setAid(getNameByIndex(cursor, "aid"));
		datatmp.setCsn(getNameByIndex(cursor, "csn"));
		datatmp.setIad(getNameByIndex(cursor, "iad"));
		datatmp.setTc(getNameByIndex(cursor, "tc"));
		datatmp.setAip(getNameByIndex(cursor, "aip"));
		datatmp.setCardtype(Integer.parseInt(getNameByIndex(cursor, "cardtype")));
		datatmp.setQrCode(getNameByIndex(cursor, "qrcode"));
		datatmp.setStatus(Integer.parseInt(getNameByIndex(cursor, "status")));
		datatmp.setOldreferenceNo(getNameByIndex(cursor, "oldreferenceNo"));
		datatmp.setOldtrace(getNameByIndex(cursor, "oldtrace"));
		datatmp.setInstallmentAmount(getNameByIndex(cursor, "installmentAmount"));
		
	}

	@Override
	public ContentValues getContentValues(TransactionData data)
			throws BwDatabaseException {
		// setData reads exactly the columns written here, all 31 of them, so a written record
		// reads back with the same fields. Adding a column means changing both methods.
		ContentValues values = new ContentValues();
		values.put("amount", data.getAmount());
		values.put("auth_no", data.getAuth_no());
		values.put("batch_no", data.getBatch_no());
		values.put("card_number",
				data.getCard_number());
		values.put("date_time", data.getDate_time());
		values.put("exp_date", data.getExp_date());
		// int fields are stored as strings via String.valueOf, which is the form setData parses
		// back.
		values.put("func",
				String.valueOf(data.getFunc()));
		values.put("iss_desc", data.getIss_desc());
		values.put("issuerId2", data.getIssuerId2());
		values.put("merchant_name",
				data.getMerchant_name());
		values.put("merchant_no",
				data.getMerchant_no());
		values.put("operatorNo",
				data.getOperatorNo());
		values.put("pay_type",
				String.valueOf(data.getPay_type()));
		values.put("referenceNo", data.getReferenceNo());
		values.put("terminal_no",
				data.getTerminal_no());
		values.put("ticket_no",
				data.getTicket_no());
		values.put(primaryKey, data.getTrace());
		values.put("app_lab", data.getApp_lab());
		values.put("maskedPan", data.getMaskedPan());
		values.put("atc", data.getAtc());
		values.put("aid", data.getAid());
		values.put("csn", data.getCsn());
		values.put("iad", data.getIad());
		values.put("tc", data.getTc());
		values.put("aip", data.getAip());
		values.put("cardtype", String.valueOf(data.getCardtype()));
		values.put("qrcode", data.getQrCode());
		values.put("status", String.valueOf(data.getStatus()));
		values.put("oldreferenceNo", data.getOldreferenceNo());
		values.put("oldtrace", data.getOldtrace());
		values.put("installmentAmount", data.getInstallmentAmount());

		return values;
	}

	
}
