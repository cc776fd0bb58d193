/*
 * Converts addresses between the REST model (AddressInfo, AddressField, AddressAlias) and the APA
 * model (ApaAddress and ApaNewAddress elements and aliases), copying each field's type code and
 * each alias's code and value while keeping their order. It also wraps an APA request body in an
 * ApaMessage envelope filled from app settings, properties and the current locale, returned as
 * JSON. The single shared instance has no fields, so every method depends only on its arguments
 * and global config.
 */
package sg.com.brabera.mcdonalds.catalog;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.ArrayList;
import java.util.List;

import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.util.ConfigProperties;
import sg.com.brabera.mcdonalds.util.JsonUtils;
import sg.com.brabera.mcdonalds.util.LocaleUtils;
import sg.com.brabera.mcdonalds.util.MarketUtils.ConfigKey;
import sg.com.brabera.wos.apa.data.ApaAddress;
import sg.com.brabera.wos.apa.data.ApaMessage;
import sg.com.brabera.wos.apa.data.ApaNewAddress;
import sg.com.brabera.wos.rests.v2.data.business.AddressAlias;
import sg.com.brabera.wos.rests.v2.data.business.AddressField;
import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;

public class AddressConverter {
    /**
     * Created eagerly at class load; because the converter holds no state, sharing one instance is
     * enough.
     */
    private static AddressConverter instance = new AddressConverter();

    private AddressConverter() {
    }

    public static AddressConverter getInstance() {
        return instance;
    }

    /**
     * Each AddressField becomes one element, its field code going to typeCode and every alias's
     * code and value going to typeCode and alias; the list and each field's aliases must be
     * non-null, and an empty list gives an empty result.
     */
    public List<ApaAddress.ApaAddressElement> toApaElements(List<AddressField> addressFields) {
        List<ApaAddress.ApaAddressElement> elements = new ArrayList<>();
        for (AddressField addressField : addressFields) {
            ApaAddress.ApaAddressElement element = new ApaAddress.ApaAddressElement();
            element.setTypeCode(addressField.getAddressFieldCode());
            List<ApaAddress.ApaAddressElementAlias> aliases = new ArrayList<>();
            for (AddressAlias addressAlias : addressField.getAliases()) {
                ApaAddress.ApaAddressElementAlias alias = new ApaAddress.ApaAddressElementAlias();
                alias.setTypeCode(addressAlias.getAliasCode());
                alias.setAlias(addressAlias.getValue());
                aliases.add(alias);
            }
            element.setValues(aliases);

            elements.add(element);
        }
        return elements;
    }

    /**
     * Only the address fields are carried over; nothing else in AddressInfo reaches the
     * ApaAddress.
     */
    public ApaAddress toApaAddress(AddressInfo addressInfo) {
        ApaAddress apaAddress = new ApaAddress();
        apaAddress.setAddressElements(toApaElements(addressInfo.getAddressFields()));
        return apaAddress;
    }


    /**
     * Inverse of toApaElements, so a field converted there and back keeps the same code, alias
     * codes and values in the same order.
     */
    public List<AddressField> fromApaAddressElements(List<ApaAddress.ApaAddressElement> ApaAddressElements) {
        List<AddressField> addressFields = new ArrayList<>();
        for (ApaAddress.ApaAddressElement apaElement : ApaAddressElements) {
            AddressField addressField = new AddressField();
            addressField.setAddressFieldCode(apaElement.getTypeCode());
            List<AddressAlias> aliases = new ArrayList<>();
            for (ApaAddress.ApaAddressElementAlias apaAlias : apaElement.getValues()) {
                AddressAlias alias = new AddressAlias();
                alias.setAliasCode(apaAlias.getTypeCode());
                alias.setValue(apaAlias.getAlias());
                aliases.add(alias);
            }
            addressField.setAliases(aliases);
            addressFields.add(addressField);
        }
        return addressFields;
    }

    /**
     * Same mapping as fromApaAddressElements, written out again because ApaNewAddress has its own
     * nested element and alias types.
     */
    public List<AddressField> fromApaNewAddressElements(List<ApaNewAddress.ApaAddressElement> ApaAddressElements) {
        List<AddressField> addressFields = new ArrayList<>();
        for (ApaNewAddress.ApaAddressElement apaElement : ApaAddressElements) {
            AddressField addressField = new AddressField();
            addressField.setAddressFieldCode(apaElement.getTypeCode());
            List<AddressAlias> aliases = new ArrayList<>();
            for (ApaNewAddress.ApaAddressElementAlias apaAlias : apaElement.getValues()) {
                AddressAlias alias = new AddressAlias();
                alias.setAliasCode(apaAlias.getTypeCode());
                alias.setValue(apaAlias.getAlias());
                aliases.add(alias);
            }
            addressField.setAliases(aliases);
            addressFields.add(addressField);
        }
        return addressFields;
    }


    /**
     * Builds the JSON envelope for an APA request; any JsonProcessingException from serializing
     * the body or the envelope propagates.
     */
    public String buildApaMessage(int messageType, Object requestBody) throws JsonProcessingException {
        ApaMessage requestMessage = new ApaMessage();
        // Every envelope carries the fixed request ID -1.
        requestMessage.setRequestID(-1);
        requestMessage.setMessageType(messageType);
        // A null body leaves the body unset; otherwise the body is stored as a JSON string, so it
        // ends up as an escaped string inside the outer JSON.
        if (requestBody != null) {
            requestMessage.setBody(JsonUtils.toJson(requestBody));
        }
        // Delivery time is always cleared; market code comes from the default_country setting,
        // application from properties and language from the current locale tag.
        requestMessage.setDeliveryTime(null);
        requestMessage.setExternalMarketCode(AppConfig.getSetting(ConfigKey.default_country));
        requestMessage.setApplication(ConfigProperties.getProperty(ConfigProperties.PropertyKey.apa_application));
        requestMessage.setLanguage(LocaleUtils.getCurrentLanguageTag());

        return JsonUtils.toJson(requestMessage);
    }

}
