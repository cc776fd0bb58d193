/*
 * Wraps a list of Integer values in a GenericResponse.
 */
package sg.com.brabera.wos.rests.v2.data.response.order;

import java.util.List;

import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class GetSuggestedProductsResponse extends GenericResponse {

	/**
	 * A boxed Integer list that is null until set. Elements may themselves be null, so unboxing
	 * one needs a check.
	 */
	private List<Integer> suggestedItems;

	public List<Integer> getSuggestedItems() {
		return suggestedItems;
	}

	public void setSuggestedItems(List<Integer> suggestedItems) {
		this.suggestedItems = suggestedItems;
	}
}
