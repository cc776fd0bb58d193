package sg.com.brabera.wos.rests.v2.data.response.order;

/**
 * Donation attached to an order (see {@link DonationResultResponse#getDonationOptions()}).
 */
public class Donation {

}
