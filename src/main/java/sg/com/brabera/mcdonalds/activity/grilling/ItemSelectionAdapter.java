/*
 * Adapts a list of strings for an Android list view, where each row shows its 1-based position and
 * reports taps on its text group to an OnItemSelectedListener. The constructor gets the layout
 * inflater from the context, and getView reuses or inflates a row and then rebinds both its label
 * and its click handler.
 */
package sg.com.brabera.mcdonalds.activity.grilling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

public class ItemSelectionAdapter extends ArrayAdapter<String> {

    public interface OnItemSelectedListener {
        public void onItemSelected(int position);
    }

    private LayoutInflater inflater;
    private OnItemSelectedListener listener;

    public ItemSelectionAdapter(Context context, int layout,
                                List<String> data, OnItemSelectedListener listener) {
        super(context, 0, data);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Android passes a recycled row when one is available, so the layout is inflated only when
        // none is given.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.customize_item_selection_row, null);
        }

        TextView indexView = (TextView) convertView
                .findViewById(ViewIds.item_index);
        // This shows the position counted from one with a leading space, so position 0 reads " 1".
        indexView.setText(" " + (position + 1));

        View optionsGroup = convertView.findViewById(ViewIds.text_group);
        // A new listener is set on every call so that a recycled row reports its current position
        // rather than the one it had before.
        optionsGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no listener, taps are ignored.
                if (listener != null) listener.onItemSelected(position);
            }
        });

        return convertView;
    }
}
