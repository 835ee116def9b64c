/*
 * Signs in to Odnoklassniki through its Android SDK and loads the user's friends with their
 * profile data. login tries okClient.a first and falls back to requestLongAccessToken on error.
 * Either success reports 33002 to the listeners and posts 99001, and a failed authorization posts
 * 99002. loadFriends chains two AsyncTasks: FriendsTask fetches the friend ids, then on the UI
 * thread starts UsersInfoTask, which fetches names, photos and birthdays and posts the parsed list
 * as 99000. okClient is created in configure, which the constructor calls.
 */
package com.melnerel.social;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.melnerel.social.debug.DebugLogger;
import com.melnerel.parse.MessageHelper;
import com.melnerel.parse.ResponseParser;
import com.melnerel.social.share.ShareParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;

public class OdnoklassnikiProvider extends SocialBase {

	private Context context;
	private Odnoklassniki okClient;
	/**
	 * Built in configure from the app id and used only by the authorization fallback.
	 */
	private String redirectUri;

	public OdnoklassnikiProvider(Context context, ArrayList<SocialCallback> uplinks, String okAppId, String okAppKey, Handler handler) {
		super();
		configure(context, uplinks, okAppId, okAppKey, handler);
	}

	public void login() {
		// handler is the static SocialBase field, read when the callback fires, so a later
		// setHandler redirects the result.
		okClient.a(new OkListener() {

			@Override
			public void onSuccess(JSONObject json) {
				Bundle bundle = new Bundle();
				bundle.putInt("social", 33002);
				if (listeners != null) {
					for (SocialCallback uplink : listeners) {
						uplink.onResult(33002);
					}
				}
				MessageHelper.getInstance().sendMessage(OdnoklassnikiProvider.handler, 99001, bundle);
			}

			@Override
			public void onError(String reason) {
				requestLongAccessToken();// get token VALUABLE_ACCESS LONG_ACCESS_TOKEN
			}
		});
	}

	private void requestLongAccessToken() {
		// Requests the VALUABLE_ACCESS and LONG_ACCESS_TOKEN scopes with the redirect URI. Failure
		// is reported only through message 99002, never to the listeners.
		okClient.requestAuthorization(new OkListener() {

			@Override
			public void onSuccess(JSONObject json) {
				if (listeners != null) {
					for (SocialCallback uplink : listeners) {
						uplink.onResult(33002);
					}
				}
				Bundle bundle = new Bundle();
				bundle.putInt("social", 33002);
				MessageHelper.getInstance().sendMessage(OdnoklassnikiProvider.handler, 99001, bundle);
			}

			@Override
			public void onError(String reason) {
				Bundle bundle = new Bundle();
				bundle.putInt("social", 33002);
				MessageHelper.getInstance().sendMessage(OdnoklassnikiProvider.handler, 99002, bundle);
			}
		}, redirectUri, false, "VALUABLE_ACCESS", "LONG_ACCESS_TOKEN");
	}

	public void logout() {
		okClient.d();
		DebugLogger.warn("Ok", "logout");
	}

	public void loadFriends() {
		new FriendsTask().execute();
	}

	@Override
	public boolean sendMessage(String message, ShareParams shareParams) {
		return false;
	}

	@Override
	public void setHandler(Handler newhandler) {
		// Unlike the other providers, this stores a null argument too.
		handler = newhandler;
	}

	public void configure(Context context, ArrayList<SocialCallback> uplinks, String okAppId, String okAppKey, Handler handler2) {
		this.listeners = uplinks;
		this.context = context;
		this.handler = handler2;
		// The redirect URI is the fixed okauth prefix followed by the app id.
		this.redirectUri = "okauth://ok" + okAppId;
		okClient = Odnoklassniki.createInstance(context, okAppId, okAppKey);
	}

	public void clearTokens() {
		okClient.c();
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs on it, so the second task is
	 * started from the UI thread.
	 */
	private class FriendsTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			return requestFriends(arg0);
		}

		@Override
		protected void onPostExecute(String friendsIds) {
			deliverFriends(friendsIds);
		}

		// Requests Odnoklassniki for friends ids.
		protected String requestFriends(Void... arg0) {
			String friendsIds = null;
			try {
				DebugLogger.debug("Ok", "ok friends request");
				// On IOException this returns null, and deliverFriends stops there.
				friendsIds = okClient.request("friends.get", null, "get");
			} catch (IOException e) {
				DebugLogger.error("Ok", "", e);
			}
			return friendsIds;
		}

		// Extracts ids from the response and starts the users info task.
		protected void deliverFriends(String responseStr) {
			if (responseStr == null) {
				return;
			}
			// The parser's output is passed unchanged as the uids parameter of users.getInfo.
			String ids = new ResponseParser().flattenJsonArray(responseStr);
			new OdnoklassnikiProvider.UsersInfoTask().execute(ids);
		}
	}

	private class UsersInfoTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			return requestUsersInfo(arg0);
		}

		@Override
		protected void onPostExecute(String responseStr) {
			deliverUsers(responseStr);
		}

		// Requests Odnoklassniki for user info.
		protected String requestUsersInfo(String... arg0) {
			// Only the first argument is read, and deliverFriends always passes exactly one.
			String ids = arg0[0];
			String requestStr = null;
			Map<String, String> params = new HashMap<String, String>();
			params.put("uids", ids);
			// Asks for the last and first names, a 128x128 picture and the birthday of every id.
			params.put("fields", "last_name, first_name, pic128x128, birthday");
			try {
				requestStr = okClient.request("users.getInfo", params, "get");
			} catch (IOException e) {
				e.printStackTrace();
				DebugLogger.error("Ok", "LoadFriendsInfo ERROR request = " + e.getMessage());
			}
			return requestStr;
		}

		// Sends user info to main handler.
		protected void deliverUsers(String responseStr) {

			// A failed users.getInfo request reaches parseFriends as null, and the resulting list
			// is still posted as 99000.
			ResponseParser parser = new ResponseParser();
			ArrayList<ShareParams> friends;
			friends = parser.parseFriends(responseStr);
			Bundle bundle = new Bundle();
			bundle.putSerializable("friends", friends);
			bundle.putInt("social", 33002);
			MessageHelper.getInstance().sendMessage(handler, 99000, bundle);

		}
	}
}
