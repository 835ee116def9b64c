/*
 * Guides the app through the checks needed before it uses the Google Calendar API with an OAuth2
 * account credential: Google Play services must be available, an account must be chosen and the
 * device must be online. getResultsFromApi checks these in order and, once all pass, posts message
 * 34 to the handler given to setHandler. chooseAccount may leave this flow to request the accounts
 * permission or to show the account chooser. onPermissionsResult and onActivityResult, which
 * callers forward to this object, then call getResultsFromApi again so the chain resumes. The
 * chosen account name is kept in PrefsHolder and read back into the credential.
 */
package com.melnerel.organizer.common.oper.calendar;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.CalendarScopes;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.data.BasicCalendar;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleCalendarHelperV3 implements PermissionResultListener {

	/**
	 * Created once by getInstance and then kept. Later calls return it with the first context and
	 * ignore their own.
	 */
	private static GoogleCalendarHelperV3 instance;
	private Context context;
	private Handler handler;

	/**
	 * The credential requests the full calendar scope.
	 */
	private static final String[] SCOPES = { CalendarScopes.CALENDAR };

	private GoogleAccountCredential credential;
	private Calendar service = null;
	private Exception lastError = null;
	private List<BasicCalendar> calendars = new ArrayList<>();

	public GoogleCalendarHelperV3(Context context) {
		this.context = context;
		Logs.Logger.debug("GoogleCalendarHelperV3", "create GoogleCalendarHelperV3");

		// Exponential back-off is set on the credential. An account name saved in preferences is
		// applied right away, so getResultsFromApi can skip the chooser.
		credential = GoogleAccountCredential
				.usingOAuth2(context, Arrays.asList(SCOPES))
				.setBackOff(new ExponentialBackOff());

		if (PrefsHolder.getInstance().getSelectedAccount()!=null
				&& !PrefsHolder.getInstance().getSelectedAccount().isEmpty()) {
			credential.setSelectedAccountName(PrefsHolder.getInstance().getSelectedAccount());
		}
	}

	public static GoogleCalendarHelperV3 getInstance(Context context){
		if (instance == null) {
			instance = new GoogleCalendarHelperV3(context);
		}
		return instance;
	}

	/**
	 * Each branch handles one unmet condition, and the request message is posted only once Play
	 * services, an account and a network are all present. Without a handler nothing is posted.
	 */
	public void getResultsFromApi() {

		Logs.Logger.debug("GoogleCalendarHelperV3", "getResultsFromApi");

		if (!isGooglePlayServicesAvailable()) {

			Logs.Logger.debug("GoogleCalendarHelperV3", "isGooglePlayServicesAvailable");
			acquireGooglePlayServices();
		} else if (credential.getSelectedAccountName() == null) {

			Logs.Logger.debug("GoogleCalendarHelperV3", "chooseAccount");
			chooseAccount();
		} else if (!isDeviceOnline()) {

			Logs.Logger.debug("GoogleCalendarHelperV3", "isDeviceOnline");
			Toast.makeText(context, AppResources.StringIds.no_internet, Toast.LENGTH_SHORT).show();
		} else {

			Logs.Logger.debug("GoogleCalendarHelperV3", "makeRequest");
			if (handler!=null) {
				OperHelper.getInstance().postMessage(handler, 34);
			} else {
				Logs.Logger.debug("GoogleCalendarHelperV3", "handler is null");
			}
		}
	}

	private boolean isDeviceOnline() {
		ConnectivityManager connMgr =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	private void chooseAccount() {
		// With the accounts permission, a saved account is applied and the chain restarts;
		// otherwise the chooser starts with request code 32, which requires context to be an
		// Activity. Without the permission, this object registers as the permission listener and
		// requests GET_ACCOUNTS with code 232, which onPermissionsResult handles.
		if (PermissionHelper.hasAccountsPermission(context)) {
			if (PrefsHolder.getInstance().getSelectedAccount()!=null
					&& !PrefsHolder.getInstance().getSelectedAccount().isEmpty()) {

				Logs.Logger.debug("GoogleCalendarHelperV3", " set account name: " + PrefsHolder.getInstance().getSelectedAccount());
				credential.setSelectedAccountName(PrefsHolder.getInstance().getSelectedAccount());
				getResultsFromApi();
			} else {
				((Activity)context).startActivityForResult(
						credential.newChooseAccountIntent(), 32);
			}
		} else {
			PermissionHelper.getInstance(context).setListener(this);
			ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.GET_ACCOUNTS},
					232);
		}
	}

	private boolean isGooglePlayServicesAvailable() {
		GoogleApiAvailability apiAvailability =
				GoogleApiAvailability.getInstance();
		final int connectionStatusCode =
				apiAvailability.isGooglePlayServicesAvailable(context);
		return connectionStatusCode == ConnectionResult.SUCCESS;
	}

	private void acquireGooglePlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(context);
		if (apiAvailability.isUserResolvableError(connectionStatusCode)) {
			Logs.Logger.debug("GoogleCalendarHelperV3", "gffgfg");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Code 32 carries the chooser's pick. The name is saved to preferences and
			// getResultsFromApi runs again; it reaches chooseAccount, which finds the saved name
			// and sets it on the credential.
			case 32:
				if (resultCode == Activity.RESULT_OK && data != null &&
						data.getExtras() != null) {
					String accountName =
							data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					if (accountName != null) {
						PrefsHolder.getInstance().setSelectedAccount(accountName);
						getResultsFromApi();
					}
				}
				break;
			// Code 33 only retries the chain, and only on success.
			case 33:
				if (resultCode == Activity.RESULT_OK) {
					getResultsFromApi();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The listener is cleared first so each permission request is handled once. The retry
		// happens only when the permission was granted.
		PermissionHelper.getInstance(context).setListener(null);
		switch (requestCode) {
			case 232:
				Logs.Logger.debug("GoogleCalendarHelperV3", "onRequestPermissionsResults = " + requestCode);
				if (grantResults != null && grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getResultsFromApi();
				}
				break;

			default:
				break;

		}
		Logs.Logger.debug("GoogleCalendarHelperV3", "Unhandled permission request result for requestCode = " + requestCode);
	}

	/**
	 * Must be set before the chain completes, or the final step only logs.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
		Logs.Logger.debug("GoogleCalendarHelperV3", "setHandler = " + this.handler);
	}
}
