/*
 * Robolectric tests that drive each user job through real activities: the tabbed start screen,
 * adding, editing and deleting a transaction, the credit and debt lists, the summary chart, font
 * choice and the rating prompt. Static helpers seed or read the tables through
 * TransactionDataSource, launch the main activity, follow the Intent an activity last started into
 * a new activity, and type into or tap views; RulesTest imports them. Each test gets a fresh
 * Robolectric application, so the tables and "MyPref" start empty and every seeded row carries
 * JAN_2.
 */
package com.talsavel.mmaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** One test a job of the app, each from its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * GregorianCalendar counts months from 0, so the month argument 0 means January.
	 */
	static final Date JAN_2 = new GregorianCalendar(2026, 0, 2, 9, 30).getTime();

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
	}

	/**
	 * Note the argument order: this takes the amount before the note, while createTransaction
	 * takes the note before the amount. Each helper opens and closes its own data source, so it
	 * can run between activity steps.
	 */
	static void save(String type, String name, double amount, String note) {
		TransactionDataSource datasource = new TransactionDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		datasource.createTransaction(type, name, note, amount, JAN_2);
		datasource.close();
	}

	/**
	 * Callers treat this list as being in save order; for example, the edit test reads index 0 as
	 * the first row saved. The on-screen table can differ: in creditList, Aung is shown before Zaw
	 * even though Zaw was saved first.
	 */
	static List<Transaction> rows(String type) {
		TransactionDataSource datasource = new TransactionDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		List<Transaction> rows = datasource.getAllTransactions(type);
		datasource.close();
		return rows;
	}

	static ActivityController<ActionBarTabsPager> launch() {
		// setup() takes the activity through create, start and resume. Idling the looper then runs
		// whatever start-up posted before the test inspects any views.
		ActivityController<ActionBarTabsPager> controller = Robolectric.buildActivity(ActionBarTabsPager.class).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** Selects a tab and lets the pager settle on its page. */
	static void showPage(ActionBarTabsPager activity, int position) {
		activity.getSupportActionBar().setSelectedNavigationItem(position);
		// This advances the clock by a second rather than only running tasks that are already due,
		// so delayed steps of the pager's move also run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Starts the activity that the given one asked for last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent it returns, so repeated calls see later
		// starts. If nothing was started, this fails with a NullPointerException at getComponent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The activity is built from that same Intent, so any extras it carries, such as the row
		// data EditTransaction reads, arrive intact.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps Done, Edit or Cancel in the action bar's custom view. */
	static void tap(SherlockActivity activity, int id) {
		// The forms put these buttons in the action bar's custom view, so the lookup starts there.
		activity.getSupportActionBar().getCustomView().findViewById(id).performClick();
	}

	static ViewGroup table(Activity activity, int id) {
		return (ViewGroup) activity.findViewById(id);
	}

	@Test
	public void start() {
		ActionBarTabsPager activity = launch().get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("Summary", bar.getTabAt(0).getText());
		assertEquals("Credit", bar.getTabAt(1).getText());
		assertEquals("Debt", bar.getTabAt(2).getText());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Selecting a tab moves the pager; setting the pager's page directly then selects the
		// matching tab.
		bar.getTabAt(2).select();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
		// With no saved preference, the default font name is used.
		assertEquals("smartzgy2.ttf", ActionBarTabsPager.myFont);
		// A single create must count as exactly one launch.
		assertEquals(1, prefs().getLong("launch_count", 0));
	}

	@Test
	public void addTransaction() {
		ActionBarTabsPager activity = launch().get();
		shadowOf(activity).clickMenuItem(R.id.menu_add);
		NewTransaction form = next(activity, NewTransaction.class);
		type(form, R.id.et_name, "Aung");
		type(form, R.id.et_amount, "1500");
		type(form, R.id.et_desp, "loan");
		// Picking the credit option sends the row to the Credit table.
		form.findViewById(R.id.radio_credit).performClick();
		tap(form, R.id.actionbar_done);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		Transaction saved = rows("Credit").get(0);
		assertEquals("Aung", saved.getName());
		assertEquals(1500, saved.getAmount(), 0);
		assertEquals("loan", saved.getNote());

		shadowOf(activity).clickMenuItem(R.id.menu_add);
		form = next(activity, NewTransaction.class);
		type(form, R.id.et_name, "Bo");
		type(form, R.id.et_amount, "20");
		form.findViewById(R.id.radio_debt).performClick();
		// Cancel finishes the form without writing anything: Debt stays empty and Credit still
		// holds only the first row.
		tap(form, R.id.actionbar_cancel);
		assertTrue(form.isFinishing());
		assertTrue(rows("Debt").isEmpty());
		assertEquals(1, rows("Credit").size());
	}

	@Test
	public void creditList() {
		// Rows are seeded before launch so the first list build sees them. The debt row must not
		// appear on the credit page.
		save("Credit", "Zaw", 5.5, "");
		save("Credit", "Aung", 1500, "loan");
		save("Debt", "Mya", 300, "");
		ActivityController<ActionBarTabsPager> controller = launch();
		ActionBarTabsPager activity = controller.get();
		showPage(activity, 1);
		ViewGroup table = table(activity, R.id.tableViewCredit);
		assertEquals(2, table.getChildCount());
		// The expected text shows the formatting: 1500 prints as "1,500" with no decimals, while
		// 5.5 prints as "05.50". The note follows the date after three spaces, and an empty note
		// adds nothing after the date.
		assertEquals("Aung [ 1,500 ]\n2026/01/02   loan", ((TextView) table.getChildAt(0)).getText().toString());
		assertEquals("Zaw [ 05.50 ]\n2026/01/02", ((TextView) table.getChildAt(1)).getText().toString());
		// Rows use the font named by myFont, here the default. assertSame works because Typefaces
		// returns one shared object per path.
		assertSame(Typefaces.get(activity, "smartzgy2.ttf"), ((TextView) table.getChildAt(0)).getTypeface());
		TextView total = (TextView) activity.findViewById(R.id.totalCredit);
		// 1500 + 5.5 = 1505.5, shown as "1505.50" with no grouping separator. By contrast,
		// debtList expects "2,000" for its total.
		assertEquals("1505.50", total.getText().toString());
		// The total uses the fixed Crasng.ttf whatever myFont holds.
		assertSame(Typefaces.get(activity, "Crasng.ttf"), total.getTypeface());

		save("Credit", "Bo", 10, "");
		// A row saved while the page is showing appears only after resume: 3 rows, and 1505.50 +
		// 10 gives "1515.50". The table and total views found earlier are refilled, not replaced.
		controller.pause().resume();
		assertEquals(3, table.getChildCount());
		assertEquals("1515.50", total.getText().toString());
	}

	@Test
	public void debtList() {
		// One debt and one credit are seeded; only the debt shows on this page, and its total uses
		// grouping.
		save("Debt", "Mya", 2000, "");
		save("Credit", "Aung", 1500, "");
		ActionBarTabsPager activity = launch().get();
		showPage(activity, 2);
		ViewGroup table = table(activity, R.id.tableViewDebit);
		assertEquals(1, table.getChildCount());
		assertEquals("Mya [ 2,000 ]\n2026/01/02", ((TextView) table.getChildAt(0)).getText().toString());
		assertEquals("2,000", text(activity, R.id.totalDebt));
	}

	@Test
	public void summary() {
		ActivityController<ActionBarTabsPager> controller = launch();
		ActionBarTabsPager activity = controller.get();
		BarGraph chart = (BarGraph) activity.findViewById(R.id.dashboard_chart_layout);
		// With both tables empty, the chart is hidden and the instructions show instead.
		assertEquals(View.GONE, chart.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.dashboard_instruction).getVisibility());
		assertEquals(activity.getString(R.string.instruct_mm), text(activity, R.id.textView_instruction_mm));
		TextView english = (TextView) activity.findViewById(R.id.textView_instruction_en);
		// The English instruction must carry exactly one ImageSpan.
		assertEquals(1, ((Spanned) english.getText()).getSpans(0, english.length(), ImageSpan.class).length);
		english.performClick();
		// Tapping the English instruction must start NewTransaction; the activity built here is
		// not used.
		next(activity, NewTransaction.class);

		save("Credit", "Aung", 1500, "");
		save("Debt", "Mya", 250.25, "");
		// After one credit and one debt and a resume, the chart replaces the instructions.
		controller.pause().resume();
		assertEquals(View.VISIBLE, chart.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.dashboard_instruction).getVisibility());
		ArrayList<Bar> bars = chart.getBars();
		assertEquals("CREDIT", bars.get(0).getName());
		// The value strings follow the same formatting: 1500 gives "1,500" and 250.25 stays
		// "250.25".
		assertEquals("1,500", bars.get(0).getValueString());
		assertEquals("DEBT", bars.get(1).getName());
		assertEquals("250.25", bars.get(1).getValueString());
	}

	@Test
	public void edit() {
		save("Debt", "Aung", 75, "rice");
		save("Debt", "Bo", 200, "");
		ActionBarTabsPager activity = launch().get();
		showPage(activity, 2);
		// On-screen row 1 is Bo (200), and tapping it opens EditTransaction filled from that row.
		table(activity, R.id.tableViewDebit).getChildAt(1).performClick();
		EditTransaction form = next(activity, EditTransaction.class);
		assertEquals("Edit", text(form, R.id.tv_actionbar_done));
		assertEquals("Bo", text(form, R.id.et_name));
		// The stored 200.0 is shown without a fractional part.
		assertEquals("200", text(form, R.id.et_amount));
		type(form, R.id.et_amount, "250");
		type(form, R.id.et_desp, "bus");
		tap(form, R.id.actionbar_done);
		assertEquals("Edited", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// The edited row keeps its place at index 1 in save order, and Aung's row at index 0 is
		// left as it was.
		Transaction edited = rows("Debt").get(1);
		assertEquals(250, edited.getAmount(), 0);
		assertEquals("bus", edited.getNote());
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		// Only the day is compared, because the edit stores the time at which it was made rather
		// than the original date.
		assertEquals(day.format(new Date()), day.format(edited.getDate()));
		assertEquals(75, rows("Debt").get(0).getAmount(), 0);

		table(activity, R.id.tableViewDebit).getChildAt(0).performClick();
		form = next(activity, EditTransaction.class);
		type(form, R.id.et_amount, "1");
		// Cancel must discard the typed amount of 1, so Aung's row still holds 75.
		tap(form, R.id.actionbar_cancel);
		assertTrue(form.isFinishing());
		assertEquals(75, rows("Debt").get(0).getAmount(), 0);
	}

	@Test
	public void delete() {
		save("Credit", "Aung", 1500, "");
		save("Credit", "Bo", 20, "");
		ActionBarTabsPager activity = launch().get();
		showPage(activity, 1);
		table(activity, R.id.tableViewCredit).getChildAt(1).performClick();
		EditTransaction form = next(activity, EditTransaction.class);
		// The remove button deletes the tapped row, which is Bo at row 1, and leaves only Aung.
		form.findViewById(R.id.btn_remove).performClick();
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		List<Transaction> left = rows("Credit");
		assertEquals(1, left.size());
		assertEquals("Aung", left.get(0).getName());
	}

	@Test
	public void fonts() {
		save("Credit", "Aung", 1500, "");
		ActivityController<ActionBarTabsPager> controller = launch();
		ActionBarTabsPager activity = controller.get();
		shadowOf(activity).clickMenuItem(R.id.menu_font);
		FontActivity fonts = next(activity, FontActivity.class);
		// Each font preview is drawn in its own font.
		assertSame(Typefaces.get(fonts, "zawgyi1.ttf"), ((TextView) fonts.findViewById(R.id.textView_zgyOneTxt)).getTypeface());
		assertSame(Typefaces.get(fonts, "smartzgy1.ttf"), ((TextView) fonts.findViewById(R.id.textView_zgySmartTxt)).getTypeface());
		assertSame(Typefaces.get(fonts, "smartzgy2.ttf"), ((TextView) fonts.findViewById(R.id.textView_smtZgy2Txt)).getTypeface());
		// getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
		// mark. The mark sits on the current font, which is the default smartzgy2 before any
		// choice is made.
		assertNull(((TextView) fonts.findViewById(R.id.textView_zgyOne)).getCompoundDrawables()[2]);
		assertNotNull(((TextView) fonts.findViewById(R.id.textView_smtZgy2)).getCompoundDrawables()[2]);

		// Choosing a font saves it to the preferences and to myFont, then finishes the font
		// screen.
		fonts.findViewById(R.id.textView_zgyOne).performClick();
		assertTrue(fonts.isFinishing());
		assertEquals("zawgyi1.ttf", prefs().getString("myFont", null));
		assertEquals("zawgyi1.ttf", ActionBarTabsPager.myFont);
		// Resume rebuilds the credit rows, so they now use the chosen font.
		controller.pause().resume();
		showPage(activity, 1);
		TextView row = (TextView) table(activity, R.id.tableViewCredit).getChildAt(0);
		assertSame(Typefaces.get(activity, "zawgyi1.ttf"), row.getTypeface());

		shadowOf(activity).clickMenuItem(R.id.menu_font);
		fonts = next(activity, FontActivity.class);
		// Reopening the font screen moves the mark to the chosen font.
		assertNotNull(((TextView) fonts.findViewById(R.id.textView_zgyOne)).getCompoundDrawables()[2]);
		// android.R.id.home is the action bar's up item. It finishes the font screen and must
		// start ActionBarTabsPager.
		shadowOf(fonts).clickMenuItem(android.R.id.home);
		assertTrue(fonts.isFinishing());
		next(fonts, ActionBarTabsPager.class);
	}

	@Test
	public void ratingPrompt() {
		// Seven launches, counting this one, plus a first launch four days back meet the prompt's
		// conditions on this create.
		prefs().edit().putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit();
		ActionBarTabsPager activity = launch().get();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// rate_button1 closes the dialog, opens the store page for this package and stops future
		// prompts.
		dialog.findViewById(R.id.rate_button1).performClick();
		assertFalse(dialog.isShowing());
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.talsavel.mmaccount", market.getDataString());
		assertTrue(prefs().getBoolean("dontshowagain", false));
	}
}
