/*
 * Posts reminder notifications for events and handles their action buttons. showNotification picks
 * the message text by id and calls buildAndPostNotification. That method splits the text into a
 * title and an expanded body, resolves the sound from preferences, sets the shown time, and
 * attaches 15-minute and Done buttons before posting under the event id. Tapping the notification
 * opens the main activity, and the event reaches it through PrefsHolder's resume event rather than
 * intent extras. The nested NotificationActionService handles the buttons: it clears that resume
 * event, reschedules the event 15 minutes ahead or marks it completed, and cancels the
 * notification.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class NotificationsVisualizer {

  /**
   * Vibrator timings in milliseconds: a 0 ms delay, then pulses of 100, 300, 500, 700 and 900 ms
   * separated by 400 ms pauses, 4100 ms in total.
   */
  private static final long[] vibratePattern = {0, 100, 400, 300, 400, 500, 400, 700, 400, 900};

  /**
   * Id 100500 shows the event description, 100501 shows the about-app text, and any other id posts
   * nothing. In both cases the notification id is the event id narrowed to int, so evtData must
   * not be null.
   */
  public void showNotification(int notId, Event evtData, Context context) {
      String appTitle = context.getString(AppResources.StringIds.app_name);
      if (notId == 100500) {
        Logger.info("NotificationsVisualizer", "showNotification " + evtData.getDescription() + " - " + evtData.getDate() + ", rep type=" + evtData.getRepeatType());
        buildAndPostNotification(context, appTitle, evtData.getDescription(), evtData, (int) evtData.getId());
      } else if (notId == 100501) {
        String aboutText = context.getResources().getString(AppResources.StringIds.notification_about_app_text);
        buildAndPostNotification(context, appTitle, aboutText, evtData, (int) evtData.getId());
      }
  }

  private void buildAndPostNotification(Context context, String title, String message, Event e, int notID) {
      int mNotificationId = notID;
      NotificationManager mNotifyMgr = (NotificationManager) OrganizerApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(OrganizerApp.getContext());
      // For example, "Call Bob\nBring papers" gives the title "Call Bob" and the expanded text
      // "Bring papers"; substring skips exactly one character after the first line. A one-line
      // message gets no BigTextStyle.
      String[] lines = message.split("[\\r\\n]+");
      String line1 = lines[0];
      String line2 = "";
      if (lines.length > 1)
        line2 = message.substring(line1.length()+1);
      mBuilder.setContentTitle(line1);
      mBuilder.setSmallIcon(AppResources.DrawableIds.avatar_nougat);
      if (line2 != null && !line2.isEmpty())
      {
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(line2));
      }
      mBuilder.setColor(OrganizerApp.getContext().getResources().getColor(AppResources.ColorRes.colorPrimary));
      Intent intent = new Intent();
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The activity is addressed by a class name built from the package name, so it must exist as
      // packageName.ActivityCompatMain.
      intent.setClassName(context, context.getPackageName() + ".ActivityCompatMain");
      if (e != null) {

        Logger.debug("NotificationsVisualizer", " put event = " + e);
        // The event travels through PrefsHolder rather than through the intent, and
        // NotificationActionService clears it again when a button is pressed.
        PrefsHolder.getInstance().setResumeEvent(e);
      }
      // The intent carries no extras and request code 0 is used every time, so all these
      // notifications resolve to the same PendingIntent.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
      mBuilder.setContentIntent(pendingIntent);
      mBuilder.setAutoCancel(true);
      mBuilder.setPriority(Notification.PRIORITY_HIGH);
      mBuilder.setTicker(message);
      // A null preference falls back to the default notification sound URI and then to the system
      // default ringtone. The no-sound key, or a lookup that finds nothing, leaves the URI null.
      String soundStr = PrefsHolder.getInstance().getNotifSoundUri();
      Uri notifSoundUri = null;
      if (soundStr != null) {
        if (soundStr.equals(PrefsHolder.noSoundKey)) {
          notifSoundUri = null;
        }
        else {
          notifSoundUri = Uri.parse(soundStr);
        }
      }
      else {
        notifSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Logger.debug("NotificationsVisualizer", "set default notif sound = " + (notifSoundUri != null));
        if (notifSoundUri == null && Settings.System.DEFAULT_RINGTONE_URI != null) {
          notifSoundUri = Settings.System.DEFAULT_RINGTONE_URI;
          Logger.debug("NotificationsVisualizer", "set system notif sound = " + (notifSoundUri != null));
        }
      }
      // Whenever no URI was resolved, DEFAULT_SOUND is added to the built notification in place of
      // an explicit sound.
      boolean useDefaultSound = false;
      if (notifSoundUri != null) {
        mBuilder.setSound(notifSoundUri);
      }
      else {
        useDefaultSound = true;
      }
      // Before API 23 the pattern is set on the notification; from 23 on, vibrate plays it
      // directly after posting.
      if(Build.VERSION.SDK_INT < 23) {
        mBuilder.setVibrate(vibratePattern);
      }
      new NotificationCompat.Action.Builder(AppResources.DrawableIds.remind_alert, "Previous", null).build();

      if (e != null)
      {
        // Repeat type 0 shows the event's own timestamp. Other repeat types pass today's calendar
        // and the event date to OperHelper.copyTimeOfDay and show its result.
        if (e.getRepeatType() == 0) {
          mBuilder.setWhen(e.getDate().getTime());
        }
        else
        {
          Calendar dateFrom = Calendar.getInstance();
          dateFrom.setTime(e.getDate());

          Calendar targetCal = OperHelper.getInstance().copyTimeOfDay(Calendar.getInstance(), dateFrom);
          mBuilder.setWhen(targetCal.getTimeInMillis());

        }
      }

      addActionButtons(context, mBuilder, e, notID);

      Notification not = mBuilder.build();
      not.flags |= Notification.FLAG_AUTO_CANCEL;
      if (useDefaultSound) {
        not.defaults |= Notification.DEFAULT_SOUND;
      }
      // Posting with an id already in use replaces that notification, so a second alarm for the
      // same event updates it instead of adding another.
      mNotifyMgr.notify(mNotificationId, not);
      if(Build.VERSION.SDK_INT >= 23) {
        vibrate();
      }

  }

  /**
   * Both buttons target NotificationActionService, with the event and notification id as extras.
   * The id is appended to the action, as in ACTION_DONE_7, because PendingIntents with request
   * code 0 are matched by intent action and component. Without the suffix, FLAG_UPDATE_CURRENT
   * would overwrite the extras of another notification's buttons. The handler tests with contains,
   * so the suffix does not change dispatch.
   */
  private void addActionButtons(Context context, NotificationCompat.Builder mBuilder, Event e, int notIf) {
    Intent intMins15 = new Intent(context, NotificationActionService.class)
            .setAction("ACTION_15_MINUTES_" + notIf);
    intMins15.putExtra("event", e);
    intMins15.putExtra("notif_id", notIf);
    PendingIntent pMins15 = PendingIntent.getService(context, 0, intMins15, PendingIntent.FLAG_UPDATE_CURRENT);
    mBuilder.addAction(
            AppResources.DrawableIds.remind_alert,
            OrganizerApp.getContext().getResources().getString(AppResources.StringIds.notif_btn_15_min), pMins15);

    Intent intDone = new Intent(context, NotificationActionService.class)
            .setAction("ACTION_DONE_" + notIf);
    intDone.putExtra("event", e);
    intDone.putExtra("notif_id", notIf);
    PendingIntent pDone = PendingIntent.getService(context, 0, intDone, PendingIntent.FLAG_UPDATE_CURRENT);
    mBuilder.addAction(
            AppResources.DrawableIds.done_alert,
            OrganizerApp.getContext().getResources().getString(AppResources.StringIds.notif_btn_done), pDone);
  }

  private void vibrate() {
    if (OrganizerApp.getContext() != null)
    {
      Vibrator v = (Vibrator) OrganizerApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
      if (v != null && v.hasVibrator())
        v.vibrate(vibratePattern, -1); //-1 = play the pattern once
    }
  }

  /**
   * Handles the button intents one at a time on the IntentService worker thread.
   */
  public static class NotificationActionService extends IntentService {

    //constructor
    public NotificationActionService() {
      super(NotificationActionService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
      // Cleared first for every action, including intents that carry no extras.
      PrefsHolder.getInstance().setResumeEvent(null);
      String action = intent.getAction();
      Bundle extras = intent.getExtras();
      Event e = null;
      int notId = -1;

      if (extras != null) {
        e = extras.getParcelable("event");
        notId = extras.getInt("notif_id");
        Logger.debug("NotificationsVisualizer", "notif event = " + e + " action = " + action);
      }

      try {
        // Snooze: tapped at 10:00, the event date becomes 10:15 with a single reminding period of
        // 1, and the event is scheduled again through AlarmCreator.
        if (action != null && action.contains("ACTION_15_MINUTES") && e != null) {
          Calendar cal = Calendar.getInstance();
          cal.add(Calendar.MINUTE, 15);
          e.setDate(cal.getTime());
          e.setRemindingPeriods(new ArrayList<Long>(Arrays.asList(new Long[]{Long.valueOf(1L)})));
          Logger.debug("NotificationsVisualizer", "setAlarm 1 minutes: " + e.getDescription() + " start date = " + e.getDate() + " cur = " + Calendar.getInstance().getTime() + " notId = " + notId);
          new AlarmCreator().setEventAlarm(e, true, true);
        } else if (action != null && action.contains("ACTION_DONE") && e != null) {
          e.setCompleted(true);
          EventsHelper.getInstance(OrganizerApp.getContext()).saveEditedEvent(e, Calendar.getInstance());
          EventsHelper.getInstance(OrganizerApp.getContext()).refreshEvents(false);
        }

        // The cancel sits inside the try, so it is skipped when rescheduling or saving throws, and
        // the notification then stays visible.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notId);
      } catch (Exception exc) {
        Logger.logException("NotificationsVisualizer", exc);
      }

    }

  }
}
