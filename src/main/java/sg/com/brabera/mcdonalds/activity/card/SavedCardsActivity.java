/*
 * Screen that loads the customer's saved card tokens and shows them through CardListAdapter.
 * refreshOnResume runs loadCards, which executes LoadCustomerTokensTask on the primary pool. On
 * success, showCards installs a new adapter capped at the configured maximum, and the callback
 * sets the add view and no-card message by market and config. The adapter calls refreshOnResume
 * again after a deletion, so the list is reloaded rather than edited in place. addNewCard applies
 * the same card-limit check as the adapter's add button, using the toast built in initContent.
 */
package sg.com.brabera.mcdonalds.activity.card;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.List;

import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.AsyncTaskExecutor;
import sg.com.brabera.mcdonalds.app.BaseListActivity;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.task.LoadCustomerTokensTask;
import sg.com.brabera.mcdonalds.task.TaskCallback;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.CustomerTokenInfo;

public class SavedCardsActivity extends BaseListActivity {

    /**
     * Full loaded list, not the capped sublist given to the adapter. Example: with a limit of 3
     * and five tokens, the adapter shows three rows while addNewCard counts five.
     */
    List<CustomerTokenInfo> cards;

    CardListAdapter adapter;

    /**
     * Created in initContent; addNewCard relies on initContent having run first.
     */
    private Toast toast;

    /**
     * Null means no limit is configured.
     */
    private Integer getMaxCardCount() {
        return AppConfig.getIntegerSetting(MarketUtils.ConfigKey.cashless_max_quantity_my_cards);
    }

    /**
     * A new adapter is built on every load. subList gives a view of the first maxQuantity entries,
     * e.g. entries 0 to 2 for a limit of 3.
     */
    private void showCards(List<CustomerTokenInfo> cards) {
        this.cards = cards;
        Integer maxQuantity = getMaxCardCount();
        if (maxQuantity != null && maxQuantity < cards.size()) {
            adapter = new CardListAdapter(this, cards.subList(0, maxQuantity));
        } else {
            adapter = new CardListAdapter(this, cards);
        }

        getListView().setAdapter(adapter);
    }

    private void loadCards() {
        TaskCallback<List<CustomerTokenInfo>> cb = new TaskCallback<List<CustomerTokenInfo>>(this, true) {

            @Override
            protected void onComplete(Throwable error, List<CustomerTokenInfo> result) {
                // On failure only a toast is shown; the list and add views keep their previous
                // state.
                if (error != null) {
                    Toast.makeText(getActivity(), StringUtils.getErrorMessage(error), Toast.LENGTH_LONG).show();
                } else {
                    showCards(result);
                    MarketUtils.DialingCode marketId = MarketUtils.findByCode(MarketUtils.DialingCode.class,
                            AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
                    // Empty result: VIETNAM and CYPRUS show only the no-card message, JAPAN shows
                    // the message and the add view, and other markets show only the add view. The
                    // list itself is hidden in every case.
                    if (result.isEmpty()) {
                        if (marketId == MarketUtils.DialingCode.VIETNAM || marketId == MarketUtils.DialingCode.CYPRUS) {
                            findViewById(ViewIds.add).setVisibility(View.GONE);
                            findViewById(ViewIds.NoCardMessage).setVisibility(View.VISIBLE);
                        } else if (marketId == MarketUtils.DialingCode.JAPAN) {
                            findViewById(ViewIds.add).setVisibility(View.VISIBLE);
                            findViewById(ViewIds.NoCardMessage).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(ViewIds.add).setVisibility(View.VISIBLE);
                            findViewById(ViewIds.NoCardMessage).setVisibility(View.GONE);
                        }
                        getListView().setVisibility(View.GONE);
                    } else {
                        // With cards present, the screen's add view is hidden because the
                        // adapter's last row has its own add button.
                        findViewById(ViewIds.add).setVisibility(View.GONE);
                        getListView().setVisibility(View.VISIBLE);
                    }

                    // Runs after the empty/non-empty step and overrides it, hiding the add view
                    // for these markets whether or not cards exist.
                    if (marketId == MarketUtils.DialingCode.BAHRAIN || marketId == MarketUtils.DialingCode.UAE || marketId == MarketUtils.DialingCode.KUWAIT
                            || marketId == MarketUtils.DialingCode.RIYADH || marketId == MarketUtils.DialingCode.JEDDAH || marketId == MarketUtils.DialingCode.HONGKONG || marketId == MarketUtils.DialingCode.SOUTH_AFRICA
                            || marketId == MarketUtils.DialingCode.JORDAN || marketId == MarketUtils.DialingCode.QATAR || marketId == MarketUtils.DialingCode.PAKISTAN || marketId == MarketUtils.DialingCode.SRI_LANKA
                            || marketId == MarketUtils.DialingCode.LEBANON || marketId == MarketUtils.DialingCode.EGYPT || marketId == MarketUtils.DialingCode.VIETNAM) {
                        findViewById(ViewIds.add).setVisibility(View.GONE);
                    } else {
                        // Otherwise the add view follows the same flag as the adapter's button.
                        // For JAPAN, turning it off also shows the no-card message, whether or not
                        // cards were loaded.
                        if (!AppConfig.getBoolSettingOr(MarketUtils.ConfigKey.cashless_mycard_mobile_add_button_enabled, true)) {
                            findViewById(ViewIds.add).setVisibility(View.GONE);
                            if (marketId == MarketUtils.DialingCode.JAPAN)
                                findViewById(ViewIds.NoCardMessage).setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        };
        LoadCustomerTokensTask task = new LoadCustomerTokensTask(cb);
        AsyncTaskExecutor.executeOnPrimaryPool(task, "SOP");
    }

    /**
     * A null limit opens the add screen directly. Otherwise it opens only while the loaded count
     * is below the limit. Example: limit 2 with two cards shows the toast.
     */
    public void addNewCard(View v) {
        Integer maxQuantity = getMaxCardCount();
        if (maxQuantity != null) {
            System.out.println("MAXQUANTITY:" + maxQuantity.toString());
            if ((cards != null && cards.size() < maxQuantity) || (cards == null && maxQuantity > 0)) {
                Intent i = new Intent(this, AddNewCardActivity.class);
                startActivity(i);
            } else {
                // Skips showing while the same toast is already on screen.
                if (!toast.getView().isShown())
                    toast.show();
            }

        } else {
            Intent i = new Intent(this, AddNewCardActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(LayoutIds.activity_saved_cards);
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            // The openScreen event is pushed through the DataLayer only while Analytics is not
            // ready; refreshOnResume tracks the screen only when it is ready.
            if (!Analytics.getInstance().isReady()) {
                TagManager tagManager = TagManager.getInstance(SavedCardsActivity.this);
                DataLayer dataLayer = tagManager.getDataLayer();
                dataLayer.pushEvent("openScreen", DataLayer.mapOf("customerType", CustomerFacade.getInstance().getCustomerType(), "loginStatus", CustomerFacade.getInstance().getLoginStatus(),
                        "screenName", "MyCardsScreen"));
            }
        }
        toast = Toast.makeText(this, getString(StringResourceIds.my_card_max_quantity_alert_msg), Toast.LENGTH_LONG);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Mask DISPLAY_SHOW_HOME with value 0 clears only that option, hiding the home icon while
        // keeping the up affordance set above.
        getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
        MarketUtils.DialingCode marketId = MarketUtils.findByCode(MarketUtils.DialingCode.class,
                AppConfig.getIntegerSetting(MarketUtils.ConfigKey.market_id));
        // Initial state only; loadCards sets the add view's visibility again once tokens arrive.
        if (marketId == MarketUtils.DialingCode.BAHRAIN || marketId == MarketUtils.DialingCode.UAE || marketId == MarketUtils.DialingCode.LEBANON || marketId == MarketUtils.DialingCode.VIETNAM) {
            findViewById(ViewIds.add).setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshOnResume() {
        if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
            if (Analytics.getInstance().isReady()) {
                Analytics.getInstance().trackScreen("My Cards");
            }
        }
        loadCards();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home button closes this screen; every other item goes to the base class.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
