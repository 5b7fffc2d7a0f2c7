package app.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.SuggestionsAdapter;
import androidx.appcompat.widget.a0_2;
import androidx.appcompat.widget.o2_2;

/**
 * Adapter that exposes the rows of a {@link Cursor} to a list and filters them
 * through a {@link CursorFilter}.
 */
public abstract class CursorAdapter extends BaseAdapter implements Filterable, CursorSource {
	public boolean autoRequery = true;
	public Cursor cursor = null;
	public boolean dataValid = false;
	public int rowIdColumn = -1;
	public ChangeObserver changeObserver = new ChangeObserver(this);
	public o2_2 dataSetObserver = new o2_2(1, this);
	public CursorFilter filter;

	public CursorAdapter(Context context) {
	}

	/**
	 * Change the underlying cursor to a new cursor. If there is an existing cursor it will be
	 * closed.
	 *
	 * @param cursor The new cursor to be used.
	 */
	public void changeCursor(Cursor cursor) {
		// The old cursor is closed only at the end, after observers have moved to the new cursor
		// and listeners were told about it. Passing the current cursor again changes nothing and
		// closes nothing.
		Cursor oldCursor = this.cursor;
		if (cursor == oldCursor) {
			// the same cursor stays in use and is not closed
			oldCursor = null;
		} else {
			// Observers are detached from the old cursor first, so its later changes or close no
			// longer reach this adapter.
			if (oldCursor != null) {
				ChangeObserver changeObs = this.changeObserver;
				if (changeObs != null) {
					oldCursor.unregisterContentObserver(changeObs);
				}
				o2_2 dataObs = this.dataSetObserver;
				if (dataObs != null) {
					oldCursor.unregisterDataSetObserver(dataObs);
				}
			}
			this.cursor = cursor;
			if (cursor != null) {
				ChangeObserver changeObs = this.changeObserver;
				if (changeObs != null) {
					cursor.registerContentObserver(changeObs);
				}
				o2_2 dataObs = this.dataSetObserver;
				if (dataObs != null) {
					cursor.registerDataSetObserver(dataObs);
				}
				// The new cursor must have an "_id" column, or this throws; getItemId reads its
				// values from this column.
				rowIdColumn = cursor.getColumnIndexOrThrow("_id");
				dataValid = true;
				// notify the observers about the new cursor
				notifyDataSetChanged();
			} else {
				// -1 marks "no id column" while there is no cursor.
				rowIdColumn = -1;
				dataValid = false;
				// notify the observers about the lack of a data set
				notifyDataSetInvalidated();
			}
		}
		if (oldCursor != null) {
			oldCursor.close();
		}
	}

	/**
	 * Bind an existing view to the data pointed to by cursor
	 *
	 * @param view  Existing view, returned earlier by newView
	 * @param cursor The cursor from which to get the data. The cursor is already
	 * moved to the correct position.
	 */
	public abstract void bindView(View view, Cursor cursor);

	/**
	 * Converts the cursor into a String.
	 *
	 * @param cursor the cursor to convert
	 * @return a String representing the value
	 */
	public abstract String convertToString(final Cursor cursor);

	/**
	 * With no cursor or invalid data the list is empty, never an error.
	 */
	@Override
	public final int getCount() {
		if (dataValid && cursor != null) {
			return cursor.getCount();
		}
		return 0;
	}

	/**
	 * Returns null while data is invalid. A new view needs this adapter to be a
	 * SuggestionsAdapter, since the cast is unchecked.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (dataValid) {
			cursor.moveToPosition(position);
			View view;
			if (convertView == null) {
				SuggestionsAdapter suggestions = ((SuggestionsAdapter) this);
				int layout = suggestions.i;
				view = suggestions.j.inflate(layout, parent, false);
			} else {
				view = convertView;
			}
			bindView(view, cursor);
			return view;
		} else {
			return null;
		}
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new CursorFilter(this);
		}
		return filter;
	}

	/**
	 * Returns the shared cursor moved to the row, not a copy; it stays valid only until the next
	 * move.
	 */
	@Override
	public final Object getItem(int position) {
		if (dataValid && cursor != null) {
			cursor.moveToPosition(position);
			return cursor;
		} else {
			return null;
		}
	}

	/**
	 * 0 is returned both without data and for a position the cursor cannot reach.
	 */
	@Override
	public final long getItemId(int position) {
		if (dataValid && cursor != null) {
			if (cursor.moveToPosition(position)) {
				return cursor.getLong(rowIdColumn);
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Unlike getItem and getItemId, this throws when there is no valid data or the position is out
	 * of range.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!dataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!cursor.moveToPosition(position)) {
			throw new IllegalStateException(a0_2.e("couldn't move cursor to position ", position));
		}
		View view;
		if (convertView == null) {
			view = newView(parent);
		} else {
			view = convertView;
		}
		bindView(view, cursor);
		return view;
	}

	/**
	 * Makes a new view to hold the data pointed to by cursor.
	 *
	 * @param parent   The parent to which the new view is attached to
	 * @return the newly created view.
	 */
	public abstract View newView(ViewGroup parent);

}
