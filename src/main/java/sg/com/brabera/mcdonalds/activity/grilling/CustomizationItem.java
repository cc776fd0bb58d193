/*
 * Holds one product's customization as a product code plus two maps from name to quantity, one for
 * extras and one for ingredients.
 */
package sg.com.brabera.mcdonalds.activity.grilling;

import java.io.Serializable;
import java.util.HashMap;

public class CustomizationItem implements Serializable {

    final String productCode;
    final HashMap<String, Integer> extrasQuantities;
    final HashMap<String, Integer> ingredientsQuantities;

    /**
     * The maps are kept by reference, not copied, so later changes by the caller also show through
     * the getters.
     */
    public CustomizationItem(String prodCode,
                             HashMap<String, Integer> extras,
                             HashMap<String, Integer> ingre) {
        this.productCode = prodCode;
        this.extrasQuantities = extras;
        this.ingredientsQuantities = ingre;
    }

    public String getProductCode() {
        return productCode;
    }

    public HashMap<String, Integer> getExtrasQuantities() {
        return extrasQuantities;
    }

    public HashMap<String, Integer> getIngredientsQuantities() {
        return ingredientsQuantities;
    }
}
