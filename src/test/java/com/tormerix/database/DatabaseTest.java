/*
 * Exercises DataBaseManager, TransactionDataDao and the schema upgrade in DataBaseHelper on
 * Robolectric's SQLite, as well as TranParam's stored settings. The manager is a singleton, so its
 * instance is cleared before each test and each test starts uninitialized.
 */
package com.tormerix.database;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormerix.database.dao.TransactionDataDao;
import com.tormerix.database.exception.BwDatabaseException;
import com.tormerix.database.model.TransactionData;
import com.tormerix.define.TranParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void freshManager() {
		DataBaseManager.instance = null;
	}

	/**
	 * Sets trace, reference and merchant name plus a fixed amount and fixed int fields; card
	 * number, auth_no and tc stay null.
	 */
	private static TransactionData row(String trace, String ref, String merchant) {
		TransactionData d = new TransactionData();
		d.setTrace(trace);
		d.setReferenceNo(ref);
		d.setMerchant_name(merchant);
		d.setAmount("000000001234");
		d.setFunc(2);
		d.setPay_type(1);
		d.setCardtype(3);
		d.setStatus(0);
		return d;
	}

	@Test
	public void everyCallBeforeInitThrowsAndInitCreatesTheTable() {
		DataBaseManager manager = DataBaseManager.getInstance();
		assertFalse(manager.isInit());
		// Before init, both the manager and the DAO throw BwDatabaseException instead of opening
		// the database.
		assertThrows(BwDatabaseException.class, () -> manager.queryAll("transaction_data"));
		assertThrows(BwDatabaseException.class, () -> TransactionDataDao.getInstance().insert(row("1", "r", "m")));

		manager.init(context);
		assertTrue(manager.isInit());
		// The where clause 1 = 1 matches every row, so this counts the whole new table: 0.
		assertEquals(0, manager.getCountBy("transaction_data", "1 = 1"));
	}

	@Test
	public void daoWritesQueriesModifiesAndDeletesRows() {
		DataBaseManager.getInstance().init(context);
		TransactionDataDao dao = TransactionDataDao.getInstance();
		// The apostrophes in the reference and the merchant name must reach SQLite as values, not
		// as SQL text.
		TransactionData card = row("000001", "O'Neil", "O'Neil's shop");
		card.setCard_number("6222020000000001");
		dao.insert(card);
		dao.insert(row("000002", "O'Neil", "Second"));
		dao.insert(row("000003", "REF3", "Third"));

		TransactionData one = dao.queryBy("000001");
		assertEquals("O'Neil's shop", one.getMerchant_name());
		assertEquals("000000001234", one.getAmount());
		assertEquals(2, one.getFunc());
		assertEquals(3, one.getCardtype());
		assertEquals("6222020000000001", one.getCard_number());
		// No log message may contain the card number.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("6222020000000001"));
		}
		assertNull(dao.queryBy("O'1"));
		// Two rows share this reference, and both come back; a reference with no rows gives null,
		// not an empty list.
		assertEquals(2, dao.queryByRef("O'Neil").size());
		assertNull(dao.queryByRef("none"));

		TransactionData changed = row("000001", "O'Neil", "Renamed");
		changed.setStatus(7);
		dao.modifyBy("000001", changed);
		assertEquals("Renamed", dao.queryBy("000001").getMerchant_name());
		assertEquals(7, dao.queryBy("000001").getStatus());

		// modifyByRef rewrites the whole row, trace included, so the row is found under 000009 and
		// no longer under 000003.
		dao.modifyByRef("REF3", row("000009", "REF3", "ByRef"));
		assertNull(dao.queryBy("000003"));
		assertEquals("ByRef", dao.queryBy("000009").getMerchant_name());

		// Takes the reference, the trace and then column-value pairs; only the row matching both
		// changes, so 000001, which shares the reference, keeps a null auth_no.
		dao.modifyColum("O'Neil", "000002", "auth_no", "A1");
		dao.modifyColum("O'Neil", "000002", "tc", "TC", "status", "5");
		TransactionData two = dao.queryBy("000002");
		assertEquals("A1", two.getAuth_no());
		assertEquals("TC", two.getTc());
		assertEquals(5, two.getStatus());
		assertNull(dao.queryBy("000001").getAuth_no());

		dao.deleteBy("000002");
		assertNull(dao.queryBy("000002"));
		// 000001 and 000009 remain; once the table is empty, queryAll gives null.
		assertEquals(2, dao.queryAll().size());
		dao.deleteAll();
		assertNull(dao.queryAll());
	}

	private static TableConfig table(String name, String... fields) {
		TableConfig t = new TableConfig(name);
		for (String f : fields) {
			t.addTableFileds(f);
		}
		return t;
	}

	private static boolean exists(SQLiteDatabase db, String table) {
		try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name = ?", new String[] { table })) {
			return c.getCount() == 1;
		}
	}

	@Test
	public void upgradeKeepsRowsFillsNewColumnsAndCreatesAndDropsTables() {
		DataBaseManager.getInstance().init(context);
		TransactionDataDao.getInstance().insert(row("000001", "REF", "Kept"));
		// Closed so that the helper below opens the file afresh at the raised version and runs the
		// upgrade.
		DataBaseManager.getInstance().closeDB();

		DataBaseConfig config = new DataBaseConfig(context);
		DataBaseParams params = config.readDatabaseTable();
		TableConfig transactions = params.getmTableList().get(0);
		transactions.addTableFileds("note");
		params.setVersion(params.getVersion() + 1);
		params.setmTableList(new ArrayList<TableConfig>(Arrays.asList(transactions, table("settle_data", "id", "total", "count"))));
		DataBaseHelper helper = new DataBaseHelper(context, params, config);
		SQLiteDatabase db = helper.getWritableDatabase();
		try (Cursor c = db.rawQuery("select merchant_name, note from transaction_data where trace = ?", new String[] { "000001" })) {
			assertTrue(c.moveToFirst());
			assertEquals("Kept", c.getString(0));
			// The kept row survives the upgrade, and its new note column reads as an empty string,
			// not null; the temporary copy table is gone afterwards.
			assertEquals("", c.getString(1));
		}
		assertTrue(exists(db, "settle_data"));
		assertFalse(exists(db, "transaction_data_temp"));
		helper.close();

		// Leaving settle_data out of the list at the next version drops it, while transaction_data
		// stays and getoldTables lists it alone.
		params.setVersion(params.getVersion() + 1);
		params.setmTableList(new ArrayList<TableConfig>(Arrays.asList(transactions)));
		helper = new DataBaseHelper(context, params, config);
		db = helper.getWritableDatabase();
		assertFalse(exists(db, "settle_data"));
		assertTrue(exists(db, "transaction_data"));
		List<String> saved = config.getoldTables();
		assertEquals(Arrays.asList("transaction_data"), saved);
		helper.close();
	}

	@Test
	public void tranParamSettingsPersistAndUnsetKeysGiveDefaults() {
		// A fresh TranParam returns defaults for keys that were never written.
		TranParam first = new TranParam(context);
		assertTrue(first.getSupportICCard());
		assertFalse(first.getSupportTip());
		assertEquals("300", first.getOfflineNum());
		assertEquals("88888888", first.getSecurePassword());
		assertEquals(-1L, first.getSupportBusinessBitMap());
		assertEquals(1, first.getBatchSendType());

		first.setSupportICCard(false);
		first.setOfflineNum("50");
		first.setReverseCount(4);
		first.setSupportBusinessBitMap(0x0FL);
		first.setSupportStageRefund(false);
		first.setBatchSendType(3);

		// A second instance sees the first one's writes, so the values live in storage, not in the
		// object; getSupportRFCard, never set, keeps its default of true.
		TranParam second = new TranParam(context);
		assertFalse(second.getSupportICCard());
		assertEquals("50", second.getOfflineNum());
		assertEquals(4, second.getReverseCount());
		assertEquals(0x0FL, second.getSupportBusinessBitMap());
		assertFalse(second.getSupportStageRefund());
		assertEquals(3, second.getBatchSendType());
		assertTrue(second.getSupportRFCard());
	}
}
