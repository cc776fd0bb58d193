/*
 * Describes one offer entry as a flat bean: its ids and ad position, headline, description, terms,
 * expiry, image links and a few flags, each with a getter and setter and no logic between them.
 * Numeric fields are primitive ints that read 0 until set, while the flags are boxed Booleans that
 * read null, so callers must handle a missing flag separately from false. expiryDate is kept as an
 * unparsed string.
 */
package sg.com.brabera.wos.rests.v2.data;

public class OfferList {
	/**
	 * advPosition has no range check; any int, negative included, is stored as given.
	 */
	private int advPosition;
	private String altImgText;
	private String description;
	private String expiryDate;
	private String headline;
	private int id;
	private int imageId;
	/**
	 * imageLinkM4D is held alongside imgLink and imgUrl; nothing here picks between them.
	 */
	private String imageLinkM4D;
	private String imgLink;
	private String imgTitle;
	private String imgUrl;
	private String imgUrlTarget;
	private String name;
	/**
	 * Boxed like publish, so an absent value stays null rather than false.
	 */
	private Boolean nonLoggedInImageLink;
	private String orderSource;
	/**
	 * The field is named isPLU but its accessors are getPLU and setPLU, so bean tools that go by
	 * accessors see a property named after PLU, not after isPLU.
	 */
	private Boolean isPLU;
	private Boolean publish;
	private String termsAndConditions;
	
	public int getAdvPosition() {
		return advPosition;
	}
	public String getAltImgText() {
		return altImgText;
	}
	public String getDescription() {
		return description;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getHeadline() {
		return headline;
	}
	public int getId() {
		return id;
	}
	public int getImageId() {
		return imageId;
	}
	public String getImageLinkM4D() {
		return imageLinkM4D;
	}
	public String getImgLink() {
		return imgLink;
	}
	public String getImgTitle() {
		return imgTitle;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public String getImgUrlTarget() {
		return imgUrlTarget;
	}
	public String getName() {
		return name;
	}
	public Boolean getNonLoggedInImageLink() {
		return nonLoggedInImageLink;
	}
	public String getOrderSource() {
		return orderSource;
	}
	public Boolean getPLU() {
		return isPLU;
	}
	public Boolean getPublish() {
		return publish;
	}
	public String getTermsAndConditions() {
		return termsAndConditions;
	}
	public void setAdvPosition(int advPosition) {
		this.advPosition = advPosition;
	}
	public void setAltImgText(String altImgText) {
		this.altImgText = altImgText;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public void setImageLinkM4D(String imageLinkM4D) {
		this.imageLinkM4D = imageLinkM4D;
	}
	public void setImgLink(String imgLink) {
		this.imgLink = imgLink;
	}
	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public void setImgUrlTarget(String imgUrlTarget) {
		this.imgUrlTarget = imgUrlTarget;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNonLoggedInImageLink(Boolean nonLoggedInImageLink) {
		this.nonLoggedInImageLink = nonLoggedInImageLink;
	}
	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}
	public void setPLU(Boolean isPLU) {
		this.isPLU = isPLU;
	}
	public void setPublish(Boolean publish) {
		this.publish = publish;
	}
	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}
	
	
	
	
	
	
	
	
	
	
	
	
}
