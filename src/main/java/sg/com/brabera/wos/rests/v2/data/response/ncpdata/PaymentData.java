package sg.com.brabera.wos.rests.v2.data.response.ncpdata;

import java.io.Serializable;

public class PaymentData implements Serializable {

	/**
	 * @return the apiVersion.
	 */
	public int getApiVersion() {
		return apiVersion;
	}

	/**
	 * @return the apiVersionMinor.
	 */
	public int getApiVersionMinor() {
		return apiVersionMinor;
	}

	/**
	 * @return the paymentMethodData.
	 */
	public PaymentMethodData getPaymentMethodData() {
		return paymentMethodData;
	}

	/**
	 * @param apiVersion the apiVersion to set
	 */
	public void setApiVersion(int apiVersion) {
		this.apiVersion = apiVersion;
	}

	/**
	 * @param apiVersionMinor the apiVersionMinor to set
	 */
	public void setApiVersionMinor(int apiVersionMinor) {
		this.apiVersionMinor = apiVersionMinor;
	}

	/**
	 * @param paymentMethodData the paymentMethodData to set
	 */
	public void setPaymentMethodData(PaymentMethodData paymentMethodData) {
		this.paymentMethodData = paymentMethodData;
	}

	private int apiVersion;

	private int apiVersionMinor;

	private PaymentMethodData paymentMethodData;
}
