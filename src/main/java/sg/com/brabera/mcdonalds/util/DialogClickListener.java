package sg.com.brabera.mcdonalds.util;

import android.view.View;

/**
 * Listener for the confirm and cancel clicks of a dialog
 */
public interface DialogClickListener {
    public void onClick(View v);

    public void onCancelClick(View v);
}
