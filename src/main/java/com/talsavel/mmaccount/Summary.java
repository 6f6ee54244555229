/*
 * Dashboard fragment that totals all credit and all debt transactions and shows them as a two-bar
 * graph. onCreateView only inflates the layout. onResume does the work each time the fragment
 * comes back into view, so the totals include rows saved in the meantime, for example after
 * NewTransaction finishes. It opens a TransactionDataSource, sums the amounts from each table,
 * closes the source and then fills the BarGraph. When both totals are zero, the graph is hidden
 * and an instruction text is shown instead; tapping it opens NewTransaction.
 */
package com.talsavel.mmaccount;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Summary extends SherlockFragment {
	private double DebitAmount;
	private double CreditAmount;
	private List<Transaction> Cvalues;
	private List<Transaction> Dvalues;
	private TransactionDataSource datasource;

	/**
	 * This method converts dp unit to equivalent device specific pixels.
	 * 
	 * @param dp
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A float value to represent Pixels equivalent to dp depending on
	 *         device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi is divided by the 160 dpi baseline: 10 dp on a 320 dpi screen gives 10 × 2 =
		// 20 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Strip Zero from double
	 * 
	 * @param number
	 * @return without zero
	 */
	private String stripZero(double number) {
		DecimalFormat strip;
		// Whole numbers get grouping and no decimals, so 1500.0 prints as "1,500". Other values
		// get at least two integer digits and exactly two fraction digits, so 12.5 prints as
		// "12.50" and 3.25 as "03.25".
		if (number == (int) number)
			strip = new DecimalFormat("#,###.#");
		else
			strip = new DecimalFormat("00.00");
		return strip.format(number);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.activity_summary, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Totals are reset here because onResume runs again on every return, and without the reset
		// the fields would keep adding to the previous sums.
		DebitAmount = 0;
		CreditAmount = 0;
		datasource = new TransactionDataSource(getActivity());
		datasource.open();
		/*
		 * Get All Credit or Debit
		 */
		Cvalues = datasource.getAllTransactions(getResources().getString(
				R.string.radio_credit));
		for (int i = 0; i < Cvalues.size(); i++) {
			CreditAmount = CreditAmount + Cvalues.get(i).getAmount();
		}
		Dvalues = datasource.getAllTransactions(getResources().getString(
				R.string.radio_debt));
		for (int i = 0; i < Dvalues.size(); i++) {
			DebitAmount = DebitAmount + Dvalues.get(i).getAmount();
		}
		datasource.close();

		ArrayList<Bar> points = new ArrayList<Bar>();

		/*
		 * Ready for Dashboard
		 */
		Bar c = new Bar();
		c.setColor(Color.parseColor("#ACFA58"));
		c.setName("CREDIT");
		// The graph height uses the total cast to float, while the bar's label shows the double
		// total formatted by stripZero.
		c.setValue((float) CreditAmount);
		c.setValueString(stripZero(CreditAmount));

		Bar d = new Bar();
		d.setColor(Color.parseColor("#FF0000"));
		d.setName("DEBT");
		d.setValue((float) DebitAmount);
		d.setValueString(stripZero(DebitAmount));

		points.add(c);
		points.add(d);

		// These views are looked up through the activity, so the fragment's layout must already be
		// attached, which is the case by onResume.
		BarGraph chart = (BarGraph) getActivity().findViewById(
				R.id.dashboard_chart_layout);
		chart.setBars(points);
		
		LinearLayout instructionLayout = (LinearLayout) getActivity().findViewById(R.id.dashboard_instruction);
		TextView instructionEn = (TextView) getActivity().findViewById(R.id.textView_instruction_en);
		TextView instructionMm = (TextView) getActivity().findViewById(R.id.textView_instruction_mm);
		// The instruction appears only when both totals are exactly zero, as happens with two
		// empty tables.
		if (CreditAmount == 0 && DebitAmount == 0) {
			chart.setVisibility(View.GONE);
			instructionLayout.setVisibility(View.VISIBLE);
			String text = "Press    to add new transaction!";
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
	        Bitmap addIcon = BitmapFactory.decodeResource(getResources(),
	                R.drawable.ic_action_add);
	        ImageSpan addIS = new ImageSpan(getActivity(), addIcon, ImageSpan.ALIGN_BOTTOM);
	        // Index 7 is one of the blank spaces between "Press" and "to", and the add icon is
	        // drawn in its place.
	        ssb.setSpan(addIS, 7, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	        instructionEn.setText(ssb, TextView.BufferType.SPANNABLE);
	        instructionEn.setOnClickListener(new View.OnClickListener(){
	        	@Override
				public void onClick(final View v) {
					Intent i = new Intent(v.getContext(), NewTransaction.class);
					// FLAG_ACTIVITY_CLEAR_TOP reuses a NewTransaction already in the task and
					// closes the activities above it, instead of stacking another copy.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
		        }});
	        instructionMm.setTypeface(Typefaces.get(getActivity(), ActionBarTabsPager.myFont));
	        instructionMm.setText(getResources().getString(R.string.instruct_mm));
		} else {
			chart.setVisibility(View.VISIBLE);
			instructionLayout.setVisibility(View.GONE);
		}
	}
}
