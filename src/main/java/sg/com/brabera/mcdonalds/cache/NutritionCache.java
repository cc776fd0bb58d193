/*
 * A lazily built singleton that indexes the nutrition guide for lookups. The first getInstance
 * call fetches the data and load copies each section into a list or a map keyed by its code.
 * Lookups by product, nutrition type, allergen or ingredient code then read those maps. Class
 * queries scan the product list instead. resetInstance drops the instance, so the next getInstance
 * fetches again.
 */
package sg.com.brabera.mcdonalds.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.com.brabera.mcdonalds.api.ApiException;
import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.util.LogUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils;
import sg.com.brabera.wos.rests.v2.data.business.Allergen;
import sg.com.brabera.wos.rests.v2.data.business.Image;
import sg.com.brabera.wos.rests.v2.data.business.Ingredient;
import sg.com.brabera.wos.rests.v2.data.business.NutritionClassification;
import sg.com.brabera.wos.rests.v2.data.business.NutritionType;
import sg.com.brabera.wos.rests.v2.data.business.ProductNutritionInfo;
import sg.com.brabera.wos.rests.v2.data.response.content.GetNutritionInformationResponse;

/**
 * The nutrition guide: classifications, nutrition types, allergens and ingredients of the products.
 * Filled from the server (ContentService.getNutritionInformation(), kept in the REST cache) by the start's
 * LoadCachedDataTask, in the background, or else on first use.
 */
public class NutritionCache {
    /**
     * Null until the first getInstance call and again after resetInstance.
     */
    static NutritionCache instance;

    /**
     * The collections start empty, so a failed or partial load still gives empty lists and null
     * lookups rather than a NullPointerException.
     */
    private List<NutritionClassification> classifications = new ArrayList<>();
    private List<ProductNutritionInfo> productNutritionInfos = new ArrayList<>();
    private Map<String, ProductNutritionInfo> productsByCode = new HashMap<>();
    private Map<Integer, NutritionType> nutritionTypesById = new HashMap<>();
    private Map<Integer, Allergen> allergensByCode = new HashMap<>();
    private Map<Integer, Ingredient> ingredientsByCode = new HashMap<>();

    /**
     * The network fetch runs under the class lock, so concurrent callers wait until the first load
     * finishes.
     */
    public static synchronized NutritionCache getInstance() {
        if (instance == null) {
            instance = new NutritionCache();
            try {
                // The instance is assigned before loading. On an ApiException the empty cache
                // stays in place, and no refetch happens until resetInstance.
                instance.load(ContentService.getNutritionInformation());
            } catch (ApiException e) {
                LogUtils.logError(NutritionCache.class, "Nutrition information not loaded", e);
            }
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * A section that is null in the response leaves its default untouched.
     */
    private void load(GetNutritionInformationResponse response) {
        if (response.getNutritionClasses() != null) {
            classifications = response.getNutritionClasses();
        }
        if (response.getProductNutritionInfos() != null) {
            productNutritionInfos = response.getProductNutritionInfos();
            for (ProductNutritionInfo info : productNutritionInfos) {
                // If two products share a code, the later one wins in the map, but both stay in
                // the list that class queries scan.
                productsByCode.put(info.getProductCode(), info);
            }
        }
        if (response.getNutritionTypes() != null) {
            for (NutritionType type : response.getNutritionTypes()) {
                nutritionTypesById.put(type.getNutritionTypeCode(), type);
            }
        }
        if (response.getAllergens() != null) {
            for (Allergen allergen : response.getAllergens()) {
                allergensByCode.put(allergen.getAllergenCode(), allergen);
            }
        }
        if (response.getIngredients() != null) {
            for (Ingredient ingredient : response.getIngredients()) {
                ingredientsByCode.put(ingredient.getIngredientCode(), ingredient);
            }
        }
    }

    public List<NutritionClassification> getClassifications() {
        return classifications;
    }

    /**
     * @return the image of the given size of the first product in the classification, or null
     */
    public Image getImageForClassification(NutritionClassification classification, MarketUtils.ImageSize imageSize) {
        // The scan follows list order and returns the first product in the class that has an image
        // of the requested type. E.g. if product A in class 3 has no such image and B in class 3
        // has one, B's image is returned.
        int classCode = classification.getClassCode();
        for (ProductNutritionInfo info : productNutritionInfos) {
            if (info.getClassCodes() != null && info.getClassCodes().contains(classCode)
                    && info.getImages() != null) {
                for (Image image : info.getImages()) {
                    if (imageSize.getCode() == image.getImageType()) {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each call does a linear scan and builds a new list, so callers may change the result freely.
     */
    public List<ProductNutritionInfo> getProductsByClass(int classCode) {
        List<ProductNutritionInfo> products = new ArrayList<>();
        for (ProductNutritionInfo info : productNutritionInfos) {
            if (info.getClassCodes() != null && info.getClassCodes().contains(classCode)) {
                products.add(info);
            }
        }
        return products;
    }

    /**
     * Returns null for an unknown code or before a successful load.
     */
    public ProductNutritionInfo getProductNutritionInfo(String productCode) {
        return productsByCode.get(productCode);
    }

    public NutritionType getNutritionTypeById(Integer nutritionTypeCode) {
        return nutritionTypesById.get(nutritionTypeCode);
    }

    /**
     * The result follows the order of the product's allergen codes. Codes with no matching
     * allergen are skipped, and an unknown product gives an empty list.
     */
    public List<Allergen> getAllergensForProduct(String productCode) {
        List<Allergen> allergens = new ArrayList<>();
        ProductNutritionInfo info = getProductNutritionInfo(productCode);
        if (info != null && info.getAllergenCodes() != null) {
            for (Integer code : info.getAllergenCodes()) {
                Allergen allergen = allergensByCode.get(code);
                if (allergen != null) {
                    allergens.add(allergen);
                }
            }
        }
        return allergens;
    }

    /**
     * Same lookup as getAllergensForProduct, using the ingredient codes and the ingredient map.
     */
    public List<Ingredient> getIngredientsForProduct(String productCode) {
        List<Ingredient> ingredients = new ArrayList<>();
        ProductNutritionInfo info = getProductNutritionInfo(productCode);
        if (info != null && info.getIngredientCodes() != null) {
            for (Integer code : info.getIngredientCodes()) {
                Ingredient ingredient = ingredientsByCode.get(code);
                if (ingredient != null) {
                    ingredients.add(ingredient);
                }
            }
        }
        return ingredients;
    }
}
