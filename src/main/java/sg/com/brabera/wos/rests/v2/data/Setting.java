/*
 * Holds one key and value pair of strings, read through two getters.
 */
package sg.com.brabera.wos.rests.v2.data;

public class Setting {
	private String key;
	private String value;
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	
	
}
