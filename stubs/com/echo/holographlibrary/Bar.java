/*
 * Stand-in for HoloGraphLibrary's Bar, which no registry reached here serves: one bar of a
 * BarGraph, with the members that Summary sets and BarGraph reads.
 */
package com.echo.holographlibrary;

public class Bar {
	private int mColor;
	private String mName;
	private float mValue;
	private String mValueString;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public float getValue() {
		return mValue;
	}

	public void setValue(float value) {
		mValue = value;
	}

	public String getValueString() {
		return mValueString;
	}

	public void setValueString(String valueString) {
		mValueString = valueString;
	}
}
