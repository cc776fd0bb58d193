/*
 * Carries the details of one cashless authorisation as plain strings: card provider, card number,
 * expiry, transaction timestamp and authentication code. No format is parsed or checked here, so
 * the expiry and timestamp keep whatever text the caller set, and every member is null until set.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class CashlessAuthInfo
{
	private String cardProvider;
	private String ccCardNum;
	private String expiry;
	private String transactionTimeStamp;
	private String authenticationCode;

	public String getAuthenticationCode()
	{
		return authenticationCode;
	}
	public String getCardProvider() {
		return cardProvider;
	}
	public String getCcCardNum() {
		return ccCardNum;
	}
	public String getExpiry()
	{
		return expiry;
	}
	public String getTransactionTimeStamp() 
	{
		return transactionTimeStamp;
	}
	public void setAuthenticationCode(String authenticationCode)
	{
		this.authenticationCode = authenticationCode;
	}
	public void setCardProvider(String cardProvider)
	{
		this.cardProvider = cardProvider;
	}
	public void setCcCardNum(String ccCardNum)
	{
		this.ccCardNum = ccCardNum;
	}
	public void setExpiry(String expiry)
	{
		this.expiry = expiry;
	}
	public void setTransactionTimeStamp(String transactionTimeStamp)
	{
		this.transactionTimeStamp = transactionTimeStamp;
	}
	
}
