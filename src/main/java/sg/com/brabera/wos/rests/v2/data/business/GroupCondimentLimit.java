/*
 * Pairs a condiment group id with a limit for that group; both are unchecked Integers.
 */
package sg.com.brabera.wos.rests.v2.data.business;

public class GroupCondimentLimit {
	private Integer groupId;
	private Integer limit;
	
	public Integer getGroupId() {
		return groupId;
	}
	public Integer getLimit() {
		return limit;
	}
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
