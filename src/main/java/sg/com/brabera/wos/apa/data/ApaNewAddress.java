/*
 * Serializable holder for an address result: a list of address elements, each with a type code and
 * a list of aliases, plus a list of stores and a flag telling whether the address changed. The
 * getters and setters pass list references straight through, without copying them.
 */
package sg.com.brabera.wos.apa.data;

import java.io.Serializable;
import java.util.List;

public class ApaNewAddress implements Serializable {
    List<ApaAddressElement> AddressElements;
    List<ApaStore> Stores;
    private boolean IsAddressChanged;

    /**
     * Static nested class, so an alias can be created without an enclosing address.
     */
    public static class ApaAddressElementAlias implements Serializable {
        String Alias;
        Integer AliasTypeCode;

        public String getAlias() {
            return Alias;
        }

        public Integer getTypeCode() {
            return AliasTypeCode;
        }

        public void setAlias(String alias) {
            Alias = alias;
        }

        public void setTypeCode(Integer typeCode) {
            AliasTypeCode = typeCode;
        }
    }

    /**
     * Not static, so each element must be created from an ApaNewAddress instance, and serializing
     * an element also serializes that enclosing address.
     */
    public class ApaAddressElement implements Serializable {
        Integer AddressElementTypeCode;
        List<ApaAddressElementAlias> Value;

        public Integer getTypeCode() {
            return AddressElementTypeCode;
        }

        public List<ApaAddressElementAlias> getValues() {
            return Value;
        }

        public void setTypeCode(Integer typeCode) {
            AddressElementTypeCode = typeCode;
        }

        public void setValues(List<ApaAddressElementAlias> values) {
            Value = values;
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<ApaAddressElement> getAddressElements() {
        return AddressElements;
    }

    public List<ApaStore> getStores() {
        return Stores;
    }

    public boolean isAddressChanged() {
        return IsAddressChanged;
    }

    public void setAddressChanged(boolean addressChanged) {
        IsAddressChanged = addressChanged;
    }

    public void setAddressElements(List<ApaAddressElement> addressElements) {
        AddressElements = addressElements;
    }

    public void setStores(List<ApaStore> stores) {
        Stores = stores;
    }
}
