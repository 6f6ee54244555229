/*
 * Stand-in for br.com.dina.ui.widget.UITableView, which no registry reached here serves: a plain
 * vertical list of rows, with only the members that Credit and Debit call.
 */
package br.com.dina.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final List<TextView> mItems = new ArrayList<TextView>();
	private ClickListener mClickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void clear() {
		mItems.clear();
		removeAllViews();
	}

	/** Queues a row of a title over a summary, both in the typeface; commit shows it. */
	public void addBasicItem(Typeface typeface, String title, String summary) {
		TextView row = new TextView(getContext());
		row.setTypeface(typeface);
		row.setText(title + "\n" + summary);
		row.setPadding(16, 16, 16, 16);
		mItems.add(row);
	}

	/** Shows the rows queued since the last clear; a tapped row reports its index. */
	public void commit() {
		for (int i = getChildCount(); i < mItems.size(); i++) {
			final int index = i;
			mItems.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null)
						mClickListener.onClick(index);
				}
			});
			addView(mItems.get(i));
		}
	}
}
