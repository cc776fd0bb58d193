/*
 * Drawer row used as a heading above a group of entries. It inflates the section layout and makes
 * the row absorb taps. It shows the title and hides the underline when the title is empty. It
 * reports itself as not selectable.
 */
package sg.com.brabera.mcdonalds.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Item of drawer representing a label for a list of items.
 */
public class DrawerSectionItem implements DrawerListItem {

    private final String title;


    public DrawerSectionItem(String title) {
        this.title = title;
    }

    @Override
    public View createView(View convertView, LayoutInflater inflater) {
        View view = inflater.inflate(LayoutIds.drawer_list_item_section, null);
        // Setting a null click listener still marks the view clickable, so the row takes taps
        // itself. Setting the long-click listener enables long-click, which the next line turns
        // off again.
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setLongClickable(false);

        TextView sectionTitle = (TextView) view.findViewById(ViewIds.list_item_section_text);
        sectionTitle.setText(getTitle());
        // An empty title hides the underline with INVISIBLE, which keeps its space so heading rows
        // stay the same height. Any other title shows the underline.
        if (getTitle().equals("")) {
            view.findViewById(ViewIds.list_item_section_underline).setVisibility(View.INVISIBLE);
        }
        else {
            view.findViewById(ViewIds.list_item_section_underline).setVisibility(View.VISIBLE);
        }
        return view;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
