/*
 * Offers three fonts as tappable rows and marks the saved one with a check icon. A tap stores the
 * file name under "myFont" in "MyPref", also sets the static ActionBarTabsPager.myFont so screens
 * that are already running see it, and then closes the activity. The check marks are set once in
 * onCreate from the saved preference.
 */
package com.talsavel.mmaccount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class FontActivity extends SherlockActivity {

	private TextView zawgyiOne;
	private TextView smartZgy;
	private TextView smartZgy2;
	private SharedPreferences preference;
	/**
	 * Used when nothing has been saved yet; it matches the default that AppRater and
	 * EditTransaction use.
	 */
	private String default_font = "smartzgy2.ttf";
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns to the parent activity declared for this one in the
                // manifest.
                NavUtils.navigateUpFromSameTask(FontActivity.this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font);
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("Fonts");
		preference = getSharedPreferences("MyPref", 0);
		
		zawgyiOne = (TextView) findViewById(R.id.textView_zgyOne);
		TextView zawgyiDesp = (TextView) findViewById(R.id.textView_zgyOneTxt);
		// Each description line is drawn in its own font as a preview, whatever the user's current
		// choice is.
		zawgyiDesp.setTypeface(Typefaces.get(FontActivity.this, "zawgyi1.ttf"));
		zawgyiOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("myFont", "zawgyi1.ttf");
				// commit writes synchronously, so the preference is stored before finish returns
				// to the previous screen.
				editor.commit();
				// Credit and Debit read this static field in onResume, so they pick up the new
				// font when this activity closes.
				ActionBarTabsPager.myFont = "zawgyi1.ttf";
				finish();			
			}
		});
		
		smartZgy = (TextView) findViewById(R.id.textView_zgySmart);
		TextView smartZgyDesp = (TextView) findViewById(R.id.textView_zgySmartTxt);
		smartZgyDesp.setTypeface(Typefaces.get(FontActivity.this, "smartzgy1.ttf"));
		smartZgy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("myFont", "smartzgy1.ttf");
				editor.commit();
				ActionBarTabsPager.myFont = "smartzgy1.ttf";
				finish();
			}
		});
		
		smartZgy2 = (TextView) findViewById(R.id.textView_smtZgy2);
		TextView smartZgy2Desp = (TextView) findViewById(R.id.textView_smtZgy2Txt);
		smartZgy2Desp.setTypeface(Typefaces.get(FontActivity.this, "smartzgy2.ttf"));
		smartZgy2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preference.edit();
				editor.putString("myFont", "smartzgy2.ttf");
				editor.commit();
				ActionBarTabsPager.myFont = "smartzgy2.ttf";
				finish();
			}
		});
		
		// setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom. Every row
		// keeps the font icon on the left, and only the selected row gets the accept icon on the
		// right.
		String myFont = preference.getString("myFont", default_font);
		if(myFont.equals("zawgyi1.ttf")){
			zawgyiOne.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, R.drawable.ic_action_accept, 0);
			smartZgy.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_font, 0, 0, 0);
		}else if(myFont.equals("smartzgy1.ttf")){
			zawgyiOne.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, R.drawable.ic_action_accept, 0);
			smartZgy2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_font, 0, 0, 0);
		}else if(myFont.equals("smartzgy2.ttf")){
			zawgyiOne.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_font, 0, R.drawable.ic_action_accept, 0);
		}else{
			zawgyiOne.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_font, 0, 0, 0);
			smartZgy2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_font, 0, R.drawable.ic_action_accept, 0);
		}
		
	}
	
	
}
