/*
 * Reacts to boot, package added, replaced and changed broadcasts by starting
 * StartingBroadcastService and rebuilding the app's alarms through the inherited resetAlarms. When
 * calendar sync is enabled and READ_CALENDAR is granted, it also rebuilds the synced calendar
 * alarms via SyncedNotifsHelper. A calendar provider change repeats only that last calendar step.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.calendar.SyncedNotifsHelper;

public class BootAtStartupReceiver extends NotifsConcernedReceiver {
  @Override
  public void onReceive(Context context, final Intent intent) {
    Logger.info("BootAtStartupReceiver", "intent.getAction()=" + intent.getAction());
    if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
      || intent.getAction().equals("android.intent.action.PACKAGE_ADDED")
            || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
            || intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
      Logger.info("BootAtStartupReceiver", "intent.getAction() 1 =" + intent.getAction());
      Intent serviceIntent = new Intent(context, StartingBroadcastService.class);
      context.startService(serviceIntent);
      resetAlarms(context, true);
      // The synced alarms are rebuilt only when the preference and the permission both hold;
      // without READ_CALENDAR this step is skipped silently.
      if (PrefsHolder.getInstance().isSyncGoogleCalendar() && android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED ) {
        SyncedNotifsHelper helper = new SyncedNotifsHelper();
        helper.resetAlarms();
      }
    }
    else if (intent.getAction().equals("android.intent.action.PROVIDER_CHANGED")) {
      Logger.info("BootAtStartupReceiver", "intent.getAction() 2 =" + intent.getAction());
      if (PrefsHolder.getInstance().isSyncGoogleCalendar() && android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED ) {
        SyncedNotifsHelper helper = new SyncedNotifsHelper();
        helper.resetAlarms();
      }
    }
  }
}
