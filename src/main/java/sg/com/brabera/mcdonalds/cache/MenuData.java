/*
 * Holds the menu catalog in memory as a shared instance. Load methods fill product, choice,
 * condiment, customization and expiry data into lists and code-keyed maps, and the lookup methods
 * read those maps. Category data is static: setOrderedCategories stores raw category rows and
 * regroups them into extended categories. buildDisplayCategories then filters those by active time
 * groups into display categories, which findDisplayCategory and getProductsForCategory search.
 * Product, choice and expiry lookups need their load call first, because those maps stay null
 * until then.
 */
package sg.com.brabera.mcdonalds.cache;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import sg.com.brabera.mcdonalds.catalog.OrderMenuController;
import sg.com.brabera.mcdonalds.util.DateTimeUtils;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.business.Choice;
import sg.com.brabera.wos.rests.v2.data.business.ChoiceInfo;
import sg.com.brabera.wos.rests.v2.data.business.Condiment;
import sg.com.brabera.wos.rests.v2.data.business.CondimentInfo;
import sg.com.brabera.wos.rests.v2.data.business.Customization;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationInfo;
import sg.com.brabera.wos.rests.v2.data.business.CustomizationsInfo;
import sg.com.brabera.wos.rests.v2.data.business.DisplayCategory;
import sg.com.brabera.wos.rests.v2.data.business.Image;
import sg.com.brabera.wos.rests.v2.data.business.ItemValidity;
import sg.com.brabera.wos.rests.v2.data.business.OrderedCategory;
import sg.com.brabera.wos.rests.v2.data.business.OrderedCategoryExtended;
import sg.com.brabera.wos.rests.v2.data.business.Product;
import sg.com.brabera.wos.rests.v2.data.business.TimeGroup;

public class MenuData {
    /**
     * Replaced by reset, so callers holding an older instance keep its data while getInstance
     * returns the new one.
     */
    static MenuData instance = new MenuData();
    /**
     * Static, so it outlives the new instance made by reset; buildDisplayCategories replaces it
     * and reset empties it.
     */
    private static List<DisplayCategory> displayCategories = new ArrayList<>();
    /**
     * Created eagerly, unlike the other maps, so getCustomization returns null rather than failing
     * before any load.
     */
    private Map<String,Customization> customizationsByCode = new HashMap<>();
    private List<Product> products;
    private Map<String,Date> expiryDates;
    private List<Choice> choices;
    private List<Condiment> condiments;
    private List<CondimentInfo> condimentInfos;
    private Map<String, Product> productsByCode;
    private Map<String, Choice> choicesById;
    private Map<String, Condiment> condimentsByCode;
    private Map<String, CondimentInfo> condimentInfosByCode;
    /**
     * Holds the list passed to setOrderedCategories by reference, so the clear in reset empties
     * that caller's list as well.
     */
    private static List<OrderedCategory> orderedCategories = new ArrayList<>();
    private static List<OrderedCategoryExtended> extendedCategories = new ArrayList<>();

    public static List<OrderedCategoryExtended> getExtendedCategories() {
        return extendedCategories;
    }

    public static MenuData getInstance() {
        return instance;
    }

    /**
     * The static lists are not per instance, so they are emptied here; otherwise the old menu's
     * categories would carry over into the new instance.
     */
    public static MenuData reset() {
        instance = new MenuData();
        displayCategories.clear();
        orderedCategories.clear();
        extendedCategories.clear();
        return instance;
    }

    public MenuData() {
    }

    /**
     * The map is created once, and later calls add to it, so a later date for the same item code
     * overwrites the earlier one. A ParseException stops the loop and keeps the dates parsed
     * before it. A null argument still creates an empty map, so getExpiryDate can be called
     * afterwards.
     */
    public void loadExpiryDates(List<ItemValidity> dates) throws ParseException {
        if (expiryDates == null) {
            expiryDates = new HashMap<String, Date>(dates != null ? dates.size() : 0);
        }
        if (dates != null) {
            for (ItemValidity d : dates) {
                expiryDates.put(d.getItemCode(), DateTimeUtils.parseIsoDate(d.getExpiryDate()));
            }
        }
    }

    /**
     * Regroups the rows at once, so extendedCategories matches the latest list.
     */
    public void setOrderedCategories(List<OrderedCategory> orderedCategories) {
        MenuData.orderedCategories = orderedCategories;
        rebuildExtendedCategories();
    }

    /**
     * Appends to the products already loaded and rebuilds the code index from the whole list. If
     * two products share a code, both stay in the list but the later one wins in the map. A null
     * argument still builds the index.
     */
    public void loadProducts(List<Product> newProducts) {
        if (products == null) {
            products = new ArrayList<>();
        }
        if (newProducts != null) {
            products.addAll(newProducts);
        }

        productsByCode = new HashMap<>(products.size());
        for (Product product : products) {
            productsByCode.put(product.getProductCode(), product);
        }
    }

    /**
     * Product codes come from retrieveAllProductCodes, so they hold whatever addProducts gathered
     * in buildDisplayCategories.
     */
    public DisplayCategory toDisplayCategory(OrderedCategory c, int dayPart) {
        DisplayCategory displayCategory = new DisplayCategory();
        displayCategory.setCategoryId(c.getCategoryId());
        displayCategory.setDayPart(dayPart);
        displayCategory.setColorCode(c.getColorCode());
        displayCategory.setImageUrl(c.getImageUrl());
        displayCategory.setCategoryName(c.getCategoryName());
        displayCategory.setProductCodes(c.retrieveAllProductCodes());
        return displayCategory;
    }

    public Choice getChoice(String choiceId) {
        return choicesById.get(choiceId);
    }

    public Customization getCustomization(String customizationCode) {
        return customizationsByCode.get(customizationCode);
    }

    public Product getDefaultProduct(ChoiceInfo choiceInfo) {
        return getProduct(choiceInfo.getDefaultSolutionCode());
    }

    /**
     * The result of getChoice is dereferenced directly, so choiceId must already be loaded through
     * loadChoices.
     */
    public Product getChoiceDefaultProduct(String choiceId) {
        return getProduct(getChoice(choiceId).getDefaultSolutionCode());
    }

    /**
     * Keeps the order of the dimension codes and drops any code with no loaded product; a product
     * without dimensions gives an empty list.
     */
    public List<Product> getDimensionProducts(Product product) {
        List<String> dimensionCodes = product.getDimensions();
        List<Product> dimensionProducts = new ArrayList<>();
        if (dimensionCodes != null) {
            for (String dimCode : dimensionCodes) {
                Product p = getProduct(dimCode);
                if (p != null) {
                    dimensionProducts.add(p);
                }
            }
        }
        return dimensionProducts;
    }

    /**
     * Searches only the list from the latest buildDisplayCategories call and returns the first
     * entry whose category id and day part both match.
     */
    public DisplayCategory findDisplayCategory(Integer categoryId, int dayPart) {

        for (DisplayCategory c : displayCategories) {
            if (c.getCategoryId().equals(categoryId) && c.getDayPart().equals(dayPart)) {
                return c;
            }
        }

        return null;
    }

    public List<CondimentInfo> getCondimentInfos() {
        return condimentInfos;
    }

    /**
     * Returns the first image whose type equals the size's code, or null when the product, its
     * images or a match is missing.
     */
    public Image findImage(Product product, MarketUtils.ImageSize imageSize) {
        if (product != null && product.getImages() != null) {
            for (Image image : product.getImages()) {
                if (imageSize.getCode() == image.getImageType()) {
                    return image;
                }
            }
        }
        return null;
    }

    public Date getExpiryDate(String productCode) {
        return expiryDates.get(productCode);
    }

    public List<OrderedCategory> getOrderedCategories() {
        return orderedCategories;
    }

    /**
     * Keeps each extended category that has an active time group, in extended-category order, and
     * replaces the shared displayCategories with the result. Example: active ids [3, 5] and a
     * category with time groups 5 and 7 give one display category whose products come from group 5
     * only.
     */
    public List<DisplayCategory> buildDisplayCategories(List<Integer> activeTimeGroupIds, int dayPart) {
        List<DisplayCategory> categories = new ArrayList<>();

        for (OrderedCategoryExtended catExtended : getExtendedCategories()) {
            if (catExtended.containsActiveTimeGroup(activeTimeGroupIds)) {
                OrderedCategory cat = new OrderedCategory();
                cat.setCategoryId(catExtended.getCategoryId());
                cat.setColorCode(catExtended.getColorCode());
                // Name and image come from a single matched group, while products are gathered
                // from every active group; a category with no matched group is left out.
                TimeGroup matchedTG = catExtended.getFirstMatchingTimeGroup(activeTimeGroupIds);
                if (matchedTG != null) {
                    cat.setCategoryName(matchedTG.getCategoryName());
                    cat.setImageUrl(matchedTG.getImageUrl());
                    // Walks activeTimeGroupIds in their given order, so products are added group
                    // by group in that order.
                    for (Integer tgId : activeTimeGroupIds) {
                        TimeGroup tg = catExtended.getTimeGroupIdToTimeGroupMap().get(tgId);
                        if (tg != null) {
                            cat.addProducts(tg.getProducts());
                        }
                    }
                    DisplayCategory dcat = toDisplayCategory(cat, dayPart);
                    categories.add(dcat);
                }
            }
        }
        displayCategories = categories;
        return categories;
    }

    public Product getProduct(String productCode) {
        return productsByCode.get(productCode);
    }

    /**
     * Searches ingredients before extras and returns the first match, so a code present in both
     * resolves to the ingredient. An unknown product or code gives null.
     */
    public CustomizationInfo findCustomizationInfo(String productCode, String customizationCode) {
        if (getProduct(productCode) != null) {
            CustomizationsInfo customizationsInfo = getProduct(productCode).getCustomizationsInfo();
            if (customizationsInfo != null) {
                if (customizationsInfo.getIngredients() != null) {
                    for (CustomizationInfo info : customizationsInfo.getIngredients()) {
                        if (info.getCustomizationCode().equals(customizationCode)) {
                            return info;
                        }
                    }
                }
                if (customizationsInfo.getExtras() != null) {
                    for (CustomizationInfo info : customizationsInfo.getExtras()) {
                        if (info.getCustomizationCode().equals(customizationCode)) {
                            return info;
                        }
                    }
                }
            }
        }
        return null;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Product> getProductsForCategory(int categoryId, int dayPart) {
        DisplayCategory category = findDisplayCategory(categoryId, dayPart);
        return category != null ? getProductsIn(category) : new ArrayList<Product>();
    }

    /**
     * Sets the category name on the shared cached product, so a product listed in several
     * categories keeps the name of the last category it was read for. Codes with no loaded product
     * are skipped.
     */
    public List<Product> getProductsIn(DisplayCategory category) {
        List<Product> products = new ArrayList<>();

        for (String productCode : StringUtils.toList(category.getProductCodes())) {
            Product product = getProduct(productCode);
            if (product != null) {
                product.setCategoryName(category.getCategoryName());
                products.add(getProduct(productCode));
            }
        }
        return products;
    }

    /**
     * Keeps the input order and drops codes that are unknown or that OrderMenuController reports
     * as unavailable.
     */
    public List<Product> getAvailableProducts(List<String> productCodes) {
        List<Product> products = new ArrayList<>();
        for (String productCode : productCodes) {
            Product product = getProduct(productCode);
            if (product != null && OrderMenuController.getInstance().isProductAvailable(product)) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * A non-empty list is cleared and refilled in place, so references taken earlier from
     * getExtendedCategories see the new content; an empty list is replaced by a new one.
     */
    public void rebuildExtendedCategories() {
        if (extendedCategories != null && !extendedCategories.isEmpty()) {
            extendedCategories.clear();
        } else {
            extendedCategories = new ArrayList<>();
        }

        OrderedCategoryExtended catExtended;
        // key: 2 x display order, or 2 x id + 1 without one, so that a display order and an id of the same value never meet
        SortedMap<Object,OrderedCategoryExtended> extCatsMap = new TreeMap<Object, OrderedCategoryExtended>();
        // Rows with a display order are merged by that order, and rows without one are merged by
        // category id. The first row for a key creates the extended category, and every row, that
        // first one included, is added as a time group. Example: rows id 10 order 1, id 11 order 1
        // and id 4 with no order give keys 2 and 9, so ids 10 and 11 form one entry seeded by id
        // 10.
        for (OrderedCategory cat : orderedCategories) {
            if (cat.getDisplayOrder() != null) {
                if (extCatsMap.containsKey(cat.getDisplayOrder() * 2L)) {
                    catExtended = extCatsMap.get(cat.getDisplayOrder() * 2L);
                } else {
                    catExtended = new OrderedCategoryExtended(cat);
                }
                catExtended.addTimeGroup(cat);

                LogUtils.logDebug(getClass(), " if cat.getDisplayOrder() = " + cat.getDisplayOrder() + " - catExtended.getDisplayOrder() = " + catExtended.getDisplayOrder());

                // Covers an extended category whose own display order is null even though the row
                // had one, filing it under its id key.
                if (catExtended.getDisplayOrder() != null) {
                    extCatsMap.put(catExtended.getDisplayOrder() * 2L, catExtended);
                } else {
                    extCatsMap.put(catExtended.getCategoryId() * 2L + 1, catExtended);
                }
            } else {
                if (extCatsMap.containsKey(cat.getCategoryId() * 2L + 1)) {
                    catExtended = extCatsMap.get(cat.getCategoryId() * 2L + 1);
                } else {
                    catExtended = new OrderedCategoryExtended(cat);
                }
                catExtended.addTimeGroup(cat);
                LogUtils.logDebug(getClass(), "else cat.getDisplayOrder() = " + cat.getDisplayOrder() + " - catExtended.getDisplayOrder() = " + catExtended.getDisplayOrder());
                extCatsMap.put(catExtended.getCategoryId() * 2L + 1, catExtended);
            }
        }
        // Values come out in ascending key order, which interleaves ordered and unordered
        // categories: display order 3 (key 6) follows id 2 without an order (key 5).
        extendedCategories.addAll(extCatsMap.values());
    }

    /**
     * Appends and reindexes like loadProducts; on a duplicate choice id the later choice wins.
     */
    public void loadChoices(List<Choice> newChoices) {
        if (choices == null) {
            choices = new ArrayList<>();
        }
        if (newChoices != null) {
            choices.addAll(newChoices);
        }
        choicesById = new HashMap<>(choices.size());
        for (Choice choice : choices) {
            choicesById.put(choice.getChoiceId(), choice);
        }
    }

    /**
     * Same append-and-reindex pattern, keyed by product code.
     */
    public void loadCondiments(List<Condiment> newCondiments) {
        if (condiments == null) {
            condiments = new ArrayList<>();
        }
        if (newCondiments != null) {
            condiments.addAll(newCondiments);
        }
        condimentsByCode = new HashMap<>(condiments.size());
        for (Condiment condiment : condiments) {
            condimentsByCode.put(condiment.getProductCode(), condiment);
        }
    }

    /**
     * Adds to the existing map without clearing it; a later customization replaces an earlier one
     * with the same code.
     */
    public void loadCustomizations(List<Customization> customizations) {
        if (customizations != null) {
            for (Customization c : customizations) {
                customizationsByCode.put(c.getCustomizationCode(), c);
            }
        }
    }

    /**
     * Unlike the other loaders, this replaces the previous list instead of appending, so only the
     * latest call's condiment infos remain.
     */
    public void loadCondimentInfos(List<CondimentInfo> newCondimentInfos) {
        condimentInfos = new ArrayList<>();
        if (newCondimentInfos != null) {
            condimentInfos.addAll(newCondimentInfos);
        }
        condimentInfosByCode = new HashMap<>(condimentInfos.size());
        for (CondimentInfo condimentInfo : condimentInfos) {
            condimentInfosByCode.put(condimentInfo.getCondimentCode(), condimentInfo);
        }
    }
}
