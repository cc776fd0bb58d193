/*
 * Stores a zone's standard and daylight-saving offsets as strings and the DST start and end as
 * Date values; nothing here converts the offsets or checks that the start comes before the end.
 */
package sg.com.brabera.wos.rests.v2.data.business;

import java.util.Date;

public class TimeZone {
	
	/**
	 * The getters return this stored Date itself, so changing it changes this object.
	 */
	private Date dstbegins;
	
	private Date dstends;
	
	private String dstoffset;
	
	private String stdoffset;

	public Date getDSTBegins() {
		return dstbegins;
	}

	public Date getDSTEnds() {
		return dstends;
	}

	public String getDSTOffset() {
		return dstoffset;
	}

	public String getSTDOffset() {
		return stdoffset;
	}

	public void setDSTBegins(Date dstbegins) {
		this.dstbegins = dstbegins;
	}

	public void setDSTEnds(Date dstends) {
		this.dstends = dstends;
	}

	public void setDSTOffset(String dstoffset) {
		this.dstoffset = dstoffset;
	}

	public void setSTDOffset(String stdoffset) {
		this.stdoffset = stdoffset;
	}
}
