/*
 * Shows each saved payment token as a list row and handles the row-level actions on it. getView
 * binds the masked card number, the default marker and, for the HONGKONG market, a card-type icon.
 * It also decides whether the row's add button is shown, checking in turn the card limit, whether
 * this is the last row, a config flag and the payment gateway. A tap on a row opens
 * EditCardActivity with the card's fields. A long press opens a contextual action bar whose delete
 * item asks for confirmation, runs RegisterTokenTask with that card and then has the activity
 * reload its list. The long-click listener and the action-mode callback share actionMode and
 * selectedRow, so only one row can be selected at a time.
 */
package sg.com.brabera.mcdonalds.activity.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.StyleIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.task.RegisterTokenTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.DialogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;

/**
 * The list given to the constructor is both handed to ArrayAdapter and kept in cards, so getCount
 * follows its size while getView reads rows directly from cards.
 */
public class CardListAdapter extends ArrayAdapter<CustomerTokenInfo> {

    /**
     * Used to start the add and edit screens, to build dialogs, and to call refreshOnResume after
     * a deletion.
     */
    private SavedCardsActivity activity;

    /**
     * The same list object the superclass counts; SavedCardsActivity may pass a subList view
     * capped at the configured maximum.
     */
    private List<CustomerTokenInfo> cards;

    private LayoutInflater inflater;

    /**
     * Recomputed from the gateway setting on every getView call and compared against gateway codes
     * near the end of getView.
     */
    private int platformId;

    /**
     * Width in pixels of delete_view, captured by the first global-layout pass after a row is
     * bound.
     */
    private float deleteViewWidth;

    /**
     * Adapter-wide flags rather than per-row ones: once the first layout pass has fired, later
     * binds stop attaching measuring listeners.
     */
    private boolean widthMeasured;
    private boolean heightMeasured;

    /**
     * Created once in the constructor and reused, so repeated taps re-show one toast instead of
     * stacking new ones.
     */
    private Toast maxQuantityToast;

    /**
     * A null limit setting means no limit. Otherwise the add screen opens only while the list is
     * below the limit. Example: with a limit of 3, two cards open AddNewCardActivity and three
     * cards show the toast. With a null list, a limit of 0 shows the toast.
     */
    View.OnClickListener addButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Integer maxQuantity = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cashless_max_quantity_my_cards);
            if (maxQuantity != null) {
                System.out.println("MAXQUANTITY:" + maxQuantity.toString());
                if ((cards != null && cards.size() < maxQuantity) || (cards == null && maxQuantity > 0)) {
                    Intent i = new Intent(activity, AddNewCardActivity.class);
                    activity.startActivity(i);

                } else {
                    // Showing only when the toast view is not on screen keeps repeated taps from
                    // restarting it.
                    if (!maxQuantityToast.getView().isShown())
                        maxQuantityToast.show();
                }

            } else {
                Intent i = new Intent(activity, AddNewCardActivity.class);
                activity.startActivity(i);
            }
        }
    };

    /**
     * Reads the card from the row layout's tag, which getView sets only when an external payment
     * platform is configured, and passes its fields as extras under these keys.
     */
    View.OnClickListener editCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CustomerTokenInfo info = (CustomerTokenInfo) v.getTag();
            Intent i = new Intent(activity, EditCardActivity.class);
            i.putExtra("PLATFORM_ID", info.getPlatformId());
            i.putExtra("CUSTOMER_TOKEN", info.getCustomerToken());
            i.putExtra("MASKED_PAN", info.getMaskedPan());

            i.putExtra("OWNER_NAME", info.getCardOwnerName());
            i.putExtra("EXPIRY_MONTH", info.getCardExpiryMonth());

            i.putExtra("EXPIRY_YEAR", info.getCardExpiryYear());
            i.putExtra("IS_DEFAULT", info.getCardDefault());

            activity.startActivity(i);

        }
    };

    /**
     * Non-null while the contextual bar is open; the long-click listener uses it to refuse a
     * second selection.
     */
    protected ActionMode actionMode;
    /**
     * The row view that was long-pressed; its tag supplies the card to delete, and its background
     * is restored when the mode ends.
     */
    private View selectedRow;
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed while another row's action mode is
            // still open.
            if (actionMode != null) {
                return false;
            }

            selectedRow = v;
            // Highlight stays until onDestroyActionMode resets it to bgColor.
            v.setBackgroundColor(v.getResources().getColor(ColourResources.yellow_selection));
            // Start the CAB using the ActionMode.Callback defined below
            actionMode = v.startActionMode(actionModeCallback);

            return true;
        }
    };

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(LayoutResources.address_book_contextual, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after
        // onCreateActionMode, but may be called multiple times if the mode is
        // invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed on this pass.
            return false;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Respond to clicks on the actions in the CAB
            if (item.getItemId() == ViewIds.action_delete_address) {
                    if (selectedRow == null)
                        return false;

                    // The card comes from the tag getView placed on the row layout. Deletion waits
                    // for the dialog's OK, so closing the mode here does not depend on the user's
                    // answer.
                    confirmDelete((CustomerTokenInfo) selectedRow.getTag());
                    // finish() leads to onDestroyActionMode, which restores the row background and
                    // clears actionMode so a new long press can start a mode.
                    mode.finish();
                    selectedRow = null;
                    return true;
            } else {
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Undoes the yellow highlight applied in the long-click listener.
            if (selectedRow != null)
                selectedRow.setBackgroundColor(selectedRow.getResources().getColor(ColourResources.bgColor));
            actionMode = null;
            selectedRow = null;
        }
    };

    public CardListAdapter(SavedCardsActivity activity, List<CustomerTokenInfo> itemList) {
        super(activity, 0, itemList);
        this.activity = activity;
        // Built with the activity's context before any row exists, so the add button listener can
        // show it from any row.
        this.maxQuantityToast = Toast.makeText(activity, activity.getString(StringResourceIds.my_card_max_quantity_alert_msg), Toast.LENGTH_LONG);
        this.cards = itemList;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewConfiguration.get(activity).getScaledTouchSlop();
        // Starting both flags false makes the first getView attach the measuring listeners.
        widthMeasured = false;
        heightMeasured = false;

    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView numberText;
        View defaultMark;
        ImageView typeIcon;
        Button addButton;
        View rowLayout;
        View deleteLayout;
    }

    /**
     * The callback runs refreshOnResume whether or not error is set, so the activity reloads the
     * tokens and builds a fresh adapter either way.
     */
    private void deleteCard(CustomerTokenInfo info) {
        TaskCallback<Void> cb = new TaskCallback<Void>(activity) {

            @Override
            protected void onComplete(Throwable error, Void result) {
                activity.refreshOnResume();
            }

        };
        RegisterTokenTask task = new RegisterTokenTask(cb, info);
        task.execute();
    }

    /**
     * Replaces all but the last four characters with '*', then, unless the length is 19, inserts a
     * space after every four characters counted from the left. Example: "1234567812345678" becomes
     * "************5678" and then "**** **** **** 5678". A 15-character input gives "**** ****
     * ***1 234". Inputs of four characters or fewer come back unchanged. A null argument makes the
     * StringBuilder constructor throw NullPointerException.
     */
    private String maskCardNumber(String cardNumber) {
        StringBuilder sb = new StringBuilder(cardNumber);
        for (int i = 0; i < sb.length(); i++) {
            if (i < (sb.length() - 4)) {
                sb.setCharAt(i, '*');
            }
        }
        String result = sb.toString();
        // A 19-character result is returned as a plain run of stars and four trailing characters,
        // with no grouping.
        if (sb.length() != 19) {
            String hyphenCard = "";
            for (int i = 0; i < result.length(); i += 4) {
                if (i != 0)
                    hyphenCard += " ";
                hyphenCard += result.substring(i, Math.min(i + 4, result.length()));
            }
            result = hyphenCard;
        }

        return result;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // New row views are inflated without a parent; recycled ones keep their holder in the tag.
        if (rowView == null)
            rowView = inflater.inflate(LayoutIds.activity_saved_cards_row, null);

        // Store the view holder in the view tag, so that it can be recycled
        // later
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // View holder does not exist
        if (holder == null) {
            // Create a view holder and store references to individual UI
            // elements
            holder = new ViewHolder();

            holder.numberText = (TextView) rowView.findViewById(ViewIds.saved_cards_number);
            holder.defaultMark = rowView.findViewById(ViewIds.saved_cards_default);
            holder.typeIcon = (ImageView) rowView.findViewById(ViewIds.saved_cards_type);
            holder.addButton = (Button) rowView.findViewById(ViewIds.btn_add_new_card);
            holder.rowLayout = rowView.findViewById(ViewIds.item_row);
            holder.deleteLayout = rowView.findViewById(ViewIds.delete_view);

            // Store the view holder as tag on the current view
            rowView.setTag(holder);
        }

        MarketUtils.DialingCode marketId = MarketUtils.findByCode(MarketUtils.DialingCode.class,
                AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));

        Integer maxQuantity;
        // JAPAN only: at or above the limit the button is greyed and disabled rather than hidden.
        // The last-row, flag and gateway checks below still decide its final visibility.
        if (marketId == MarketUtils.DialingCode.JAPAN) {
            maxQuantity = AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cashless_max_quantity_my_cards);
            if (maxQuantity != null) {
                if ((cards != null && cards.size() < maxQuantity) || (cards == null && maxQuantity > 0)) {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.addButton.setEnabled(true);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);

                    holder.addButton.setBackgroundColor(activity.getColor(ColourResources.light_gray));
                    holder.addButton.setEnabled(false);
                }
            }
        }

        // Row views are recycled, so the delete area and background are reset on every bind.
        holder.deleteLayout.setVisibility(View.GONE);
        rowView.bringToFront();
        rowView.setBackgroundColor(rowView.getResources().getColor(ColourResources.bgColor)); //cancel the highlighted list view item
        // Get the current record
        CustomerTokenInfo info = cards.get(position);
        // Shows the masked PAN after maskCardNumber, e.g. "**** **** **** 5678".
        holder.numberText.setText(maskCardNumber(info.getMaskedPan()));
        marketId = MarketUtils.findByCode(MarketUtils.DialingCode.class, AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));

        if (marketId.equals(MarketUtils.DialingCode.HONGKONG)) {// for HK, display card artwork
            String cardType = info.getCardType();
            if (cardType != null && !cardType.isEmpty()) {
                // Matching is case-insensitive against "visa", "mastercard" and "jcb".
                if (cardType.equalsIgnoreCase("visa")) {
                    holder.typeIcon.setImageDrawable(rowView.getResources().getDrawable(DrawableResources.ic_visa));
                    holder.typeIcon.setPadding(0, (int) rowView.getResources().getDimension(Dimens.activity_vertical_padding), 0, 0);
                    holder.typeIcon.setVisibility(View.VISIBLE);

                } else if (cardType.equalsIgnoreCase("mastercard")) {
                    holder.typeIcon.setImageDrawable(rowView.getResources().getDrawable(DrawableResources.ic_mastercard));
                    holder.typeIcon.setPadding(0, (int) rowView.getResources().getDimension(Dimens.activity_vertical_padding), 0, 0);
                    holder.typeIcon.setVisibility(View.VISIBLE);

                } else if (cardType.equalsIgnoreCase("jcb")) {
                    holder.typeIcon.setImageDrawable(rowView.getResources().getDrawable(DrawableResources.ic_jcb));
                    holder.typeIcon.setPadding(0, (int) rowView.getResources().getDimension(Dimens.activity_vertical_padding), 0, 0);
                    holder.typeIcon.setVisibility(View.VISIBLE);

                }
                // Applied for any non-empty card type, including types without an icon.
                holder.numberText.setCompoundDrawablePadding((int) rowView.getResources().getDimension(Dimens.activity_horizontal_padding));
            }
        }
        // INVISIBLE keeps the marker's space in the layout, so number text lines up across default
        // and non-default rows.
        if (info.getCardDefault()) {
            holder.defaultMark.setVisibility(View.VISIBLE);
        } else
            holder.defaultMark.setVisibility(View.INVISIBLE);

        platformId = MarketUtils.PaymentGateway.getGatewayId(AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform));
        // Rows become tappable for editing only when an external payment platform is configured;
        // the tag gives editCardListener its card.
        if (AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform) != null) {
            holder.rowLayout.setOnClickListener(editCardListener);
            holder.rowLayout.setTag(cards.get(position));

        }

        // Only the last row carries the add button. Example: with three cards, position 2 shows
        // it. With an empty list no row is built, and the activity shows its own add view instead.
        if (position == cards.size() - 1) { //last row
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addButton.setOnClickListener(addButtonListener);
        } else {
            holder.addButton.setVisibility(View.GONE);
        }

        // The flag defaults to true when unset, so only an explicit false hides the button.
        if (!AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.cashless_mycard_mobile_add_button_enabled, true))
            holder.addButton.setVisibility(View.GONE);

        // On the first layout pass the listener removes itself, sets heightMeasured, and stretches
        // delete_view to the row layout's measured height.
        if (!heightMeasured) {
            final ViewHolder rowHolder = holder;
            final View v = rowView;
            holder.rowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rowHolder.rowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    heightMeasured = true;

                    RelativeLayout.LayoutParams deleteIconLayoutParams = (RelativeLayout.LayoutParams) v.findViewById(ViewIds.delete_view).getLayoutParams();
                    deleteIconLayoutParams.height = rowHolder.rowLayout.getHeight();
                    v.findViewById(ViewIds.delete_view).setLayoutParams(deleteIconLayoutParams);
                }
            });
        }

        // On the first layout pass this listener removes itself and records delete_view's width.
        if (!widthMeasured) {
            final View v = rowView;
            rowView.findViewById(ViewIds.delete_view).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    v.findViewById(ViewIds.delete_view).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    widthMeasured = true;
                    deleteViewWidth = v.findViewById(ViewIds.delete_view).getWidth();
                }
            });
        }

        holder.rowLayout.setOnLongClickListener(longClickListener);
        CustomerTokenInfo deleteInfo = (CustomerTokenInfo) holder.deleteLayout.getTag();
        if (deleteInfo == null) {
            deleteInfo = cards.get(position);
            holder.deleteLayout.setTag(deleteInfo);
        }

        // Last check on the add button, so it overrides every earlier step. The button is hidden
        // for MIGS2, MPGS and ONEPAY in any market, and for CYBERSOURCE only in SOUTH_AFRICA.
        if (AppConfig.getSetting(MarketUtils.ConfigKey.cashless_external_platform) != null) {
            if ((platformId == MarketUtils.PaymentGatewayId.MIGS2.getCode()) || (platformId == MarketUtils.PaymentGatewayId.CYBERSOURCE.getCode() && marketId == MarketUtils.DialingCode.SOUTH_AFRICA)
                    || platformId == MarketUtils.PaymentGatewayId.MPGS.getCode() || platformId == MarketUtils.PaymentGatewayId.ONEPAY.getCode()) {
                holder.addButton.setVisibility(View.GONE);

            }
        }

        return rowView;
    }

    /**
     * The positive slot gets the cancel text and only dismisses; the negative slot gets the ok
     * text and is the one that calls deleteCard.
     */
    public void confirmDelete(final CustomerTokenInfo info) {
        AlertDialog.Builder builder = DialogUtils.createDialogBuilder(activity, StyleIds.Dialog_Mcd);
        builder.setCustomTitle(inflater.inflate(LayoutIds.custom_dialog_title, null));
        builder.setMessage(StringResourceIds.credit_card_delete_msg);
        builder.setPositiveButton(StringResourceIds.cancel, null);
        builder.setNegativeButton(StringResourceIds.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCard(info);
            }
        });
        builder.show();
    }
}
