/*
 * Queues geofences to add and request IDs to remove, submits them through the Play services
 * geofencing API, and looks up a place by ID, sending its coordinates and address to a Handler.
 * One shared instance, the client and the context live in static fields; getInstance fills them,
 * and the constructor registers the instance for connection callbacks. Each request first passes
 * ensureConnected; when the client is not ready it starts connecting and leaves the work queued,
 * and onConnected replays the queued adds, removals and place query. Removal IDs are loaded from
 * PrefsHolder when the instance is built and written back when they change.
 */
package com.melnerel.organizer.common.oper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.nuovo.model.ApiClientProvider;
import com.melnerel.organizer.common.oper.reminders.GeofenceTransitionsIntentService;

import java.util.ArrayList;

public class GeofenceHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private static final String LOG_TAG = "GeofenceHelper";
	private static GoogleApiClient apiClient;
	private static Context context;
	private static GeofenceHelper instance;

	/**
	 * Geofences waiting to be added; entries leave only when an add call reports success.
	 */
	private ArrayList<Geofence> geofences;
	/**
	 * Request IDs waiting for removal; may be null after every queued ID has been removed.
	 */
	private ArrayList<String> geofenceIds;
	/**
	 * Snapshots taken just before each API call, so a callback removes only what was sent and not
	 * entries queued meanwhile.
	 */
	private ArrayList<Geofence> submittedGeofences;
	private ArrayList<String> submittedGeofenceIds;

	/**
	 * Target and message code of the pending place lookup, kept so onConnected can retry it.
	 */
	private Handler resultHandler;
	private int resultWhat;
	private String placeQuery;

	/**
	 * Maps the three named geofence status codes to their strings; any other code, success
	 * included, gets the unknown-error string.
	 */
	public static String getErrorMessage(Context cntx, int code) {
		String message;
		Resources res = cntx.getResources();
		switch (code) {
		case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
			message = res.getString(AppResources.StringIds.geofence_not_available);
			break;
		case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
			message = res.getString(AppResources.StringIds.geofence_too_many_geofences);
			break;
		case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
			message = res.getString(AppResources.StringIds.geofence_too_many_pending_intents);
			break;
		default:
			message = res.getString(AppResources.StringIds.unknown_geofence_error);
			break;
		}
		return message;
	}

	/**
	 * Returns the stored client; when none is stored but the context is an ApiClientProvider,
	 * fetches one from it through setGoogleApiClient, which may start a connection. Returns null
	 * otherwise.
	 */
	public static GoogleApiClient getApiClient() {
		GoogleApiClient result = null;
		if (apiClient != null) {
			result = apiClient;
		} else if (apiClient == null && context != null && context instanceof ApiClientProvider) {
			Logs.Logger.debug(LOG_TAG, "взятие GoogleAPI, попытка переподключкния context = " + (context != null));
			setGoogleApiClient(((ApiClientProvider) context).getApiClient());
			result = apiClient;
		}
		return result;
	}

	/**
	 * Sets instance before calling setGoogleApiClient, because that call registers callbacks only
	 * when instance is non-null.
	 */
	private GeofenceHelper(GoogleApiClient apiClient, Context context) {
		if (GeofenceHelper.apiClient == null && apiClient != null) {
			GeofenceHelper.apiClient = apiClient;
		}
		if (context != null) {
			GeofenceHelper.context = context;
		}
		geofences = new ArrayList<>();
		geofenceIds = PrefsHolder.getInstance().getGeofencesForDelete();
		instance = this;
		setGoogleApiClient(GeofenceHelper.apiClient);
		getApiClient();
	}

	/**
	 * Only the first non-null context and client are kept; later arguments are ignored once those
	 * fields are set, and the same instance is returned from then on.
	 */
	public static GeofenceHelper getInstance(GoogleApiClient apiClient, Context cntx) {
		if (cntx != null && context == null) {
			context = cntx;
		}
		if (apiClient != null && GeofenceHelper.apiClient == null) {
			GeofenceHelper.apiClient = apiClient;
		}
		if (instance == null) {
			instance = new GeofenceHelper(GeofenceHelper.apiClient, GeofenceHelper.context);
		}
		return instance;
	}

	/**
	 * Starts connect() only when both i() and isConnecting() are false, and registers the instance
	 * only when not already registered, so repeated calls do not register twice.
	 */
	private static void setGoogleApiClient(GoogleApiClient client) {
		Logs.Logger.debug(LOG_TAG, "setGoogleApiClient");
		GeofenceHelper.apiClient = client;
		if (GeofenceHelper.apiClient != null &&
				!GeofenceHelper.apiClient.i() && !GeofenceHelper.apiClient.isConnecting()) {
			GeofenceHelper.apiClient.connect();
		}
		if (GeofenceHelper.instance != null) {
			if (GeofenceHelper.apiClient != null &&
					!GeofenceHelper.apiClient.isConnectionCallbacksRegistered(GeofenceHelper.instance)) {
				GeofenceHelper.apiClient.registerConnectionCallbacks(GeofenceHelper.instance);
			}
			if (GeofenceHelper.apiClient != null &&
					!GeofenceHelper.apiClient.isConnectionFailedListenerRegistered((GoogleApiClient.OnConnectionFailedListener) GeofenceHelper.instance)) {
				GeofenceHelper.apiClient.registerConnectionFailedListener(GeofenceHelper.instance);
			}
		}
	}

	/**
	 * True means the batch was submitted, not that it was added; an empty queue or a client that
	 * is not ready gives false.
	 */
	public boolean addGeofences() {
		boolean result = (geofences != null && geofences.size() != 0);
		if (result && ensureConnected()) {
			try {
				submittedGeofences = new ArrayList<>(geofences);
				LocationServices
						.GeofencingApi.addGeofences(apiClient, buildGeofencingRequest(), getGeofencePendingIntent())
						.setResultCallback(addCallback);
			} catch (SecurityException securityException) {
				result = false;
				Toast.makeText(context, "no permission: " + securityException.getMessage(), Toast.LENGTH_SHORT).show();
				// Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
				Logs.Logger.logException(LOG_TAG, securityException);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each call, so every
	 * add targets one service.
	 */
	final private PendingIntent getGeofencePendingIntent() {
		Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
	 * Also specifies how the geofence notifications are initially triggered.
	 */
	private GeofencingRequest buildGeofencingRequest() {
		GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
		// A device already inside a region when it is added gets an enter event right away.
		builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
		builder.addGeofences(geofences);
		return builder.build();
	}

	public Geofence buildGeofence(String id, LatLng latLng, float radius, long expiration) {
		return new Geofence.Builder()
				.setRequestId(id)
				.setCircularRegion(latLng.latitude, latLng.longitude, radius)
				.setExpirationDuration(expiration)
				.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
				.build();
	}

	public void addGeofence(String id, LatLng latLng, float radius, long expiration) {
		if (geofences == null) {
			geofences = new ArrayList<Geofence>();
		}
		Geofence toAdd = buildGeofence(id, latLng, radius, expiration);
		// Skips a geofence already queued, as judged by equals.
		if (!geofences.contains(toAdd)) {
			geofences.add(toAdd);
		}
	}

	public void addGeofenceId(String id) {
		// Null or empty IDs are ignored; a new ID is persisted at once, a duplicate is not stored
		// again.
		if (id != null && !id.isEmpty()) {
			if (geofenceIds == null) {
				geofenceIds = new ArrayList<String>();
			}
			if (!geofenceIds.contains(id)) {
				geofenceIds.add(id);
				PrefsHolder.getInstance().setGeofencesForDelete(geofenceIds);
			}
		}
	}

	/**
	 * Returns true only when i() on the client is true; otherwise calls connect() and returns
	 * false, so callers give up now and onConnected replays the work. With no client it returns
	 * false.
	 */
	private boolean ensureConnected() {
		boolean result = false;
		getApiClient();
		if (apiClient != null && !apiClient.i()) {
			apiClient.connect();
			Logs.Logger.debug(LOG_TAG, "нет подключения к GoogleAPI, попытка переподключения");
		} else if (apiClient != null && apiClient.i()) {
			result = true;
		}
		return result;
	}

	public boolean removeGeofences() {
		boolean result = (geofenceIds != null && geofenceIds.size() != 0);
		if (result && ensureConnected()) {
			try {
				if (apiClient.i()) {
					submittedGeofenceIds = new ArrayList<>(geofenceIds);
					LocationServices
							.GeofencingApi.removeGeofences(apiClient,
									geofenceIds).setResultCallback(removeCallback);
				} else {
					result = false;
				}
			} catch (SecurityException securityException) {
				result = false;
				Logs.Logger.logException(LOG_TAG, securityException);
			}
		} else {
			result = false;
		}
		return result;
	}

	private ResultCallback<Status> addCallback =
			new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					if (status.isSuccess()) {
						// Submitted geofences are dropped only on success, so a failed add keeps
						// them for the next onConnected.
						if (geofences != null && submittedGeofences != null) {
							geofences.removeAll(submittedGeofences);
						}
						Logs.Logger.debug(LOG_TAG, "geofences added");
					} else {
						Logs.Logger.debug(LOG_TAG, "geofences NOT added: " + status.toString() + " connected = " + GeofenceHelper.apiClient.i());
					}
				}
			};

	private ResultCallback<Status> removeCallback =
			new ResultCallback<Status>() {
				@Override
				public void onResult(Status status) {
					if (status.isSuccess()) {
						// Only the submitted IDs are dropped; storing null empties the persisted
						// removal list.
						if (geofenceIds != null && submittedGeofenceIds != null) {
							geofenceIds.removeAll(submittedGeofenceIds);
						}
						// An emptied list becomes null, so the queue checks see nothing to do and
						// addGeofenceId starts a fresh list.
						if (geofenceIds != null && geofenceIds.isEmpty()) {
							geofenceIds = null;
						}
						PrefsHolder.getInstance().setGeofencesForDelete(geofenceIds);
						Logs.Logger.debug(LOG_TAG, "geofences deleted");
					} else {
						Logs.Logger.debug(LOG_TAG, "geofences NOT deleted: " + status.toString());
					}
				}
			};

	/**
	 * Stores the query and target before checking the connection, so a call made while
	 * disconnected is retried by onConnected. On success the Bundle holds latitude and longitude
	 * when the place has coordinates, plus address, sent to the handler with code what.
	 */
	public void findPlace(String place, Handler handler, int what) {
		placeQuery = place;
		this.resultHandler = handler;
		this.resultWhat = what;
		if (!TextUtils.isEmpty(placeQuery) && ensureConnected()) {
			Places.GeoDataApi.getPlaceById(apiClient, placeQuery).setResultCallback(new ResultCallback<PlaceBuffer>() {
				@Override
				public void onResult(PlaceBuffer places) {
					// Cleared on any result, success or failure, so onConnected does not repeat a
					// finished lookup.
					placeQuery = "";
					if (places.getStatus().isSuccess()) {
						try {
							if (resultHandler != null) {
								Bundle bundle = new Bundle();
								// Only the first place in the buffer is used; an exception while
								// reading it is logged and no message is sent.
								Place place = places.get(0);
								LatLng coords = place.getLatLng();
								if (coords != null) {
									bundle.putDouble("latitude", coords.latitude);
									bundle.putDouble("longitude", coords.longitude);
									Logs.Logger.debug(LOG_TAG, "find place" +
											" lat = " + coords.latitude + " lon = " + coords.longitude);
								}
								bundle.putString("address", getPlaceAddress(place));
								OperHelper.getInstance().sendMessage(resultHandler, resultWhat, bundle);
							}
						} catch (Exception e) {
							Logs.Logger.logException(LOG_TAG, e);
						}
					}
					places.b();
				} // onResult
			});
		}
	} // findPlace

	/**
	 * Returns null for a null place, otherwise the text from b(), or an empty string when that
	 * text is null or empty.
	 */
	private String getPlaceAddress(Place place) {
		if (place == null) {
			return null;
		}
		String result = "";
		if (!TextUtils.isEmpty(place.b())) {
			result += place.b();
		}
		return result;
	}

	/**
	 * Runs adds, then removals, then the place lookup; each rechecks the connection, so a client
	 * that dropped again leaves the work queued.
	 */
	private void resumePendingRequests() {
		if (geofences != null && geofences.size() > 0) {
			addGeofences();
		}
		if (geofenceIds != null && geofenceIds.size() > 0) {
			removeGeofences();
		}
		if (placeQuery != null && placeQuery.length() > 0 && resultHandler != null) {
			findPlace(placeQuery, resultHandler, resultWhat);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		Logs.Logger.debug(LOG_TAG, "onConnected");
		resumePendingRequests();
	} // onConnected

	@Override
	public void onConnectionSuspended(int i) {
		Logs.Logger.debug(LOG_TAG, "onConnectionSuspended");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Logs.Logger.debug(LOG_TAG, "onConnectionFailed");
	}
}
