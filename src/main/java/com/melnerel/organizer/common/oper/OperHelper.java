/*
 * Gathers shared helpers behind a lazily created singleton. They cover calendar comparisons and
 * truncation, localized month, weekday, date and duration text, dp-to-pixel scaling, Handler
 * messaging, and intents for the store page, mail and launcher shortcuts. They also map a database
 * cursor row to an Event. The only instance state is the Handler stored by setHandler, which
 * refreshHandler notifies with message code 30 after asking WidgetHelper to update widgets.
 * Formatting methods read strings and arrays by AppResources ids from the passed Context, while
 * eventFromCursor and the shortcut methods use the application context from OrganizerApp.
 */
package com.melnerel.organizer.common.oper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.melnerel.social.ResourceIds;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.BaseActivity;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;
import com.melnerel.organizer.common.Logs;

import java.net.URISyntaxException;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class OperHelper {

	private static final String TAG = "OperHelper";
	/**
	 * Created by the first getInstance call and returned by every later one.
	 */
	private static OperHelper sInstance;
	/**
	 * Target of refreshHandler; it stays null until setHandler is called, and then refreshHandler
	 * only updates widgets.
	 */
	private Handler handler;

	private OperHelper() {
	}

	public static OperHelper getInstance() {
		if (sInstance == null) {
			sInstance = new OperHelper();
		}
		return sInstance;
	}

	public static Drawable getDrawable2(final Context context, final int drawableRes) {
		// Returns null for a null context; above API level 21 it uses Context.getDrawable,
		// otherwise Resources.getDrawable.
		return context == null ? null : (Build.VERSION.SDK_INT > 21 ? context.getDrawable(drawableRes) : context
				.getResources().getDrawable(drawableRes));
	}

	/**
	 * Compares only year, month and day of month, so any time on the current day counts as today.
	 */
	public boolean isToday(Calendar calendar) {
		Calendar today = Calendar.getInstance();
		return isSameDay(today, calendar);
	}

	/**
	 * Strict comparison with the current instant, so an equal time gives false here and in
	 * isBeforeNow.
	 */
	public boolean isAfterNow(Calendar calendar) {
		return calendar.after(Calendar.getInstance());
	}

	public boolean isBeforeNow(Calendar calendar) {
		return calendar.before(Calendar.getInstance());
	}

	/**
	 * month is zero-based, as Calendar.MONTH returns it; genitive selects the months_genitive
	 * array instead of months.
	 */
	public String getMonthName(Context context, int month, boolean genitive, boolean upperCase) {
		String[] monthsDeclinated;

		if (genitive)
			monthsDeclinated = context.getResources().getStringArray(AppResources.ArrayRes.months_genitive);
		else
			monthsDeclinated = context.getResources().getStringArray(AppResources.ArrayRes.months);
		// Upper-cases every entry with default locale rules, so the whole name comes back in
		// capitals, unlike the weekday methods.
		if (upperCase) {
			for (int i = 0; i < monthsDeclinated.length; i++) {
				monthsDeclinated[i] = monthsDeclinated[i].toUpperCase();
			}
		}

		// Any month outside 0..11 yields an empty string instead of an index error.
		if (month > -1 && month < 12)
			return monthsDeclinated[month];
		return "";
	}

	public String formatFullDate(Calendar calendar, Context context, boolean declinated, boolean upperCase) {
		// Builds day, month name and year with single spaces and no zero padding, e.g. day 5 with
		// month index 2 gives "5 ", then the third month name, then a space and the year.
		return calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ getMonthName(context, calendar.get(Calendar.MONTH), declinated, upperCase) + " "
				+ calendar.get(Calendar.YEAR);
	}

	public String formatDateWithCase(Calendar calendar, Context context, boolean declinated) {
		// The declinated argument is passed as the upper-case flag, and the nominative months
		// array is always used.
		return getMonthName(context, calendar.get(Calendar.MONTH), false, declinated) + " "
				+ calendar.get(Calendar.YEAR);
	}

	public String formatDateUpper(Calendar calendar, Context context) {
		// Same result as formatDateWithCase with the flag set to true.
		return getMonthName(context, calendar.get(Calendar.MONTH), false, true) + " " + calendar.get(Calendar.YEAR);
	}

	public String formatRelativeDate(Date date, Context context, int dateFormat, boolean toDay) {

		Calendar cal = Calendar.getInstance();
		Calendar paramCal = Calendar.getInstance();
		paramCal.setTime(date);

		// When toDay is set and the date falls on the current calendar day, the localized today
		// string replaces any pattern.
		if (toDay) {
			if (paramCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
					&& paramCal.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
					&& paramCal.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
				return context.getResources().getString(AppResources.StringIds.today);
			}
		}

		SimpleDateFormat format = null;
		// Codes 1 to 6 each pick a pattern, and any other code falls back to the same pattern as
		// code 2. Patterns use the default locale and time zone.
		if (dateFormat == 2) {
			format = new SimpleDateFormat("dd.MM.yy");
		} else if (dateFormat == 1) {
			format = new SimpleDateFormat("dd.MM.yyyy");
		} else if (dateFormat == 3) {
			format = new SimpleDateFormat("dd MM");
		} else if (dateFormat == 4) {
			format = new SimpleDateFormat("d MMM");
		} else if (dateFormat == 5) {
			format = new SimpleDateFormat("yyyyMMdd");
		} else if (dateFormat == 6) {
			format = new SimpleDateFormat("E");
		} else {
			format = new SimpleDateFormat("dd.MM.yy");
		}
		return format.format(date);
	}

	public String getWeekdayName(Calendar calendar, boolean upperCase) {
		// getWeekdays is indexed by Calendar.DAY_OF_WEEK values 1..7, so the field value indexes
		// the array directly.
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekDays = symbols.getWeekdays();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDay = weekDays[day];

		// Only the first character is capitalized, e.g. a lower-case weekday name comes back with
		// just its initial in upper case.
		if (upperCase)
			return weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1);
		else
			return weekDay;
	}

	public String getShortWeekdayName(Calendar calendar, boolean upperCase) {
		// Same lookup as getWeekdayName but with the abbreviated names.
		DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
		String[] weekDays = symbols.getShortWeekdays();
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDay = weekDays[day];

		if (upperCase)
			return weekDay.substring(0, 1).toUpperCase() + weekDay.substring(1);
		else
			return weekDay;
	}

	public String formatTime(Date date) {
		// 24-hour clock in the default time zone, e.g. a quarter past two in the afternoon gives
		// 14:15.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(date);
	}

	public String formatDateTime(Date date) {
		// Returns an empty string for a null date; otherwise it passes the date with the default
		// time zone.
		return date != null ? com.b.a.b.a.a_2.a(date, false, TimeZone.getDefault()) : "";
	}

	public String formatDuration(int minutes, Context context) {
		StringBuilder builder = new StringBuilder();
		// Splits total minutes into days, hours and minutes, e.g. 1565 gives 1 day, leaving 125,
		// which is 2 hours and 5 minutes.
		int days = minutes / (24 * 60);
		if (days > 0) {
			minutes = minutes % (24 * 60);
		}
		int hours = minutes / 60;
		int mins = minutes - hours * 60;
		if (days > 0) {
			builder.append(days).append(" ").append(context.getResources().getString(AppResources.StringIds.days_short))
					.append(" ");
		}
		// Zero parts are omitted, so 60 gives only the hours part.
		if (hours > 0) {
			builder.append(hours).append(" ")
					.append(context.getResources().getString(AppResources.StringIds.hours_short)).append(" ");
		}
		if (mins > 0) {
			builder.append(mins).append(" ").append(context.getResources().getString(AppResources.StringIds.mins_short))
					.append(" ");
		}
		// Each part ends with a space, so a non-empty result has a trailing space; zero or
		// negative input gives an empty string.
		return builder.toString();
	}

	public boolean isSameDay(Calendar d1, Calendar d2) {
		// Each field is read in that Calendar's own time zone.
		return d1.get(Calendar.DAY_OF_MONTH) == d2.get(Calendar.DAY_OF_MONTH)
				&& d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH) && d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR);
	}

	public boolean isSameDayOfMonth(Calendar d1, Calendar d2) {
		// Day of month only; month and year are ignored.
		return d1.get(Calendar.DAY_OF_MONTH) == d2.get(Calendar.DAY_OF_MONTH);
	}

	public boolean isSameMonthDay(Calendar d1, Calendar d2) {
		// Day and month match while the year is ignored.
		return d1.get(Calendar.DAY_OF_MONTH) == d2.get(Calendar.DAY_OF_MONTH)
				&& d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH);
	}

	public boolean isSameMonth(Calendar d1, Calendar d2) {
		return d1.get(Calendar.YEAR) == d2.get(Calendar.YEAR) && d1.get(Calendar.MONTH) == d2.get(Calendar.MONTH);
	}

	public boolean isSameMonth(Date d1, Date d2) {
		// Both dates are converted with the default time zone before comparing year and month.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);

		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
	}

	public boolean isSameDay(Date d1, Date d2) {
		// Both dates are converted with the default time zone, so the same instant can fall on
		// different days in other zones.
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);

		return c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
				&& c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
	}

	public int dpToPx(int dp, Context context) {
		// Returns dp unscaled when resources or metrics are unavailable.
		if (context == null || context.getResources() == null || context.getResources().getDisplayMetrics() == null) {
			return dp;
		}
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest, e.g. at density 1.5, 10 dp gives 15.5,
		// which becomes 15, and 11 dp gives 17.0, which becomes 17.
		int pixels = (int) (dp * scale + 0.5f);
		return pixels;
	}

	/**
	 * Clear time portion of timestamp.
	 */
	public Calendar clearTime(Calendar calendar) {
		// Mutates and returns the passed calendar, so every holder of that instance sees midnight
		// afterwards.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public Calendar truncateToDay(Date date) {
		// Fresh Calendar in the default zone, so the given Date is left untouched, unlike
		// clearTime.
		Calendar newCal = Calendar.getInstance();
		newCal.setTime(date);
		newCal.set(Calendar.HOUR_OF_DAY, 0);
		newCal.set(Calendar.MINUTE, 0);
		newCal.set(Calendar.SECOND, 0);
		newCal.set(Calendar.MILLISECOND, 0);
		return newCal;
	}

	public Calendar copyTimeOfDay(Calendar toDate, Calendar fromDate) {
		// Mutates toDate, keeping its date and taking the hour, minute, second and millisecond
		// from fromDate.
		toDate.set(Calendar.HOUR_OF_DAY, fromDate.get(Calendar.HOUR_OF_DAY));
		toDate.set(Calendar.MINUTE, fromDate.get(Calendar.MINUTE));
		toDate.set(Calendar.SECOND, fromDate.get(Calendar.SECOND));
		toDate.set(Calendar.MILLISECOND, fromDate.get(Calendar.MILLISECOND));
		return toDate;
	}

	public void sendMessage(Handler handler, int what, Bundle b) {
		// A null handler is a no-op, and any exception while sending is logged and swallowed, so
		// callers never see a failure.
		if (handler != null) {
			try {
				Message msg = Message.obtain();
				msg.what = what;
				if (b != null) {
					msg.setData(b);
				}
				// Setting the target lets sendToTarget enqueue the message on that handler's
				// looper.
				msg.setTarget(handler);
				msg.sendToTarget();
			} catch (Exception e) {
				Logs.error(TAG, "error", e);
			}
		}
	}

	public void postMessage(Handler handler, int what) {
		// Same path as sendMessage with no data bundle.
		sendMessage(handler, what, null);
	}

	public void openMarketPage(Context context) {
		// The store page is addressed by the id from OrganizerApp.getAppName.
		final String appPackageName = OrganizerApp.getInstance().getAppName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			// Runs only when no activity handles the market scheme; an exception from this web
			// fallback reaches the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	public boolean sendEmail(Context context, String supportEmail, String subject, String mailText) {
		// Returns false only when no activity accepts the chooser; the message goes out as
		// text/html to the single supportEmail recipient.
		boolean successful = true;

		Intent mailIntent = new Intent(Intent.ACTION_SEND);
		mailIntent.setType("text/html");
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mailIntent.putExtra(Intent.EXTRA_TEXT, mailText);

		try {
			Intent chooser = this.createEmailChooser(context, mailIntent,
					context.getResources().getString(ResourceIds.Strings.send_email));
			context.startActivity(chooser);
		} catch (android.content.ActivityNotFoundException ex) {
			successful = false;
			ex.printStackTrace();
		}

		return successful;
	}

	public Intent createEmailChooser(Context context, Intent originalIntent, CharSequence targetName) {
		Stack<Intent> targetedShareIntents = new Stack<Intent>();

		// Used only to find the apps that handle mail
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com",
				null));

		// Queried with the mailto SENDTO intent so that only mail apps are found, while the copies
		// below keep the original ACTION_SEND payload.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(emailIntent, 0);

		if (!resInfo.isEmpty()) {

			for (ResolveInfo resolveInfo : resInfo) {
				// One copy of the original intent per mail app, pinned to that app with
				// setPackage.
				Intent targetedShareIntent = new Intent(originalIntent);
				targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetedShareIntent);
			}

			// The first copy becomes the main chooser target and the rest go into
			// EXTRA_INITIAL_INTENTS, e.g. three mail apps give one main target plus two extras.
			// Removing it keeps it from appearing twice.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), targetName);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));

			return chooserIntent;
		}

		// With no mail apps found, a plain chooser over the original intent is returned.
		return Intent.createChooser(originalIntent, targetName);
	}

	public boolean isNetworkAvailable(Context context) {
		boolean result = false;
		// A null context or no active network gives false.
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			result = activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		return result;
	}

	public Event eventFromCursor(Cursor cursor) {
		// Reads the row at the cursor's current position, looking up each column by name.
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		int cal_id = cursor.getInt(cursor.getColumnIndex("calendar_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String comment = cursor.getString(cursor.getColumnIndex("comments"));
		String startdate = cursor.getString(cursor.getColumnIndex("start_date"));
		// Flags are stored as integers, and only the value 1 counts as true.
		boolean whole_day = cursor.getInt(cursor.getColumnIndex("is_whole_day")) == 1;
		boolean countdown = cursor.getInt(cursor.getColumnIndex("is_countdown")) == 1;
		int timezone = cursor.getInt(cursor.getColumnIndex("timezone"));
		int eventType = cursor.getInt(cursor.getColumnIndex("type"));
		int repeatType = cursor.getInt(cursor.getColumnIndex("repeat_type"));
		int duration = cursor.getInt(cursor.getColumnIndex("duration"));
		boolean completeness = cursor.getInt(cursor.getColumnIndex("is_completed")) == 1;
		boolean multipleDays = cursor.getInt(cursor.getColumnIndex("is_multiple_days")) == 1;
		String daysToRepeat = cursor.getString(cursor.getColumnIndex("days_to_repeat"));

		int category = cursor.getInt(cursor.getColumnIndex("category_id"));

		int remPeriod0 = 0;
		int remPeriod1 = 0;
		int remPeriod2 = 0;

		// The three single-period columns are read only when getColumnIndex returns a positive
		// index; otherwise they stay 0.
		int idx = cursor.getColumnIndex("reminding_period_0");
		if (idx > 0) {
			remPeriod0 = cursor.getInt(idx);
		}

		idx = cursor.getColumnIndex("reminding_period_1");
		if (idx > 0) {
			remPeriod1 = cursor.getInt(idx);
		}

		idx = cursor.getColumnIndex("reminding_period_2");
		if (idx > 0) {
			remPeriod2 = cursor.getInt(idx);
		}

		String remindingPeriods = cursor.getString(cursor.getColumnIndex("reminding_periods"));

		ArrayList<Long> remindPeriods = new ArrayList<Long>();

		// Arrays.binarySearch needs this resource array sorted ascending, or valid periods may be
		// rejected.
		int vals[] = OrganizerApp.getContext().getResources().getIntArray(AppResources.ArrayRes.remind_periods);

		// A period is kept only if it is positive and allowed, and is otherwise reset to 0. For
		// example, 15, 7 and 0 with 7 not allowed give the list [15] and skip the fallback below.
		if (remPeriod0 > 0 && Arrays.binarySearch(vals, remPeriod0) >= 0) {
			remindPeriods.add((long) remPeriod0);
		} else {
			remPeriod0 = 0;
		}

		if (remPeriod1 > 0 && Arrays.binarySearch(vals, remPeriod1) >= 0) {
			remindPeriods.add((long) remPeriod1);
		} else {
			remPeriod1 = 0;
		}

		if (remPeriod2 > 0 && Arrays.binarySearch(vals, remPeriod2) >= 0) {
			remindPeriods.add((long) remPeriod2);
		} else {
			remPeriod2 = 0;
		}

		Logs.debug(TAG, "remPeriod0 = " + remPeriod0 + "remPeriod1 = " + remPeriod1 + "remPeriod2 = "
				+ remPeriod2);

		// Fall back to the serialized list when no single period column is valid
		if ((remPeriod0 == 0) && (remPeriod1 == 0) && (remPeriod2 == 0)) {
			remindPeriods.addAll(Event.parseReminderPeriods(remindingPeriods));
		}

		int customType = cursor.getInt(cursor.getColumnIndex("repeat_custom_type"));

		String customDaysStr = cursor.getString(cursor.getColumnIndex("repeat_custom_days"));
		int idOut = cursor.getInt(cursor.getColumnIndex("id_out_event"));
		long idRepeatParent = cursor.getLong(cursor.getColumnIndex("id_repeat_parent"));
		String geoStr = cursor.getString(cursor.getColumnIndex("map_data"));
		boolean reminder_switch = cursor.getInt(cursor.getColumnIndex("reminder_switch")) == 1;
		Logs.info(TAG, "loadCalendarFromDB categoryId=" + category);

		// Every value read from the row is copied into EventData, which is what the Event
		// constructor takes.
		EventData eventData = new EventData();
		eventData.id = id;
		eventData.title = title;
		eventData.calendarId = cal_id;
		eventData.comment = comment;
		eventData.startDateStr = startdate;
		eventData.wholeDay = whole_day;
		eventData.countdown = countdown;
		eventData.timeZone = timezone;
		eventData.eventType = eventType;
		eventData.repeatType = repeatType;
		eventData.daysToRepeatStr = daysToRepeat;
		eventData.duration = duration;
		eventData.multipleDays = multipleDays;
		eventData.category = category;
		eventData.remindPeriods = remindPeriods;
		eventData.repeatCustomType = customType;
		eventData.repeatCustomValue = customDaysStr;
		eventData.outId = idOut;
		eventData.repeatParentId = idRepeatParent;
		eventData.complete = completeness;
		// Map data is optional, and malformed JSON is logged with geoJson left unset instead of
		// failing the row.
		if (geoStr != null && !geoStr.isEmpty()) {
			try {
				eventData.geoJson = new JSONObject(geoStr);
			} catch (JSONException e) {
				Logs.logException(TAG, e);
			}
		}
		eventData.reminder = reminder_switch;

		Event event = new Event(eventData);
		Logs.debug(TAG, "event from DB  " + title + " " + startdate);
		return event;
	}

	public void updateShortcut(boolean needToUpdate) {
		// With needToUpdate set, the uninstall broadcast is sent before the install; otherwise
		// only the install is sent.
		if (needToUpdate) {
			removeShortcut();
		}
		addShortcut();
	}

	private void addShortcut() {
		// Adds a launcher shortcut on the home screen
		Intent shortcutIntent = new Intent(OrganizerApp.getContext(), BaseActivity.class);

		// ACTION_MAIN aimed at BaseActivity is what the shortcut launches.
		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, OrganizerApp.getContext()
				.getString(AppResources.StringIds.app_name));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(OrganizerApp.getContext(), AppResources.DrawableIds.ic_launcher));
		// Only launchers that accept this broadcast create the shortcut.
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		OrganizerApp.getContext().sendBroadcast(addIntent);
	}

	private void removeShortcut() {
		Intent removeIntent = new Intent();
		try {
			// The shortcut is identified by a fixed intent URI plus the app name.
			removeIntent
					.putExtra(
							Intent.EXTRA_SHORTCUT_INTENT,
							Intent.parseUri(
									"#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;package=com.melnerel.organizer.common;component=com.melnerel.organizer.common/.CalendarActivity;end",
									0));
			removeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, OrganizerApp.getContext().getString(
					AppResources.StringIds.app_name));
		} catch (URISyntaxException e1) {
		}

		// If parsing failed, the broadcast is still sent, without the intent and name extras.
		removeIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		OrganizerApp.getContext().sendBroadcast(removeIntent);
	}

	public String getStringInRussian(final Context context, final int resId) {
		final Resources res = context.getResources();
		final AssetManager assets = res.getAssets();
		final DisplayMetrics metrics = res.getDisplayMetrics();
		// The copied configuration takes the ru locale, so resId resolves from Russian resources
		// without altering the caller's Configuration.
		final Configuration config = new Configuration(res.getConfiguration());
		final Locale ru = new Locale("ru");
		config.locale = ru;
		final Resources russianResources = new Resources(assets, metrics, config);
		try {
			return russianResources.getString(resId);
		} finally {
			// The asset manager is shared, so it is set back to the app's own configuration.
			new Resources(assets, metrics, res.getConfiguration());
		}
	}

	public boolean isRussianLocale() {
		// Case-insensitive match of the default locale's language against RUSSIAN_LANG.
		return OperHelper.RUSSIAN_LANG.equalsIgnoreCase(Locale.getDefault().getLanguage());
	}

	private static final String RUSSIAN_LANG = "ru";

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void refreshHandler() {
		// Widgets are updated on every call; the handler, when set, then gets what=30.
		WidgetHelper.updateWidgets();
		if (handler != null) {
			postMessage(handler, 30);
		}
	}

	public Resources getLocalizedResources(Activity activity) {
		Resources appResources = null;
		try {
			// The default locale is assigned to the configuration returned by the activity's
			// resources, and the window's display metrics are used.
			Configuration config = activity.getResources().getConfiguration();
			config.locale = Locale.getDefault();
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			appResources = new Resources(activity.getAssets(), metrics, config);
		} catch (Exception e) {
			// On any failure the activity's existing Resources are returned instead.
			Logs.logException(TAG, e);
			appResources = activity.getResources();
		}
		return appResources;
	}

	public ArrayList<Event> deduplicate(List<Event> list) {
		ArrayList<Event> newList = new ArrayList<Event>();
		if (list != null && !list.isEmpty()) {
			// The TreeSet collapses events its ordering treats as equal and returns them sorted by
			// that ordering. Null or empty input gives an empty list.
			TreeSet<Event> set = new TreeSet<Event>();
			set.addAll(list);
			newList.addAll(set);
		}
		return newList;
	}

}
