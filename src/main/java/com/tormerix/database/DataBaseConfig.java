/*
 * Reads the schema description from the database.xml asset and records the last applied table
 * names in the private "tables_info" SharedPreferences. DataBaseHelper saves the table list
 * through backTables after creating or upgrading. On the next upgrade it reads the list back with
 * getoldTables to tell which tables were dropped, added or kept. Names are stored as a count under
 * "tables_num" plus one string per index under "tables_0", "tables_1" and so on.
 */
package com.tormerix.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerix.database.exception.BwDatabaseException;
import com.tormerix.log.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class DataBaseConfig {

	private static final String TABLENUM = "tables_num";
	private static final String TABLEINDEX = "tables_";

	private SharedPreferences tablesInfo;
	private SharedPreferences.Editor editor;
	private Context context;

	public DataBaseConfig(Context context) {
		this.context = context;
		tablesInfo = context.getSharedPreferences("tables_info",
				Context.MODE_PRIVATE);
		// A single editor is kept and reused, and each backTables call commits it.
		editor = tablesInfo.edit();
	}

	public List<String> getoldTables() throws BwDatabaseException{
		int tableCount = 0;
		List<String> oldtables = new ArrayList<String>();
		
		// A missing count gives 0, so a fresh install yields an empty list. Entries past the
		// count, left over from a longer earlier list, are never read.
		tableCount = tablesInfo.getInt(TABLENUM, 0);
		for(int i = 0; i < tableCount; i ++){
			oldtables.add(tablesInfo.getString(TABLEINDEX + i, "unknow"));
		}
		
		return oldtables;
	}
	
	public void backTables(List<TableConfig> tables) throws BwDatabaseException{
		LogUtil.si(this.getClass(), "保存老数据库结构");
		LogUtil.si(this.getClass(), "Save the old database structure.");
		// For a null or empty list nothing is written, so the previously stored count and names
		// stay in place; commit still runs.
		if(tables != null && tables.size() > 0){
			LogUtil.si(this.getClass(), "保存老数据库结构");
			LogUtil.si(this.getClass(), "Save the old database structure.");
			editor.putInt(TABLENUM, tables.size());
			for(int i = 0; i < tables.size(); i ++){
				editor.putString(TABLEINDEX + i, tables.get(i).getTableName());
			}
		}
		editor.commit();
	}
	
	public DataBaseParams readDatabaseTable() throws BwDatabaseException {
		LogUtil.si(this.getClass(), "readDatabaseTable");
		InputStream in = null;
		DataBaseParams params = new DataBaseParams();
		try {
			in = context.getResources().getAssets().open("database.xml");
			TableHandler handler = new TableHandler();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			reader.setContentHandler(handler);
			// Parsing is synchronous, so once it returns the handler holds the results that the
			// setters below copy out.
			reader.parse(new InputSource(new InputStreamReader(in, "UTF-8")));
			params.setDatabase_name(handler.getDatabaseName());
			params.setVersion(handler.getVersion());
			params.setDefault_table(handler.getDefaultTable());
			params.setmTableList(handler.getTables());
			in.close();
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (in != null) in.close();
			} catch (Exception ignored) {
			}
			throw new BwDatabaseException("Error reading database tables.");
		}
	}
}
