/*
 * Response data carrying a list of AddressInfo suggestions; the field is null until setSuggestions
 * runs and then holds the caller's list reference directly.
 */
package sg.com.brabera.wos.rests.v2.data.response.address;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.business.AddressInfo;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetSuggestionResponse extends GenericResponse {
	private List<AddressInfo> suggestions;

	public List<AddressInfo> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<AddressInfo> suggestions) {
		this.suggestions = suggestions;
	}
	
	
}
