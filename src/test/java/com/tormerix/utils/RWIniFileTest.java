/*
 * Checks RWIniFile's line-based records on the file system under Robolectric. It covers an ini
 * file written element by element and read back, and the offline record queue: counts, lookups,
 * updates, try counts, rotation, deletion and moves to a fail file. It also covers trade-info
 * flags, the revoke flag and ServiceLock. Each test starts from an emptied data folder, because
 * offlineTransTotalNum, the trade-info calls and the revoke-flag calls take no file name yet see
 * records the tests put there.
 */
package com.tormerix.utils;

import static org.junit.Assert.*;

import com.tormerix.services.ServiceLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RWIniFileTest {
	private static final File DIR = new File("/data/data/com.android.cuppos_aidl");
	private static final String OFFLINE = DIR + "/offline.dat";

	@Before
	public void emptyFolder() {
		DIR.mkdirs();
		for (File f : DIR.listFiles()) {
			f.delete();
		}
	}

	/**
	 * Builds one record as name:value lines. note is left empty and field64 is set, so the tests
	 * can see that getOfflineRecord drops both.
	 */
	private static ArrayList<String> record(String trace, String amount) {
		return new ArrayList<String>(Arrays.asList("trace:" + trace, "amount:" + amount, "tryCount:0", "note:", "field64:FF"));
	}

	@Test
	public void iniFileWritesAndReadsBackWithoutField64() {
		String name = DIR + "/send.ini";
		// A file that does not exist reads as null from both readers.
		assertNull(new RWIniFile().ReadIniFile(name));
		assertNull(RWIniFile.getOrgSendData(name));

		RWIniFile ini = new RWIniFile();
		ini.WriteFileInit(name, false);
		ini.addElement("field2:6222020000000000");
		ini.addElement("field4", "000000000100");
		ini.addElement("field64", "0102030405060708");
		// field64 is written, so ReadIniFile sees three lines, but getOrgSendData leaves it out of
		// its map.
		ini.WriteFileEnd();
		assertEquals(3, ini.ReadIniFile(name).size());
		HashMap<String, String> sent = RWIniFile.getOrgSendData(name);
		assertEquals("6222020000000000", sent.get("field2"));
		assertEquals("000000000100", sent.get("field4"));
		assertFalse(sent.containsKey("field64"));
	}

	@Test
	public void offlineQueueKeepsUpdatesRotatesAndMovesRecords() {
		// On a missing file the count is 0, a lookup gives -1, and MoveFirstRecordToLast returns 0
		// without adding records.
		assertEquals(0, RWIniFile.getOfflineRecordCount(OFFLINE));
		assertEquals(-1, RWIniFile.getIndex("trace", "1", OFFLINE));
		assertEquals(0, RWIniFile.MoveFirstRecordToLast(OFFLINE));
		assertEquals(0, RWIniFile.getOfflineRecordCount(OFFLINE));
		for (int i = 1; i <= 3; i++) {
			assertEquals(0, RWIniFile.AddRecordToFile(record("" + i, i + "00"), OFFLINE));
		}
		assertEquals(3, RWIniFile.getOfflineRecordCount(OFFLINE));
		// Indexes are zero-based, so 1 is the second record, read back as its raw lines.
		assertEquals(record("2", "200"), RWIniFile.ReadOfflineFile(1, OFFLINE));
		HashMap<String, String> second = RWIniFile.getOfflineRecord(1, OFFLINE);
		assertEquals("200", second.get("amount"));
		assertFalse(second.containsKey("note"));
		assertFalse(second.containsKey("field64"));
		assertEquals(2, RWIniFile.getIndex("trace", "3", OFFLINE));
		assertEquals(-1, RWIniFile.getIndex("trace", "9", OFFLINE));

		// Updates and try counts touch only record 1: its tryCount goes from 0 to 2 while record 0
		// stays at 0.
		RWIniFile.updateOfflineRecord(1, OFFLINE, "amount", "250");
		RWIniFile.IncreamemntTryCount(1, OFFLINE);
		RWIniFile.IncreamemntTryCount(1, OFFLINE);
		assertEquals("250", RWIniFile.getOfflineRecord(1, OFFLINE).get("amount"));
		assertEquals(2, RWIniFile.getTryCount(1, OFFLINE));
		assertEquals(0, RWIniFile.getTryCount(0, OFFLINE));
		assertEquals("300", RWIniFile.getOfflineRecord(2, OFFLINE).get("amount"));

		// Rotating turns the order 1,2,3 into 2,3,1. The move then takes index 0, which is trace 2
		// with amount 250, out of the offline file into failupload.dat.
		RWIniFile.MoveFirstRecordToLast(OFFLINE);
		assertEquals(2, RWIniFile.getIndex("trace", "1", OFFLINE));
		String failed = DIR + "/failupload.dat";
		RWIniFile.AddRecordToFailUploadFile(OFFLINE, 0, failed);
		assertEquals(2, RWIniFile.getOfflineRecordCount(OFFLINE));
		assertEquals("250", RWIniFile.getOfflineRecord(0, failed).get("amount"));
		RWIniFile.deleteOfflineRecord(0, OFFLINE);
		assertEquals(1, RWIniFile.getOfflineRecordCount(OFFLINE));
		RWIniFile.AddRecordToFile(record("4", "400"), DIR + "/DCICGoffline.dat");
		// One record is left in offline.dat and one is in DCICGoffline.dat, giving 2.
		assertEquals(2, RWIniFile.offlineTransTotalNum());
	}

	@Test
	public void tradeInfoAndRevokeFlag() {
		// A trace not stored gives -1, a stored empty flag gives 0 and "1" gives 1. After
		// cleanTradeInfo a trace stored earlier gives 0, not -1.
		assertEquals(-1, RWIniFile.getField14Flag("000123"));
		RWIniFile.addTradeInfoItem("000123", "1");
		RWIniFile.addTradeInfoItem("000124", "");
		assertEquals(1, RWIniFile.getField14Flag("000123"));
		assertEquals(0, RWIniFile.getField14Flag("000124"));
		RWIniFile.cleanTradeInfo();
		assertEquals(0, RWIniFile.getField14Flag("000123"));

		// reverse.dat in the folder is seeded with revoke:0 before the flag is set and read back.
		RWIniFile.AddRecordToFile(new ArrayList<String>(Arrays.asList("revoke:0")), DIR + "/reverse.dat");
		RWIniFile.setRevokeFlag("1");
		assertEquals("1", RWIniFile.getRevokeFlag());
	}

	@Test
	public void serviceLockAlwaysGrants() {
		// getService returns true both before and after freeService.
		assertTrue(ServiceLock.getService());
		ServiceLock.freeService();
		assertTrue(ServiceLock.getService());
	}
}
