/*
 * Holds one store's cashless payment settings: partner, company and store identifiers, an email
 * address, key strings, a merchant ID with an optional second merchant ID and hash, utf1 and utf2,
 * and a partner-store flag. The class only stores and returns these values and does no signing or
 * key handling itself.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class CashlessDetails
{
/**
 * These eight strings start as "" rather than null, so they can be read and compared before any
 * setter runs; a setter may still store null.
 */
private String partnerID = "";
private String privateKey = "";
private String rsaPrivateKey = "";
private String rsaPublicKey = "";
private String emailAddress = "";
private String companyInternalID = "";
/**
 * Starts null, unlike the identifiers above, as do merchantID, utf2 and the second merchant pair.
 */
private String utf1;

private String companyID = "";
private String storeNumber = "";
private String merchantID;
/**
 * Defaults to false, so a store counts as non-partner until setIsPartnerStore(true) is called.
 */
private boolean partnerStore = false;
private String utf2;
/**
 * Null until set; the ID and its hash are set independently, and nothing here requires that both
 * are present.
 */
private String secondMerchantId;
private String secondMerchantHash;




public String getCompanyID() {
	return companyID;
}

public String getCompanyInternalID() {
	return companyInternalID;
}

public String getEmailAddress() {
	return emailAddress;
}


public String getMerchantID() {
	return merchantID;
}

public String getPartnerID()
{
	return partnerID;
}

public String getPrivateKey()
{
	return privateKey;
}

public String getRsaPrivateKey()
{
	return rsaPrivateKey;
}

public String getRsaPublicKey() {
	return rsaPublicKey;
}

public String getSecondMerchantHash() {
	return secondMerchantHash;
}

public String getSecondMerchantId() {
	return secondMerchantId;
}

public String getStoreNumber()
{
	return storeNumber;
}

public String getUtf1() {
	return utf1;
}

public String getUtf2() {
	return utf2;
}

public boolean isPartnerStore()
{
	return partnerStore;
}

public void setCompanyID(String companyID) {
	this.companyID = companyID;
}

public void setCompanyInternalID(String companyInternalID) {
	this.companyInternalID = companyInternalID;
}

public void setEmailAddress(String emailAddress) {
	this.emailAddress = emailAddress;
}

/**
 * Under JavaBeans naming this setter maps to a property named isPartnerStore, while the getter
 * isPartnerStore() maps to partnerStore, so code that binds by property name sees two different
 * names.
 */
public void setIsPartnerStore(boolean partnerStore) {
	this.partnerStore = partnerStore;
}

public void setMerchantID(String merchantID) {
	this.merchantID = merchantID;
}

public void setPartnerID(String partnerID) {
	this.partnerID = partnerID;
}

public void setPrivateKey(String privateKey)
{
	this.privateKey = privateKey;
}

public void setRsaPrivateKey(String rsaPrivateKey)
{
	this.rsaPrivateKey = rsaPrivateKey;
}

public void setRsaPublicKey(String rsaPublicKey)
{
	this.rsaPublicKey = rsaPublicKey;
}

public void setSecondMerchantHash(String secondMerchantHash) {
	this.secondMerchantHash = secondMerchantHash;
}

public void setSecondMerchantId(String secondMerchantId) {
	this.secondMerchantId = secondMerchantId;
}

public void setStoreNumber(String storeNumber)
{
	this.storeNumber = storeNumber;
}

public void setUtf1(String utf1) {
	this.utf1 = utf1;
}

public void setUtf2(String utf2) {
	this.utf2 = utf2;
}



}
