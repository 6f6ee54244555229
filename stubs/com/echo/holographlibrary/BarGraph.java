/*
 * Stand-in for HoloGraphLibrary's BarGraph, which no registry reached here serves: a View that
 * draws each Bar in its colour, its height scaled to the largest value, with its value string
 * above and its name below.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {
	private ArrayList<Bar> mBars = new ArrayList<Bar>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	public ArrayList<Bar> getBars() {
		return mBars;
	}

	public void setBars(ArrayList<Bar> points) {
		mBars = points;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float max = 0;
		for (Bar bar : mBars)
			max = Math.max(max, bar.getValue());
		float text = mPaint.getTextSize();
		float bottom = getHeight() - 2 * text;
		float slot = (float) getWidth() / Math.max(1, mBars.size());
		for (int i = 0; i < mBars.size(); i++) {
			Bar bar = mBars.get(i);
			float top = bottom - (max > 0 ? (bottom - 2 * text) * bar.getValue() / max : 0);
			float centre = slot * i + slot / 2;
			mPaint.setColor(bar.getColor());
			canvas.drawRect(centre - slot / 4, top, centre + slot / 4, bottom, mPaint);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(bar.getValueString(), centre, top - text / 2, mPaint);
			canvas.drawText(bar.getName(), centre, bottom + 1.5f * text, mPaint);
		}
	}
}
