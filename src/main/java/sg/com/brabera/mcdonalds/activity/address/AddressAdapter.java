/*
 * Binds a list of AddressInfo entries to address-book rows, each showing the formatted address, an
 * optional contact number, a highlight for marked positions and a checkbox for the single default
 * address. Two separate kinds of state live here: a map of marked positions, changed through
 * selectPosition, setPositionSelected, deselectPosition and clearSelection, and defaultIndex,
 * seeded in the constructor from the session's current address and moved when a row checkbox is
 * tapped. Every state change calls notifyDataSetChanged so getView redraws the rows from that
 * state. Detail taps and long presses are passed on by position to the AddressActionListener.
 */
package sg.com.brabera.mcdonalds.activity.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import sg.com.brabera.mcdonalds.ColourResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.CustomerSession;
import sg.com.brabera.mcdonalds.catalog.AddressFormatter;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

@SuppressLint("UseSparseArrays")
public class AddressAdapter extends ArrayAdapter<AddressInfo> {

    private Context context;
    private List<AddressInfo> addresses;
    private LayoutInflater inflater;
    /**
     * Keyed by list position, not by address, so a stored position points at a different address
     * if the list is reordered or shrunk. A position can be stored with false, so having a key and
     * being selected are not the same thing.
     */
    private HashMap<Integer, Boolean> selectedPositions = new HashMap<Integer, Boolean>();
    private AddressActionListener listener;
    /**
     * Index of the row whose checkbox is ticked; at most one row is ticked because getView ticks
     * only the row equal to this index.
     */
    private int defaultIndex;

    public AddressAdapter(Context context, List<AddressInfo> addresses, AddressActionListener listener) {
        super(context, 0, addresses);
        this.context = context;
        this.addresses = addresses;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        defaultIndex = 0;
        CustomerSession session = CustomerSession.getInstance();
        AddressInfo info = session.getCurrentAddress();

        // Keeps the last index whose address type equals the current address's type, so with types
        // [A, B, B] and a current type B the default becomes 2; with no current address or no
        // match it stays 0, which is also the value for an empty list.
        if (info != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getAddressType() == info.getAddressType()) {
                    defaultIndex = i;
                }
            }
        }
    }

    public void selectPosition(int position) {
        setPositionSelected(position, true);
    }

    public void clearSelection() {
        // Replaces the map instead of clearing it, so a key set returned earlier by
        // getSelectedPositions keeps showing the old entries.
        selectedPositions = new HashMap<Integer, Boolean>();
        notifyDataSetChanged();
    }

    /**
     * Returns the map's key view, which also includes positions stored as false; getSelectedCount
     * gives how many are actually selected.
     */
    public Set<Integer> getSelectedPositions() {
        return selectedPositions.keySet();
    }

    public int getDefaultIndex()
    {
        return defaultIndex;
    }

    public int getSelectedCount() {
        int items = 0;

        // Counts only entries whose value is true, unlike getSelectedPositions and
        // isSelectionEmpty, which see every stored key.
        for (Integer position : selectedPositions.keySet()) {
            if (isPositionSelected(position)) {
                items++;
            }
        }
        return items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final AddressInfo address = addresses.get(position);

        // Rows are recycled, so each block below sets its view state in both branches to clear
        // whatever the row showed for another position.
        if (view == null) {
            LayoutInflater vi = inflater;
            view = vi.inflate(LayoutIds.activity_address_book_entry, null);
        }

        TextView addressTv = (TextView) view.findViewById(ViewIds.textView_address);
        String formattedAddr = AddressFormatter.getInstance().formatAddress(address);
        AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id).intValue();
        // mask the value of address field 16 when data protection is enabled
                if(AppConfig.isSettingTrue(MarketUtils.ConfigKey.data_protection_enabled)) {
            String formattedEmail = "";

            // Takes the first alias of the last field with code 16; every occurrence of that value
            // in the formatted text is then replaced with two asterisks, and an absent or empty
            // value leaves the text unmasked.
            for (int count = 0; count < address.getAddressFields().size(); count++) {
                if(address.getAddressFields().get(count).getAddressFieldCode().intValue() == 16) {
                    formattedEmail = address.getAddressFields().get(count).getAliases().get(0).getValue();
                }
            }

            addressTv.setText(TextUtils.isEmpty(formattedEmail) ? formattedAddr : formattedAddr.replace(formattedEmail, "**"));
        }
        else {
            addressTv.setText(formattedAddr);
        }


        String formattedAddres = AddressFormatter.getInstance().formatAddress(address);
        LogUtils.logDebug(AddressAdapter.class, "~~~~~" + formattedAddres);

        if (isPositionSelected(position)) {
            View row = view.findViewById(ViewIds.address_group);
            row.setBackgroundColor(context.getResources().getColor(ColourResources.yellow_selection));
        } else {
            view.findViewById(ViewIds.address_group).setBackgroundColor(Color.TRANSPARENT);
        }

        if (defaultIndex == position) {
            ((CheckBox)view.findViewById(ViewIds.order_address_checkbox)).setChecked(true);
        } else {
            ((CheckBox)view.findViewById(ViewIds.order_address_checkbox)).setChecked(false);
        }

        TextView contactTv = (TextView) view.findViewById(ViewIds.contact_number);
        if (!TextUtils.isEmpty(address.getPhoneNumber())) {
            contactTv.setVisibility(View.VISIBLE);
            contactTv.setText(StringUtils.formatLabelValue(context.getString(StringResourceIds.text_display_contact), address.getPhoneNumber()), TextView.BufferType.SPANNABLE);
        } else {
            contactTv.setVisibility(View.GONE);
        }

        view.findViewById(ViewIds.order_address_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moving the default redraws all rows, which clears the previously ticked
                // checkbox.
                defaultIndex = position;
                notifyDataSetChanged();
            }
        });

        view.findViewById(ViewIds.detail_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemDetailClick(position);
            }
        });

        view.findViewById(ViewIds.row).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return listener.onItemLongClick(position);
            }
        });

        // Only the last row shows the next and add buttons, so they appear once below the whole
        // list.
        if (position == addresses.size() - 1) {
            view.findViewById(ViewIds.btnNext).setVisibility(View.VISIBLE);
            view.findViewById(ViewIds.btnAdd).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(ViewIds.btnNext).setVisibility(View.GONE);
            view.findViewById(ViewIds.btnAdd).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public boolean isSelectionEmpty() {
        return selectedPositions.isEmpty();
    }

    public boolean isPositionSelected(int position) {
        Boolean result = selectedPositions.get(position);
        // A position never stored reads as not selected.
        return result == null ? false : result;
    }

    public void deselectPosition(int position) {
        // Removes the key entirely, unlike setPositionSelected(position, false), which keeps the
        // key and so keeps isSelectionEmpty false.
        selectedPositions.remove(position);
        notifyDataSetChanged();
    }

    public void setPositionSelected(int position, boolean selected) {
        selectedPositions.put(position, selected);
        notifyDataSetChanged();
    }

    public int getAddressCount() {
        return addresses.size();
    }

    public interface AddressActionListener {
        public boolean onItemLongClick(int position);
        public void onItemDetailClick(int position);
    }
}
