/*
 * Creates and upgrades the SQLite file account.db, which holds two tables of identical shape,
 * creditTable and debtTable. Each has an autoincrement id, a required name, an amount, a note and
 * a date.
 */
package com.talsavel.mmaccount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "account.db";
	
	public MySQLiteHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// In SQLite, declaring DECIMAL(19,4) gives the amount column NUMERIC affinity rather than
		// a fixed scale.
		String CREATE_CREDIT_TABLE = "CREATE TABLE creditTable ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"name TEXT NOT NULL,"+
                "amount DECIMAL (19,4),"+
				"note TEXT,"+
                "date DATE);";
        db.execSQL(CREATE_CREDIT_TABLE);
        
        String CREATE_DEBT_TABLE = "CREATE TABLE debtTable ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "name TEXT NOT NULL,"+
                "amount DECIMAL (19,4),"+
                "note TEXT,"+
                "date DATE);";
        db.execSQL(CREATE_DEBT_TABLE);

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrading drops both tables and rebuilds them, so any stored transactions are lost;
		// raising DATABASE_VERSION triggers this.
		db.execSQL("DROP TABLE IF EXISTS creditTable");
		db.execSQL("DROP TABLE IF EXISTS debtTable");
        onCreate(db);
	}
}
