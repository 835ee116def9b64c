/*
 * Runs a phone-number authorization flow as an abstract activity. onCreate reads its settings from
 * the launching intent and builds an AuthHelper that reports back through a WeakHandler. It then
 * finishes at once for an offline status check, asks the subclass to start authorization, or
 * checks SMS and phone-state permissions and calls helper.authorize. dispatchMessage turns each
 * handler message into either the next helper call for the chosen task type or one of the abstract
 * callbacks a subclass implements. The finishWith methods add task type and token, stop the SMS
 * wait, and return the extras as an activity result or, in silent mode, as a broadcast limited to
 * this package.
 */
package com.melnerel.auth;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.melnerel.auth.log.AppLog;
import com.melnerel.auth2.NetworkChecker;
import com.melnerel.auth2.PermissionRequester;
import com.melnerel.auth2.PrefsHelper;
import com.melnerel.statisticslib.StatisticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("SameParameterValue")
public abstract class AuthActivity extends AppCompatActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback {
	private static final String TAG = "AAuthActivity";

	private static final String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
	private static final String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

	// OUT KEYS!
	private static final String OUT_KEY_TASK_TYPE = "task_type";
	private static final String OUT_KEY_TOKEN = "token";
	private static final String OUT_KEY_ERROR_CODE = "ERROR_CODE";

	// GLOBAL FLOW KEYS
	private static final String KEY_ORDERING_CHANNEL = "ordering_channel";
	private static final String KEY_CONFIRMATION_TYPE = "confirmation_type";
	private static final String KEY_SILENT_MODE = "silent_mode";
	
	private static final String KEY_FLURRY_API_KEY = "flurry_id";
	private static final String KEY_GA_USER_ID = "google_analytics_id";

	// task types
	private static final int TYPE_VERIFY = 8900;
	private static final int TYPE_SUBSCRIBE = 8901;
	private static final int TYPE_CHECK_STATUS = 8902;
	private static final int TYPE_UNSUBSCRIBE = 8903;

	/**
	 * Static, so it outlives the activity. It is set true only when an offline status check ends
	 * with 6507 inside the trust period, and false on the 6500 offline exit.
	 */
	public static boolean offlineTrust = false;
	/**
	 * Default for daysUnchecked when the intent has no "days_of_unchecked_success" extra. It is
	 * the trust window length in days used by isTrustPeriodInProgress.
	 */
	private static int defaultUncheckedDays = 5;

	/**
	 * Selects what dispatchMessage does after a token event: TYPE_VERIFY ends in a callback, and
	 * the other three start a status, subscribe or unsubscribe request. The value is echoed back
	 * under OUT_KEY_TASK_TYPE.
	 */
	private int taskType = TYPE_VERIFY;

	private AuthHelper helper;
	private PrefsHelper prefs;
	private String prefsName;

	private WeakHandler handler;
	private String subscribeNumber;
	private String unsubscribeNumber;

	private String orderingChannel = "AppAndroid";
	private int confirmationType = 9502;
	private int daysUnchecked = defaultUncheckedDays;
	protected boolean silentMode = false;
	/**
	 * Set once setup in onCreate is complete. It is cleared again when the offline status check
	 * has already finished the activity, so startAuthFlow does nothing then.
	 */
	private boolean initialized = false;
	/**
	 * Read together with started by WeakHandler so that messages arriving after onStop or
	 * onDestroy are not dispatched.
	 */
	protected boolean destroyed = false;
	protected boolean started = false;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every permission result also goes to the helper. The helper exists once onCreate has
		// run.
		helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before content is set, hence before super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		String flurryKey = getIntent().getStringExtra(KEY_FLURRY_API_KEY);
		String gaUserId = getIntent().getStringExtra(KEY_GA_USER_ID);

		prefsName = getIntent().getStringExtra("preferences_storage_name");

		taskType = getIntent().getIntExtra("task_type", TYPE_VERIFY);

		String clientId = getIntent().getStringExtra("client_id");
		String clientSecret = getIntent().getStringExtra("client_secret");

		subscribeNumber = getIntent().getStringExtra("beenumber_to_subscribe");
		unsubscribeNumber = getIntent().getStringExtra("beenumber_to_unsubscribe");
		// When the extra is absent, the "AppAndroid" default is kept.
		String orderingChannelExtra = getIntent().getStringExtra(KEY_ORDERING_CHANNEL);
		if (orderingChannelExtra != null) {
			orderingChannel = orderingChannelExtra;
		}
		confirmationType = getIntent().getIntExtra(KEY_CONFIRMATION_TYPE, 9502);

		daysUnchecked = getIntent().getIntExtra("days_of_unchecked_success", defaultUncheckedDays);
		// Defaults to true, so without this extra the early exit below depends only on
		// connectivity.
		boolean forceCheckStatus = getIntent().getBooleanExtra("force_check_status", true);
		silentMode = getIntent().getBooleanExtra(KEY_SILENT_MODE, false);

		// These AuthHelper fields are static, so each onCreate overwrites them for every helper
		// instance with this launch's app name, package, version and OS string.
		AuthHelper.appName = getIntent().getStringExtra("app_name");
		AuthHelper.appId = getApplicationContext().getPackageName();
		AuthHelper.appVersion = getAppVersion();
		AuthHelper.osVersion = getOsVersion();

		AppLog.setEnabled(getIntent().getBooleanExtra("show_logs", false));

		StatisticsTracker.getInstance().init(flurryKey, gaUserId, getApplicationContext());

		// The handler holds the activity only weakly, so a pending message does not keep a
		// finished activity reachable.
		handler = new WeakHandler(this);

		helper = new AuthHelper(handler, this);
		helper.setCredentials(prefsName, clientId, clientSecret);

		// Uses the same storage name passed to the helper credentials. Consent and check dates are
		// read from here.
		prefs = new PrefsHelper(this, prefsName);

		initialized = true;

		if (taskType == TYPE_CHECK_STATUS) {

			boolean internet = new NetworkChecker().isOnline(this);

			AppLog.info(TAG, "internet=" + internet + " , helper.getStoredSubscriptionStatus()=" + helper.hasStoredToken());
			// && binds tighter than ||, so this reads (not forced and no stored token) or offline.
			// Forced with internet continues. Not forced, no token, online exits with 6500.
			// Offline always exits: 6507 inside the trust period, 6500 otherwise.
			if (!forceCheckStatus && !helper.hasStoredToken() || !internet) {
				AppLog.info(TAG, "no internet  isTrustablePeriodInProgress() = " + isTrustPeriodInProgress());
				if (!internet && isTrustPeriodInProgress()) {
					offlineTrust = true;
					finishWithInt("subscription_status", 6507);
					// finish has been requested, so clearing initialized makes the startAuthFlow
					// call below a no-op.
					initialized = false;
				} else {
					offlineTrust = false;
					finishWithInt("subscription_status", 6500);
					AppLog.info(TAG, "no internet cannot check status");
					initialized = false;
				}
			}
		}

		startAuthFlow();
	}

	@Override
	protected void onStart() {
		super.onStart();
		StatisticsTracker.getInstance().onActivityStart(this);
		started = true;
	}

	@Override
	protected void onStop() {
		started = false;
		StatisticsTracker.getInstance().onActivityStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The helper is released before destroyed is set; any message handled afterwards finishes
		// with 99998.
		helper.release();
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Ensures outState holds at least one entry before the superclass saves into it.
		outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		super.onSaveInstanceState(outState);
	}

	private static class WeakHandler extends Handler {
		private final WeakReference<AuthActivity> activityRef;

		WeakHandler(AuthActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AuthActivity activity = activityRef.get();
			if (activity != null) {
				// Instead of dispatching, a late message finishes the activity with error 99998.
				// If the activity was already collected, the message is dropped with no action.
				if (activity.destroyed || !activity.started) {
					activity.finishWithInt(OUT_KEY_ERROR_CODE, 99998);
					AppLog.debug(TAG, "Cancel processing message due to activity is closed. msg = " + msg.what);
				}else {
					activity.dispatchMessage(msg);
				}
			}
		}
	}

	/**
	 * Codes not listed are ignored. 9003 and 9009 both record the token time, then run the
	 * task-specific step. For TYPE_VERIFY that step is onRegistrationDone or onTokenValid. For the
	 * other types it is a helper request that is given this same handler.
	 */
	private void dispatchMessage(Message msg) {
		if (msg.what == 9001) {

			AppLog.info(TAG, "ON_REGISTRATION_SUCCESS");

		} else if (msg.what == 9000) {

			onErrorCode(msg.getData().getInt("error_code"));

		} else if (msg.what == 9003) {

			// Writes to the same preference store as prefs, keyed by prefsName.
			new PrefsHelper(this, prefsName).setLastGetTokenDate(System.currentTimeMillis());
			if (taskType == TYPE_VERIFY) {
				onRegistrationDone();
			} else if (taskType == TYPE_CHECK_STATUS) {
				helper.checkSubscriptionStatus(subscribeNumber, handler);
			} else if (taskType == TYPE_SUBSCRIBE) {
				helper.subscribe(subscribeNumber, orderingChannel, confirmationType, handler);
			} else if (taskType == TYPE_UNSUBSCRIBE) {
				helper.unsubscribe(unsubscribeNumber, handler);
			}

		} else if (msg.what == 9002) {
			onSubscribeDone();
		} else if (msg.what == 9004) {
			onUnsubscribeDone();
		} else if (msg.what == 9007) {
			onCheckStarted();
		} else if (msg.what == 9008) {
			onSubscribeError(msg.getData().getInt("error_code"));
		} else if (msg.what == 9009) {
			new PrefsHelper(this, prefsName).setLastGetTokenDate(System.currentTimeMillis());
			AppLog.info(TAG, "ON_CHECK_TOKEN_SUCCESS taskType=" + taskType);

			if (taskType == TYPE_VERIFY) {
				onTokenValid();
			} else if (taskType == TYPE_CHECK_STATUS) {
				helper.checkSubscriptionStatus(subscribeNumber, handler);
			} else if (taskType == TYPE_SUBSCRIBE) {
				helper.subscribe(subscribeNumber, orderingChannel, confirmationType, handler);
			} else if (taskType == TYPE_UNSUBSCRIBE) {
				helper.unsubscribe(unsubscribeNumber, handler);
			}

		} else if (msg.what == 9010) {
			onConfirmationError(msg.getData().getInt("error_code"));
		} else if (msg.what == 9005) {
			// The progress value passed is always 1.
			onProgress(1);
		} else if (msg.what == 9006) {
			// The code is null when SmsReceiver found no numeric word in the message.
			submitSmsCode((String) msg.getData().get("code"));
		} else if (msg.what == 9011) {
			AppLog.info(TAG, "AuthHelper.NO_CODE");
			onNoCode();
		} else if (msg.what == 9012) {
			// This timestamp is what isTrustPeriodInProgress later measures the offline trust
			// window from.
			new PrefsHelper(this, prefsName).setLastCheckStatusDate(System.currentTimeMillis());

			onStatusReceived(msg.getData().getInt("status"));
		} else if (msg.what == 9013) {
			onInfoMessage(msg.getData().getString("message"));
		} else if (msg.what == 9014) {
			onCancelled();
		} else if (msg.what == 9015) {
			onWarning(msg.getData().getString("message"));
		} else if (msg.what == 9016) {
			onFinished();
		} else if (msg.what == 9017) {
			onErrorMessage(msg.getData().getString("message"));
		}

	}

	/**
	 * The helper is notified first, and verify runs only for a non-empty code. The helper is
	 * released in every case, including a null code.
	 */
	private void submitSmsCode(String pin) {
		helper.onSmsReceived();

		if (pin != null && pin.length() != 0) {
			helper.verify(pin);
		}
		helper.release();

	}

	/**
	 * With stored consent, it goes straight to permissions and authorization. Without it, a silent
	 * run cannot ask the user and finishes with 99999. A visible run calls onStartAuthorization,
	 * and consent reported later through onConsentResult leads back to requestPermissions.
	 */
	private void startAuthFlow() {
		if (initialized) {
			if (hasStoredStatus()) {
				requestPermissions();
			} else {
				if (silentMode) {
					finishWithInt(OUT_KEY_ERROR_CODE, 99999);
				} else {
					onStartAuthorization();
				}
			}
		}
	}

	/**
	 * Returns "" when the package lookup fails, so the helper field is never set to null here.
	 */
	private String getAppVersion() {
		String version = "";
		try {
			version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			AppLog.error(TAG, e1);
		}
		return version;
	}

	private String getOsVersion() {// android.os.Build.VERSION
		// For example, RELEASE "9" with SDK_INT 28 gives "9(28)".
		return android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")";
	}

	/**
	 * The order matters: the SMS wait stops, then the result is delivered, then the activity
	 * finishes.
	 */
	private void finishWithResult(Intent data) {
		helper.stopSmsWait();

		sendResult(data, silentMode);

		finish();
	}

	/**
	 * Collects the permissions not yet granted. If none are missing, authorize runs directly.
	 * Otherwise authorize gets a PermissionRequester built with the full three-item list and the
	 * explanation text.
	 */
	void requestPermissions() {
		final ArrayList<String> PERMISSIONS = new ArrayList<>(Arrays.asList(
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_SMS));
		ArrayList<String> needRequestPermissions = new ArrayList<>();
		for (String who : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(this, who) != PackageManager.PERMISSION_GRANTED) {
				needRequestPermissions.add(who);
			}
		}
		int permissionCount = needRequestPermissions.size();

		if (permissionCount == 0) {
			helper.authorize();
		} else {
			PermissionRequester request = new PermissionRequester(this, PERMISSIONS, getString(Resources2.StringIds.msg_system_persmissions_request_explanation));
			helper.authorize(request);
		}
	}

	/**
	 * The answer is stored before acting on it, so hasStoredStatus sees it on the next launch. A
	 * refusal finishes with 99999, the same code a silent run without consent gets.
	 */
	public void onConsentResult(boolean result) {
		prefs.setUserAgreed(result);
		if (result) {
			requestPermissions();
			StatisticsTracker.getInstance().sendEvent("Auth. Разрешение на отправку персональных данных", "Согласие пользователя", "Разрешено");
		} else {
			finishWithInt(OUT_KEY_ERROR_CODE, 99999);
			StatisticsTracker.getInstance().sendEvent("Auth. Разрешение на отправку персональных данных", "Согласие пользователя", "Отказано");
		}
	}

	private boolean hasStoredStatus() {
		// The stored consent flag is what decides whether startAuthFlow skips
		// onStartAuthorization.
		return prefs.isUserAgreed();
	}

	private boolean isTrustPeriodInProgress() {
		long lastCheck = prefs.getLastCheckStatusDate();
		AppLog.info(TAG, "no internet prefs.wasSubscribed()=" + prefs.isRandomVisualization());
		if (prefs.isRandomVisualization()) {
			AppLog.info(TAG, "no internet lastCheckDate=" + lastCheck);
			// Integer division counts whole days. With the default 5, a check 3 days ago gives 3 <
			// 5, which is true. A check 5.9 days ago gives 5, which is false.
			if ((System.currentTimeMillis() - lastCheck) / 86400000L < daysUnchecked) { // 24*60*60*1000
				return true;
			}
		}
		return false;
	}

	// ========== FINISH XXX methods ===========

	public void finishWithBoolean(String keyOne, boolean valueOne) {
		// Each finishWith variant skips a null key. Task type and current token are added after
		// the caller's values, so they replace any caller value stored under the same key.
		Intent data = new Intent();
		if ((keyOne != null)) {
			data.putExtra(keyOne, valueOne);
		}
		data.putExtra(OUT_KEY_TASK_TYPE, taskType);
		data.putExtra(OUT_KEY_TOKEN, helper.getToken());
		finishWithResult(data);
	}

	public void finishWithBooleanAndInt(String keyOne, boolean valueOne, String keyTwo, int valueTwo) {
		Intent data = new Intent();
		if ((keyOne != null)) {
			data.putExtra(keyOne, valueOne);
		}
		if ((keyTwo != null)) {
			data.putExtra(keyTwo, valueTwo);
		}
		data.putExtra(OUT_KEY_TASK_TYPE, taskType);
		data.putExtra(OUT_KEY_TOKEN, helper.getToken());
		finishWithResult(data);
	}

	public void finishWithInt(String keyOne, int valueOne) {
		Intent data = new Intent();
		if ((keyOne != null)) {
			data.putExtra(keyOne, valueOne);
		}
		data.putExtra(OUT_KEY_TASK_TYPE, taskType);
		data.putExtra(OUT_KEY_TOKEN, helper.getToken());
		finishWithResult(data);
	}

	public void finishWithIntAndString(String keyOne, int valueOne, String keyTwo, String valueTwo) {
		Intent data = new Intent();
		if ((keyOne != null)) {
			data.putExtra(keyOne, valueOne);
		}
		if ((keyTwo != null)) {
			data.putExtra(keyTwo, valueTwo);
		}
		data.putExtra(OUT_KEY_TASK_TYPE, taskType);
		data.putExtra(OUT_KEY_TOKEN, helper.getToken());
		finishWithResult(data);
	}

	public void finishWithIntAndInt(String keyOne, int valueOne, String keyTwo, int valueTwo) {
		Intent data = new Intent();
		if ((keyOne != null)) {
			data.putExtra(keyOne, valueOne);
		}
		if ((keyTwo != null)) {
			data.putExtra(keyTwo, valueTwo);
		}
		data.putExtra(OUT_KEY_TASK_TYPE, taskType);
		data.putExtra(OUT_KEY_TOKEN, helper.getToken());
		finishWithResult(data);
	}

	// ========== PUBLIC methods ===========

	public void submitPhone(String phoneNumber) {
		helper.setMsisdn(phoneNumber);
	}

	public void submitPin(String pin) {
		helper.verifyCode(pin);
	}

	// ================= ABSTRACT methods ==========================//

	public abstract void onInfoMessage(String infoMessage);
	/**
	 * Apart from onStartAuthorization, which startAuthFlow calls, these callbacks are invoked only
	 * from dispatchMessage, and so only while the activity is started and not destroyed.
	 */
	public abstract void onWarning(String errorMessage);
	public abstract void onErrorMessage(String errorMessage);
	public abstract void onErrorCode(int errorCode);
	public abstract void onSubscribeError(int errorCode);
	public abstract void onConfirmationError(int errorCode);
	public abstract void onProgress(int progress);
	public abstract void onStatusReceived(int status);

	public abstract void onRegistrationDone();
	public abstract void onSubscribeDone();
	public abstract void onUnsubscribeDone();
	public abstract void onCheckStarted();
	public abstract void onTokenValid();
	public abstract void onNoCode();
	public abstract void onCancelled();
	public abstract void onFinished();
	public abstract void onStartAuthorization();

	/**
	 * In silent mode the result is broadcast with a fixed action and setPackage restricting
	 * delivery to this app. Otherwise it is set as RESULT_OK even for errors, since the outcome
	 * travels in the extras.
	 */
	private void sendResult(Intent data, boolean silentMode) {
		AppLog.debug(TAG, "sendResult silentMode=" + silentMode);
		if (silentMode) {
			data.setAction("com.melnerel.authlib.AUTH_RESULT");
			data.setPackage(getPackageName());
			sendBroadcast(data);
			AppLog.debug(TAG, "sendResult broadcast sent");
		} else {
			AppLog.debug(TAG, "sendResult resultCode=" + RESULT_OK);
			setResult(RESULT_OK, data);
		}
	}
}
