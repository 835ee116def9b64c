/*
 * Calendar entry note that stores a start date, end date, label and integer category alongside the
 * description passed to Note; only the start date and category can be changed after construction.
 */
package com.melnerel.organizer.common.data;

import java.util.Date;

public class BasicCalendar extends Note {
	
	private String label;
	
	private Date endDate;

	protected Date date;

	protected int category = 0;

	public BasicCalendar(String description, Date date, Date endDate, String label) {
		super(description, 0);
		this.date = date;
		this.endDate = endDate;
		this.label = label;
	}
	
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public String toString() {
		// If the date is null, "null" is printed, and the trailing pipe always ends the text.
		return getDescription() + " date = " + getDate() + "|";
	}

}
