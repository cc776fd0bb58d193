/*
 * Static helpers that post address data through RestClient. Each builds a parameter map with the
 * address under "address" and posts it to its path with the given response class. Nothing is
 * returned, and callers must handle the ApiException these methods declare.
 */
package sg.com.brabera.mcdonalds.api;

import java.util.HashMap;
import java.util.Map;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;
import sg.com.brabera.wos.rests.v2.data.response.customer.address.AddUpdateAddressResponse;

/**
 * The customer's address book entries.
 */
public class AddressService {

    private static final String PATH_ADD_ADDRESS = "/customer/address/add";
    private static final String PATH_UPDATE_ADDRESS = "/customer/address/update";
    private static final String PATH_OOB_ADDRESS = "/customer/address/oob";

    /**
     * Only static use is possible.
     */
    private AddressService() {
        // prevent instantiation
    }

    public static void addAddress(AddressInfo address) throws ApiException {
        // A new map is built for each call, so calls share no state.
        Map<String, Object> params = new HashMap<>();
        params.put("address", address);
        RestClient.post(PATH_ADD_ADDRESS, true, params, AddUpdateAddressResponse.class);
    }

    public static void updateAddress(AddressInfo address) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("address", address);
        RestClient.post(PATH_UPDATE_ADDRESS, true, params, AddUpdateAddressResponse.class);
    }

    /**
     * Sends the address of a customer entered outside the address book (out of band).
     */
    public static void sendOobAddressInfo(String customerId, AddressInfo address) throws ApiException {
        Map<String, Object> params = new HashMap<>();
        // Unlike the add and update calls, this one also sends the customer id and expects a
        // GenericResponse.
        params.put("customerId", customerId);
        params.put("address", address);
        RestClient.post(PATH_OOB_ADDRESS, true, params, GenericResponse.class);
    }
}
