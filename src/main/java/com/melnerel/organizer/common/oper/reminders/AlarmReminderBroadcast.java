/*
 * Receives reminder alarm broadcasts, rebuilds the Event from the intent extras, and uses
 * shouldNotify to decide whether it must be shown. Events that pass go into a static queue, and
 * processNext drains that queue into notifications. shouldNotify compares the incoming event with
 * its stored copy from CalendarDatabase and may mark the stored event as geo-notified along the
 * way. The queue and the isProcessing flag are static, so every receiver instance in the process
 * shares them. When at least one notification was posted and the screen is off, wake locks turn
 * the screen on for a limited time.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.EventData;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.CalendarDatabase;
import com.melnerel.organizer.common.oper.OperHelper;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class AlarmReminderBroadcast extends BroadcastReceiver {
  /**
   * Events waiting to be shown. onReceive fills it and processNext empties it; being static, it
   * outlives each short-lived receiver instance.
   */
  private static volatile Queue<Event> pendingEvents = new LinkedList<>();
  /**
   * Set while processNext drains the queue. A call that finds it set returns false without showing
   * anything and leaves the events for a later call.
   */
  private static volatile boolean isProcessing = false;



  /**
   * Returns true only if at least one queued event was posted. Every event is passed with id
   * 100500, which selects the event-description branch of
   * NotificationsVisualizer.showNotification; the posted notification itself is keyed by the event
   * id.
   */
  private static boolean processNext() {
    Logger.info("AlarmReminderBroadcast", "processNext isProcessing=" + isProcessing);
    if (!isProcessing) {
      isProcessing = true;
      boolean processed = false;
      // hasNext() is checked against the shrinking queue, so this drains it completely
      Iterator<Event> it = pendingEvents.iterator();
      while (it.hasNext()) {
        Event e = pendingEvents.poll();
        Logger.info("AlarmReminderBroadcast", "processing event " + e.getDescription());
        NotificationsVisualizer notif = new NotificationsVisualizer();
        notif.showNotification(100500, e, OrganizerApp.getContext());
        processed  = true;
      }
      isProcessing = false;
      return processed;
    }
    return false;

  }

  /**
   * On API 23 and above the event arrives as a query string in event_string and is parsed by
   * EventData.parseQuery; below 23 it arrives as the Parcelable event extra. Missing extras or a
   * missing or empty string leave no event to queue.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Logger.info("AlarmReminderBroadcast", "onReceive");
      Bundle b = intent.getExtras();
      Logger.info("AlarmReminderBroadcast", "onReceive bundle = " + b);
      if (b != null) {
        String title = b.getString("event_title");
        Event e = null;
        if(Build.VERSION.SDK_INT >= 23) {
          String str = b.getString("event_string");
          EventData ed = null;
          if (str != null && !str.isEmpty()) {
            ed = new EventData();
            ed.parseQuery(str);
          }
          if (ed != null) {
            e = new Event(ed);
          }
          Logger.debug("AlarmReminderBroadcast", "onReceive title = " + title + " e str = " + str);
        }
        else {
          e = b.getParcelable("event");
        }
        if (e != null) {

          Logger.debug("AlarmReminderBroadcast", "onReceive e = " + e);
          // A false result queues the event for display, while true suppresses it.
          boolean currentNotificated = shouldNotify(context, e);
          if (!currentNotificated) {
            pendingEvents.add(e);
          }
        } else {
          Logger.debug("AlarmReminderBroadcast", "onReceive no event");
          b.getBoolean("application_reminder");
        }
      }
    }
    catch (Exception exc) {
      Logger.logException("AlarmReminderBroadcast", exc);
    }
    // This runs even when extras were missing or parsing threw, so events left in the queue by an
    // earlier call are still shown.
    boolean flag = processNext();
    // The wake locks are taken only when something was actually posted.
    if (flag)
    {
      acquireWakeLock();
    }
  }

  /**
   * Records in the database that the event got its geo notification. Only events with a valid
   * location are written, and database errors are logged and swallowed.
   */
  private void markGeoNotificated(Context context, Event e) {
    Logger.debug("AlarmReminderBroadcast", "try set geo notificated after notification 1 id = " + e.getId());
    if (e.hasValidLocation())
    {
      try {
        CalendarDatabase.setGeoNotificated(context, e.getId(), true);
      }
      catch (Exception exc)
      {
        Logger.logException("AlarmReminderBroadcast", exc);
      }
    }
  }

  /**
   * True means suppress and false means show. Without a valid location or a stored copy the result
   * is always false. With a stored copy, a geo event is suppressed when the stored date is not
   * today or the event is completed. A non-geo event that geo already notified is suppressed only
   * within 15 minutes of the stored geo time. Every remaining case gives false.
   */
  private boolean shouldNotify(Context context, Event e) {
    boolean res = false;

    if (e.hasValidLocation()) {
      Event dbEvent = CalendarDatabase.loadEventById(context, e.getId());
      if (dbEvent != null) {
        res = true;
        if (e.isFromGeo() && (!OperHelper.getInstance().isSameDay(dbEvent.getDate(), Calendar.getInstance().getTime()) || dbEvent.isCompleted()))
        {
          res = true;
          Logger.debug("AlarmReminderBroadcast", "isGeoNotificated TRUE: если из гео сервиса и НЕ тот же день или задача выполнена");
        }
        else if (e.isFromGeo() && !dbEvent.isNotified() && OperHelper.getInstance().isSameDay(dbEvent.getDate(), Calendar.getInstance().getTime())) {
          res = false;
          Logger.debug("AlarmReminderBroadcast", "isGeoNotificated FALSE: если из гео сервиса и еще не оповещали и день тот же");
        } else if (!e.isFromGeo() && !dbEvent.isNotified()) {
          res = false;
          Logger.debug("AlarmReminderBroadcast", "isGeoNotificated FALSE: если не из сервиса геолокации и еще НЕ было оповещения из геолокации");
        }
        else if (!e.isFromGeo() && dbEvent.isNotified() && dbEvent.getGeoTime() != null) {
          // Minutes since the stored geo time, truncated. A gap of 15 min 59 s gives 15, which is
          // not above 15 and so still suppresses; a gap of 16 minutes or more lets the reminder
          // through.
          long diff = Calendar.getInstance().getTime().getTime() - dbEvent.getGeoTime().getTime();
          long diffInMs = TimeUnit.MILLISECONDS.toMinutes(diff);
          Logger.debug("AlarmReminderBroadcast", "curTime = " + Calendar.getInstance().getTime().toString() + " notif time = " + dbEvent.getGeoTime().toString() + " mins = " + diffInMs + " mils = " + diff);
          if (diffInMs > 15) {
            res = false;
            Logger.debug("AlarmReminderBroadcast", "isGeoNotificated FALSE: более пятнадцати минут diffInMs = " + diffInMs);
          } else {
            res = true;
            Logger.debug("AlarmReminderBroadcast", "isGeoNotificated TRUE: менее пятнадцати минут diffInMs = " + diffInMs);
          }
        }
        else {
          res = false;
        }
        // This runs whatever the result, so the first geo trigger marks the stored copy even when
        // the same call suppresses the reminder.
        if (e.isFromGeo() && !dbEvent.isNotified()) {
          markGeoNotificated(context, e);
        }
      }
    }
    return res;
  }

  /**
   * Acts only when the screen is off. A full wake lock with ACQUIRE_CAUSES_WAKEUP lights the
   * screen and a partial lock keeps the CPU running. Each lock is released automatically after
   * 10000 ms because acquire is given a timeout.
   */
  private void acquireWakeLock() {
    Context context = OrganizerApp.getContext();
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    boolean isScreenOn = powerManager.isScreenOn();
    Logger.debug("AlarmReminderBroadcast", "screenOn");
    if (!isScreenOn) {
      PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE, "MyLock");
      wl.acquire(10000);
      PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
      wl_cpu.acquire(10000);
    }
  }
}
