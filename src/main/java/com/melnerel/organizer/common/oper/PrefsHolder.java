/*
 * Keeps the app's settings in one shared preferences file behind a lazily created singleton. Each
 * setter commits at once, and most then ask the backup service to pick up the change. Some values
 * are read once in the constructor into fields and served from memory, so their setters must
 * update both the field and the stored entry; others are read from the file on every call.
 * Set-valued entries that grow one item at a time are written by removing the key, committing,
 * then putting the set again. setGratsData keeps a two-day record of congratulated friends, moving
 * today's set into yesterday's when the stored date is one day behind.
 */
package com.melnerel.organizer.common.oper;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.calendar.cells.OneDayHeaderViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * The constructor is private and getInstance is the only place that calls it, so every
 * getInstance() call inside these methods reaches this same object.
 */
public class PrefsHolder {
   /**
    * Key names kept as constants; the methods below pass the same strings as literals, so changing
    * a key means changing the literal where it is used.
    */
   private final String showWeatherLocationDlgKey = "SHOW_WEATHER_LOCATION_DLG";
   private final String showWeatherKey = "SHOW_WEATHER";
   private final String weatherCityAutoselectionKey = "IS_WEATHER_CITY_SET_TO_AUTOSELECTION";
   private final String weatherCityNameKey = "WEATHER_CITY_NAME";
   private final String weatherCityIdKey = "WEATHER_CITY_ID";
   private final String titleSuffix = "_title";
   private final String currentLanguageKey = "CURRENT_LANGUAGE";
   private final String screenHeightKey = "SCREEN_HEIGHT";
   private final String screenWidthKey = "SCREEN_WIDTH";
   private final String selectedDateKey = "SELECTED_DATE";
   private final String minHeightOneDayKey = "MIN_HEIGHT_ONE_DAY";
   private final String minHeightMonthFragmentKey = "MIN_HEIGHT_MONTH_FRAGMENT";
   private final String minHeightMonthHeaderKey = "MIN_HEIGHT_MONTH_HEADER";
   private final String fabNewHeightKey = "FAB_NEW_HEIGHT";
   private final String logoutMeasHeightKey = "LOGOUT_MEAS_HEIGHT";
   private final String restoreAskedKey = "IS_RESTORE_ASKED";
   private final String resumeEventIdKey = "RESUME_EVENT_ID";
   private final String resumeEventDateKey = "RESUME_EVENT_DATE";
   private final String restoreRequestKey = "RESTORE_REQUEST";
   private final String selectedNationalCalendarsKey = "SELECTED_NATIONAL_CALENDARS";
   private final String selectedAccountKey = "SELECTED_ACCOUNT";
   /**
    * Fields from here on that the constructor fills are memory copies of stored entries; their
    * getters return the copy and never reread preferences.
    */
   private boolean startTutorialShown = false;
   private boolean calendarOpenTutorialShown = false;
   private boolean eventEditingTutorialShown = false;
   private int timesRateUsDlgShown = 0;
   private long dateOfLastUse = 0L;
   private long reservedTime = 0L;
   private int daysOfUse = 0;
   private int daysOfUseForSportsBanner = 0;
   private int selectedBackgroundId = -1;
   private boolean paidUser = false;
   private boolean vkAttached = false;
   private boolean okAttached = false;
   private boolean fbAttached = false;
   private boolean moonCalendarAttached = false;
   private long lastCacheCleaningDate = 0L;
   private long nextCheckOfUpdates = 0L;
   private long gratsDate = 0L;
   /**
    * Set on the first getInstance call and then kept for the life of the process.
    */
   private static PrefsHolder instance = null;
   private SharedPreferences prefs;
   private SharedPreferences.Editor editor;
   private String notifSoundUri;
   /**
    * Null until something is stored, because the constructor passes null as the default;
    * clearSyncedGoogleCalendars sets them back to null.
    */
   private HashSet<String> syncedGoogleCalendars;
   private HashSet<String> syncedGoogleAccounts;
   /**
    * Only stored and returned here; nothing in this class calls it.
    */
   private OneDayHeaderViewHolder listener;
   private boolean syncGoogleCalendar;
   private boolean offeredGoogleCalendarSync;
   private boolean glAttached;
   private HashSet<String> gratsYesterday;
   private HashSet<String> gratsToday;
   /**
    * Shared Calendar handed out by getSelectedDate, so callers that change it change the held
    * date.
    */
   private Calendar selectedDate;
   /**
    * Assigned in the static block at the end, which runs before the constructor first reads it.
    */
   public static final String prefsName;
   public static String noSoundKey;
   
   private PrefsHolder() {
      // The editor and the reader point at the same preferences file.
      this.editor = OrganizerApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
      this.prefs = OrganizerApp.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      this.startTutorialShown = this.prefs.getBoolean("IS_START_TUTORIAL_SHOWN", false);
      this.calendarOpenTutorialShown = this.prefs.getBoolean("IS_CALENDAR_OPEN_TUTORIAL_SHOWN", false);
      this.eventEditingTutorialShown = this.prefs.getBoolean("IS_EVENT_EDITING_TUTORIAL_SHOWN", false);
      this.timesRateUsDlgShown = this.prefs.getInt("TIMES_RATE_US_DLG_SHOWN", 0);
      this.dateOfLastUse = this.prefs.getLong("DATE_OF_LAST_USE", 0L);
      this.daysOfUse = this.prefs.getInt("DAYS_OF_USE", 0);
      this.notifSoundUri = this.prefs.getString("NOTIF_SOUND_URI", (String)null);
      this.syncGoogleCalendar = this.prefs.getBoolean("SYNC_GOOGLE_CALENDAR", false);
      this.offeredGoogleCalendarSync = this.prefs.getBoolean("OFFERED_GOOGLE_CALENDAR_SYNC", false);
      // Holds whatever getStringSet returned, or null when the key has never been written.
      this.syncedGoogleCalendars = (HashSet<String>)this.prefs.getStringSet("SYNCED_GOOGLE_CALENDARS_LIST", (Set<String>)null);
      this.syncedGoogleAccounts = (HashSet<String>)this.prefs.getStringSet("SYNCED_GOOGLE_ACCOUNTS", (Set<String>)null);
      this.selectedBackgroundId = this.prefs.getInt("SELECTED_BACKGROUND_ID", -1);
      this.paidUser = this.prefs.getBoolean("IS_PAID_USER", false);
      this.vkAttached = this.prefs.getBoolean("IS_VK_ATTACHED", false);
      this.okAttached = this.prefs.getBoolean("IS_OK_ATTACHED", false);
      this.fbAttached = this.prefs.getBoolean("IS_FB_ATTACHED", false);
      this.glAttached = this.prefs.getBoolean("IS_GL_ATTACHED", false);
      this.moonCalendarAttached = this.prefs.getBoolean("IS_MOON_CALENDAR_ATTACHED", false);
      this.lastCacheCleaningDate = this.prefs.getLong("LAST_CACHE_LAST_CLEANING_DATE", 0L);
      this.nextCheckOfUpdates = this.prefs.getLong("NEXT_CHECK_OF_UPDATES", 0L);
      this.gratsDate = this.prefs.getLong("GRATS_DATE", 0L);
      this.gratsYesterday = (HashSet<String>)this.prefs.getStringSet("GRATS_YESTERDAY", (Set<String>)null);
      this.gratsToday = (HashSet<String>)this.prefs.getStringSet("GRATS_TODAY", (Set<String>)null);
      // Starts at today with the time of day cleared; the SELECTED_DATE entry is not read back
      // here.
      this.selectedDate = OperHelper.getInstance().clearTime(Calendar.getInstance());
   }

   /**
    * The first call runs the constructor, which calls getSharedPreferences on
    * OrganizerApp.getContext(), so it must come after the app context is available.
    */
   public static PrefsHolder getInstance() {
      if (instance == null) {
         instance = new PrefsHolder();
      }

      return instance;
   }

   /**
    * A failed or skipped notification is logged and swallowed, so the commit that came before it
    * stays in place and the caller never sees the exception.
    */
   private static void notifyBackupDataChanged() {
      try {
         if(OrganizerApp.getContext() != null) {
            (new BackupManager(OrganizerApp.getContext())).dataChanged();
         }
      } catch (Exception e) {
         Logger.logException("PrefsHolder", e);
      }

   }

   /**
    * Generic int writer for keys not covered by a named method; getInt and getIntDefault read the
    * same entries.
    */
   public void setInt(String key, int value) {
      this.editor.putInt(key, value);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public int getInt(String key, int defaultValue) {
      return this.prefs.getInt(key, defaultValue);
   }

   /**
    * Returns 0 when the key has never been written.
    */
   public int getIntDefault(String key) {
      return this.getInt(key, 0);
   }

   /**
    * Writes the entry and the cached field together; isVkAttached only returns the field, so
    * skipping the field update would leave the getter stale until the next process start.
    */
   public void setVkAttached(boolean attached) {
      this.editor.putBoolean("IS_VK_ATTACHED", attached);
      this.vkAttached = attached;
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isVkAttached() {
      return this.vkAttached;
   }

   /**
    * Same write-entry-and-field pattern as setVkAttached, for IS_GL_ATTACHED.
    */
   public void setGlAttached(boolean attached) {
      this.editor.putBoolean("IS_GL_ATTACHED", attached);
      this.glAttached = attached;
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isGlAttached() {
      return this.glAttached;
   }

   public void setOkAttached(boolean attached) {
      this.editor.putBoolean("IS_OK_ATTACHED", attached);
      this.okAttached = attached;
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isOkAttached() {
      return this.okAttached;
   }

   /**
    * Builds the key from the name, so "moon" is stored as "moon_attached"; isAttached reads it
    * back with a default of false.
    */
   public void setAttached(String name, boolean attached) {
      this.editor.putBoolean(name + "_attached", attached);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isAttached(String name) {
      return this.prefs.getBoolean(name + "_attached", false);
   }

   /**
    * Stored as name + "_title", the same suffix as the titleSuffix field; this class has no reader
    * for it.
    */
   public void setTitle(String name, String title) {
      this.editor.putString(name + "_title", title);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Works on a fresh HashSet, either empty or filled from the stored set, then writes the whole
    * set back; adding a name that is already present leaves the stored contents unchanged.
    */
   public void addAttachableCalendar(String name) {
      Set<String> calendars = this.prefs.getStringSet("ATTACHABLE_CALENDARS_LIST", (Set<String>)null);
      if(calendars == null) {
         calendars = new HashSet<>();
      } else {
         // the set returned by SharedPreferences must not be modified in place
         calendars = new HashSet<>(calendars);
      }

      if(!calendars.contains(name)) {
         calendars.add(name);
      }

      this.editor.putStringSet("ATTACHABLE_CALENDARS_LIST", calendars);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Null until addAttachableCalendar has stored at least one name.
    */
   public Set<String> getAttachableCalendars() {
      return this.prefs.getStringSet("ATTACHABLE_CALENDARS_LIST", (Set<String>)null);
   }

   /**
    * Adds the calendar name and its account to two separate sets, so duplicates fold together and
    * the two sets are not linked entry by entry.
    */
   public void addSyncedGoogleCalendar(String name, String account) {
      if(this.syncedGoogleCalendars == null) {
         this.syncedGoogleCalendars = new HashSet<>();
      }

      if(this.syncedGoogleAccounts == null) {
         this.syncedGoogleAccounts = new HashSet<>();
      }

      this.syncedGoogleCalendars.add(name);
      this.syncedGoogleAccounts.add(account);
      // The field may be the very set preferences already holds, so putting it back could compare
      // equal and be skipped; removing and committing first makes the following put a real change.
      this.editor.remove("SYNCED_GOOGLE_CALENDARS_LIST");
      this.editor.remove("SYNCED_GOOGLE_ACCOUNTS");
      this.editor.commit();
      this.editor.putStringSet("SYNCED_GOOGLE_CALENDARS_LIST", this.syncedGoogleCalendars);
      this.editor.putStringSet("SYNCED_GOOGLE_ACCOUNTS", this.syncedGoogleAccounts);
      this.editor.commit();
      notifyBackupDataChanged();
      Logger.info("PrefsHolder", "addSyncedGoogleCalendarToList");
   }

   /**
    * Empties and drops both sets, so the next addSyncedGoogleCalendar starts from new empty sets.
    */
   public void clearSyncedGoogleCalendars() {
      if(this.syncedGoogleCalendars != null) {
         this.syncedGoogleCalendars.clear();
         this.syncedGoogleCalendars = null;
      }

      if(this.syncedGoogleAccounts != null) {
         this.syncedGoogleAccounts.clear();
         this.syncedGoogleAccounts = null;
      }

      // Putting a null set removes the entry, so the constructor will load null for both fields
      // next time.
      this.editor.putStringSet("SYNCED_GOOGLE_CALENDARS_LIST", (Set<String>)null);
      this.editor.putStringSet("SYNCED_GOOGLE_ACCOUNTS", (Set<String>)null);
      this.editor.commit();
      notifyBackupDataChanged();
      Logger.info("PrefsHolder", "clearSyncedGoogleCalendarsList");
   }

   /**
    * Returns the live field, which is null after a clear or before the first addition.
    */
   public Set<String> getSyncedGoogleCalendars() {
      return this.syncedGoogleCalendars;
   }

   /**
    * Commits before updating the field; getNotifSoundUri returns only the field.
    */
   public void setNotifSoundUri(String uri) {
      this.editor.putString("NOTIF_SOUND_URI", uri);
      this.editor.commit();
      notifyBackupDataChanged();
      this.notifSoundUri = uri;
   }

   public String getNotifSoundUri() {
      return this.notifSoundUri;
   }

   public void setSyncGoogleCalendar(boolean sync) {
      this.editor.putBoolean("SYNC_GOOGLE_CALENDAR", sync);
      this.editor.commit();
      notifyBackupDataChanged();
      this.syncGoogleCalendar = sync;
   }

   public boolean isSyncGoogleCalendar() {
      return this.syncGoogleCalendar;
   }

   /**
    * gratsDate marks the day the today/yesterday sets belong to; setGratsData compares it with the
    * current day to decide whether to roll the sets.
    */
   public void setGratsDate(long date) {
      this.gratsDate = date;
      this.editor.putLong("GRATS_DATE", this.gratsDate);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public long getGratsDate() {
      return this.gratsDate;
   }

   /**
    * Keeps the caller's set object as the field, so later addGratsToday calls add to that same
    * object.
    */
   public void setGratsToday(HashSet<String> gratsToday) {
      this.editor.putStringSet("GRATS_TODAY", gratsToday);
      this.editor.commit();
      notifyBackupDataChanged();
      this.gratsToday = gratsToday;
   }

   public HashSet<String> getGratsToday() {
      return this.gratsToday;
   }

   public void setGratsYesterday(HashSet<String> gratsYesterday) {
      this.editor.putStringSet("GRATS_YESTERDAY", gratsYesterday);
      this.editor.commit();
      notifyBackupDataChanged();
      this.gratsYesterday = gratsYesterday;
   }

   public HashSet<String> getGratsYesterday() {
      return this.gratsYesterday;
   }

   /**
    * Creates the set on first use, adds the id, then writes it with the same remove-commit-put
    * sequence as the synced calendar sets.
    */
   public void addGratsToday(String friendId) {
      if(this.gratsToday == null) {
         this.gratsToday = new HashSet<>();
      }

      this.gratsToday.add(friendId);
      // Forces the stored copy to be replaced even when the field is the set object preferences
      // returned.
      this.editor.remove("GRATS_TODAY");
      this.editor.commit();
      this.editor.putStringSet("GRATS_TODAY", this.gratsToday);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Mirror of addGratsToday for the yesterday set.
    */
   public void addGratsYesterday(String friendId) {
      if(this.gratsYesterday == null) {
         this.gratsYesterday = new HashSet<>();
      }

      this.gratsYesterday.add(friendId);
      this.editor.remove("GRATS_YESTERDAY");
      this.editor.commit();
      this.editor.putStringSet("GRATS_YESTERDAY", this.gratsYesterday);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Stores the list's toString form, and an empty string for a null or empty list; for example
    * ["{a}", "{b}"] is stored as "[{a}, {b}]".
    */
   public void setGeofencesForDelete(ArrayList<String> geofences) {
      String value = "";
      if(geofences != null && !geofences.isEmpty()) {
         value = geofences.toString();
      }

      this.editor.putString("GEOFENCES_FOR_DELETE", value);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Reverses setGeofencesForDelete: returns null for an empty entry or when parsing throws,
    * otherwise the list of items.
    */
   public ArrayList<String> getGeofencesForDelete() {
      String value = this.prefs.getString("GEOFENCES_FOR_DELETE", "");
      ArrayList<String> geofences = null;
      if(value != null) {
         if(!value.isEmpty()) {
            try {
               // Drops the outer brackets, then splits only on ", " followed by "{", so commas
               // inside an item are kept: "[{a, 1}, {b}]" becomes "{a, 1}" and "{b}".
               geofences = new ArrayList<String>(Arrays.asList(value.substring(1, value.length() - 1).split(", (?=\\{)")));
            } catch (Exception e) {
               geofences = null;
            }
         }
      }

      return geofences;
   }

   /**
    * Decides which day's set to update by comparing the stored gratsDate with today and yesterday;
    * every branch goes through the singleton, which is this same object.
    */
   public void setGratsData(String friendId, boolean congratulated, long date) {
      Logger.info("PrefsHolder", "setGratsData friendsId=" + friendId + ", congratulated=" + congratulated);
      long storedDate = getInstance().getGratsDate();
      // today is midnight of the current day in milliseconds, and yesterday is 86400000 ms (24
      // hours) earlier: with today = 1000000000, yesterday = 913600000.
      long today = OperHelper.getInstance().clearTime(Calendar.getInstance()).getTimeInMillis();
      long yesterday = today - 86400000L;
      Logger.info("PrefsHolder", "setGratsData today=" + today + ", yesterday=" + yesterday + ", d=" + storedDate + ", congratulated=" + congratulated);
      // Same day as stored: only the today set changes, and only when congratulated is true.
      if(storedDate == today) {
         if(congratulated) {
            getInstance().addGratsToday(friendId);
         }
      } else if(storedDate == yesterday) {
         getInstance().setGratsDate(today);
         // Hands over the same set object; the new empty set assigned below replaces only the
         // today field, so yesterday keeps the old contents.
         getInstance().setGratsYesterday(getInstance().getGratsToday());
         if(congratulated) {
            getInstance().addGratsYesterday(friendId);
         }

         getInstance().setGratsToday(new HashSet<String>());
      } else {
         getInstance().setGratsDate(today);
         if(date == today) {
            getInstance().setGratsToday(new HashSet<String>());
            if(congratulated) {
               getInstance().addGratsToday(friendId);
            }
         } else if(date == yesterday) {
            getInstance().setGratsYesterday(new HashSet<String>());
            if(congratulated) {
               getInstance().addGratsYesterday(friendId);
            }
         }

         Logger.info("PrefsHolder", "setGratsData seved all");
      }

   }

   public void setTimesRateUsDlgShown(int times) {
      this.editor.putInt("TIMES_RATE_US_DLG_SHOWN", times);
      this.editor.commit();
      notifyBackupDataChanged();
      this.timesRateUsDlgShown = times;
   }

   public void setSelectSportDlgShown(boolean shown) {
      this.editor.putBoolean("SELECT_SPORT_DLG_SHOWN", shown);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public void setDateOfLastUseForAppReminder(long date) {
      this.editor.putLong("DATE_OF_LAST_USE_FOR_APP_REMINDER", date);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public long getDateOfLastUseForAppReminder() {
      return this.prefs.getLong("DATE_OF_LAST_USE_FOR_APP_REMINDER", 0L);
   }

   public long getLastAlarmResettingTime() {
      return this.prefs.getLong("LAST_ALARM_RESETTING_TIME", 0L);
   }

   public void setLastAlarmResettingTime(long time) {
      this.editor.putLong("LAST_ALARM_RESETTING_TIME", time);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public void setAlreadyRemindedAboutApp(boolean reminded) {
      this.editor.putBoolean("ALREADY_REMINDED_ABOUT_APP", reminded);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isAlreadyRemindedAboutApp() {
      return this.prefs.getBoolean("ALREADY_REMINDED_ABOUT_APP", false);
   }

   public void setDaysOfUseForSportsBanner(int days) {
      this.editor.putInt("DAYS_OF_USE_FOR_SPORTS_BANNER", days);
      this.editor.commit();
      notifyBackupDataChanged();
      this.daysOfUseForSportsBanner = days;
   }

   /**
    * Screen sizes, measured heights and the selected date are committed without a backup
    * notification.
    */
   public void setScreenHeight(int height) {
      this.editor.putInt("SCREEN_HEIGHT", height);
      this.editor.commit();
   }

   public void setScreenWidth(int width) {
      this.editor.putInt("SCREEN_WIDTH", width);
      this.editor.commit();
   }

   public void setShowWeatherLocationDlg(boolean show) {
      this.editor.putBoolean("SHOW_WEATHER_LOCATION_DLG", show);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Defaults to true, so the dialog shows until something writes false.
    */
   public boolean isShowWeatherLocationDlg() {
      return this.prefs.getBoolean("SHOW_WEATHER_LOCATION_DLG", true);
   }

   public void setCurrentLanguage(String language) {
      this.editor.putString("CURRENT_LANGUAGE", language);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public String getCurrentLanguage() {
      return this.prefs.getString("CURRENT_LANGUAGE", "");
   }

   public void setShowWeather(boolean show) {
      this.editor.putBoolean("SHOW_WEATHER", show);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isProtected() {
      return this.prefs.getBoolean("IS_PROTECTED", false);
   }

   /**
    * After the commit, widgets are refreshed; any exception there is logged at debug level and
    * does not undo the stored value.
    */
   public void setProtected(boolean isProtected) {
      this.editor.putBoolean("IS_PROTECTED", isProtected);
      this.editor.commit();
      notifyBackupDataChanged();

      try {
         WidgetHelper.updateWidgets();
      } catch (Exception e) {
         Logger.debug("PrefsHolder", e.getMessage());
      }

   }

   /**
    * Defaults to true when the key has never been written.
    */
   public boolean isBackupAllowed() {
      return this.prefs.getBoolean("BACKUP_ALLOWED", true);
   }

   public void setBackupAllowed(boolean allowed) {
      this.editor.putBoolean("BACKUP_ALLOWED", allowed);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public String getBackupLastTime() {
      return this.prefs.getString("BACKUP_LAST_TIME", "");
   }

   public void setBackupLastTime(String time) {
      this.editor.putString("BACKUP_LAST_TIME", time);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * These measured heights read -1 until a setter has stored a value.
    */
   public int getMinHeightOneDay() {
      return this.prefs.getInt("MIN_HEIGHT_ONE_DAY", -1);
   }

   public void setMinHeightOneDay(int height) {
      this.editor.putInt("MIN_HEIGHT_ONE_DAY", height);
      this.editor.commit();
   }

   public int getMinHeightMonthFragment() {
      return this.prefs.getInt("MIN_HEIGHT_MONTH_FRAGMENT", -1);
   }

   public void setMinHeightMonthFragment(int height) {
      Logger.debug("PrefsHolder", "setMinHeightMonthFragment = " + height);
      this.editor.putInt("MIN_HEIGHT_MONTH_FRAGMENT", height);
      this.editor.commit();
   }

   public int getMinHeightMonthHeader() {
      return this.prefs.getInt("MIN_HEIGHT_MONTH_HEADER", -1);
   }

   public void setMinHeightMonthHeader(int height) {
      this.editor.putInt("MIN_HEIGHT_MONTH_HEADER", height);
      this.editor.commit();
   }

   public int getFabNewHeight() {
      return this.prefs.getInt("FAB_NEW_HEIGHT", -1);
   }

   public void setFabNewHeight(int height) {
      this.editor.putInt("FAB_NEW_HEIGHT", height);
      this.editor.commit();
   }

   public int getLogoutMeasHeight() {
      return this.prefs.getInt("LOGOUT_MEAS_HEIGHT", -1);
   }

   public void setLogoutMeasHeight(int height) {
      this.editor.putInt("LOGOUT_MEAS_HEIGHT", height);
      this.editor.commit();
   }

   public boolean isRestoreAsked() {
      return this.prefs.getBoolean("IS_RESTORE_ASKED", false);
   }

   public void setRestoreAsked(boolean asked) {
      this.editor.putBoolean("IS_RESTORE_ASKED", asked);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public boolean isRestoreRequest() {
      return this.prefs.getBoolean("RESTORE_REQUEST", false);
   }

   public void setRestoreRequest(boolean request) {
      this.editor.putBoolean("RESTORE_REQUEST", request);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   public String getSelectedAccount() {
      return this.prefs.getString("SELECTED_ACCOUNT", "");
   }

   public void setSelectedAccount(String account) {
      this.editor.putString("SELECTED_ACCOUNT", account);
      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Copies only the instant from the caller's Calendar into the held one, then keeps the
    * time-cleared result; the caller's object is not kept.
    */
   public void setSelectedDate(Calendar calendar) {
      this.selectedDate.setTime(calendar.getTime());
      this.selectedDate = OperHelper.getInstance().clearTime(this.selectedDate);
      this.editor.putLong("SELECTED_DATE", this.selectedDate.getTimeInMillis());
      this.editor.commit();
   }

   /**
    * A null event stores id -1 and an empty date, which getResumeEvent reads back as no event.
    */
   public void setResumeEvent(Event event) {
      if(event != null) {
         this.editor.putLong("RESUME_EVENT_ID", event.getId());
         this.editor.putString("RESUME_EVENT_DATE", event.getDateText());
      } else {
         this.editor.putLong("RESUME_EVENT_ID", -1L);
         this.editor.putString("RESUME_EVENT_DATE", "");
      }

      this.editor.commit();
      notifyBackupDataChanged();
   }

   /**
    * Returns an Event only when the stored id is above 0 and the date text is non-empty; for
    * example id 42 with "" gives null. The Event carries only its id and date text.
    */
   public Event getResumeEvent() {
      long eventId = this.prefs.getLong("RESUME_EVENT_ID", -1L);
      String eventDate = this.prefs.getString("RESUME_EVENT_DATE", "");
      Event result = null;
      if(eventId > 0L) {
         Event event = result;
         if(eventDate != null) {
            try {
               event = result;
               if(!eventDate.isEmpty()) {
                  event = new Event();
                  event.setId(eventId);
                  event.setDateText(eventDate);
               }
            } catch (Exception e) {
               Logger.logException("PrefsHolder", e);
               return result;
            }
         }

         result = event;
      }

      return result;
   }

   /**
    * Returns the held object itself, not a copy.
    */
   public Calendar getSelectedDate() {
      return this.selectedDate;
   }

   public void setListener(OneDayHeaderViewHolder listener) {
      this.listener = listener;
   }

   public OneDayHeaderViewHolder getListener() {
      return this.listener;
   }

   static {
      // noSoundKey is a public non-final static, so other code can reassign it.
      prefsName = OrganizerApp.PREFS_NAME;
      noSoundKey = "no_sound";
   }
}
