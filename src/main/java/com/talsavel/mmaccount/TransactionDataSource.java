/*
 * Data access over the SQLite database from MySQLiteHelper, keeping credit and debt entries in two
 * tables with the same columns. Each public call maps its type string to a table: the credit radio
 * label selects "creditTable" and any other string selects "debtTable". Callers must call open
 * before any insert, update, delete or query, because those use the database handle that open
 * sets, and close afterwards. Dates are written as Date.toString() text and parsed back when rows
 * are read.
 */
package com.talsavel.mmaccount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionDataSource {

	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private Context myContext;
	/**
	 * Column order matters: cursorToTransaction reads these columns by position, 0 to 4.
	 */
	private String[] allColumns = { "_id", "name", "amount", "note", "date" };
	private Boolean isDebug = false;

	/**
	 * The context is kept so each call can look up the credit label string when choosing a table.
	 */
	public TransactionDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		myContext = context;
	}
	
	/**
	 * Open Database connection
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Close Database 
	 */
	public void close() {
		dbHelper.close();
	}
	
 /**
  * Extract data row result and 
  * set to transaction model
  * @param cursor
  * @return transaction
  */
	private Transaction cursorToTransaction(Cursor cursor) {
		Transaction transaction = new Transaction();
		// Positions follow allColumns, so reordering that array changes which value goes to which
		// setter.
		transaction.setId(cursor.getInt(0));
		transaction.setName(cursor.getString(1));
		transaction.setAmount(cursor.getDouble(2));
		transaction.setNote(cursor.getString(3));
		String tDate = cursor.getString(4);
		// Convert string written by Date.toString() back to date
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US);
			Date mDateTime = formatter.parse(tDate);
			transaction.setDate(mDateTime);
		} catch (Exception e) {
			Log.d("ts", "Error at formatting date!!");
		}

		return transaction;
	}
 /**
  * Create new transaction
  * for a entry user provided
  * @param tTable
  * @param name
  * @param note
  * @param amount
  * @param today
  */
	public void createTransaction(String tTable, String name, String note,
			Double amount, Date today) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("amount", amount);
		values.put("note", note);
		// Stored as text in the default Date.toString() form, which cursorToTransaction parses
		// with a US-locale pattern.
		values.put("date", today.toString());
		String tableToQuery;
		if(tTable.equals(myContext.getResources().getString(
				R.string.radio_credit)))
			tableToQuery = "creditTable";
		else
			tableToQuery="debtTable";
		// insert returns the new row id, or -1 on failure. That id is used only in the follow-up
		// query and the debug log.
		long insertId = database.insert(tableToQuery, null,
				values);
		Cursor cursor = database.query(tableToQuery,
				allColumns, "_id=" + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		cursor.close();
		if (isDebug)
			Log.d("mmAccount", insertId + " added.");
	}
	
	 /**
	  * Edit an existing transaction
	  * @param tTable
	  * @param id
	  * @param name
	  * @param note
	  * @param amount
	  * @param today
	  */
		public void editTransaction(String tTable, int id, String name, String note,
				Double amount, Date today) {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("amount", amount);
			values.put("note", note);
			values.put("date", today.toString());
			String tableToQuery;
			if(tTable.equals(myContext.getResources().getString(
					R.string.radio_credit)))
				tableToQuery = "creditTable";
			else
				tableToQuery="debtTable";
			// update returns the number of matching rows changed; an id with no matching row
			// changes nothing and returns 0.
			int update = database.update(tableToQuery, values,
					"_id=" + id, null);
			if (isDebug)
				Log.d("mmAccount", update + " updated");
		}
 	/**
 	 * Delete a transaction
 	 * @param tTable
 	 * @param id
 	 */
	public void deleteTransaction(String tTable, int id){
		int delete;
		// The credit label selects creditTable; any other value deletes from debtTable.
		if(tTable.equals(myContext.getResources().getString(
				R.string.radio_credit)))
			delete = database.delete("creditTable",
					"_id=" + id, null);
		else
			delete = database.delete("debtTable",
					"_id=" + id, null);
		if (isDebug)
			Log.d("mmAccount", delete + " deleted");
	}

	public List<Transaction> getAllTransactions(String tTable) {
		List<Transaction> transactions = new ArrayList<Transaction>();
		String tableToQuery;
		if(tTable.equals(myContext.getResources().getString(
				R.string.radio_credit)))
			tableToQuery = "creditTable";
		else
			tableToQuery="debtTable";
		// Rows come back sorted by name. An empty table gives an empty list because the cursor is
		// already past the last row after moveToFirst.
		Cursor cursor = database.query(tableToQuery,
				allColumns, null, null, null, null, "name");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Transaction transaction = cursorToTransaction(cursor);
			transactions.add(transaction);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return transactions;
	}
}
