/*
 * Shows one product's details as swipeable pages tied to action-bar tabs: a nutrition table page
 * and a composition page listing allergens and ingredients. The product code arrives as an intent
 * extra keyed by RequestParam.PRODUCT_CODE.name(). The activity, its pager adapter and both
 * fragments each read that extra again and look the product up in the NutritionCache singleton,
 * instead of passing data between them. initContent builds the pager and one tab per page. A
 * page-change listener selects the matching tab and onTabSelected moves the pager, so tabs and
 * pages stay in step in both directions.
 */
package sg.com.brabera.mcdonalds.activity.menu;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Locale;

import sg.com.brabera.mcdonalds.LayoutResources;
import sg.com.brabera.mcdonalds.LayoutIds;
import sg.com.brabera.mcdonalds.StringResourceIds;
import sg.com.brabera.mcdonalds.ViewIds;
import sg.com.brabera.mcdonalds.app.BaseFragment;
import sg.com.brabera.mcdonalds.app.BaseFragmentActivity;
import sg.com.brabera.mcdonalds.cache.NutritionCache;
import sg.com.brabera.mcdonalds.util.AssetTypefaceSpan;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.Gender;
import sg.com.brabera.mcdonalds.util.MarketUtils.ImageSize;
import sg.com.brabera.mcdonalds.util.MarketUtils.RequestParam;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView;
import sg.com.brabera.mcdonalds.util.MenuLoaderImageView.ProductImage;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Allergen;
import sg.com.brabera.wos.rests.v2.data.business.Ingredient;
import sg.com.brabera.wos.rests.v2.data.business.NutritionEntry;
import sg.com.brabera.wos.rests.v2.data.business.NutritionType;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;

public class MenuProductActivity extends BaseFragmentActivity implements
		ActionBar.TabListener {

	/**
	 * Decides how many pages exist and which fragment each page gets; its count also sets how many
	 * tabs initContent adds.
	 */
	SectionPagerAdapter sectionAdapter;

	ViewPager viewPager;

	/**
	 * Static with a public no-argument constructor so the framework can recreate the fragment on
	 * its own; it builds the nutrition table.
	 */
	public static class NutritionFragment extends BaseFragment {
		public NutritionFragment() {
		}

		/**
		 * Switches a header or entry row to two columns: the percentage cell leaves the layout via
		 * GONE and the portion cell gets a 40-pixel right margin instead. The cast requires the
		 * portion view's parent to be a RelativeLayout.
		 */
		private View adjustPortionLayout(View retView) {
			TextView portion = (TextView) retView
					.findViewById(ViewIds.nutrition_portion);
			TextView percentage = (TextView) retView
					.findViewById(ViewIds.nutrition_percentage);

			percentage.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portion
					.getLayoutParams();
			params.setMargins(0, 0, 40, 0);
			portion.setLayoutParams(params);

			return retView;
		}

		@Override
		public View createView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View retView = inflater.inflate(
					LayoutIds.fragment_menu_product_nutritions, container,
					false);
			NutritionCache nutritionCache = NutritionCache.getInstance();
			// The info found for this code is dereferenced at once, so the cache must know the
			// product named in the hosting activity's intent.
			String productCode = getActivity().getIntent()
					.getStringExtra(RequestParam.PRODUCT_CODE.name());
			ProductNutritionInfo productNutritionInfo = nutritionCache
					.getProductNutritionInfo(productCode);

			MenuLoaderImageView view = (MenuLoaderImageView) retView
					.findViewById(ViewIds.product_image);
			view.setImageDrawable(new ProductImage(productNutritionInfo,
					ImageSize.LARGE));

			addNutritionEntries(inflater, retView,
					productNutritionInfo.getEntries());

			return retView;
		}

		public void addNutritionEntries(LayoutInflater inflater, View retView,
				List<NutritionEntry> aEntries) {
			NutritionCache nutritionCache = NutritionCache.getInstance();
			LinearLayout layout = (LinearLayout) retView
					.findViewById(ViewIds.nutrition_info);

			// With no entries the method returns before the header is inflated, so the table stays
			// empty rather than showing a lone header.
			if (aEntries == null || aEntries.isEmpty())
				return;

			// The config value must be the exact name of a Gender constant, since Enum.valueOf
			// throws IllegalArgumentException for any other text. The chosen constant decides
			// which daily-percentage column, if any, is shown.
			Gender displayPercentage = Enum.valueOf(Gender.class,
					ConfigProperties.getProperty("display_daily_perentage"));

			/* Add the head for nutrition table */
			View nutritionRow = inflater.inflate(
					LayoutIds.fragment_menu_product_nutritions_cells_header,
					null, /* row template -- no parent */
					false /* Don't attach to parent yet */);

			// NONE drops the header's percentage column; FEMALE keeps the header text from the
			// layout; CHILD and MALE replace it with their own label.
			if (displayPercentage == null
					|| displayPercentage.equals(Gender.NONE)) {
				adjustPortionLayout(nutritionRow);
			} else {
				if (!displayPercentage.equals(Gender.FEMALE)) {
					TextView percentage = (TextView) nutritionRow
							.findViewById(ViewIds.nutrition_percentage);
					if (displayPercentage.equals(Gender.CHILD)) {
						percentage
								.setText(this
										.getResources().getString(
												StringResourceIds.nutrition_percentage_child));
					} else if (displayPercentage.equals(Gender.MALE)) {
						percentage
								.setText(this
										.getResources().getString(
												StringResourceIds.nutrition_percentage_men));
					}
				}
			}

			// The header goes in first so it sits above every entry row.
			layout.addView(nutritionRow);

			for (NutritionEntry entry : aEntries) {
				View row = inflater.inflate(
						LayoutIds.fragment_menu_product_nutritions_cells,
						null, /* row template -- no parent */
						false /* Don't attach to parent yet */);
				TextView nutritionDetail = (TextView) row
						.findViewById(ViewIds.nutrition_name);
				TextView portion = (TextView) row
						.findViewById(ViewIds.nutrition_portion);
				TextView percentage = (TextView) row
						.findViewById(ViewIds.nutrition_percentage);
				// A null entry or an unknown nutrition type code still adds the row, but with the
				// layout's default texts left untouched.
				if (entry != null) {
					NutritionType type = nutritionCache.getNutritionTypeById(entry
							.getNutritionTypeCode());
					if (type != null) {
						String unit = type.getUnit();
						// For example, a type named Energy with unit kcal gives the label "Energy
						// (kcal)".
						String name = type.getName() + " (" + unit + ")";

						nutritionDetail.setText(name);
						// Each row repeats the header's choice so that its columns line up with
						// the header.
						if (displayPercentage == null
								|| displayPercentage.equals(Gender.NONE)) {
							adjustPortionLayout(row);
						} else {

							Integer percentValue;
							// MALE and FEMALE read their own field; any other non-NONE value,
							// CHILD included, reads the child percentage.
							if (displayPercentage.equals(Gender.MALE))
								percentValue = entry.getMaleDailyPercent();
							else if (displayPercentage.equals(Gender.FEMALE))
								percentValue = entry.getFemaleDailyPercent();
							else
								percentValue = entry.getChildDailyPercent();

							if (percentValue != null) {
								// Concatenation turns a value such as 12 into "12"; a missing
								// percentage shows the not_set string instead.
								percentage.setText("" + percentValue);
							} else {
								percentage.setText(getString(StringResourceIds.not_set));
							}
						}
						// The portion follows the same rule: its number as text, or not_set when
						// absent.
						if (entry.getValue() != null) {
							portion.setText("" + entry.getValue());
						} else {
							portion.setText(getString(StringResourceIds.not_set));
						}
					}
				}

				layout.addView(row);
			}
		}
	}

	/**
	 * Lists the product's allergens and ingredients. Each list hides its own container when empty,
	 * so a product with only one kind shows just that section.
	 */
	public static class CompositionFragment extends BaseFragment {
		public CompositionFragment() {
		}

		@Override
		protected View createView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View erView = inflater.inflate(
					LayoutIds.fragment_menu_product_composition, container,
					false);

			NutritionCache cache = NutritionCache.getInstance();
			String productCode = getActivity().getIntent()
					.getStringExtra(RequestParam.PRODUCT_CODE.name());

			addAllergens(inflater, erView,
					cache.getAllergensForProduct(productCode));
			addIngredients(inflater, erView,
					cache.getIngredientsForProduct(productCode));

			return erView;
		}

		public void addAllergens(LayoutInflater inflater, View erView,
				List<Allergen> allergens) {
			LinearLayout layout = (LinearLayout) erView
					.findViewById(ViewIds.nutrition_allergen);

			// The list is sized directly, so the cache must return a list, not null; an empty one
			// hides the allergen container.
			if (allergens.size() > 0) {
				for (Allergen allergen : allergens) {
					View entry = inflater.inflate(
							LayoutIds.fragment_menu_product_composition_cells,
							null, false);
					TextView nutritionName = (TextView) entry
							.findViewById(ViewIds.nutrition_name);
					nutritionName.setText(allergen.getName());
					layout.addView(entry);
				}
			} else {
				layout.setVisibility(View.GONE);
			}
		}

		public void addIngredients(LayoutInflater inflater, View erView,
				List<Ingredient> ingredients) {
			LinearLayout layout = (LinearLayout) erView
					.findViewById(ViewIds.nutrition_ingredient);

			if (ingredients.size() > 0) {
				for (Ingredient ingredient : ingredients) {
					View entry = inflater.inflate(
							LayoutIds.fragment_menu_product_composition_cells,
							null, false);
					TextView nutritionName = (TextView) entry
							.findViewById(ViewIds.nutrition_name);
					nutritionName.setText(ingredient.getName());

					// The detail line is made visible only for a non-empty composition; its length
					// is read, so getComposition() must not be null.
					if (ingredient.getComposition().length() > 0) {
						TextView composition = (TextView) entry
								.findViewById(ViewIds.nutrition_detail);
						composition.setText(ingredient.getComposition());
						composition.setVisibility(View.VISIBLE);
					}

					layout.addView(entry);
				}
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	public class SectionPagerAdapter extends FragmentPagerAdapter {

		public SectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Two pages when the product has any allergen codes or any ingredient codes, otherwise
		 * one, so the composition page is never offered for a product with neither. The product is
		 * looked up again on every call.
		 */
		@Override
		public int getCount() {
			String productCode = getIntent().getStringExtra(
					RequestParam.PRODUCT_CODE.name());
			ProductNutritionInfo info = NutritionCache.getInstance()
					.getProductNutritionInfo(productCode);
			if (info.getAllergenCodes() != null
					&& !info.getAllergenCodes().isEmpty()) {
				return 2;
			} else if (info.getIngredientCodes() != null
					&& !info.getIngredientCodes().isEmpty()) {
				return 2;
			} else {
				return 1;
			}
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment;
			// Position 1 is the composition page; 0 and any other position get the nutrition page,
			// matching the titles from getPageTitle.
			switch (position) {
			case 1:
				fragment = new CompositionFragment();
				break;
			default:
				fragment = new NutritionFragment();
				break;
			}
			return fragment;
		}

		/**
		 * Titles are upper-cased with the locale from LocaleUtils and reused as tab labels in
		 * initContent.
		 */
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 1:
				return getString(StringResourceIds.title_section_composition)
						.toUpperCase(LocaleUtils.getDefaultLocale());
			default:
				return getString(StringResourceIds.title_section_nutritions)
						.toUpperCase(LocaleUtils.getDefaultLocale());
			}
		}
	}

	@Override
	protected void refreshOnResume() {
	};

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// The layout must be set before findViewById below can find the pager.
		setContentView(LayoutIds.activity_menu_product);
		String productCode = getIntent().getStringExtra(
				RequestParam.PRODUCT_CODE.name());
		ProductNutritionInfo info = NutritionCache.getInstance()
				.getProductNutritionInfo(productCode);
		this.setTitle(info.getProductName());
		final ActionBar actionBar = getActionBar();

		// Specify that we will be displaying tabs in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Uses the support fragment manager because the adapter is the androidx
		// FragmentPagerAdapter.
		sectionAdapter = new SectionPagerAdapter(getSupportFragmentManager());

		// The pager must be assigned before any tab is added: adding the first tab selects it and
		// calls onTabSelected, which uses viewPager.
		viewPager = (ViewPager) findViewById(ViewIds.pager);
		viewPager.setAdapter(sectionAdapter);

		// Swiping selects the matching tab; that selection then calls onTabSelected, which sets
		// the pager to the page it already shows.
		viewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// One tab per page, in page order, so tab position equals page index for both listeners.
		for (int i = 0; i < sectionAdapter.getCount(); i++) {

			Locale loc = getResources().getConfiguration().locale;
			// A locale of Vietnamese in Vietnam, for example, gives "vi-VN".
			String language = loc.getLanguage() + "-" + loc.getCountry();

			// Only these two language-country pairs get the first bundled font for tab titles;
			// every other locale gets the second.
			if (language.equals("vi-VN") || language.equals("el-CY")) {
				SpannableString ss1 = StringUtils.withSpan(sectionAdapter
						.getPageTitle(i).toString(), new AssetTypefaceSpan(this,
						"fonts/OpenSans-CondBold.ttf"));
				actionBar.addTab(actionBar.newTab()
						.setText(ss1)
						.setTabListener(this));
			} else {
				SpannableString ss1 = StringUtils.withSpan(sectionAdapter
						.getPageTitle(i).toString(), new AssetTypefaceSpan(this,
						"fonts/flamacondensed-medium-webfont.ttf"));
				actionBar.addTab(actionBar.newTab()
						.setText(ss1)
						.setTabListener(this));
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(LayoutResources.menu_product, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up in the action bar closes this screen instead of navigating to a parent activity.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Moving the pager by tab position relies on tabs having been added in page order.
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
}
