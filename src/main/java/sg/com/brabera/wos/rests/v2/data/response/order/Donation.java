package sg.com.brabera.wos.rests.v2.data.response.order;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Donation attached to an order (see {@link DonationResultResponse#getDonationOptions()}).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Donation implements Serializable {

}
