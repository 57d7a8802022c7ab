package com.tormerix.database;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads database.xml: the Database element's name, version and default table, and each table with
 * its fields in order. The parser is not namespace-aware, so elements match on qName.
 */
public class TableHandler extends DefaultHandler {

	private String databaseName;
	private int version;
	private String defaultTable;
	private List<TableConfig> tables = new ArrayList<TableConfig>();
	private TableConfig current;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (TableConfig.DATABASE.equals(qName)) {
			databaseName = attributes.getValue(TableConfig.NAME);
			// Throws NumberFormatException when the version attribute is missing or not a whole
			// number.
			version = Integer.parseInt(attributes.getValue(TableConfig.VERSION));
			defaultTable = attributes.getValue(TableConfig.DEFAULTTABLE);
		} else if (TableConfig.TABLE.equals(qName)) {
			// Fields attach to the most recent Table element, so each field must come after its
			// table.
			current = new TableConfig(attributes.getValue(TableConfig.NAME));
			current.setTablePrimaryKey(attributes.getValue(TableConfig.PRIMARYKEY));
			tables.add(current);
		} else if (TableConfig.FILED.equals(qName)) {
			// A field before any table finds current null and throws. Field order is column order.
			current.addTableFileds(attributes.getValue(TableConfig.FILED_NAME));
		}
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public int getVersion() {
		return version;
	}

	public String getDefaultTable() {
		return defaultTable;
	}

	public List<TableConfig> getTables() {
		return tables;
	}
}
