package sg.com.brabera.mcdonalds.drawer;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Common interface of all three drawer line types.
 */
public interface DrawerListItem {

    public View createView(View convertView, LayoutInflater inflater);

    public boolean isSelectable();

}
