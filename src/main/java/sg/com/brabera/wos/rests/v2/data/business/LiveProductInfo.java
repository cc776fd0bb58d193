package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Live data of a product (see GetLiveProductDataResponse).
 */
public class LiveProductInfo {

}
