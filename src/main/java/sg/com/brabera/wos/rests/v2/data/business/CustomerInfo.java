/*
 * Holds one customer's profile as a plain Jackson-mapped bean: names, contact details, birth date
 * split into day, month and year, consents, opt-ins, notification channels and the account's
 * authentication timestamps. Callers fill it through setters and read it through getters, and no
 * method reads or changes another field. The constructor and the Boolean getters decide what an
 * empty object reports. Annotated fields are left out of serialized output when null, while all
 * other null fields are written as null.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

public class CustomerInfo {

	/**
	 * Starts the promotions flag and both verification flags at false rather than null, so a newly
	 * built profile reports "not verified" and "no promotions" until a setter changes them.
	 */
	public CustomerInfo()
	{
		this.receivePromotions = false;
		this.isDefaultPhoneNumberVerified = false;
		this.isEmailAddressVerified = false;
	}
	
	/**
	 * With NON_NULL on a single field, Jackson omits only that property from output when it is
	 * null; unannotated fields such as firstName still appear with a null value.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<ContentRevisions> contentRevisions;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<CustomerOptin> customerOptin;
	/**
	 * Day, month and year of birth are stored as three separate Integers with no range or calendar
	 * check, so any one of them can be null or out of range independently.
	 */
	private Integer dayOfBirth;
	private String defaultPhoneNumber;
	private String emailAddress;
	private String ethnicity;
	private String firstName;
	private String gender;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private InvoiceInFormation invoiceInformation;
	/**
	 * Left without an initializer, so it stays null until setIsGuest runs; getIsGuest turns that
	 * null into false.
	 */
	private Boolean isGuest;
	private String lastName;
	private String middleName;
	private Integer monthOfBirth;
	private String nickName;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<NotificationChannel> notificationChannelList;
	private String password;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private PlexureConstents plexureConsents;
	private String preferredLanguage;
	private Integer preferredNotification;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private PrivacyInfo privacyInfo;
	private Boolean receivePromotions;
	/**
	 * Authentication, password-change and acceptance times are kept as raw strings and are never
	 * parsed or compared in this class.
	 */
	private String timeOfLastAuthentication;
	private String timeOfLastPasswordChange;
	private String title;
	private String touAcceptanceDate;
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private List<UnacceptedRevisions> unacceptedRevisions;
	private String userCategory;
	private String userName;
	private Integer yearOfBirth;
	/**
	 * Both flags start at false in the constructor and are only assigned through setters taking a
	 * primitive boolean, so the shown code never stores null in them.
	 */
	private Boolean isDefaultPhoneNumberVerified; 
	private Boolean isEmailAddressVerified; 
	
	public List<ContentRevisions> getContentRevisions() {
		return contentRevisions;
	}
	public List<CustomerOptin> getCustomerOptin() {
		return customerOptin;
	}
	public Integer getDayOfBirth() {
		return dayOfBirth;
	}
	public String getDefaultPhoneNumber() {
		return defaultPhoneNumber;
	}
	public String getEmailAddress() {
		return emailAddress;
	}
	public String getEthnicity() {
		return ethnicity;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getGender() {
		return gender;
	}
	public InvoiceInFormation getInvoiceInformation() {
		return invoiceInformation;
	}
	/**
	 * Returns a primitive, unboxing the Boolean field; this cannot fail here because the field is
	 * never null.
	 */
	public boolean getIsDefaultPhoneNumberVerified() {
		return this.isDefaultPhoneNumberVerified;
	}
	public boolean getIsEmailAddressVerified() {
		return this.isEmailAddressVerified;
	}
	/**
	 * A null field reads as false: a new object gives false, and after setIsGuest(true) it gives
	 * true. Because the getter has a "get" prefix, Jackson names the property "isGuest".
	 */
	public boolean getIsGuest() {
		return this.isGuest == null ? false : this.isGuest;
	}
	public String getLastName() {
		return lastName;
	}
	public String getMiddleName() {
		return middleName;
	}
	public Integer getMonthOfBirth() {
		return monthOfBirth;
	}
	public String getNickName() {
		return nickName;
	}
	public List<NotificationChannel> getNotificationChannelList() {
		return notificationChannelList;
	}
	public String getPassword() {
		return password;
	}
	public PlexureConstents getPlexureConsents() {
		return plexureConsents;
	}
	public String getPreferredLanguage() {
		return preferredLanguage;
	}
	public Integer getPreferredNotification() {
		return preferredNotification;
	}
	public PrivacyInfo getPrivacyInfo() {
		return privacyInfo;
	}
	/**
	 * Unlike the verification getters, this one returns the Boolean itself, so it gives null if
	 * setReceivePromotions(null) was called.
	 */
	public Boolean getReceivePromotions() {
		return receivePromotions;
	}
	public String getTimeOfLastAuthentication() {
		return timeOfLastAuthentication;
	}
	public String getTimeOfLastPasswordChange() {
		return timeOfLastPasswordChange;
	}
	public String getTitle() {
		return title;
	}
	public String getTouAcceptanceDate() {
		return touAcceptanceDate;
	}
	public List<UnacceptedRevisions> getUnacceptedRevisions() {
		return unacceptedRevisions;
	}
	public String getUserCategory() {
		return userCategory;
	}
	public String getUserName() {
		return userName;
	}
	public Integer getYearOfBirth() {
		return yearOfBirth;
	}
	public void setContentRevisions(List<ContentRevisions> contentRevisions) {
		this.contentRevisions = contentRevisions;
	}
	public void setCustomerOptin(List<CustomerOptin> customerOptin) {
		this.customerOptin = customerOptin;
	}
	public void setDayOfBirth(Integer dayOfBirth) {
		this.dayOfBirth = dayOfBirth;
	}
	public void setDefaultPhoneNumber(String defaultPhoneNumber) {
		this.defaultPhoneNumber = defaultPhoneNumber;
	}
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setInvoiceInformation(InvoiceInFormation invoiceInformation) {
		this.invoiceInformation = invoiceInformation;
	}
	/**
	 * Takes a primitive, so a caller cannot put null back into the field after construction.
	 */
	public void setIsDefaultPhoneNumberVerified(boolean verified) {
		this.isDefaultPhoneNumberVerified = verified;	
	}
	public void setIsEmailAddressVerified(boolean verified) {
		this.isEmailAddressVerified = verified;
	}
	/**
	 * Autoboxes the primitive into the Boolean field, so once called the field is no longer null
	 * and getIsGuest returns exactly the value passed.
	 */
	public void setIsGuest(boolean isguest) {
		this.isGuest = isguest;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public void setMonthOfBirth(Integer monthOfBirth) {
		this.monthOfBirth = monthOfBirth;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setNotificationChannelList(
			List<NotificationChannel> notificationChannelList) {
		this.notificationChannelList = notificationChannelList;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPlexureConsents(PlexureConstents plexureConsents) {
		this.plexureConsents = plexureConsents;
	}
	public void setPreferredLanguage(String preferredLanguage) {
		this.preferredLanguage = preferredLanguage;
	}
	public void setPreferredNotification(Integer preferredNotification) {
		this.preferredNotification = preferredNotification;
	}
	public void setPrivacyInfo(PrivacyInfo privacyInfo) {
		this.privacyInfo = privacyInfo;
	}
	/**
	 * Accepts null and replaces the constructor's false; getReceivePromotions then returns null.
	 */
	public void setReceivePromotions(Boolean receivePromotions) {
		this.receivePromotions = receivePromotions;
	}
	public void setTimeOfLastAuthentication(String timeOfLastAuthentication) {
		this.timeOfLastAuthentication = timeOfLastAuthentication;
	}
	public void setTimeOfLastPasswordChange(String timeOfLastPasswordChange) {
		this.timeOfLastPasswordChange = timeOfLastPasswordChange;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTouAcceptanceDate(String touAcceptanceDate) {
		this.touAcceptanceDate = touAcceptanceDate;
	}
	public void setUnacceptedRevisions(
			List<UnacceptedRevisions> unacceptedRevisions) {
		this.unacceptedRevisions = unacceptedRevisions;
	}
	public void setUserCategory(String userCategory) {
		this.userCategory = userCategory;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setYearOfBirth(Integer yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}
}
