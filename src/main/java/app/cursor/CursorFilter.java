/*
 * Runs suggestion queries for the adapter and hands the resulting cursor back to it. The Filter
 * framework calls performFiltering on a worker thread, where the cursor is obtained from the
 * SuggestionsAdapter, and then calls publishResults on the UI thread, where that cursor is swapped
 * into the adapter. The adapter is cast to SuggestionsAdapter and to CursorAdapter, so it must be
 * both.
 */
package app.cursor;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

/**
 * Filter that delegates running the suggestion queries and converting the
 * results into Strings to the suggestions adapter.
 */
public final class CursorFilter extends Filter {
	public final CursorSource adapter;

	public CursorFilter(CursorSource adapter) {
		this.adapter = adapter;
	}

	@Override
	public final CharSequence convertResultToString(Object resultValue) {
		Cursor cursor = (Cursor) resultValue;
		return ((SuggestionsAdapter) adapter).convertToString(cursor);
	}

	@Override
	public final FilterResults performFiltering(CharSequence constraint) {
		Cursor cursor = null;

		SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) adapter;
		String query;
		if (constraint == null) {
			query = "";
		} else {
			query = constraint.toString();
		}
		// The query runs only while k and its window are both visible; otherwise the results are
		// empty.
		if (suggestionsAdapter.k.getVisibility() == View.VISIBLE && suggestionsAdapter.k.getWindowVisibility() == View.VISIBLE) {
			try {
				cursor = suggestionsAdapter.g(suggestionsAdapter.l, query);
				// getCount is called here so that a query which fails does so inside this try
				// block, on the filtering thread.
				if (cursor != null) {
					//noinspection ResultOfMethodCallIgnored
					cursor.getCount();
				}
			} catch (RuntimeException e) {
				// A failing query is logged and treated as having no results.
				Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
				cursor = null;
			}
		} else {
			cursor = null;
		}

		FilterResults results = new FilterResults();
		if (cursor != null) {
			results.count = cursor.getCount();
			results.values = cursor;
		} else {
			results.count = 0;
			results.values = null;
		}
		return results;
	}

	@Override
	public final void publishResults(CharSequence constraint, FilterResults results) {
		CursorSource adapter = this.adapter;
		Cursor oldCursor = ((CursorAdapter) adapter).cursor;
		Object newValues = results.values;
		// Null results, or the cursor already in use, leave the adapter unchanged, so a hidden
		// view or a failed query keeps the current suggestions.
		if (newValues == null || newValues == oldCursor) {
			return;
		}
		((SuggestionsAdapter) adapter).changeCursor((Cursor) newValues);
	}
}
