/*
 * Describes one choice by its ID, a default solution code, a reference solution code and the list
 * of solution codes that may be picked for it. The list is null until set and is stored and
 * returned by reference, so changes made through the getter show up in this object.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;

public class Choice
{
	private String choiceId;
	private String defaultSolutionCode;
	private String referenceSolutionCode;
	private List<String> choiceSolutions;

	public String getChoiceId() {
		return choiceId;
	}

	public List<String> getChoiceSolutions() {
		return choiceSolutions;
	}

	public String getDefaultSolutionCode() {
		return defaultSolutionCode;
	}

	public String getReferenceSolutionCode() {
		return referenceSolutionCode;
	}

	public void setChoiceId(String choiceId) {
		this.choiceId = choiceId;
	}

	public void setChoiceSolutions(List<String> choiceSolutions) {
		this.choiceSolutions = choiceSolutions;
	}

	public void setDefaultSolutionCode(String defaultSolutionCode) {
		this.defaultSolutionCode = defaultSolutionCode;
	}

	public void setReferenceSolutionCode(String referenceSolutionCode) {
		this.referenceSolutionCode = referenceSolutionCode;
	}
}
