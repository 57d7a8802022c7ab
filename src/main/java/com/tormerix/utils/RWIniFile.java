/*
 * Reads and writes line-based text files of "tag:value" pairs, some of them grouped into records
 * that open with a "[START]" line. The instance methods write pairs through one shared
 * FileOutputStream, so calls must go WriteFileInit, then addElement any number of times, then
 * WriteFileEnd. The static methods number records from zero by counting "[START]" lines, and they
 * update or delete a record by copying the whole file into a fixed temp file that then replaces
 * the original. The record helpers build on each other: getIndex scans getOfflineRecord one index
 * at a time, the try-count helpers read and then update, and moving a record reads it, deletes it
 * and appends it.
 */
package com.tormerix.utils;

import com.tormerix.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class RWIniFile {
	/**
	 * Null until WriteFileInit succeeds and null again after WriteFileEnd; outside that span
	 * addElement writes nothing.
	 */
	private FileOutputStream file=null;
	private static String TAG = "RWIniFile";

	/**
	 * Appends to fileName when append is true and truncates it otherwise; returns 0 on success or
	 * -1 when the stream cannot be opened.
	 */
	public int WriteFileInit(String fileName,boolean append) {
		LogUtil.i(getClass(), "WriteFileInit...");
		try {
			file = new FileOutputStream(fileName,append);
			LogUtil.i(getClass(), "  file = "+file);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	public int addElement(String content) {
		String wrdata;
		// Lines end with a bare carriage return, unlike the CRLF the static writers use;
		// BufferedReader.readLine accepts either ending.
		wrdata = content+"\r";
		try {
			if(file!=null){
			    file.write(wrdata.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns 0 in every case, including when no stream is open or the write throws.
		return 0;
	}

	public int addElement(String tag,String value) {
		String wrdata;
		// Example: tag "amount" and value "12:30" give "amount:12:30\r", which the map readers
		// split again and read back as "12", the part between the first and second colons.
		wrdata = tag+":"+value+"\r";
		try {
			if(file!=null){
			    file.write(wrdata.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The sync forces the written bytes to the storage device before the close, and clearing the
	 * field makes a repeated call do nothing.
	 */
	public void WriteFileEnd() {
		try {
			if(file!=null){
				file.flush();
				file.getFD().sync();
			    file.close();
			    file=null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every line in order, or null when the file cannot be opened; an IOException while
	 * reading returns the lines gathered so far.
	 */
	public ArrayList<String> ReadIniFile(String fileName) {
		BufferedReader reader = null;
	    File file =null;

	    ArrayList<String> _listStr = new ArrayList<String>();

	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	_listStr.add(tempLine);
		    }

		    reader.close();

	    }
	    catch(FileNotFoundException e)
	    {
	    	return null;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
	    finally
	    {
	        // The close runs again here for the paths where the loop threw; closing a
	        // BufferedReader that is already closed has no effect.
	        if(reader!=null)
	        {
	            try
	            {
	                reader.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }
		return _listStr;
	}

	// Records are delimited by "[START]" / "[END]" lines; returns the lines of the record at index.
	public static ArrayList<String> ReadOfflineFile(int index,String fileName) {
		BufferedReader reader = null;
	    File file =null;
		int iCount;
		// Starting at -1 lets the first "[START]" bring the counter to 0, which matches a
		// zero-based index.
		iCount = -1;
	    ArrayList<String> _listStr = new ArrayList<String>();

	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	// Marker lines are never returned, and "[END]" closes nothing: any line after it
		    	// still belongs to the record of the last "[START]".
		    	if ("[START]".equals(tempLine)) {
		    		iCount++;
		    		continue;
		    	}
		    	if ("[END]".equals(tempLine)) {
		    		continue;
		    	}
		    	// For index 1, lines are kept after the second "[START]" and reading stops at the
		    	// first content line after the third. Index -1 returns the lines before the first
		    	// "[START]"; a lower index or one past the last record returns an empty list.
		    	if(iCount > index){
		    		break;
		    	}
		    	if(iCount == index){
		    		_listStr.add(tempLine);
		    	}
		    }

		    reader.close();
	    }
	    catch(FileNotFoundException e)
	    {
	    	// A missing file gives null, unlike an out-of-range index, which gives an empty list.
	    	return null;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
	    finally
	    {
	        if(reader!=null)
	        {
	            try
	            {
	                reader.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }
		return _listStr;
	}

	/**
	 * Later duplicate tags overwrite earlier ones, and lines without a colon are skipped; returns
	 * null when the file cannot be opened.
	 */
	public static HashMap<String,String> getOrgSendData(String fileName){
		HashMap<String,String> fMap = new HashMap<String,String>();
		RWIniFile iniFile = new RWIniFile();
		ArrayList<String> listStr = iniFile.ReadIniFile(fileName);
		if(listStr==null) return null;
		String[] valPair = new String[2];
		if(listStr!=null){
			for (int i = 0; i < listStr.size(); i++) {
				valPair = listStr.get(i).split(":");
				if(valPair.length>=2)
				    fMap.put(valPair[0], valPair[1]);
			}
		}
		// The "field64" entry is left out of the returned map.
		fMap.remove("field64");
		return fMap;
	}

	/**
	 * Never returns null: a missing file or an out-of-range index gives an empty map, so getIndex
	 * and getTryCount can call get on the result directly.
	 */
	public static HashMap<String,String> getOfflineRecord(int index,String fileName){
		LogUtil.i(RWIniFile.class, "getOfflineRecord...");
		HashMap<String,String> fMap = new HashMap<String,String>();
		ArrayList<String> listStr = ReadOfflineFile(index,fileName);
		String[] valPair = new String[2];
		if(listStr!=null){
			for (int i = 0; i < listStr.size(); i++) {
				valPair = listStr.get(i).split(":");
				// Unlike getOrgSendData, an empty second part is skipped here: "a::b" splits to
				// ["a", "", "b"] and is dropped.
				if(valPair.length>1 && valPair[1]!=null && valPair[1].length()>0)
				    fMap.put(valPair[0], valPair[1]);
			}
		}
		fMap.remove("field64");
		return fMap;
	}

	/**
	 * Returns the zero-based index of the first record whose tag equals val, or -1 when no record
	 * matches or the file has none; each record it tests means reading the file again from the
	 * start.
	 */
	public static int getIndex(String tag,String val,String fileName){
	    int totalCount = getOfflineRecordCount(fileName);
		int i = 0;
		String mVal;
	    if(totalCount <=0) return -1;
	    HashMap<String,String> fMap = null;
	    for (i = 0; i < totalCount; i++) {
			fMap = getOfflineRecord(i,fileName);
			mVal = fMap.get(tag);
			if(mVal!=null && mVal.equals(val)){
				break;
			}
		}
		// If the loop ran to the end without a break, i equals totalCount, which means no record
		// matched.
		if(i == totalCount) return -1;
		else return i;
	}

	// Rewrites the file through a temp file, replacing the tag's value in the record at index.
	public static int updateOfflineRecord(int index,String fileName,String tag,String val){
		LogUtil.i(RWIniFile.class, "updateOfflineRecord ... ");
		BufferedReader reader = null;
	    File file =null;
		int iCount;
		iCount = -1;
		FileWriter fileWriter = null;

	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
	        // Opened in append mode, so the temp file must be absent beforehand, or its leftover
	        // content would come before the copied lines.
	        fileWriter = new FileWriter("/data/data/com.android.cuppos_aidl/tempfile.dat",true);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	// Marker lines are copied through, and the counter changes on "[START]" itself, so
		    	// that line belongs to the record it opens.
		    	if ("[START]".equals(tempLine)) {
		    		iCount++;
		    	}
		    	// Lines of other records, and any lines before the first "[START]", are copied
		    	// unchanged.
		    	if(iCount != index ){
		    		fileWriter.write(tempLine);
		    		// Every output line ends in CRLF whatever its ending was in the input.
		    		fileWriter.write("\r\n");
		    		continue; //需要继续执行
		    	}
		    	// Example: tag "tryCount" and val "3" turn "tryCount:2" into "tryCount:3", and a
		    	// line "tryCounts:1" is not matched. Every matching line in the record is
		    	// replaced; if there is none, the file is rewritten with no change.
		    	if(tempLine.startsWith(tag+":")){
		    		fileWriter.write(tag+":"+val);
		    		fileWriter.write("\r\n");
		    		continue;
		    	}
		    	fileWriter.write(tempLine);
		    	fileWriter.write("\r\n");
		    }

		    reader.close();
	        fileWriter.close();

	    }
	    catch(FileNotFoundException e)
	    {
	    	// Also reached when the temp file cannot be created; either way the original file is
	    	// left in place.
	    	return -1;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
			// The original is kept, and the partial temp file dropped so no later rewrite appends to it.
			new File("/data/data/com.android.cuppos_aidl/tempfile.dat").delete();
			return -1;
	    }
	    finally
	    {
	        if(fileWriter!=null)
	        {
	            try
	            {
	                if(reader!=null) reader.close();
	    		    fileWriter.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }
		// The original is deleted first and the temp file is then renamed to its name; the results
		// of both calls are ignored, and 0 is returned.
		file = new File(fileName);
		file.delete();

		file = new File("/data/data/com.android.cuppos_aidl/tempfile.dat");
		file.renameTo(new File(fileName));
		return 0;
	}

	/**
	 * Returns the number of records, one per "[START]" line; a missing file gives 0, and a read
	 * error returns the count reached so far.
	 */
	public static int getOfflineRecordCount(String fileName){
		LogUtil.i(RWIniFile.class, "getOfflineRecordCount...");
		LogUtil.i(RWIniFile.class, "fileName = "+fileName);
		BufferedReader reader = null;
	    File file =null;
		int iCount;
		iCount = 0;
	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	if ("[START]".equals(tempLine)) {
		    		iCount++;
		    	}
		    }

		    reader.close();

	    }
	    catch(FileNotFoundException e)
	    {
	    	return 0;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
	    finally
	    {
	        if(reader!=null)
	        {
	            try
	            {
	                reader.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }
		return iCount;
	}

	// Rewrites the file through a temp file, skipping the record at index.
	public static int deleteOfflineRecord(int index,String fileName){
		BufferedReader reader = null;
	    File file =null;
		int iCount;
		iCount = -1;
		FileWriter fileWriter = null;
	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
	        fileWriter = new FileWriter("/data/data/com.android.cuppos_aidl/tempfile.dat",true);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	if ("[START]".equals(tempLine)) {
		    		iCount++;
		    	}
		    	// Every line from the index-th "[START]" up to the next "[START]" is dropped, its
		    	// "[END]" included. For records 0, 1 and 2 with index 1, records 0 and 2 remain;
		    	// an out-of-range index copies everything and still returns 0.
		    	if(iCount != index ){
		    		fileWriter.write(tempLine);
		    		fileWriter.write("\r\n");
		    		continue; //需要继续执行
		    	}
		    }

		    reader.close();
	        fileWriter.close();

	    }
	    catch(FileNotFoundException e)
	    {
	    	return -1;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
			// The original is kept, and the partial temp file dropped so no later rewrite appends to it.
			new File("/data/data/com.android.cuppos_aidl/tempfile.dat").delete();
			return -1;
	    }
	    finally
	    {
	        if(fileWriter!=null)
	        {
	            try
	            {
	                if(reader!=null) reader.close();
	    		    fileWriter.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }
		file = new File(fileName);
		file.delete();

		file = new File("/data/data/com.android.cuppos_aidl/tempfile.dat");
		file.renameTo(new File(fileName));
		return 0;
	}

	/**
	 * The record is read before it is deleted, since deleting renumbers the records after it. If
	 * the source is missing, the delete returns -1 before AddRecordToFile could receive the null
	 * list; the result of AddRecordToFile is ignored.
	 */
	public static int AddRecordToFailUploadFile(String srcFileName,int index,String dstFileName ){
		if(index<0) return -1;
		ArrayList<String> _strList = ReadOfflineFile(index,srcFileName);
		if(deleteOfflineRecord( index, srcFileName) != 0) return -1;
		AddRecordToFile( _strList,  dstFileName);
		return 0;
	}

	/**
	 * Wraps the lines in "[START]" and "[END]" and appends them, creating the file if needed;
	 * _listStr must not be null, and an empty list still writes an empty record. Returns -1 only
	 * when the file cannot be opened.
	 */
	public static int AddRecordToFile(ArrayList<String> _listStr,String dstFileName){
		FileWriter fileWriter = null;
		try
		{
			fileWriter = new FileWriter(dstFileName,true);

			String tempLine = null;
			fileWriter.write("[START]");
			fileWriter.write("\r\n");
		    for(int i=0;i<_listStr.size();i++)
		    {
		    	tempLine = _listStr.get(i);
		    	fileWriter.write(tempLine);
		    	fileWriter.write("\r\n");
		    }
			fileWriter.write("[END]");
			fileWriter.write("\r\n");
			fileWriter.close();
			return 0;
	    }
	    catch(FileNotFoundException e)
	    {
	    	return -1;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
		finally
		{
	    	try {
	    		if(fileWriter!=null){
					fileWriter.close();
	    		}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Record 0 is read, removed and appended again, so the former record 1 becomes record 0.
	 */
	public static int MoveFirstRecordToLast( String fileName){
		int index = 0;
		// With one record, moving it would be a no-op, and with none there is nothing to move, so the
		// file is left alone.
		if(getOfflineRecordCount(fileName) <= 1) return 0;
	    ArrayList<String> _strList = ReadOfflineFile(index,fileName);
		if(deleteOfflineRecord( 0, fileName) != 0) return -1;
		AddRecordToFile( _strList,  fileName);
		return 0;
	}
	/**
	 * These three helpers append a bare "tag:val" line. Because the readers group lines by the
	 * last "[START]", that line joins the last record in the file, or sits before every record if
	 * there is none yet.
	 */
	public static int AddItemToICScriptResultFile(String tag,String val){

		String content = tag+":"+val;
		return AddItemToFile(content,"/data/data/com.android.cuppos_aidl/ScriptResultoffline.dat");
	}

	public static int AddItemToReverseFile(String tag,String val){
		String content = tag+":"+val;
		return AddItemToFile(content,"/data/data/com.android.cuppos_aidl/reverse.dat");
	}

	public static int AddItemToQueryFile(String tag,String val){
		String content = tag+":"+val;
		return AddItemToFile(content,"/data/data/com.android.cuppos_aidl/query.dat");
	}

	/**
	 * Creates the file if it is absent; returns -1 only when it cannot be opened and 0 otherwise,
	 * including when the write fails.
	 */
	public static int AddItemToFile(String content,String fileName){
		FileWriter fileWriter = null;
		try
		{
			fileWriter = new FileWriter(fileName,true);

			fileWriter.write(content + "\r\n");
			fileWriter.close();
			return 0;
	    }
	    catch(FileNotFoundException e)
	    {
	    	return -1;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
		finally
		{
	    	try {
	    		if(fileWriter!=null){
					fileWriter.close();
	    		}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Defaults to 0 when the record or its "tryCount" field is missing; a value that is not a
	 * number throws NumberFormatException.
	 */
	public static int getTryCount(int index, String fileName){
		int tryCount = 0;
		HashMap<String,String> hMap = getOfflineRecord(index, fileName);
		if(hMap.get("tryCount")!=null){
			tryCount = Integer.parseInt(hMap.get("tryCount"));
		}
		return 	tryCount;
	}

	/**
	 * Always returns 0, whatever updateOfflineRecord returns.
	 */
	public static int setTryCount(int  index, String fileName, int tryCount){
		updateOfflineRecord(index,fileName,"tryCount",tryCount+"");
		return  0;
	}

	/**
	 * Example: a stored 2 is read, becomes 3 and is written back, which takes several full passes
	 * over the file. A record with no "tryCount" line never gets one, because the update only
	 * replaces lines that exist.
	 */
	public static void IncreamemntTryCount(int index,String fileName){
		int tryCount=getTryCount(index,fileName);
		tryCount++;
		setTryCount(index,fileName,tryCount);
	}

	/**
	 * Unlike WriteFileEnd, this neither flushes, syncs nor clears the field; the stream must be
	 * open, or calling close on null throws NullPointerException.
	 */
	public void FileClose() {
		try {
			file.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing file counts as 0 records.
	 */
	public static int offlineTransTotalNum(){
		LogUtil.i(RWIniFile.class, "offlineTransTotalNum...");
		int totalNum = 0;
		int count_Mag =0;
		int count_IC = 0;
        count_Mag = getOfflineRecordCount("/data/data/com.android.cuppos_aidl/offline.dat");
        if(count_Mag <0)count_Mag=0;
        count_IC = getOfflineRecordCount("/data/data/com.android.cuppos_aidl/DCICGoffline.dat");
        if(count_IC <0)count_IC=0;
        int EPICNo;
        EPICNo = getOfflineRecordCount("/data/data/com.android.cuppos_aidl/EPICGoffline.dat");
        if(EPICNo <0)EPICNo=0;
        totalNum = count_Mag+count_IC+EPICNo;
        LogUtil.i(RWIniFile.class, "count_Mag = "+count_Mag);
        LogUtil.i(RWIniFile.class, "count_IC = "+count_IC);
        LogUtil.i(RWIniFile.class, "EPICNo = "+EPICNo);
        LogUtil.i(RWIniFile.class, "totalNum = "+totalNum);
		return totalNum;
	}
	/**
	 * Returns -1 when orgTradeInfo.dat is missing and 0 when the voucher has no entry. With
	 * duplicates the last line wins: "000123:1" followed by "000123:2" gives 2, and a value that
	 * is not a number throws NumberFormatException.
	 */
	public static int getField14Flag(String voucher){
		BufferedReader reader = null;
	    File file =null;
		int iCount;
		iCount = -1;
		String fileName = "/data/data/com.android.cuppos_aidl/orgTradeInfo.dat";
	    ArrayList<String> _listStr = new ArrayList<String>();

	    try
	    {
	    	String tempLine = null;
	    	file = new File(fileName);
			if(file!=null){
			     reader = new BufferedReader(new FileReader(file));
			}
		    while((tempLine = reader.readLine())!=null)
		    {
		    	_listStr.add(tempLine);
		    }

		    reader.close();

	    }
	    catch(FileNotFoundException e)
	    {
	    	return -1;
	    }
	    catch(IOException e)
	    {
			e.printStackTrace();
	    }
	    finally
	    {
	        if(reader!=null)
	        {
	            try
	            {
	                reader.close();
	            }
	            catch(IOException e1)
	            {
	                e1.printStackTrace();
	            }
	        }
	    }

		HashMap<String,String> fMap = new HashMap<String,String>();
		String[] valPair = new String[2];
		if(_listStr!=null){
			for (int i = 0; i < _listStr.size(); i++) {
				valPair = _listStr.get(i).split(":");
				if(valPair.length>1 && valPair[1]!=null && valPair[1].length()>0)
				    fMap.put(valPair[0], valPair[1]);
			}
		}
		String flag = fMap.get(voucher);
		if(flag ==null) return 0;
		else{
		    return Integer.parseInt(flag);
		}
	}

	/**
	 * Appends one "voucher:val" pair, as read by getField14Flag; errors are only printed, so a
	 * failed open writes nothing and the method still returns normally.
	 */
	public static void addTradeInfoItem(String voucher, String val){
		LogUtil.i(RWIniFile.class, "WriteFileInit...");
		FileWriter file=null;
		try {
			file = new FileWriter("/data/data/com.android.cuppos_aidl/orgTradeInfo.dat",true);
			LogUtil.i(RWIniFile.class, "  file = "+file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String wrdata;
		wrdata = voucher+":"+val+"\r";
		try {
			if(file!=null){
			    file.write(wrdata);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(file!=null){
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opening with append false truncates orgTradeInfo.dat to empty, creating it if absent, and
	 * nothing is written.
	 */
	public static void cleanTradeInfo(){
		FileWriter file=null;
		try {
			file = new FileWriter("/data/data/com.android.cuppos_aidl/orgTradeInfo.dat",false);
			LogUtil.i(RWIniFile.class, "  file = "+file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if(file!=null){
				file.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when reverse.dat, its record 0 or the "revoke" field is missing.
	 */
	public static String getRevokeFlag(){
        String fileName = "/data/data/com.android.cuppos_aidl/reverse.dat";
		HashMap<String,String> hMap = getOfflineRecord( 0, fileName);
		return hMap.get("revoke");
	}

	/**
	 * Only an existing "revoke" line in record 0 is replaced; if that line is absent, nothing is
	 * added.
	 */
	public static void setRevokeFlag(String flag){
        String fileName = "/data/data/com.android.cuppos_aidl/reverse.dat";
		updateOfflineRecord( 0, fileName, "revoke",flag);
	}


}
