/*
 * Holds one stored transaction: an id, a person's name, an amount, a free-text note and a date. It
 * is filled by setters and does no checks, so a field stays null or zero until it is set.
 */
package com.talsavel.mmaccount;

import java.util.Date;

/**
 * One row of creditTable or debtTable, as TransactionDataSource reads it.
 */
public class Transaction {
	private int id;
	private String name;
	private double amount;
	private String note;
	private Date date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
