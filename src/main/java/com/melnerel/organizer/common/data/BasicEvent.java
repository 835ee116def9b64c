/*
 * Abstract dated note whose ordering puts unfinished events before completed ones and all-day
 * events before timed ones, then sorts by time of day and by description. Comparing two Event
 * instances can copy completion state and extra data between them, so sorting may change the
 * elements.
 */
package com.melnerel.organizer.common.data;

import java.util.Calendar;
import java.util.Date;

public abstract class BasicEvent extends Note implements Comparable {

	protected Date date;

	protected boolean allDay;

	protected int status = 0;

	protected int completed2 = 0;

	protected int rank = 0;

	/**
	 * The cast means comparing with anything other than a BasicEvent throws ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareEvents((BasicEvent) another);
	}

	public boolean isCompleted2() {
		return completed2 != 0;
	}

	public Date getDate() {
		return date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int compareEvents(BasicEvent another) {
		int result = 0;

		// Same change stamp and one of them has status 1: copy state over and treat as equal
		if (this instanceof Event && another instanceof Event && ((Event) this).getLastChange() == ((Event) another).getLastChange()
				&& (another.status == 1 || this.status == 1)) {

			// Extra data is copied into the other event only when its repeat type is 0, but
			// completion is always copied in this branch.
			if(((Event)another).getRepeatType() == 0) {
				((Event)another).setExtra(((Event) this).getExtra());
			}			
			
			another.completed = ((Event) this).completed;
			return 0;
		}

		if (this instanceof Event && another instanceof Event) {
			// The pair counts as equal when: another is completed, only this has completed2 set,
			// and another's snoozeUntil equals this id.
			if (another.completed && isCompleted2() && !another.isCompleted2() && ((Event) another).getSnoozeUntil() == ((Event) this).getId()) {
				return 0;
			}
			else {
				if (((Event) this).getSnoozeUntil() == ((Event) another).getId()) {
					setExtra(((Event) another).getExtra());
				}
				else if (((Event) another).getSnoozeUntil() == ((Event) this).getId()) {
					((Event) another).setExtra(((Event) this).getExtra());
				}
			}
		}

		// Undone before completed
		if (this.completed && !another.completed) {
			result = 1;
		}
		else if (!this.completed && another.completed) {
			result = -1;
		}
		// All day first
		else if (this.allDay && !another.allDay) {
			result = -1;
		}
		else if (!this.allDay && another.allDay) {
			result = 1;
		}
		else {
			// Only the time of day counts, because this date is moved onto the other date's year,
			// month and day. For example, 09:00 on the 1st against 08:00 on the 5th becomes 09:00
			// against 08:00 and gives a positive result.
			Calendar thatTimeCal = Calendar.getInstance();
			Calendar thisTimeCal = Calendar.getInstance();
			thisTimeCal.setTimeInMillis(this.date.getTime());
			thatTimeCal.setTimeInMillis(another.date.getTime());

			thisTimeCal.set(Calendar.YEAR, thatTimeCal.get(Calendar.YEAR));
			thisTimeCal.set(Calendar.MONTH, thatTimeCal.get(Calendar.MONTH));
			thisTimeCal.set(Calendar.DAY_OF_MONTH, thatTimeCal.get(Calendar.DAY_OF_MONTH));
			result = thisTimeCal.getTime().compareTo(thatTimeCal.getTime());				

			// Equal times fall back to description order, and the result stays 0 if either
			// description is null.
			if (result == 0 && this.description != null && another.description != null) {
				result = this.description.compareTo(another.description);
			}
		}

		return result;
	}

}
