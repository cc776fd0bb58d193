/*
 * Spinner whose setSelection also tells the item-selected listener when the requested position is
 * already selected.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinner extends Spinner
{
    public CustomSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position)
    {
        // Compared before the super call, because afterwards the selected position always matches
        // the request.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        // Only the unchanged case is reported here.
        if (sameSelected && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
    }
}
