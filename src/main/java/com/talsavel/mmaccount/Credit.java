/*
 * Lists credit transactions in a table with a total and opens EditTransaction for a tapped row.
 * onResume does all the loading: it opens the data source, looks up the total and table views in
 * the host activity, rebuilds the rows through createList, then closes the source. The click
 * listener indexes the values list that createList fills, so row positions must match list order.
 */
package com.talsavel.mmaccount;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockFragment;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Credit extends SherlockFragment {
	private TextView totalAmountTV;
	private TransactionDataSource datasource; 
	private List<Transaction> values;
	private View creditView;
	private UITableView tableView;
	private Typeface mFont;
	
	@Override
	public void onResume() {
		super.onResume();
		mFont = Typefaces.get(getActivity(), ActionBarTabsPager.myFont);
		datasource = new TransactionDataSource(getActivity());
		datasource.open();
		totalAmountTV = (TextView) getActivity().findViewById(R.id.totalCredit);
		tableView = (UITableView) getActivity().findViewById(R.id.tableViewCredit);
		createList();
		datasource.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		creditView = inflater.inflate(R.layout.activity_credit, container, false);
		return creditView;
	}

	
	/**
	 * Whole amounts use grouping and no decimals, e.g. 1500.0 gives "1,500". Other amounts get two
	 * decimals and at least two integer digits without grouping, e.g. 5.5 gives "05.50" and 1234.5
	 * gives "1234.50".
	 */
	private String stripZero(double number)
	{
		String formattedResult;
		if( number == (int) number) {
			DecimalFormat format = new DecimalFormat("#,###.#");
		    formattedResult = format.format(number);
		} else {
			DecimalFormat format = new DecimalFormat("00.00");
			formattedResult = format.format(number);
		}
		return formattedResult;
	}
	
	public void createList() {
		values = datasource.getAllTransactions(getResources().getString(R.string.radio_credit));
		CustomClickListener clickListener = new CustomClickListener();
		tableView.setClickListener(clickListener);
		double total_amount = 0;
		// Clearing first keeps rows from piling up, since onResume rebuilds the table each time
		// the fragment comes back.
		tableView.clear();
		for (int i=0; i<values.size(); ++i) {
			String myDate;
			SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			myDate = s.format(values.get(i).getDate());
			// Notes must be non-null here; an empty note leaves the subtitle as the date alone.
			if((values.get(i).getNote().length() > 0)){
				tableView.addBasicItem(mFont, values.get(i).getName()+" [ "+stripZero(values.get(i).getAmount())+" ]",
						myDate+"   "+values.get(i).getNote());
				}
				else {
					tableView.addBasicItem(mFont, values.get(i).getName()+" [ "+stripZero(values.get(i).getAmount())+" ]",myDate);
				}
			total_amount += values.get(i).getAmount();
		}
		totalAmountTV.setText(stripZero(total_amount));
		// The total uses a fixed font, not the user's chosen one.
		totalAmountTV.setTypeface(Typefaces.get(this.getActivity(), "Crasng.ttf"));
		tableView.commit();
	}
	
	/**
	 * The bundle keys match the ones EditTransaction reads, and the credit label tells it which
	 * kind of transaction the id belongs to.
	 */
	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", values.get(index).getId());
			bundle.putString("transaction", getResources().getString(R.string.radio_credit));
			bundle.putString("name", values.get(index).getName());
			bundle.putDouble("amount", values.get(index).getAmount());
			bundle.putString("note", values.get(index).getNote());
			Intent intent = new Intent(getActivity(), EditTransaction.class);
			// Clear activities above the target
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
