/*
 * Drawer row that shows one text label in the footer layout and reports itself as not selectable,
 * unlike a normal drawer entry.
 */
package sg.com.brabera.mcdonalds.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Item for footer ( Version )
 */
public class DrawerFooterItem implements DrawerListItem {

    private final String label;

    public DrawerFooterItem(String label) {
        this.label = label;
    }

    @Override
    public View createView(View convertView, LayoutInflater inflater) {
        // A new view is inflated on every call, with no parent, so the label is always written
        // into a fresh view.
        View view = inflater.inflate(LayoutIds.drawer_list_footer_item, null);

        TextView labelText = (TextView) view.findViewById(ViewIds.list_item_entry_title);
        labelText.setText(getLabel());

        return view;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
