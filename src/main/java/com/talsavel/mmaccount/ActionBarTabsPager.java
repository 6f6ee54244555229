/*
 * Hosts the Summary, Credit and Debit pages in a ViewPager and keeps it in step with three
 * action-bar tabs in both directions: choosing a tab moves the pager, and swiping to a page
 * selects its tab. onCreate first loads the saved font name into the static myFont, which the
 * tests show other screens follow. It ends by calling AppRater.app_launched, so every create
 * counts as one launch. The options menu opens NewTransaction or FontActivity.
 */
package com.talsavel.mmaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Launcher: the Summary, Credit and Debt pages in a ViewPager, joined to three action-bar tabs.
 */
public class ActionBarTabsPager extends SherlockFragmentActivity implements ActionBar.TabListener,
		ViewPager.OnPageChangeListener {
	// The chosen font file in assets; FontActivity changes it.
	public static String myFont;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs on every create, before the pager builds any page. If "MyPref" holds no
		// "myFont" key, it falls back to "smartzgy2.ttf".
		myFont = getSharedPreferences("MyPref", 0).getString("myFont", "smartzgy2.ttf");
		setContentView(R.layout.tabs_pager);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The page order must match the order the tabs are added below, because a tab's
				// position is used directly as the page index. Any position other than 0 or 1
				// gives Debit, and getCount keeps that to position 2.
				switch (position) {
				case 0:
					return new Summary();
				case 1:
					return new Credit();
				default:
					return new Debit();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		mViewPager.setOnPageChangeListener(this);

		ActionBar bar = getSupportActionBar();
		// Tab navigation mode must be set for the added tabs to appear in the action bar.
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		bar.addTab(bar.newTab().setText("Summary").setTabListener(this));
		bar.addTab(bar.newTab().setText("Credit").setTabListener(this));
		bar.addTab(bar.newTab().setText("Debt").setTabListener(this));

		// The start test expects "launch_count" to read 1 after a single create.
		AppRater.app_launched(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add:
			startActivity(new Intent(this, NewTransaction.class));
			return true;
		case R.id.menu_font:
			startActivity(new Intent(this, FontActivity.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Tapping a tab moves the pager. The pager's onPageSelected then selects this same tab
		// again.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to a page selects the tab at the same index.
		getSupportActionBar().setSelectedNavigationItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
