/*
 * Tracks launches in the "MyPref" preferences and decides, on each call to app_launched, whether
 * to show the rating dialog. app_launched increments the launch count and stores the first-launch
 * time once. When both the count and the elapsed time reach their thresholds, it calls
 * showRateDialog and passes its open editor. showRateDialog reuses the font name that app_launched
 * cached in myFont, so it relies on app_launched having run first.
 */
package com.talsavel.mmaccount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Counts app launches in "MyPref" and offers a rating dialog once enough launches and days have
 * passed, until the user opts out.
 */
public class AppRater {
	
	private final static String APP_PNAME = "com.talsavel.mmaccount";
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;
	private static Boolean isDebug = false; 
	private static String myFont;
	
	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("MyPref", 0); 
		myFont = prefs.getString("myFont", "smartzgy2.ttf");
		
		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0);
		launch_count ++;
		editor.putLong("launch_count", launch_count);
		if(isDebug) Log.d("ts", "launch count:"+launch_count);
		
		// Users who have opted out still get their launch count saved, which is why there is a
		// commit before the return.
		if (prefs.getBoolean("dontshowagain", false)) {
			editor.commit();
			return; 
		}
		
		//First launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no timestamp has been stored yet, so the current time becomes the first
		// launch.
		if(date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		// The dialog opens once, when both the launch count and the days since the first launch
		// are reached.
		if(launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Three days is 3 * 86,400,000 = 259,200,000 ms, which fits in an int. With 7 launches
			// and a first launch at least that long ago, the dialog shows now and again on each
			// later launch until dontshowagain is set.
			if(System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
				showRateDialog(mContext, editor);
		}
		editor.commit();
	}
	
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.rate_app);
		dialog.setCancelable(true);
		
		TextView tv = (TextView) dialog.findViewById(R.id.textView_rate_desp);
		tv.setTypeface(Typefaces.get(mContext, myFont));
		tv = (TextView) dialog.findViewById(R.id.textView_rate_tq);
		tv.setTypeface(Typefaces.get(mContext, myFont));
		
		Button b1 = (Button) dialog.findViewById(R.id.rate_button1);
		b1.setTypeface(Typefaces.get(mContext, myFont));
		b1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The rate button and the third button both set dontshowagain. The second button
				// only dismisses, so the prompt comes back on the next launch that meets the
				// thresholds.
				if(editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				dialog.dismiss();
			}
		});
		
		Button b2 = (Button) dialog.findViewById(R.id.rate_button2);
		b2.setTypeface(Typefaces.get(mContext, myFont));
		b2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button b3 = (Button) dialog.findViewById(R.id.rate_button3);
		b3.setTypeface(Typefaces.get(mContext, myFont));
		b3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
