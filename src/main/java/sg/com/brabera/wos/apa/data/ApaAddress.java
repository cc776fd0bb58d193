/*
 * Maps a JSON address record onto two lists: "Stores" becomes ApaStore entries and
 * "AddressElements" becomes ApaAddressElement entries. Each element has a type code and a "Value"
 * list of alias entries. Jackson fills the package-private fields by their JsonProperty names, so
 * the input must use those keys, not the Java field names.
 */
package sg.com.brabera.wos.apa.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApaAddress {
    /**
     * One alias entry; its Integer type code stays null when "AliasTypeCode" is absent from the
     * input.
     */
    public static class ApaAddressElementAlias {
        @JsonProperty("Alias")
        String alias;
        @JsonProperty("AliasTypeCode")
        Integer typeCode;

        public String getAlias() {
            return alias;
        }

        public Integer getTypeCode() {
            return typeCode;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setTypeCode(Integer typeCode) {
            this.typeCode = typeCode;
        }
    }

    public static class ApaAddressElement {
        @JsonProperty("AddressElementTypeCode")
        Integer typeCode;
        /**
         * The key is "Value" but it holds a list, so input such as "Value": [{"Alias": "x",
         * "AliasTypeCode": 1}] binds one alias with type code 1.
         */
        @JsonProperty("Value")
        List<ApaAddressElementAlias> values;

        public Integer getTypeCode() {
            return typeCode;
        }

        public List<ApaAddressElementAlias> getValues() {
            return values;
        }

        public void setTypeCode(Integer typeCode) {
            this.typeCode = typeCode;
        }

        public void setValues(List<ApaAddressElementAlias> values) {
            this.values = values;
        }
    }
    /**
     * Both lists stay null, not empty, when their key is missing, so check for null before
     * iterating.
     */
    @JsonProperty("Stores")
    List<ApaStore> stores;
    @JsonProperty("AddressElements")
    List<ApaAddressElement> addressElements;

    public List<ApaAddressElement> getAddressElements() {
        return addressElements;
    }

    public List<ApaStore> getStores() {
        return stores;
    }

    public void setAddressElements(List<ApaAddressElement> addressElements) {
        this.addressElements = addressElements;
    }

    public void setStores(List<ApaStore> stores) {
        this.stores = stores;
    }
}
