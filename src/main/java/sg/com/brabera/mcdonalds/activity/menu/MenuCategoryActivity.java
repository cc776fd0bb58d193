/*
 * Shows nutrition categories as swipeable pages, one per classification held by NutritionCache,
 * with each page listing that class's products, and mirrors the pages as action-bar tabs. Swiping
 * the pager selects the matching tab, and selecting a tab moves the pager, so the two stay in step
 * in both directions. The starting page comes from the CATEGORY_ID intent extra, which is saved
 * and restored across recreation. Tapping a product opens MenuProductActivity with its product
 * code, and Up returns to MenuActivity.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.NutritionClassification;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;

public class MenuCategoryActivity extends BaseFragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Built in initContent; its page count and titles are read from the cache on every call, not
	 * copied.
	 */
	CategoryPagerAdapter categoryAdapter;

	ViewPager viewPager;

	@Override
	protected void refreshOnResume() {
	};

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// On recreation the saved value is copied back into the intent, so the read below sees the
		// same extra as on a fresh launch.
		if (savedInstanceState != null)
			getIntent().putExtra(RequestParam.CATEGORY_ID.name(),
					savedInstanceState.getInt(RequestParam.CATEGORY_ID
							.name()));

		setContentView(LayoutIds.activity_menu_category);

		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Tab mode is set before any tabs are added in the loop below.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		categoryAdapter = new CategoryPagerAdapter(
				getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(ViewIds.pager);
		viewPager.setAdapter(categoryAdapter);
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The tab change calls onTabSelected, which sets the pager to the page it
						// already shows.
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// Adding the first tab to an empty bar selects it and moves the pager to page 0, so the
		// jump to the requested category has to come after this loop.
		for (int i = 0; i < categoryAdapter.getCount(); i++) {

			Locale loc = getResources().getConfiguration().locale;
			// Builds a language-country tag, for example language vi and country VN give vi-VN;
			// the tag only chooses which asset font the tab titles use.
			String language = loc.getLanguage() + "-" + loc.getCountry();
			if (language.equals("vi-VN") || language.equals("el-CY")) {
				SpannableString ss1 = StringUtils.withSpan(categoryAdapter
						.getPageTitle(i).toString(), new AssetTypefaceSpan(this,
						"fonts/OpenSans-CondBold.ttf"));
				actionBar.addTab(actionBar.newTab()
						.setText(ss1)
						.setTabListener(this));
			} else {
				SpannableString ss1 = StringUtils.withSpan(categoryAdapter
						.getPageTitle(i).toString(), new AssetTypefaceSpan(this,
						"fonts/flamacondensed-medium-webfont.ttf"));
				actionBar.addTab(actionBar.newTab()
						.setText(ss1)
						.setTabListener(this));
			}
		}

		// The extra is a page index, not a class code; a missing extra gives 0, the first page.
		int categoryId = getIntent().getIntExtra(
				RequestParam.CATEGORY_ID.name(), 0);
		viewPager.setCurrentItem(categoryId, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(LayoutResources.menu_category, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Respond to the action bar's Up/Home button
			Intent upIntent = new Intent(this, MenuActivity.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// True when this activity runs in another app's task; the parent stack is then rebuilt
			// so Up lands in a task of its own.
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntentWithParentStack(upIntent);
				stackBuilder.startActivities();
			} else {
				NavUtils.navigateUpTo(this, upIntent);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the category the activity was opened with, not the page shown now, and -1 when the
		// intent never had one.
		outState.putInt(RequestParam.CATEGORY_ID.name(), getIntent()
				.getIntExtra(RequestParam.CATEGORY_ID.name(), -1));
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

	public class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// An empty classification list gives no pages and no tabs.
			return NutritionCache.getInstance().getClassifications().size();
		}

		@Override
		public Fragment getItem(int position) {
			// A page position is an index into the classification list; the fragment receives that
			// classification's class code.
			NutritionClassification classification = NutritionCache
					.getInstance().getClassifications().get(position);
			return ProductListFragment.newInstance(classification
					.getClassCode());
		}

		/**
		 * Uppercased with the app's default locale from LocaleUtils, not the configuration locale
		 * read in initContent.
		 */
		public CharSequence getPageTitle(int position) {
			Locale locale = LocaleUtils.getDefaultLocale();
			return NutritionCache.getInstance().getClassifications()
					.get(position).getName().toUpperCase(locale);
		}
	}

	/**
	 * Static with a no-argument constructor so the fragment manager can recreate it; its only
	 * state comes from its arguments.
	 */
	public static class ProductListFragment extends BaseFragment {

		List<ProductNutritionInfo> products;

		public static ProductListFragment newInstance(int categoryId) {
			ProductListFragment fragment = new ProductListFragment();

			Bundle args = new Bundle();
			args.putInt(RequestParam.CATEGORY_ID.name(), categoryId);
			fragment.setArguments(args);

			return fragment;
		}

		public ProductListFragment() {

		}

		@Override
		public void loadProducts(Bundle savedInstanceState) {
			// Here CATEGORY_ID holds a class code, unlike the activity's extra, which is a page
			// index.
			final int categoryId = getArguments().getInt(
					RequestParam.CATEGORY_ID.name());
			this.products = NutritionCache.getInstance().getProductsByClass(
					categoryId);
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(LayoutIds.fragment_product_list,
					container, false);

			// Reads the products loaded by loadProducts, so that has to run before the view is
			// created.
			ProductListAdapter adapter = new ProductListAdapter(getActivity(),
					products);
			ListView listView = (ListView) view
					.findViewById(ViewIds.listView_productList);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent detailListIntent = new Intent(getActivity(),
							MenuProductActivity.class);
					// The clicked position indexes the same list given to the adapter.
					detailListIntent.putExtra(
							RequestParam.PRODUCT_CODE.name(), products.get(
									position).getProductCode());
					startActivity(detailListIntent);
				}
			});
			return view;
		}
	}
}
