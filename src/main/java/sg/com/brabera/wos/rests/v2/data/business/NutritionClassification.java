package sg.com.brabera.wos.rests.v2.data.business;

/**
 * Represents a classification (category) of products for nutrition information
 */
public class NutritionClassification {

	private Integer classCode;
	private String name;

	public Integer getClassCode() {
		return classCode;
	}
	public String getName() {
		return name;
	}
	public void setClassCode(Integer classCode) {
		this.classCode = classCode;
	}
	public void setName(String name) {
		this.name = name;
	}
}
