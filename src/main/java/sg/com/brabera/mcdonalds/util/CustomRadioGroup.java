/*
 * Makes a ConstraintLayout act as a single-choice group for its BaseCustomRadioButton children.
 * Each such child is wired in addView. A tap unselects every direct child button, marks the tapped
 * one selected and then reports it to the listener. Tapping a button's cancel button reports the
 * cancel and unselects that button. Selection lives only in the styling (background, cancel
 * visibility, text colours); no selected index is stored. The listener is static, so one listener
 * serves every group instance.
 */
package sg.com.brabera.mcdonalds.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.ViewIds;

public class CustomRadioGroup extends ConstraintLayout {
    /**
     * Shared by all instances; setOnClickListener called for any group replaces it for every
     * group.
     */
    private static DialogClickListener clickListener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each button's layout must contain single_checkbox_background and a TextView with id
     * tv_round_up. The selected state shows the green-bordered background, the cancel button and
     * the highlight text colour.
     */
    private void setButtonToSelectedState(final BaseCustomRadioButton baseRadioButton) {

        baseRadioButton.findViewById(ViewIds.single_checkbox_background).setBackground(
                getContext().getResources().getDrawable(DrawableResources.white_rounded_greenborder_bg));

        baseRadioButton.getCancelButton().setVisibility(View.VISIBLE);
        baseRadioButton.getDisplayText().setTextColor(
                getContext().getResources().getColor(ColourResources.text_track_order_pending_order_status));
        ((TextView)baseRadioButton.findViewById(ViewIds.tv_round_up)).setTextColor(
                getContext().getResources().getColor(ColourResources.text_track_order_pending_order_status));
    }

    private void setButtonToUnselectedState(final BaseCustomRadioButton baseRadioButton) {

        baseRadioButton.findViewById(ViewIds.single_checkbox_background).setBackground(
                getContext().getResources().getDrawable(DrawableResources.white_rounded_bg));

        baseRadioButton.getCancelButton().setVisibility(View.GONE);
        baseRadioButton.getDisplayText().setTextColor(
                getContext().getResources().getColor(ColourResources.text_detail));

        ((TextView)baseRadioButton.findViewById(ViewIds.tv_round_up)).setTextColor(
                getContext().getResources().getColor(ColourResources.text_detail));
    }

    public static void setOnClickListener(DialogClickListener listener) {
        CustomRadioGroup.clickListener = listener;
    }

    /**
     * With no listener set, a tap only changes the styling.
     */
    private void dispatchClick(final BaseCustomRadioButton baseRadioButton) {
        if (clickListener != null) {
            clickListener.onClick(baseRadioButton);
        }
    }

    /**
     * Only direct children are checked, so a button nested inside another layout is neither wired
     * here nor reset.
     */
    private void resetAllButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof BaseCustomRadioButton) {
                BaseCustomRadioButton button = (BaseCustomRadioButton) view;
                setButtonToUnselectedState(button);
            }
        }
    }

    /**
     * The other ViewGroup.addView overloads and layout inflation route through this one, so
     * buttons declared in XML are wired too; other children are added untouched.
     */
    @Override
    public void addView(final View child, final int index, final ViewGroup.LayoutParams params) {
        if (child instanceof BaseCustomRadioButton) {
            final BaseCustomRadioButton baseRadioButton = (BaseCustomRadioButton) child;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //unselect all radio buttons in this group
                    resetAllButtons();

                    //set this button to selected
                    setButtonToSelectedState(baseRadioButton);

                    //dispatch a click event
                    dispatchClick(baseRadioButton);
                }
            });
            baseRadioButton.getCancelButton().setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    clickListener.onCancelClick(v);
                    setButtonToUnselectedState(baseRadioButton);
                }
            });
            //the default state is unselected
            setButtonToUnselectedState(baseRadioButton);
        }

        // Listeners and the unselected styling are set before the child is attached, so each
        // button first appears unselected.
        super.addView(child, index, params);
    }
}
