/*
 * Shows debt transactions the same way Credit shows credits. onResume opens a
 * TransactionDataSource, finds the totalDebt and table views in the host activity, rebuilds the
 * table via createList and closes the source. createList sums the amounts into the total and keeps
 * the loaded list, so the click listener can turn a row index into the transaction passed to
 * EditTransaction.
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

public class Debit extends SherlockFragment{
	private TransactionDataSource datasource; 
	private List<Transaction> values;
	private TextView totalAmountTV;
	private Typeface mFont;
	private UITableView tableView;
	
	@Override
	public void onResume() {
		super.onResume();
		// The font comes from the static ActionBarTabsPager.myFont, which FontActivity updates, so
		// a new choice shows the next time this fragment resumes.
		mFont = Typefaces.get(getActivity(), ActionBarTabsPager.myFont);
		datasource = new TransactionDataSource(getActivity());
		datasource.open();
		totalAmountTV = (TextView) getActivity().findViewById(R.id.totalDebt);
		tableView = (UITableView) getActivity().findViewById(R.id.tableViewDebit);
		createList();
		datasource.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_debit, container, false);
	}
	
	/**
	 * For example, 20.0 formats as "20" and 20.25 as "20.25". 3.5 becomes "03.50" because the
	 * pattern forces two integer digits.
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
	
	private void createList() {
		values = datasource.getAllTransactions(getResources().getString(R.string.radio_debt));
		CustomClickListener clickListener = new CustomClickListener();
		tableView.setClickListener(clickListener);
		double total_amount = 0;
		tableView.clear();
		for (int i=0; i<values.size(); ++i) {
			String myDate;
			SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
			myDate = s.format(values.get(i).getDate());
			// A note is appended after the date with three spaces between them; without one, the
			// subtitle is just the yyyy/MM/dd date.
			if((values.get(i).getNote().length() > 0)) {
				tableView.addBasicItem(mFont, values.get(i).getName()+" [ "+stripZero(values.get(i).getAmount())+" ]",
						myDate+"   "+values.get(i).getNote());
			}
			else {
				tableView.addBasicItem(mFont, values.get(i).getName()+" [ "+stripZero(values.get(i).getAmount())+" ]",myDate);
			}
			// Amounts are summed as doubles, so the total carries any floating-point rounding into
			// stripZero.
			total_amount += values.get(i).getAmount();
		}
		totalAmountTV.setText(stripZero(total_amount));
		totalAmountTV.setTypeface(Typefaces.get(this.getActivity(), "Crasng.ttf"));
		tableView.commit();
	}
	
	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			Bundle bundle = new Bundle();
			bundle.putInt("id", values.get(index).getId());
			// The debt label travels with the id so EditTransaction edits or deletes within the
			// debt set rather than the credits.
			bundle.putString("transaction", getResources().getString(R.string.radio_debt));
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
