package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base of the option views that a {@link CustomRadioGroup} selects one of: each shows a text and a cancel button,
 * the latter only while selected.
 */
public abstract class BaseCustomRadioButton extends ConstraintLayout {

    public BaseCustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the button that cancels the selection
     */
    public abstract View getCancelButton();

    /**
     * @return the text of the option
     */
    public abstract TextView getDisplayText();
}
