/*
 * Handles geofence events from Google Play services location. On an enter transition, the string
 * each triggered geofence yields through a() is read as JSON holding an event id and description.
 * That string becomes a synthetic geo Event passed to AlarmCreator, and the id is then handed to
 * GeofenceHelper for removal. Other transition values are only logged.
 */
package com.melnerel.organizer.common.oper.reminders;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.GeofenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService to handle geofence transitions.
 */
public class GeofenceTransitionsIntentService extends IntentService {

  public GeofenceTransitionsIntentService() {
    super("GeofenceTransitionsIntentService");
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    GeofencingEvent geofencingEvent = GeofencingEvent.a(intent);
    // When a() is true, the value from b() is turned into a message by
    // GeofenceHelper.getErrorMessage and logged, and no alarm is sent.
    if (geofencingEvent.a()) {
      String errorMessage = GeofenceHelper.getErrorMessage(this, geofencingEvent.b());
      Logger.debug("GeofenceTransitionsIntentService", errorMessage);
      return;
    }

    int geofenceTransition = geofencingEvent.c();
    // Only GEOFENCE_TRANSITION_ENTER from c() leads to alarms; any other value falls through to
    // the log.
    if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER  ) {
      List<Geofence> triggeredGeofences = geofencingEvent.d();
      // Log the transition details and send the alarms.
      Logger.debug("GeofenceTransitionsIntentService", "intent trigger type" + geofenceTransition + " lat = " + geofencingEvent.e().getLatitude() + " lon = " + geofencingEvent.e().getLongitude() + " name = " + triggeredGeofences.toString());
      processTriggeredGeofences(triggeredGeofences);
    } else {
      // Log the error.
      Logger.debug("GeofenceTransitionsIntentService", "Unkonown type of geo service: " + geofenceTransition);
    }
  }

  private void processTriggeredGeofences(List<Geofence> triggeredGeofences) {
    // The HashSet drops duplicate strings, so two geofences with the same string send a single
    // alarm; the order of iteration is unspecified.
    HashSet<String> requestIds = new HashSet<String>();
    for (Geofence g : triggeredGeofences) {
      requestIds.add(g.a());
    }

    Iterator<String> it = requestIds.iterator();
    if (it != null) {
      while (it.hasNext())
      {
        String id = it.next();
        sendGeofenceAlarm(id);
        // The try sits inside the loop, so a GeofenceHelper failure for one id is logged and the
        // remaining ids are still processed. getInstance is called with null arguments, and its
        // result is checked for null before use.
        try {
          GeofenceHelper helper = GeofenceHelper.getInstance(null, null);
          if (helper != null) {
            Logger.debug("GeofenceTransitionsIntentService", "try remove after triggering");
            helper.addGeofenceId(id);
            helper.removeGeofences();
          }
        }
        catch (Exception e)
        {
          Logger.logException("GeofenceTransitionsIntentService", e);
        }
      }
    }

  }

  /**
   * Builds an Event that exists only to drive the alarm. The id and description come from the JSON
   * string and the date is now. A fixed LatLng of (1, 1) and a placeholder address give it a
   * location. fromGeo true and notified false are the flags that
   * AlarmReminderBroadcast.shouldNotify branches on.
   */
  private void sendGeofenceAlarm(String str) {
    Event e = new Event();
    e.setId(getEventId(str));
    e.setDate(Calendar.getInstance().getTime());
    e.setDescription(getDescription(str));

    e.setLatLng(new LatLng(1d, 1d));
    e.setAddress("from geo service");
    e.setNotified(false);
    e.setFromGeo(true);
    // A single reminding period of 1, the same list NotificationActionService sets when it snoozes
    // for 15 minutes.
    ArrayList<Long> l = new ArrayList<Long>(Arrays.asList(new Long[] { Long.valueOf(1L)}));
    e.setRemindingPeriods(l);
    Logger.debug("GeofenceTransitionsIntentService", "send alarm id = " + e.getId() + " title = " + e.getDescription() + " descr = " + str + " getId = " + getEventId(str));
    new AlarmCreator().setEventAlarm(e, true, true);
  }

  /**
   * Returns an empty string when the text is not JSON or has no description key, because getString
   * throws on a missing key.
   */
  private String getDescription(String str) {
    String descr = "";
    try {
      JSONObject jso = new JSONObject(str);
      descr = jso.getString("description");
    } catch (JSONException exc)
    {
      Logger.logException("GeofenceTransitionsIntentService", exc);
    } catch (Exception exc) {
      Logger.logException("GeofenceTransitionsIntentService", exc);
    }
    return descr;
  }

  /**
   * Returns 0 whenever parsing fails. For {"id":"42"} the result is 42 and an empty id becomes 0.
   * A non-numeric id throws NumberFormatException, which the generic handler catches, also leaving
   * 0.
   */
  private long getEventId(String str) {
    long id = 0;
    try {
      JSONObject jso = new JSONObject(str);
      String id_str = jso.getString("id");
      id = Long.parseLong(id_str != null && id_str.length() > 0 ? id_str : "0");
    } catch (JSONException exc)
    {
      Logger.logException("GeofenceTransitionsIntentService", exc);
    } catch (Exception exc) {
      Logger.logException("GeofenceTransitionsIntentService", exc);
    }
    return id;
  }


}
