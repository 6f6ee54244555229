/*
 * Tests the rules the jobs rest on. Both forms reject a blank or whitespace-only name, and an
 * amount that is empty, non-numeric, zero or negative, by marking that field's label.
 * NewTransaction saves to Debt unless the credit option is picked, and any type other than
 * "Credit" goes to the debt table. AppRater prompts only after enough launches and enough days
 * have passed, and stops once the user opts out. The test reuses JobsTest's helpers and relies on
 * each test starting with empty storage.
 */
package com.talsavel.mmaccount;

import static com.talsavel.mmaccount.JobsTest.launch;
import static com.talsavel.mmaccount.JobsTest.prefs;
import static com.talsavel.mmaccount.JobsTest.rows;
import static com.talsavel.mmaccount.JobsTest.save;
import static com.talsavel.mmaccount.JobsTest.tap;
import static com.talsavel.mmaccount.JobsTest.text;
import static com.talsavel.mmaccount.JobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The rules that the jobs rest on: validation, table choice and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	// name, amount, and which label gets the marker
	private static final Object[][] BAD_INPUT = {
			{ "", "5", R.id.tv_person_name }, { "   ", "5", R.id.tv_person_name },
			{ "Aung", "abc", R.id.tv_amount }, { "Aung", "0", R.id.tv_amount },
			{ "Aung", "-5", R.id.tv_amount }, { "Aung", "", R.id.tv_amount } };

	/** Each bad input, tried twice, leaves one red " (Error)" on its own label and the form open. */
	private void assertRejectsBadInput(SherlockActivity form) {
		// All cases run on the same form, so a marker left by one case must be gone in the next.
		// Done is tapped twice to show that a repeated rejection adds no second marker.
		for (Object[] bad : BAD_INPUT) {
			type(form, R.id.et_name, (String) bad[0]);
			type(form, R.id.et_amount, (String) bad[1]);
			tap(form, R.id.actionbar_done);
			tap(form, R.id.actionbar_done);
			int label = (Integer) bad[2];
			// The other field is valid in every case, so its label must carry no marker. For
			// example, after the blank-name case, "Aung"/"abc" must mark only the amount label.
			int other = label == R.id.tv_amount ? R.id.tv_person_name : R.id.tv_amount;
			String where = bad[0] + "/" + bad[1];
			// Stripping every " (Error)" and adding one back must give the label's own text, so
			// the marker appears exactly once and at the end. A label "L (Error) (Error)" becomes
			// "L (Error)" and fails the check.
			assertEquals(where, text(form, label).replace(" (Error)", "") + " (Error)", text(form, label));
			assertFalse(where, text(form, other).contains("Error"));
			Spanned marked = (Spanned) ((TextView) form.findViewById(label)).getText();
			// The label's first ForegroundColorSpan must be red. If the label has no span,
			// indexing [0] throws and the test fails.
			assertEquals(where, Color.RED, marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0].getForegroundColor());
			assertFalse(where, form.isFinishing());
		}
	}

	@Test
	public void newTransactionRejectsBadInput() {
		NewTransaction form = Robolectric.buildActivity(NewTransaction.class).setup().get();
		// The credit option is picked so that any wrongly accepted input would land in Credit;
		// both tables are checked afterwards.
		form.findViewById(R.id.radio_credit).performClick();
		assertRejectsBadInput(form);
		assertTrue(rows("Credit").isEmpty());
		assertTrue(rows("Debt").isEmpty());
	}

	@Test
	public void editTransactionRejectsBadInputAndShowsFractionsAsTheyAre() {
		save("Credit", "Aung", 12.5, "");
		// The Intent is built by hand with the extras EditTransaction reads. The test takes the
		// only saved row's id to be 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditTransaction.class)
				.putExtra("id", 1).putExtra("transaction", "Credit").putExtra("name", "Aung")
				.putExtra("amount", 12.5).putExtra("note", "");
		EditTransaction form = Robolectric.buildActivity(EditTransaction.class, intent).setup().get();
		// 12.5 is shown as "12.5", not in the padded style the lists use.
		assertEquals("12.5", text(form, R.id.et_amount));
		assertRejectsBadInput(form);
		// After every rejected input, the stored amount is unchanged.
		assertEquals(12.5, rows("Credit").get(0).getAmount(), 0);
	}

	@Test
	public void onlyTheCreditLabelPicksCreditTable() {
		NewTransaction form = Robolectric.buildActivity(NewTransaction.class).setup().get();
		type(form, R.id.et_name, "Aung");
		type(form, R.id.et_amount, "10");
		// No option is clicked, so Done stores the row in Debt.
		tap(form, R.id.actionbar_done);
		// The unknown type "Loan" also goes to Debt, giving two debt rows and no credit rows.
		save("Loan", "Bo", 5, "");
		assertEquals(2, rows("Debt").size());
		assertTrue(rows("Credit").isEmpty());

		save("Credit", "Zaw", 1, "");
		TransactionDataSource datasource = new TransactionDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		// Both tables now hold a row with id 1: Credit's Zaw and Debt's first row. Editing
		// "Credit" id 1 changes only Zaw to 2, and the debt row keeps 10.
		datasource.editTransaction("Credit", 1, "Zaw", "", 2.0, new Date());
		assertEquals(2, rows("Credit").get(0).getAmount(), 0);
		assertEquals(10, rows("Debt").get(0).getAmount(), 0);
		// Delete also touches only the credit table, so both debt rows remain.
		datasource.deleteTransaction("Credit", 1);
		datasource.close();
		assertTrue(rows("Credit").isEmpty());
		assertEquals(2, rows("Debt").size());
	}

	@Test
	public void ratePromptWaitsForLaunchesAndDaysAndStopsAfterOptOut() {
		// No first-launch date is saved, so this launch records one and counts to 7. There are
		// enough launches but no days have passed, so no prompt shows.
		prefs().edit().putLong("launch_count", 6).commit();
		launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		// With a count of 5 and a first launch four days back, this launch counts to 6, which is
		// still too few.
		prefs().edit().putLong("launch_count", 5)
				.putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).commit();
		launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// The count reaches 7 with four days gone, so the prompt shows.
		launch();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// rate_button2 only closes the dialog, so the next launch, at 8, prompts again.
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_button2).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// rate_button3 sets dontshowagain. The following launch shows nothing, but the launch
		// count still rises to 9.
		ShadowDialog.getLatestDialog().findViewById(R.id.rate_button3).performClick();
		assertTrue(prefs().getBoolean("dontshowagain", false));
		launch();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(9, prefs().getLong("launch_count", 0));
	}
}
