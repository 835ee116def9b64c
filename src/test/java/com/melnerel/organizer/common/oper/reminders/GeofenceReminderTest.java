/*
 * Checks the location-reminder path end to end: an event dated today with a place registers one
 * geofence, completing and then reopening it through EventsHelper removes and restores that
 * geofence, and an entry near the point hands the transition intent to
 * GeofenceTransitionsIntentService. The test then expects the geofence gone, fires the alarm the
 * service scheduled and counts one posted notification. Each assertion reads the registered
 * geofences of LocationServices.GeofencingApi after the step before it, so the steps only hold in
 * this order.
 */
package com.melnerel.organizer.common.oper.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Location reminder: an event with a place gets its geofence through GeofenceHelper; when the
 * device enters it, the transition intent runs GeofenceTransitionsIntentService, which removes the
 * geofence and sets the reminder that shows the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceReminderTest {

    @Test
    public void enteringEventsGeofenceShowsReminder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoogleApiClient client = new GoogleApiClient.Builder(app).a(LocationServices.a).b();
        // The client is connected before addGeofence, which receives it as its second argument.
        client.connect();
        Event event = new Event();
        event.setId(7);
        event.setDescription("Buy milk");
        event.setDate(new Date()); // today at any hour: only events of the day get a geofence
        event.setLatLng(new LatLng(55.7558, 37.6173));
        event.setAddress("Red Square");
        event.setDone(true);
        event.setRemindingPeriods(new ArrayList<>(Arrays.asList(600L)));

        // addGeofence must report success with true, and the next line confirms exactly one
        // geofence is then registered.
        assertTrue(event.addGeofence(app, client));
        assertEquals(1, LocationServices.GeofencingApi.getGeofences().size());
        // completing the event takes its geofence away, and reopening it puts it back
        event.setCompleted(true);
        // The event is saved again through saveEditedEvent after each flag change, since the
        // geofence count is read only after that save; the Calendar passed is the current moment.
        EventsHelper.getInstance(app).saveEditedEvent(event, Calendar.getInstance());
        assertTrue(LocationServices.GeofencingApi.getGeofences().isEmpty());
        event.setCompleted(false);
        EventsHelper.getInstance(app).saveEditedEvent(event, Calendar.getInstance());
        assertEquals(1, LocationServices.GeofencingApi.getGeofences().size());

        // The entry point lies 0.0002 degrees north and east of the event's point, about 22 m
        // north and 12 m east at this latitude, some 25 m in all; enter is expected to return 1.
        Location here = new Location("gps");
        here.setLatitude(55.7560);
        here.setLongitude(37.6175);
        assertEquals(1, LocationServices.GeofencingApi.enter(app, here));
        // Robolectric records started services without running them, so the transition intent is
        // taken from the record and handed to a service built here.
        Intent transition = shadowOf(app).getNextStartedService();
        GeofenceTransitionsIntentService service =
                Robolectric.buildService(GeofenceTransitionsIntentService.class, transition).create().get();
        // onHandleIntent is called directly, so the transition is handled synchronously on the
        // test thread.
        service.onHandleIntent(transition);

        // After the transition the entered geofence is no longer registered.
        assertTrue(LocationServices.GeofencingApi.getGeofences().isEmpty());
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        // Sending the scheduled alarm's PendingIntent and then idling the main looper runs what
        // the alarm targets, which must post the notification.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
    }

}
