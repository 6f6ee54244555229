/*
 * Lets the user change or delete one transaction passed in through intent extras. onCreate fills
 * the fields from the extras and styles the labels and inputs with the saved font. It also
 * installs a custom action bar: the done button validates via isErrorFree before saving, and the
 * cancel button just closes. The data source is opened and closed around each single edit or
 * delete rather than held for the activity's life.
 */
package com.talsavel.mmaccount;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class EditTransaction extends SherlockActivity {
	private TransactionDataSource datasource;
	
	private EditText name;
	private EditText amount;
	private EditText note;
	
	private String transaction;
	private int id;
	
	private Button btnDelete;
	
	private TextView nameTV;
	private TextView amountTV;
	
	private SharedPreferences preference;
	private String myFont;
	private String default_font = "smartzgy2.ttf";
	
	/**
	 * Whole amounts drop the ".0" without grouping, e.g. 1500.0 gives "1500", and other values use
	 * Double's own text, e.g. 12.75 gives "12.75". Both forms parse back with Double.parseDouble
	 * when the user saves.
	 */
	private String stripZero(double number)
	{
		String formattedResult;
		if( number == (int) number) {
			DecimalFormat format = new DecimalFormat("#.#");
		    formattedResult = format.format(number);
		} else {
			formattedResult = number + "";
		}
		return formattedResult;
	}
	
	/**
	 * Adds the left icon's width to the right padding so the text centres in the space beside the
	 * icon. The left drawable must be a BitmapDrawable or the cast fails.
	 */
	private void centerTextInButton(Button mButton){
		Drawable[] drawables = mButton.getCompoundDrawables();
		if (drawables != null && drawables.length > 0 && drawables[0] != null) {
		    BitmapDrawable drawableLeft = (BitmapDrawable) drawables[0];
		    int width = drawableLeft.getIntrinsicWidth();
		    mButton.setPadding(mButton.getPaddingLeft(), mButton.getPaddingTop(),
		                       mButton.getPaddingRight() + width, mButton.getPaddingBottom());
		}
	}
	/**
	 * Input made only of whitespace counts as empty.
	 */
	private boolean isEmpty(EditText etText) {
	    if (etText.getText().toString().trim().length() > 0) {
	        return false;
	    } else {
	        return true;
	    }
	}
	
	public static boolean isNumeric(EditText etText) {
		boolean result = false;
		try {
			Double.parseDouble(etText.getText().toString());
			result = true;
		} catch(NumberFormatException e) {
		}
		return result;
	}
	
	private Boolean isErrorFree() {
		Boolean isOK = true;
		Spannable word = new SpannableString(" (Error)");
		word.setSpan(new ForegroundColorSpan(Color.RED), 0, word.length(),
		        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		// Text such as "abc" or "0" fails here. Because of short-circuit evaluation, the parse on
		// the right only runs once isNumeric has passed.
		if((!isNumeric(amount)) || (Double.parseDouble(amount.getText().toString()) <= 0)){
			// The contains check stops the red marker from being appended twice when both amount
			// checks fail.
			if(!amountTV.getText().toString().contains("Error"))
				amountTV.append(word);
			amount.requestFocus();
			isOK = false;
		}
		if(isEmpty(amount)) {
			if(!amountTV.getText().toString().contains("Error"))
				amountTV.append(word);
			amount.requestFocus();
			isOK = false;
		}
		// The name is checked last, so when both fields fail, the name field ends up with the
		// focus.
		if (isEmpty(name)) {
			nameTV.append(word);
			name.requestFocus();
			isOK = false;
		}
		
		return isOK;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_transaction);
        LayoutInflater inflater = (LayoutInflater)getSupportActionBar().getThemedContext()
			    .getSystemService(LAYOUT_INFLATER_SERVICE);
		final View customActionBarView = inflater.inflate(
		            R.layout.actionbar_custom_view_done_cancel, null);
		// done
		customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		               // The labels are reset before each check so error markers from earlier
		               // presses do not pile up.
		               nameTV.setText(R.string.enter_name);
		       		   amountTV.setText(R.string.enter_amount);
		               if(isErrorFree()){
		            	   // Saving passes the current time as the date, not the date shown in the
		            	   // list.
		            	   Date today = Calendar.getInstance().getTime();
		            	   datasource.open();
		            	   datasource.editTransaction(transaction, id, name.getText().toString(), 
		                   			note.getText().toString(), Double.parseDouble(amount.getText().toString()), today);
		            	   datasource.close();
		            	   Toast.makeText(v.getContext(), "Edited", Toast.LENGTH_SHORT).show();
		            	   finish();
		               }
		            }
		});
		((TextView) customActionBarView.findViewById(R.id.tv_actionbar_done)).setText("Edit");
		// cancel
		customActionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	Toast.makeText(v.getContext(), "Cancel", Toast.LENGTH_SHORT).show();
		            	finish();
		            }
		});
		final ActionBar actionBar = getSupportActionBar();
		// The mask covers custom, home and title, but only custom is set, so home and title are
		// hidden and the done/cancel view fills the bar.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
		            ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
		            ActionBar.LayoutParams.MATCH_PARENT,
		            ActionBar.LayoutParams.MATCH_PARENT));
		
		// Falls back to the same default font as AppRater when no choice has been saved.
		preference = getSharedPreferences("MyPref", 0);
		myFont = preference.getString("myFont", default_font);
		
		datasource = new TransactionDataSource(this);
		nameTV = (TextView) findViewById(R.id.tv_person_name);
		nameTV.setTypeface(Typefaces.get(this, myFont));
		amountTV = (TextView) findViewById(R.id.tv_amount);
		amountTV.setTypeface(Typefaces.get(this, myFont));
		TextView despTV = (TextView) findViewById(R.id.tv_desp);
		despTV.setTypeface(Typefaces.get(this, myFont));
		
        name = (EditText) findViewById(R.id.et_name);
        amount = (EditText) findViewById(R.id.et_amount);
        note = (EditText) findViewById(R.id.et_desp);
        name.setTypeface(Typefaces.get(this, myFont));
		amount.setTypeface(Typefaces.get(this, myFont));
		note.setTypeface(Typefaces.get(this, myFont));
        Bundle extras = getIntent().getExtras();
		// Without extras, id stays 0 and transaction stays null.
		if (extras != null) {
			id = extras.getInt("id");
			transaction = extras.getString("transaction");
			String name_Bundle = extras.getString("name");
			name.setText(name_Bundle);
			double amount_Bundle = extras.getDouble("amount");
			// stripZero turns an amount such as 200.0 into "200" so the field is not shown with a
			// trailing .0.
			amount.setText(stripZero(amount_Bundle));
			String note_Bundle = extras.getString("note");
			note.setText(note_Bundle);
		}
		btnDelete = (Button) findViewById(R.id.btn_remove);
    	centerTextInButton(btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 datasource.open();
		         // Deletes without asking for confirmation, using the transaction label and id
		         // taken from the extras.
		         datasource.deleteTransaction(transaction, id);
		         datasource.close();
		         Toast.makeText(v.getContext(), "Deleted", Toast.LENGTH_SHORT).show();
		         finish();
			}
		});
    }
}
