/*
 * Extends DisplayCategory with two lookups keyed by an Integer day part: one to a category name
 * and one to a list of product codes.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class DisplayCategoryExtended extends DisplayCategory {

	private Map<Integer, String> dayPartToCategoryNameMap;
	/**
	 * As a SortedMap this keeps its entries ordered by key, ascending for Integer keys under
	 * natural ordering, so iteration follows day-part order.
	 */
	private SortedMap<Integer,List<String>> dayPartToProductCodesMap;
	
	public Map<Integer, String> getDayPartToCategoryNameMap() {
		return dayPartToCategoryNameMap;
	}
	public SortedMap<Integer, List<String>> getDayPartToProductCodesMap() {
		return dayPartToProductCodesMap;
	}
	/**
	 * Stores the caller's map reference as is, so later changes to that map are visible through
	 * the getter.
	 */
	public void setDayPartToCategoryNameMap(
			Map<Integer, String> dayPartToCategoryNameMap) {
		this.dayPartToCategoryNameMap = dayPartToCategoryNameMap;
	}
	public void setDayPartToProductCodesMap(
			SortedMap<Integer, List<String>> dayPartToProductCodesMap) {
		this.dayPartToProductCodesMap = dayPartToProductCodesMap;
	}
}
