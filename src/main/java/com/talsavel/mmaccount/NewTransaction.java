/*
 * Screen for entering one transaction: the user picks a credit or debt radio button, types a name,
 * an amount and an optional note, then confirms with a custom Done/Cancel action bar. onCreate
 * builds that action bar, reads the saved font name from the "MyPref" preferences and applies it
 * to the labels, radio buttons and fields it looks up. It keeps those views in fields that the
 * Done handler and isErrorFree read later. Done first resets the labels and then validates the
 * input. Only when isErrorFree passes does it open a TransactionDataSource, insert the row stamped
 * with the current time, close the source and finish the activity.
 */
package com.talsavel.mmaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.util.Calendar;
import java.util.Date;

public class NewTransaction extends SherlockActivity {
	private TransactionDataSource datasource;
	private EditText name;
	private EditText amount;
	private EditText note;
	private TextView nameTV;
	private TextView amountTV;
	private SharedPreferences preference;
	private RadioGroup radioGrp;
	private String myFont;
	/**
	 * Font file name used when the preferences hold no "myFont" entry.
	 */
	private String default_font = "smartzgy2.ttf";

	/**
	 * Whitespace-only text counts as empty because the text is trimmed before its length is
	 * checked.
	 */
	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0)
			return false;
		else
			return true;
	}
	
	/**
	 * True when the whole text parses as a double; empty text or text like "12a" throws
	 * NumberFormatException and yields false.
	 */
	public static boolean isNumeric(EditText et) {
		boolean chk = false;
		try {
			Double.parseDouble(et.getText().toString());
			chk = true;
		} catch (NumberFormatException e) {
			chk = false;
		}
		return chk;
	}
	
	/**
	 * Checks the amount and name fields, adds a red " (Error)" suffix to the label of each bad
	 * field and moves focus to it; returns false if any check failed.
	 */
	private Boolean isErrorFree() {
		Boolean isOK = true;
		// Make The word Error in Red Color
		Spannable wordtoSpan = new SpannableString(" (Error)");
		wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, wordtoSpan.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The amount must be above zero: "0" or "-5" fail here and "12.5" passes. The contains
		// check keeps the label from getting a second suffix when a later check also fails.
		if (isNumeric(amount)) {
			if (Double.parseDouble(amount.getText().toString())<=0.00){
				if (!amountTV.getText().toString().contains("Error"))
					amountTV.append(wordtoSpan);
				amount.requestFocus();
				isOK = false;
			}
		} else{
			if (!amountTV.getText().toString().contains("Error"))
				amountTV.append(wordtoSpan);
			amount.requestFocus();
			isOK = false;
		}
		// An empty amount has already failed the parse above, so this marks the same field again;
		// the contains guard stops the suffix from appearing twice.
		if (isEmpty(amount)) {
			if (!amountTV.getText().toString().contains("Error"))
				amountTV.append(wordtoSpan);
			amount.requestFocus();
			isOK = false;
		}
		// Name is checked last so that, when both fields are bad, focus ends on the name field. No
		// contains guard is needed because the Done handler resets this label before each
		// validation.
		if (isEmpty(name)) {
			nameTV.append(wordtoSpan);
			name.requestFocus();
			isOK = false;
		}

		return isOK;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_transaction);
		
		LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
				.getThemedContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(
				R.layout.actionbar_custom_view_done_cancel, null);
		customActionBarView.findViewById(R.id.actionbar_done)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Resetting both labels to their plain strings clears any " (Error)"
						// suffix from an earlier attempt before validation runs again.
						nameTV.setText(R.string.enter_name);
						amountTV.setText(R.string.enter_amount);
						if (isErrorFree()) {
							// With no button checked, the type stays "". TransactionDataSource
							// treats that as a non-credit value and stores the row in the debt
							// table.
							String selection = "";
							if(radioGrp.getCheckedRadioButtonId()!=-1){
							// The checked id is mapped to its child index and back to the
							// RadioButton, and that button's label text becomes the transaction
							// type.
							int id = radioGrp.getCheckedRadioButtonId();
							View radioButton = radioGrp.findViewById(id);
							int radioId = radioGrp.indexOfChild(radioButton);
							RadioButton btn = (RadioButton)radioGrp.getChildAt(radioId);
							selection =(String)btn.getText();
							}
							// The save time is the device's current time, which the data source
							// stores as Date.toString() text.
							Date today = Calendar.getInstance().getTime();
							// open must come before createTransaction, because the insert uses the
							// database handle that open obtains.
							datasource = new TransactionDataSource(v.getContext());
							datasource.open();
						datasource.createTransaction(selection, name.getText().toString(),
								note.getText().toString(), Double.parseDouble(amount.getText().toString()),today);
						datasource.close();
						Toast.makeText(v.getContext(), "Saved", Toast.LENGTH_SHORT)
								.show();
						// The activity closes only after the row is written and the source is
						// closed.
						finish();
						}
					}
				});

		customActionBarView.findViewById(R.id.actionbar_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						Toast.makeText(v.getContext(), "Cancel",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});

		ActionBar actionBar = getSupportActionBar();
		// Show the custom action bar but hide the home icon and title
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		// Load the custom action bar view we just created
		actionBar.setCustomView(customActionBarView,
				new ActionBar.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Mode 0 is private mode. The font chosen elsewhere is read under the "myFont" key, with
		// default_font as the fallback.
		preference = this.getSharedPreferences("MyPref", 0);
		myFont = preference.getString("myFont", default_font);
		TextView tvtran = (TextView) findViewById(R.id.tv_your_transaction);
		tvtran.setTypeface(Typefaces.get(this, myFont));
		radioGrp = ((RadioGroup) findViewById(R.id.rg_transactionType));
		RadioButton rbCredit = (RadioButton) findViewById(R.id.radio_credit);
		rbCredit.setTypeface(Typefaces.get(this, myFont));
		RadioButton rbDebt = (RadioButton) findViewById(R.id.radio_debt);
		rbDebt.setTypeface(Typefaces.get(this, myFont));
		nameTV = (TextView) findViewById(R.id.tv_person_name);
		nameTV.setTypeface(Typefaces.get(this, myFont));
		amountTV = (TextView) findViewById(R.id.tv_amount);
		amountTV.setTypeface(Typefaces.get(this, myFont));
		TextView despTV = (TextView) findViewById(R.id.tv_desp);
		despTV.setTypeface(Typefaces.get(this, myFont));
		name=(EditText) findViewById(R.id.et_name);
		amount=(EditText) findViewById(R.id.et_amount);
		note=(EditText) findViewById(R.id.et_desp);
		name.setTypeface(Typefaces.get(this, myFont));
		amount.setTypeface(Typefaces.get(this, myFont));
		note.setTypeface(Typefaces.get(this, myFont));
		
	}
}
