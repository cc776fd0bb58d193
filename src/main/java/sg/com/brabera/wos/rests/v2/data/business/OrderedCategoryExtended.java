/*
 * Merges several OrderedCategory records that share a category into one object, keeping one
 * TimeGroup per time group id. The constructor copies only the category-level fields, then each
 * record is fed through addTimeGroup. Callers then ask, with a list of active time group ids,
 * whether any match or which one applies first.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import sg.com.brabera.mcdonalds.util.StringUtils;

@SuppressWarnings("WeakerAccess")
public class OrderedCategoryExtended extends OrderedCategory {

	/**
	 * A TreeMap keeps ids in ascending order; it is created by init from the constructor, but the
	 * setter can replace it.
	 */
	private Map<Integer, TimeGroup> timeGroupIdToTimeGroupMap;

	public OrderedCategoryExtended(OrderedCategory category) {
		// Must run before any addTimeGroup call, which would otherwise fail on a null map.
		init();
		super.setCategoryId(category.getCategoryId());
		super.setColorCode(category.getColorCode());
		super.setDisplayOrder(category.getDisplayOrder());
	}

	private void init() {
		if (timeGroupIdToTimeGroupMap == null) {
			timeGroupIdToTimeGroupMap = new TreeMap<>();
		}
	}

	public void addTimeGroup(OrderedCategory clientOrderedCategory) {
		TimeGroup timeGroup;
		Integer timeGroupId = clientOrderedCategory.getTimeGroupId();
		// For a duplicate id the first record wins: its name, image and products stay and later
		// records are ignored.
		if (timeGroupIdToTimeGroupMap.containsKey(timeGroupId)) {
			timeGroup = timeGroupIdToTimeGroupMap.get(timeGroupId);
		} else {
			timeGroup = new TimeGroup();
			timeGroup.setTimeGroupId(clientOrderedCategory.getTimeGroupId());
			timeGroup.setCategoryName(clientOrderedCategory.getCategoryName());
			timeGroup.setImageUrl(clientOrderedCategory.getImageUrl());
			timeGroup.setProducts(clientOrderedCategory.getProducts());
			timeGroupIdToTimeGroupMap.put(timeGroup.getTimeGroupId(), timeGroup);
		}
	}

	public boolean containsActiveTimeGroup(List<Integer> activeTimeGroups) {
		// Stops at the first listed id that is a key; an empty list gives false.
		for (Integer activeTimeGroup : activeTimeGroups) {
			if (timeGroupIdToTimeGroupMap.containsKey(activeTimeGroup)) {
				return true;
			}
		}
		return false;
	}

	public TimeGroup getFirstMatchingTimeGroup(List<Integer> activeTimeGroups) {
		TimeGroup matchingTimeGroup = null;
		// The list order sets priority: with [5, 3], both present and group 5 unnamed, group 3 is
		// returned; null when nothing qualifies.
		for (Integer activeTimeGroup : activeTimeGroups) {
			if (timeGroupIdToTimeGroupMap.containsKey(activeTimeGroup)) {
				matchingTimeGroup = timeGroupIdToTimeGroupMap.get(activeTimeGroup);
				// Time groups without a category name are skipped
				if(StringUtils.isEmpty(matchingTimeGroup.getCategoryName())){
					matchingTimeGroup = null;
					continue;
				}
				break;
			}
		}
		return matchingTimeGroup;
	}

	public Map<Integer, TimeGroup> getTimeGroupIdToTimeGroupMap() {
		return timeGroupIdToTimeGroupMap;
	}

	public void setTimeGroupIdToTimeGroupMap(Map<Integer, TimeGroup> timeGroupIdToTimeGroupMap) {
		this.timeGroupIdToTimeGroupMap = timeGroupIdToTimeGroupMap;
	}
}
