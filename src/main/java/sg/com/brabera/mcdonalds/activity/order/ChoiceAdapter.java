/*
 * Shows a list of strings as rows of one text view each, keeping the same list that ArrayAdapter
 * holds so getView reads entries by position.
 */
package sg.com.brabera.mcdonalds.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Adapter to show the list of options to select from.
 */
@SuppressLint("UseSparseArrays")
public class ChoiceAdapter extends ArrayAdapter<String> {

	private List<String> items;
	private LayoutInflater inflater;

	public ChoiceAdapter(Context context, List<String> categories) {
		super(context, 0, categories);
		items = categories;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View entryView, ViewGroup parent) {
		View vi = entryView;
		// A recycled row is reused and a new one inflated only when none is given; the text is set
		// on every call so a reused row drops its old value.
		if (vi == null) {
			vi = inflater.inflate(LayoutIds.activity_choice_entry, null);
		}
		((TextView) vi.findViewById(ViewIds.textView_choice)).setText(items
				.get(position));
		return vi;
	}
}
