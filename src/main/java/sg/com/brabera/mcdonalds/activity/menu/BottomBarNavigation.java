/*
 * Builds the app's bottom navigation bar as a fragment that other screens embed. The tab set and
 * look depend on three inputs read once when the view is created: the offer-wallet setting, the
 * current language tag and whether the customer is a guest. Each tab's icon and its text label get
 * matching click handlers that may log an analytics event and then hand off to NavigationHelper or
 * start the home activity. The lifecycle methods are final and check the application's startup
 * state, so subclasses add behaviour only through the two empty hooks.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.DrawableResources;
import sg.com.brabera.mcdonalds.Dimens;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.activity.home.HomePagerHalfScreenActivity;
import sg.com.brabera.mcdonalds.activity.orderConfirmation.OrderConfirmationActivity;
import sg.com.brabera.mcdonalds.app.McDonaldsApplication;
import sg.com.brabera.mcdonalds.app.NavigationHelper;
import sg.com.brabera.mcdonalds.catalog.CustomerFacade;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.Analytics;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;

/**
 * Fragment holding the bottom tab bar; subclasses add behaviour through onCreateExtra and
 * onResumeExtra.
 */
public class BottomBarNavigation extends Fragment {

    /**
     * Guest state read in inflateTabBar; the menu click handlers use this value rather than
     * querying it again at click time.
     */
    private boolean guest;
    /**
     * Language tag read in inflateTabBar; the favourites-label handler compares it to el-CY.
     */
    private String locale ;

    /**
     * Swaps the top drawable of all five icon views for the set used with the el-CY tag; tabBar
     * must contain all five ids.
     */
    private void setTabIcons(View tabBar) {


        TextView home = (TextView) tabBar.findViewById(ViewIds.tabHome);
        TextView menu = (TextView) tabBar.findViewById(ViewIds.tabMenu);
        TextView favourites = (TextView) tabBar.findViewById(ViewIds.tabFav);
        TextView trackOrder = (TextView) tabBar.findViewById(ViewIds.tabTrackOrder);
        TextView more = (TextView) tabBar.findViewById(ViewIds.tabMore);


        // Each drawable goes in the top slot (second argument), so the icon sits above the text.
        home.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableResources.nav_cy_home), null, null);
        menu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableResources.nav_cy_menu), null, null);
        favourites.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableResources.nav_cy_fav), null, null);
        trackOrder.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableResources.nav_cy_trackorder), null, null);
        more.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(DrawableResources.nav_cy_more), null, null);



    }


    /**
     * Inflates the bar, sets which tabs are visible and enabled, and attaches every click handler;
     * called only from onCreateView while the activity is not finishing.
     */
    protected View inflateTabBar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View tabBar = inflater.inflate(LayoutIds.bottombar, container, false);

        guest = CustomerFacade.getInstance().isGuest();
        final TextView favouritesIcon = (TextView) tabBar.findViewById(ViewIds.tabFav);
        final TextView favouritesText = (TextView) tabBar.findViewById(ViewIds.tabFavText);


        // The track-order tab and the offers tab share a slot: exactly one pair of icon and label
        // is visible, chosen by this setting.
        Boolean offerWalletEnable = AppConfig.isSettingTrue(MarketUtils.ConfigKey.offer_wallet_enabled);

        final TextView trackOrderIcon = (TextView) tabBar.findViewById(ViewIds.tabTrackOrder);
        final TextView trackOrderText = (TextView) tabBar.findViewById(ViewIds.tabTrackOrderText);
        final TextView offerWalletIcon = (TextView) tabBar.findViewById(ViewIds.tabOffers);
        final TextView offerWalletText = (TextView) tabBar.findViewById(ViewIds.tabOffersText);


        if (offerWalletEnable) {
            trackOrderIcon.setVisibility(View.GONE);
            trackOrderText.setVisibility(View.GONE);
            offerWalletIcon.setVisibility(View.VISIBLE);
            offerWalletText.setVisibility(View.VISIBLE);


        } else {
            trackOrderIcon.setVisibility(View.VISIBLE);
            trackOrderText.setVisibility(View.VISIBLE);
            offerWalletIcon.setVisibility(View.GONE);
            offerWalletText.setVisibility(View.GONE);
        }

         // Stored in the field so the favourites-label handler can check it when clicked.
         locale = LocaleUtils.getCurrentLanguageTag();



        // Under el-CY the bar is made taller, all five text labels are hidden, four of the icons
        // get a one-dp top padding and setTabIcons swaps in the alternate icon set.
        if( locale.equals("el-CY")) {
            LinearLayout layout = (LinearLayout ) tabBar.findViewById(ViewIds.McdBotttomBarLinear);
            // The params object is changed in place, with no setLayoutParams call after it.
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = (int)getResources().getDimension(Dimens.bottom_nav_height_longer);
            tabBar.findViewById(ViewIds.tabHomeText).setVisibility(View.GONE);
            tabBar.findViewById(ViewIds.tabFavText).setVisibility(View.GONE);
            tabBar.findViewById(ViewIds.tabTrackOrderText).setVisibility(View.GONE);
            tabBar.findViewById(ViewIds.tabMenuText).setVisibility(View.GONE);
            tabBar.findViewById(ViewIds.tabMoreText).setVisibility(View.GONE);

            ((TextView) tabBar.findViewById(ViewIds.tabMenu)).setPadding(0, (int) getResources().getDimension(Dimens.one_dp), 0, 0);
            favouritesIcon.setPadding(0, (int) getResources().getDimension(Dimens.one_dp), 0, 0);
            trackOrderIcon.setPadding(0, (int) getResources().getDimension(Dimens.one_dp), 0, 0);
            ((TextView) tabBar.findViewById(ViewIds.tabMore)).setPadding(0, (int) getResources().getDimension(Dimens.one_dp), 0, 0);

            setTabIcons(tabBar);

        }
        // Enabled tabs are fully opaque (alpha 255); disabled ones drop to 50 of 255, roughly 20
        // percent. Both branches set every value, so the state never depends on the layout's
        // defaults.
        if (guest) {

            // Guests cannot use favourites; track order is only available on the order confirmation screen

            favouritesIcon.setEnabled(false);
            // Index 1 of getCompoundDrawables is the top drawable, so the icon view must have a
            // top drawable set, or this throws a NullPointerException.
            favouritesIcon.getCompoundDrawables()[1].setAlpha(50);


            favouritesText.setEnabled(false);
            // withAlpha keeps the label's colour list but replaces its alpha; 50 gives the same
            // dimming as the icon.
            favouritesText.setTextColor(favouritesText.getTextColors().withAlpha(50));


            // Exact class comparison, so a subclass of the confirmation activity still gets the
            // disabled track-order tab.
            if (getActivity().getClass() == OrderConfirmationActivity.class) {
                trackOrderIcon.setEnabled(true);
                trackOrderIcon.getCompoundDrawables()[1].setAlpha(255);

                trackOrderText.setEnabled(true);
                trackOrderText.setTextColor(trackOrderText.getTextColors().withAlpha(255));
            } else {
                // A disabled view takes touches without calling its click listener, so for a guest
                // this tab ignores taps even though a listener is attached below.
                trackOrderIcon.setEnabled(false);
                trackOrderIcon.getCompoundDrawables()[1].setAlpha(50);

                trackOrderText.setEnabled(false);
                trackOrderText.setTextColor(trackOrderText.getTextColors().withAlpha(50));
            }


        } else {

            favouritesIcon.setEnabled(true);
            favouritesIcon.getCompoundDrawables()[1].setAlpha(255);

            favouritesText.setEnabled(true);
            favouritesText.setTextColor(favouritesText.getTextColors().withAlpha(255));

            trackOrderIcon.setEnabled(true);
            trackOrderIcon.getCompoundDrawables()[1].setAlpha(255);

            trackOrderText.setEnabled(true);
            trackOrderText.setTextColor(trackOrderText.getTextColors().withAlpha(255));

        }

        // The icon and its label each carry an identical handler, so a tap on either part of a tab
        // does the same thing.
        tabBar.findViewById(ViewIds.tabHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), HomePagerHalfScreenActivity.class);
                // The extra tells the home activity that the launch came from this tab.
                intent.putExtra("home_tab_clicked", true);
                getActivity().startActivity(intent);

            }
        });
        tabBar.findViewById(ViewIds.tabHomeText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), HomePagerHalfScreenActivity.class);
                intent.putExtra("home_tab_clicked", true);
                getActivity().startActivity(intent);

            }
        });

        // Logs only when the tag-manager setting and Analytics are both enabled; navigation
        // happens regardless.
        tabBar.findViewById(ViewIds.tabMenuText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (Analytics.getInstance().isEnabled()) {
                        Analytics.getInstance().logEvent("navigation", "menu", "bottom_navigation_click");
                    }
                }
                    // isLoggedIn is checked at click time, while guest is the value cached at
                    // inflation. Signed-in customers and guests go to ordering; anyone else only
                    // browses the menu.
                    if (CustomerFacade.getInstance().isLoggedIn() || guest)
                        NavigationHelper.openOrder(getActivity());
                    else
                        NavigationHelper.openBrowseMenu(getActivity());


            }
        });

        tabBar.findViewById(ViewIds.tabMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (Analytics.getInstance().isEnabled()) {
                        Analytics.getInstance().logEvent("navigation", "menu", "bottom_navigation_click");
                    }
                }
                if (CustomerFacade.getInstance().isLoggedIn() || guest)
                    NavigationHelper.openOrder(getActivity());
                else
                    NavigationHelper.openBrowseMenu(getActivity());


            }
        });


        tabBar.findViewById(ViewIds.tabFav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (Analytics.getInstance().isEnabled()) {
                        Analytics.getInstance().logEvent("navigation", "favourites", "bottom_navigation_click");
                    }
                }
                // No guest check here; for guests the tab is disabled above, so this runs only for
                // customers who are not guests.
                NavigationHelper.openFavouriteOrders(getActivity());

            }
        });
        tabBar.findViewById(ViewIds.tabFavText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (Analytics.getInstance().isEnabled()) {
                        Analytics.getInstance().logEvent("navigation", "favourites", "bottom_navigation_click");
                    }
                }

                // Under el-CY the favourites label is hidden at inflation, so this branch is
                // reached only if the label is visible again.
                if(locale.equals("el-CY"))
                    setTabIcons(view);
                NavigationHelper.openFavouriteOrders(getActivity());

            }
        });


        // Unlike the label's handler, this one ignores the tag-manager setting: it logs through
        // Analytics when enabled, else pushes a trackEvent to the Tag Manager data layer.
        tabBar.findViewById(ViewIds.tabTrackOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Analytics.getInstance().isEnabled()) {
                    Analytics.getInstance().logEvent("navigation", "track order", "bottom_navigation_click");
                }
                else{
                    TagManager manager = TagManager.getInstance(getActivity());
                    DataLayer dataLayer = manager.getDataLayer();
                    // DataLayer.mapOf takes alternating keys and values, giving three entries:
                    // category, action and label.
                    dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "Track_order", "eventDetails.action", "click", "eventDetails.label", "Track_order"));
                }
                // Written on every tap, whichever analytics path ran above.
                LogUtils.logDebug(getClass(), "GTM: Track_order");

                NavigationHelper.openTrackOrder(getActivity());

            }
        });

        // Logs only when the tag-manager setting is on; the branch order is the reverse of the
        // icon's handler, with the data-layer push used when Analytics is disabled.
        tabBar.findViewById(ViewIds.tabTrackOrderText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (!Analytics.getInstance().isEnabled()) {
                        TagManager manager = TagManager.getInstance(getActivity());
                        DataLayer dataLayer = manager.getDataLayer();
                        dataLayer.pushEvent("trackEvent", DataLayer.mapOf("eventDetails.category", "Track_order", "eventDetails.action", "click", "eventDetails.label", "Track_order"));
                        LogUtils.logDebug(getClass(), "GTM: Track_order");
                    }
                    else{
                        Analytics.getInstance().logEvent("navigation", "track order", "bottom_navigation_click");
                    }
                }
                NavigationHelper.openTrackOrder(getActivity());
            }
            });

            // Offers icon; it logs an analytics event under the same two checks as the menu tab.
            tabBar.findViewById(ViewIds.tabOffers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isSettingTrue(MarketUtils.ConfigKey.google_tag_manager_enabled)) {
                    if (Analytics.getInstance().isEnabled()) {
                        Analytics.getInstance().logEvent("navigation", "offers", "bottom_navigation_click");
                    }
                }
                NavigationHelper.openOfferWallet(getActivity());
            }
        });

        // The offers label opens the wallet with no logging, unlike its icon.
        tabBar.findViewById(ViewIds.tabOffersText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.openOfferWallet(getActivity());
            }
        });

        // Neither More handler logs analytics.
        tabBar.findViewById(ViewIds.tabMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.openMoreMenu(getActivity());
            }
        });
        tabBar.findViewById(ViewIds.tabMoreText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationHelper.openMoreMenu(getActivity());
            }
        });

        return tabBar;
    }


    /**
     * Final so subclasses cannot skip the startup check; onCreateExtra runs only after application
     * startup has finished.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (McDonaldsApplication.isStartupDone()) {
            onCreateExtra(savedInstanceState);

        }


    }


    /**
     * While the activity is finishing, no tab bar is built; the base Fragment implementation
     * returns null, so the fragment has no view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!getActivity().isFinishing()) {
            return inflateTabBar(inflater, container, savedInstanceState);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

    }

    /**
     * If startup has not finished, for example after the process was recreated, the app restarts
     * into its startup flow, and onResumeExtra is skipped.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (McDonaldsApplication.isStartupDone()) {
            onResumeExtra();
        } else {
            McDonaldsApplication.restartToStartup(getActivity());
        }


    }


    //To override in child
    protected void onCreateExtra(Bundle savedInstanceState) {

    }

    //To override in child
    protected void onResumeExtra() {

    }

}
