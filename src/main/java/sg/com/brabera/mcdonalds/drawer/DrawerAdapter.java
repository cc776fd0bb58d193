/*
 * Adapts a list of drawer entries for a ListView by handing each row's view creation to the entry
 * itself. A single LayoutInflater is fetched from the context once and shared by every row.
 */
package sg.com.brabera.mcdonalds.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Drawer list entry adapter
 */
public class DrawerAdapter extends ArrayAdapter<DrawerListItem> {

    private LayoutInflater inflater;
    private List<DrawerListItem> items;

    public DrawerAdapter(Context context, List<DrawerListItem> items) {
        // Resource id 0 is passed because getView is overridden and never uses the default row
        // layout.
        super(context, 0, items);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerListItem listItem = items.get(position);
        // The recycled convertView is passed through, so whether a row view is reused is up to the
        // entry type.
        return listItem.createView(convertView, inflater);
    }
}
