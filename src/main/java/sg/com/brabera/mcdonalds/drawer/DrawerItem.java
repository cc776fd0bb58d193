/*
 * Holds one drawer entry's title, icon resource and action id, and builds its row view from the
 * entry layout. The icon and title are copied into that view. The action id is only exposed
 * through its getter. It is the only drawer row type shown here that reports itself as selectable.
 */
package sg.com.brabera.mcdonalds.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;

/**
 * Data class for a single drawer entry line.
 */
public class DrawerItem implements DrawerListItem {

    /**
     * Title displayed on item.
     */
    private final String title;
    /**
     * Resource id of the icon shown on the drawer entry.
     */
    private final int iconResource;
    /**
     * Identifier handed out through getActionId; unlike the title and icon, it is not used when
     * building the view.
     */
    private final int actionId;


    public DrawerItem(String title, String subtitle, int actionId, int iconResource) {
        this.title = title;
        this.actionId = actionId;
        this.iconResource = iconResource;
    }

    @Override
    public View createView(View convertView, LayoutInflater inflater) {
        // A fresh entry layout is inflated on each call; convertView is not consulted.
        View view = inflater.inflate(LayoutIds.drawer_list_item_entry, null);

        ImageView drawableIcon = (ImageView) view.findViewById(ViewIds.list_item_entry_drawable);
        TextView titleText = (TextView) view.findViewById(ViewIds.list_item_entry_title);

        // The icon is set from a resource id, so iconResource must name a drawable that exists.
        drawableIcon.setImageResource(getIconResource());
        titleText.setText(getTitle());

        return view;
    }

    public int getActionId() {
        return actionId;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSelectable() {
        // Returns true, whereas the section and footer item types return false.
        return true;
    }
}
