/*
 * Connects to Facebook through its Android SDK session, fetches the user's friends with their
 * birthdays, and posts them as ShareParams records to a handler. The constructor stores the
 * activity, the saved state, and the static listeners and handler shared with the other SocialBase
 * subclasses. initSession has to run before fetchFriends, which reads the session field.
 * SessionCallback reports 33003 to each listener when a session reaches OPENED, and the friends
 * request's callback builds the list and sends message 99000.
 */
package com.melnerel.social;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.melnerel.social.debug.DebugLogger;
import com.melnerel.parse.MessageHelper;
import com.melnerel.social.share.ShareParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FacebookProvider extends SocialBase {

	private Activity activity;
	/**
	 * Set by initSession and read by fetchFriends, which needs it to be non-null.
	 */
	Session session;
	/**
	 * One callback instance is shared by the restore and open calls in initSession.
	 */
	private Session.StatusCallback sessionCallback = new SessionCallback();
	private Bundle savedState;
	/**
	 * Replaced with a new list on every non-empty friends response.
	 */
	private ArrayList<ShareParams> friends = null;
	/**
	 * Copy of the static handler taken when fetchFriends starts. The response therefore goes to
	 * the handler current at request time, even if setHandler runs before the response arrives.
	 */
	private Handler handler2;

	public FacebookProvider(Activity activity, ArrayList<SocialCallback> uplinks, Bundle savedInstanceState, Handler handler) {

		super();
		configure(activity, uplinks, savedInstanceState, handler);
	}

	/**
	 * Returns null when the response has no multi-result graph object, or when a() on it yields
	 * null. The caller checks for both null and empty.
	 */
	private static <T extends GraphObject> List<T> extractGraphObjects(Response response, Class<T> graphObjectClass) {
		GraphMultiResult castedResponse = response.getGraphObjectAs(GraphMultiResult.class);
		if (castedResponse == null) {
			return null;
		}
		GraphObjectList<GraphObject> graphObjectList = castedResponse.a();
		if (graphObjectList == null) {
			return null;
		}
		return graphObjectList.castToListOf(graphObjectClass);
	}


	/**
	 * Acts only when Session.j() returns null. The session is then restored from the saved
	 * instance state if there is one, otherwise created new, and made active. If the value of c()
	 * is CREATED_TOKEN_LOADED or CREATED, an OpenRequest carrying sessionCallback is passed to
	 * a().
	 */
	public void initSession() {
		session = Session.j();

		if (session == null) {
			if (savedState != null) {
				session = Session.restoreSession(activity, null, sessionCallback, savedState);
				DebugLogger.debug("Fb", "initFb restoreSession");
			}
			if (session == null) {
				session = new Session(activity);
				DebugLogger.debug("Fb", "initFb new Session");
			}
			Session.setActiveSession(session);
			DebugLogger.info("Fb", "fbSession.getState()=" + session.c());
			if (session.c().equals(SessionState.CREATED_TOKEN_LOADED) || session.c().equals(SessionState.CREATED)) {
				List<String> readPermissions = Arrays.asList("read_friendlists", "friends_birthday", "friends_photos", "user_birthday");
				// the request with the read permissions is built but not used; the session is opened without them
				new Session.OpenRequest(activity).setCallback(sessionCallback).setPermissions(readPermissions);
				Session.OpenRequest openRequest = new Session.OpenRequest(activity).setCallback(sessionCallback);
				session.a(openRequest);
			}
		}
		DebugLogger.debug("Fb", "fb session = " + session);
	}

	public void reopenSession() {
		Session fbSession = Session.j();
		if (!fbSession.b()) {
			fbSession.i();
		}
	}

	public void fetchFriends() {

		handler2 = handler;
		Bundle params = new Bundle();
		// Limits each friend's data to the birthday, the names and the picture.
		params.putString("fields", "birthday, first_name, last_name, picture");
		DebugLogger.debug("Fb", ">>>>>>>>>>>>>>>getFbFriends fbSession=" + session);
		Session.NewPermissionsRequest permissions_extra = new Session.NewPermissionsRequest(activity, Arrays.asList("friends_birthday"));
		session.a(permissions_extra);

		Request request = new Request(session, "/me/friends", params, HttpMethod.GET, new Request.Callback() {

			@Override
			public void onCompleted(Response response) {

				DebugLogger.info("Fb", "got fb friends " + response.toString());
				// Nothing is posted when the list is null or empty, so the handler gets no message
				// in that case.
				List<GraphUser> users = extractGraphObjects(response, GraphUser.class);
				if (users != null && !users.isEmpty()) {
					String firstName = null;
					String lastName = null;
					String uid = null;
					String photoUrl = null;
					friends = new ArrayList<ShareParams>();
					DebugLogger.info("Fb", "got fb friends = " + users);
					for (GraphUser user : users) {
						firstName = user.e();
						DebugLogger.info("Fb", "g.getFirstName() = " + firstName + ", g.getName()=" + user.d()+", g.getid()="+user.a());
						lastName = user.f();
						uid = user.a();
						ShareParams fr = new ShareParams();
						fr.setSocialType(33003);
						fr.setFirstName(firstName);
						fr.setLastName(lastName);
						String birthDay = user.g();
						if (birthDay != null) {
							try {
								// The birthday length picks the format. "03/15/1990" (10
								// characters) gives major 15, minor 3 (getMonth is zero-based) and
								// patch 1990 (getYear counts from 1900). "03/15" (5 characters)
								// gives 15, 3 and -1. Any other length leaves these fields unset.
								if (birthDay.length() == 10) {
									Date date = new SimpleDateFormat("MM/dd/yyyy").parse(birthDay);
									fr.setVersionMajor(date.getDate());
									fr.setVersionMinor(date.getMonth() + 1);
									fr.setVersionPatch(date.getYear() + 1900);
								} else
									if (birthDay.length() == 5) {// no year in birthday
										Date date = new SimpleDateFormat("MM/dd").parse(birthDay);
										DebugLogger.debug("Fb", ">>>date = " + date);
										fr.setVersionMajor(date.getDate());
										fr.setVersionMinor(date.getMonth() + 1);
										fr.setVersionPatch(-1);
									}
							} catch (ParseException e) {
								// A parse failure is logged, and the friend is still added without
								// date fields.
								DebugLogger.error("Fb", "", e);
							}
						}
						DebugLogger.info("Fb", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" + user.g());
						DebugLogger.error("Fb", "--->" + user.c());
						// The photo URL is built from the user id rather than read from the
						// response.
						photoUrl = "https://graph.facebook.com/" + uid + "/picture?type=large";
						fr.setPhotoUrl(photoUrl);
						friends.add(fr);
					}

					Bundle bundle = new Bundle();
					bundle.putSerializable("friends", friends);
					bundle.putInt("social", 33003);
					DebugLogger.debug("Fb", "toHandler=" + handler2 + ", friendsOk=" + friends);
					MessageHelper.getInstance().sendMessage(handler2, 99000, bundle);
				}
			}
		});
		request.h();

	}

	@Override
	public boolean sendMessage(String message, ShareParams shareParams) {
		// This provider does not send messages and always reports false.
		return false;
	}

	public void configure(Activity activity, ArrayList<SocialCallback> uplinks, Bundle savedInstanceState, Handler handler) {
		// listeners and handler are static, so this also replaces them for every other SocialBase
		// subclass.
		FacebookProvider.listeners = uplinks;
		this.activity = activity;
		savedState = savedInstanceState;
		FacebookProvider.handler = handler;
		// The debuggable-flag check keeps this call out of release builds.
		if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			Settings.a(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		}
	}

	public void setHandler(Handler newhandler) {
		// A null handler is ignored.
		if (newhandler != null) {
			handler = newhandler;
		}
	}

	/**
	 * Only the OPENED state triggers the listeners. Other states and any exception are just
	 * logged.
	 */
	private class SessionCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState status, Exception ex) {
			DebugLogger.info("Fb", "session status = " + session.c() + ", " + status);
			if (status == SessionState.OPENED) {
				if (listeners != null) {
					for (SocialCallback uplink : listeners) {
						uplink.onResult(33003);
					}
				}
			}
		}
	}

}
