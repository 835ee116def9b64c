/*
 * Keeps one DayChangeReceiver registered on the application context for minute ticks and for
 * clock, date and time-zone changes. The static field makes registration happen once per process
 * even when onStartCommand runs repeatedly. START_STICKY asks the system to recreate the service
 * after it is killed, and the returned binder exposes no methods.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.logging.Logger;

public class StartingBroadcastService extends Service {
  private final IBinder binder = new LocalBinder();


  public class LocalBinder extends Binder {
  }
  private static DayChangeReceiver timeChangeReceiver = null;
  @Override
  public IBinder onBind(final Intent intent) {
    return binder;
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.info("StartingBroadcastService", "Received start id " + startId + ": " + intent);
    Logger.verbose("StartingBroadcastService", "StartingBroadcastService onStartCommand, receiver=" + timeChangeReceiver);
    if (timeChangeReceiver == null)
    {
      timeChangeReceiver = new DayChangeReceiver();
      // ACTION_TIME_TICK can only be received by a receiver registered at runtime. Registering on
      // the application context ties the receiver to the process rather than to this service.
      OrganizerApp.getContext().registerReceiver(timeChangeReceiver,
              new IntentFilter(Intent.ACTION_TIME_TICK));
      OrganizerApp.getContext().registerReceiver(timeChangeReceiver,
              new IntentFilter(Intent.ACTION_TIME_CHANGED));
      OrganizerApp.getContext().registerReceiver(timeChangeReceiver,
              new IntentFilter(Intent.ACTION_DATE_CHANGED));
      OrganizerApp.getContext().registerReceiver(timeChangeReceiver, new IntentFilter(
              Intent.ACTION_TIMEZONE_CHANGED));
    }

    return START_STICKY;
  }

}
