/*
 * Runs a device sign-up and sign-in flow against a remote API and reports each outcome as an
 * integer result code to an Android Handler through NetworkChecker. authorize() loads a saved
 * token from PrefsHelper: a token saved today is reported at once, an older one is checked on a
 * worker thread, and with no token the device registers by IMSI, falling back to the SIM line
 * number. A successful registration or login starts listening for an SMS with a 30-second timeout,
 * and verify() then exchanges the user's code for a token that is saved. setCredentials must come
 * first, because the preferences name, login and password it stores feed every later call. The
 * static authMethod, subscriberId and state fields are shared by all instances and all worker
 * threads; the subscription calls reuse the token obtained here.
 */
package com.melnerel.auth;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import com.melnerel.api.ApiRequests;
import com.melnerel.auth2.NetworkChecker;
import com.melnerel.auth2.PermissionRequester;
import com.melnerel.auth2.PrefsHelper;
import com.melnerel.auth.log.AppLog;
import com.melnerel.statisticslib.StatisticsTracker;

/**
 * Implements the permission callback so that request codes 100 (from authorize) and 101 (from
 * checkToken) resume the flow in onRequestPermissionsResult once the user has answered.
 */
public class AuthHelper implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * When register gets this code, it does not report an error but logs in with the same method
     * through authenticate.
     */
    public static final int ERROR_CODE_USER_EXISTS = 1000;

    private static final int METHOD_IMSI = 85400;
    private static final int METHOD_MSISDN = 85401;
    /**
     * Static, so the method picked by registerDevice or authenticate holds for every instance;
     * verify reads it to send "imsi" or "msisdn", and getMsisdn reads it to decide whether
     * subscriberId may stand in for a missing line number.
     */
    private static int authMethod = METHOD_IMSI;

    private static final int STATE_IDLE = 54000;
    private static final int STATE_REGISTER = 54001;
    private static final int STATE_LOGIN = 54002;
    private static final int STATE_VERIFY = 54003;
    private static final int STATE_CHECK_ACCESS = 54004;
    /**
     * Written from several worker threads; volatile makes each write visible to the other threads.
     */
    private static volatile int state = STATE_IDLE;


    public static String appId;
    public static String appVersion;
    public static String appName;
    public static String osVersion;
    /**
     * Holds the IMSI or the MSISDN, whichever identifies the device for the current authMethod;
     * detectImsi overwrites it, setMsisdn sets it from outside, and the error 2000 path clears it.
     */
    private static  String subscriberId = null;

    /**
     * login and password are sent with every API request made by this class.
     */
    private String login;
    private String password;

    /**
     * Assigned in authorize or lazily in wasAuthorizedToday; checkToken clears the token through
     * it, which works because checkToken only runs after authorize has assigned it.
     */
    private PrefsHelper preferences;
    private String preferencesName;

    private Context context;

    private Handler handler;
    /**
     * Loaded from preferences in authorize and replaced in verify; subscribe, unsubscribe and
     * checkSubscriptionStatus send whatever value it holds, so one of those two must have run
     * first.
     */
    private String token = null;
    private ApiRequests apiClient= new ApiRequests();

    /**
     * Makes setCredentials take effect only once; later calls are ignored, even with different
     * values.
     */
    private boolean credentialsSet = false;
    /**
     * Non-null only while the SMS receiver is registered; startSmsListening, onSmsReceived and
     * release check it so the receiver is never registered or unregistered twice.
     */
    private SmsReceiver smsReceiver;

    private NetworkChecker resultSender = new NetworkChecker();

    /**
     * Only logs the SIM line number when READ_PHONE_STATE is granted; nothing is stored, and the
     * flow does not start until authorize is called.
     */
    public AuthHelper(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            String msisdn = ((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getLine1Number();
            AppLog.debug("AuthHelper", "init: msisdn " + msisdn);
        } else {
            AppLog.debug("AuthHelper", "init: READ_PHONE_STATE permission is not granted");
        }
    }

    /**
     * The first call wins: with preferencesName still null, authorize, hasStoredToken and verify
     * would all open preferences under a null name.
     */
    public void setCredentials(String preferencesName, String login, String password) {
        if(!credentialsSet) {
            this.login = login;
            this.password = password;
            credentialsSet = true;
            this.preferencesName = preferencesName;
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * Opens a fresh PrefsHelper under preferencesName on every call and returns its
     * isRandomVisualization value; the token field is not consulted.
     */
    public boolean hasStoredToken() {
        PrefsHelper pr = new PrefsHelper(context, preferencesName);
        return  pr.isRandomVisualization();
    }

    /**
     * With no requester, a missing token leads straight to registerDevice without any permission
     * check.
     */
    void authorize() {
        authorize(null);
    }

    /**
     * Runs on the caller's thread, but anything that needs the network goes to a new thread. With
     * a stored token there are two cases: if it was saved today, 9009 is sent at once; otherwise
     * checkToken validates it. With no token, a requester that lacks permissions is asked with
     * code 100, and its callback later calls registerDevice.
     */
    void authorize(final PermissionRequester requester) {
        preferences = new PrefsHelper(context, preferencesName);
        token = preferences.getToken();
        AppLog.debug("AuthHelper", "init hasToken=" + (token != null && token.length() > 0)
                + ", preferencesName=" + preferencesName);
        // An empty stored token is treated the same as a missing one.
        if(token != null && token.length() > 0) {
            if (wasAuthorizedToday()) {
                resultSender.sendResult(handler, 9009);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        checkToken(token, requester);
                    }
                }).start();
            }
        } else {
            if(requester != null && !requester.hasAllPermissions()) {
                requester.requestPermissions(100);
            } else {
                registerDevice();
            }
        }
    }

    /**
     * Runs on a new thread because both the API call in register and the statistics calls happen
     * inline. detectImsi sets subscriberId to the IMSI when there is one. Otherwise the SIM line
     * number is read, and if that is also empty, 9004 is sent and registration stops; setMsisdn
     * can resume it later with a number supplied from outside.
     */
    private void registerDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int method = detectImsi();
                state = STATE_REGISTER;
                authMethod = method;
                if(method == METHOD_MSISDN && (subscriberId == null || subscriberId.length() == 0)) {
                    // Passing true makes getMsisdn return only the line number from
                    // TelephonyManager, with no fallback to subscriberId.
                    subscriberId = getMsisdn(true, context);
                    if (subscriberId == null || subscriberId.length() == 0) {
                        resultSender.sendResult(handler, 9004);
                        StatisticsTracker.getInstance().trackEvent(
                                "Auth. Определение MSISDN",
                                "Результат",
                                "Не удалось");
                        return;
                    } else
                        StatisticsTracker.getInstance().trackEvent(
                                "Auth. Определение MSISDN",
                           "Результат",
                                "Успешно");
                }
                register(method);
            }
        }).start();
    }

    /**
     * Compares the calendar day, month and year of the saved token time with now, in the default
     * time zone. For example, a token saved at 23:59 and checked at 00:01 the next day gives false
     * even though only two minutes have passed.
     */
    private boolean wasAuthorizedToday() {
        if (preferences == null) {
            preferences = new PrefsHelper(context, preferencesName);
        }
        long savedTime = preferences.getLastGetTokenDate();
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(savedTime);
        Calendar now = Calendar.getInstance();
        AppLog.verbose("AuthHelper", "day = " + now.get(Calendar.DAY_OF_MONTH) + " - " + saved.get(Calendar.DAY_OF_MONTH)
                + "; month = " + now.get(Calendar.MONTH) + " - " + saved.get(Calendar.MONTH)
                + "; year = " + now.get(Calendar.YEAR) + " - " + saved.get(Calendar.YEAR));
        return (now.get(Calendar.DAY_OF_MONTH) == saved.get(Calendar.DAY_OF_MONTH))
                && (now.get(Calendar.MONTH) == saved.get(Calendar.MONTH))
                && (now.get(Calendar.YEAR) == saved.get(Calendar.YEAR));
    }

    /**
     * Has a side effect: it overwrites the static subscriberId with the IMSI, or with null or
     * empty when none is available, so any MSISDN stored earlier is lost. It returns METHOD_IMSI
     * only for a non-empty IMSI and records the outcome as a statistics event.
     */
    private int detectImsi() {
        subscriberId = getImsi(context);
        int result;
        if(subscriberId != null && subscriberId.length() > 0) {
            result = METHOD_IMSI;
            StatisticsTracker.getInstance().trackEvent(
                    "Auth. Определение IMSI",
                    "Результат",
                    "Успешно"
            );
        } else {
            result = METHOD_MSISDN;
            StatisticsTracker.getInstance().trackEvent(
                    "Auth. Определение IMSI",
                    "Результат",
                    "Не удалось"
            );
        }
        return result;
    }

    /**
     * Returns null whenever READ_PHONE_STATE is not granted. getSubscriberId is called twice, once
     * to log the value and once to return it.
     */
    public static String getImsi(Context context) {
        String imsi = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            AppLog.debug("AuthHelper", "imsi = " + tm.getSubscriberId());
            imsi = tm.getSubscriberId();
        }

        return imsi;
    }


    /**
     * Registers by MSISDN using a number supplied by the caller, for example after registerDevice
     * has sent 9004. The request runs on a new thread; authMethod is not changed here.
     */
    public void setMsisdn(String msisdn) {
        subscriberId = msisdn;
        new Thread(new Runnable() {
            @Override
            public void run() {
                register(METHOD_MSISDN);
            }
        }).start();
    }

    public void verifyCode(String code) {
        verify(code);
    }

    /**
     * Returns null whenever READ_PHONE_STATE is not granted. With includeManualInput true, the
     * result is just the SIM line number. With false, a null line number is replaced by
     * subscriberId, but only while authMethod is METHOD_MSISDN; under METHOD_IMSI the result stays
     * null.
     */
    public static String getMsisdn(boolean includeManualInput, Context context) {
        String msisdn = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            msisdn = telephonyManager.getLine1Number();
            if(!includeManualInput) {
                if(msisdn == null)
                    msisdn = (authMethod == METHOD_MSISDN) ? subscriberId : null;
            }
        }
        return msisdn;
    }

    /**
     * Interrupting the wait thread makes smsWaitTask end in its catch block, so the 9011 timeout
     * result is never sent.
     */
    void stopSmsWait() {
        if(smsWaitThread.isAlive()) {
            AppLog.debug("WAIT", "setSmsReceived interrupting...");
            smsWaitThread.interrupt();
        }
    }

    /**
     * Stops the timeout, unregisters the SMS receiver if it is registered, and records that the
     * SMS arrived.
     */
    public void onSmsReceived() {
        stopSmsWait();
        if(smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        StatisticsTracker.getInstance().trackEvent(
                "Auth. Ожидание sms с кодом подтверждения",
                "Результат",
                "Получено");
    }

    /**
     * Sleeps 30 × 1000 = 30000 ms. If it wakes without being interrupted, it sends 9011 and
     * records that no SMS came; an interrupt from stopSmsWait skips both.
     */
    private final Runnable smsWaitTask = new Runnable() {
        @Override
        public void run() {
            try {
                AppLog.debug("WAIT", "Thread start");
                Thread.sleep(1000 * 30);
                resultSender.sendResult(handler, 9011);
                AppLog.debug("WAIT", "Thread fin - NO SMS");
                StatisticsTracker.getInstance().trackEvent(
                        "Auth. Ожидание sms с кодом подтверждения",
                        "Результат",
                        "Не пришло sms");
            } catch (InterruptedException e) {
                AppLog.debug("WAIT", "interrupted");
            }
        }
    };
    /**
     * This first thread is never started; it exists so that stopSmsWait has a non-null thread to
     * test with isAlive even before startSmsListening has run.
     */
    private volatile Thread smsWaitThread = new Thread(smsWaitTask);

    /**
     * Synchronized so that two callers cannot both see smsReceiver as null and register two
     * receivers. It registers for SMS_RECEIVED at priority 500 and starts the 30-second timeout.
     * If the device cannot receive SMS, or a receiver is already registered, it sends 9011 at
     * once.
     */
    private synchronized void startSmsListening() {
        if(canReceiveSms() && smsReceiver == null) {
            AppLog.verbose("AuthHelper", "Waiting for sms");
            smsReceiver = new SmsReceiver(handler);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            filter.setPriority(500);
            context.registerReceiver(smsReceiver, filter);
            AppLog.verbose("AuthHelper", "receiver registered");
            AppLog.debug("WAIT", "setSmsReceived started");
            // Java lets a Thread be started only once, so a new wait thread is made each time.
            smsWaitThread = new Thread(smsWaitTask);
            smsWaitThread.start();
        } else
            resultSender.sendResult(handler, 9011);
    }

    /**
     * Resets state and unregisters the SMS receiver; a wait thread that is already running is left
     * alone and keeps its own timeout.
     */
    public void release() {
        state = STATE_IDLE;
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Synchronized, so register calls on one instance run one at a time. A null reply or a reply
     * that does not parse sends 9004 under IMSI and 9005 under MSISDN. Success sends 9001 and
     * starts SMS listening. A failure whose errorCode is not positive, such as the default -1 when
     * the reply has no error_code, sends nothing at all.
     */
    private synchronized void register(int method) {
        String json = apiClient.register(method, subscriberId, login, password);
        AppLog.debug("AuthHelper", "register method = " + method + " res=" + json);
        AnswerParser parser = new AnswerParser();
        AuthAnswer res;
        if(json == null) {
            if(method == METHOD_IMSI)
                resultSender.sendResult(handler, 9004);
            else
                resultSender.sendResult(handler, 9005);
        } else {
            res = parser.parseAuth(json);
            if (res == null) {
                if(method == METHOD_IMSI)
                    resultSender.sendResult(handler, 9004);
                else
                    resultSender.sendResult(handler, 9005);
            } else if (res.success) {
                AppLog.debug("AuthHelper", "register ON_REGISTRATION_SUCCESS");
                resultSender.sendResult(handler, 9001);
                if(method == METHOD_IMSI) {
                    StatisticsTracker.getInstance().trackEvent(
                            "Auth. Регистрация по IMSI",
                            "Результат",
                            "Успешно"
                    );
                } else {
                    StatisticsTracker.getInstance().trackEvent(
                            "Auth. Регистрация  по MSISDN",
                            "Результат",
                            "Успешно"
                    );
                }
                startSmsListening();
            } else {
                AppLog.debug("AuthHelper", "register ON_REGISTRATION_ERROR res.errCode=" + res.errorCode);
                if (res.errorCode > 0) {
                    if(method == METHOD_IMSI) {
                        StatisticsTracker.getInstance().trackEvent(
                                "Auth. Регистрация по IMSI",
                                "Результат",
                                "Не удалось" + getErrorText(res.errorCode));
                    } else {
                        StatisticsTracker.getInstance().trackEvent(
                                "Auth. Регистрация  по MSISDN",
                                "Результат",
                                "Не удалось" +  getErrorText(res.errorCode));
                    }
                    // Error 1000 turns into a login, error 1800 under IMSI is reported as 9004,
                    // and error 2000 retries by MSISDN. Every other case, including 1800 under
                    // MSISDN, falls through to the generic 9000 result below.
                    switch (res.errorCode) {
                        case ERROR_CODE_USER_EXISTS:
                            AppLog.debug("AuthHelper", "ERROR_CODE_USER_EXISTS - authorize");
                            authenticate(method);
                            return;
                        case 1800:
                            if(method == METHOD_IMSI) {
                                resultSender.sendResult(handler, 9004);
                                return;
                            }
                            break;
                        case 2000:
                            // The retry thread blocks on this instance's monitor until the current
                            // register call returns, then clears subscriberId and registers by
                            // MSISDN with that null value.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    subscriberId = null;
                                    register(METHOD_MSISDN);
                                }
                            }).start();
                            return;
                        default:
                            break;
                    }
                    // Example: error_code 1800 under METHOD_MSISDN leaves the switch by break and
                    // arrives here, so the handler receives 9000 with the bundle {"error_code":
                    // 1800}.
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", res.errorCode);
                    resultSender.sendResultBundle(handler, 9000, bundle);
                }
            }
        }
    }

    /**
     * Builds the suffix appended to the "failed" statistics label; each text starts with a space
     * so the joined label reads properly. Codes not listed get the same text as 200.
     */
    private String getErrorText(int errCode) {
        String result;
        switch(errCode) {
            case 200:
                result = " Пользователь не найден";
                break;
            case 500:
                result = " Неверный формат msisdn";
                break;
            case 600:
                result = " Пользователь не является абонентом Beeline";
                break;
            case 700:
                result = " Неверный логин или пароль";
                break;
            case 1000:
                result = " Пользователь уже существует";
                break;
            case 1500:
                result = " Неверный код подтверждения";
                break;
            case 1700:
                result = " Неверный токен";
                break;
            case 1800:
                result = " msisdn по imsi не найден";
                break;
            case 2000:
                result = " Неверный формат imsi";
                break;
            default:
                result = " Пользователь не найден";
        }
        return result;
    }

    /**
     * Runs the request on a new thread. authMethod decides which kind of identifier goes with
     * subscriberId. A null or unparseable reply sends 9005. On success, the token is stored in the
     * field and in preferences together with the last user id before 9003 is sent, so a handler
     * reacting to 9003 can already read getToken. A failure sends 9002 only when errorCode is
     * positive, but the statistics event is recorded in every failure case.
     */
    public void verify(final String code) {
        state = STATE_VERIFY;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = authMethod == METHOD_IMSI ? "imsi" : "msisdn";
                String json = apiClient.verifyCode(code, login, password, method, subscriberId);
                AppLog.debug("AuthHelper", "verify res=" + json);

                AuthAnswer res = new AnswerParser().parseAuth(json);
                if (res == null) {
                    resultSender.sendResult(handler, 9005);
                    return;
                }
                if (res.success) {
                    AppLog.info("AuthHelper", "verification SUCCESS");

                    StatisticsTracker.getInstance().trackEvent(
                            "Auth. Верификация",
                            "Результат",
                            "Успешно"
                    );

                    token = res.token;
                    PrefsHelper prefsHelper = new PrefsHelper(context, preferencesName);
                    prefsHelper.setToken(res.token);
                    prefsHelper.saveLastUserId(authMethod, subscriberId);
                    resultSender.sendResult(handler, 9003);
                    AppLog.info("AuthHelper", "TOKEN saved");
                } else {
                    AppLog.info("AuthHelper", "verification ERROR");
                    if (res.errorCode > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", res.errorCode);
                        resultSender.sendResultBundle(handler, 9002, bundle);
                    }
                    StatisticsTracker.getInstance().trackEvent(
                            "Auth. Верификация",
                            "Результат",
                            "Не удалось" + getErrorText(res.errorCode));
                }
            }
        }).start();
    }

    /**
     * Runs the login request on whatever thread calls it: the register worker, the checkToken
     * thread or the permission callback thread. It records the method in authMethod so that a
     * later verify sends the matching identifier type. Success sends 9007 and starts SMS
     * listening; a failure with a positive errorCode sends 9008 with that code, and any other
     * failure sends nothing.
     */
    private void authenticate(int method) {
        state = STATE_LOGIN;
        authMethod = method;
        String json = apiClient.login(method, subscriberId, login, password);
        AppLog.debug("AuthHelper", "auth method = " + method + " res=" + json);
        AuthAnswer res = new AnswerParser().parseAuth(json);
        if (res == null) {
            resultSender.sendResult(handler, 9005);
        } else if (res.success) {
            AppLog.info("AuthHelper", "auth SUCCESS");
            resultSender.sendResult(handler, 9007);
            StatisticsTracker.getInstance().trackEvent(
                    "Auth. Авторизация",
                    "Результат",
                    "Успешно");

            startSmsListening();
        } else {
            AppLog.info("AuthHelper", "auth ERROR");
            if (res.errorCode > 0) {
                StatisticsTracker.getInstance().trackEvent(
                        "Auth. Авторизация",
                        "Результат",
                        "Не удалось" + getErrorText(res.errorCode));

                Bundle bundle = new Bundle();
                bundle.putInt("error_code", res.errorCode);
                resultSender.sendResultBundle(handler, 9008, bundle);
            }
        }
    }

    /**
     * Asks the server about the stored token. If the server returns the same token, 9009 is sent,
     * the same result as the same-day path in authorize. A different or missing token leads to a
     * new login, after asking for permissions with code 101 when the requester lacks them. A null
     * or unparseable reply sends 9005.
     */
    private void checkToken(String token, PermissionRequester requester) {
        state = STATE_CHECK_ACCESS;
        String json = apiClient.fetchIndex(token, login, password);
        AuthAnswer res = new AnswerParser().parseAuth(json);
        if (res == null) {
            resultSender.sendResult(handler, 9005);
        } else if (res.success) {
            AppLog.info("AuthHelper", "checkToken SUCCESS");
            StatisticsTracker.getInstance().trackEvent(
                    "Auth. Получение информации по токену",
                    "Результат",
                    "Успешно");
            if(token.equals(res.token)) {
                resultSender.sendResult(handler, 9009);
            } else {
                if(requester != null && !requester.hasAllPermissions()) {
                    requester.requestPermissions(101);
                } else {
                    authenticate(detectImsi());
                }
            }
        } else {
            AppLog.info("AuthHelper", "checkToken ERROR");
            if (res.errorCode > 0) {
                // 1700: the stored token is invalid
                if(res.errorCode == 1700) {
                    // Clearing the saved token means the next authorize sees no token and goes
                    // down the registration path.
                    preferences.setToken(null);
                }
                // Errors with a positive code are reported as 9010; the statistics event is
                // recorded in every failure case.
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", res.errorCode);
                resultSender.sendResultBundle(handler, 9010, bundle);
            }
            StatisticsTracker.getInstance().trackEvent(
                    "Auth. Получение информации по токену",
                    "Результат",
                    "Не удалось" + getErrorText(res.errorCode));
        }
    }

    /**
     * Results go to the Handler passed in, which shadows the field. A null or unparseable reply
     * sends 9015 with no bundle. Success sends 9014, marks the user as agreed and records the
     * current time as the last status check. A server failure sends 9015 with the server's
     * message.
     */
    public void subscribe(final String beenumberToSubscribe, final String offerId, final int deviceCount, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = apiClient.createSubscription(login, password, token, beenumberToSubscribe, offerId,
                                                            deviceCount);
                AppLog.debug("AuthHelper", "subscribe res=" + json);
                StatusAnswer res = new AnswerParser().parseStatus(json);
                if (res == null) {
                    resultSender.sendResult(handler, 9015);
                } else if (res.success) {
                    AppLog.info("AuthHelper", "auth SUCCESS");
                    resultSender.sendResult(handler, 9014);
                    PrefsHelper prefsHelper = new PrefsHelper(context, preferencesName);
                    prefsHelper.setUserAgreed(true);
                    prefsHelper.setLastCheckStatusDate(System.currentTimeMillis());
                } else {
                    AppLog.info("AuthHelper", "ON_SUBSCRIPTION_ERROR");
                    Bundle bundle = new Bundle();
                    bundle.putString("message", res.message);
                    resultSender.sendResultBundle(handler, 9015, bundle);
                }
            }
        }).start();
    }

    /**
     * Mirrors subscribe: the results are 9016 and 9017, and on success the agreement flag is
     * cleared and the last status-check date is set to -1.
     */
    public void unsubscribe(final String beenumberToSubscribe, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = apiClient.removeSubscription(login, password, token, beenumberToSubscribe);
                AppLog.debug("AuthHelper", "unsubscribe res=" + json);
                StatusAnswer res = new AnswerParser().parseStatus(json);
                if (res == null) {
                    resultSender.sendResult(handler, 9017);
                } else if (res.success) {
                    AppLog.info("AuthHelper", "auth SUCCESS");
                    resultSender.sendResult(handler, 9016);
                    PrefsHelper prefsHelper = new PrefsHelper(context, preferencesName);
                    prefsHelper.setUserAgreed(false);
                    prefsHelper.setLastCheckStatusDate(-1L);
                } else {
                    AppLog.info("AuthHelper", "ON_SUBSCRIPTION_ERROR");
                    Bundle bundle = new Bundle();
                    bundle.putString("message", res.message);
                    resultSender.sendResultBundle(handler, 9017, bundle);
                }
            }
        }).start();
    }

    /**
     * Success sends 9012 with the integer status from parseSubscriptionStatus, which is 0 when the
     * reply carries no readable status. Failure sends 9013, with the server's message when the
     * reply parsed.
     */
    public void checkSubscriptionStatus(final String beenumberToSubscribe, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = apiClient.checkStatus(login, password, token, beenumberToSubscribe);
                AppLog.debug("AuthHelper", "chekSubscriptionStatus res=" + json);
                AppLog.debug("AuthHelper", "chekSubscriptionStatus beenumberToSubscribe=" + beenumberToSubscribe);
                StatusAnswer res = new AnswerParser().parseStatus(json);
                if (res == null) {
                    resultSender.sendResult(handler, 9013);
                } else if (res.success) {
                    AppLog.info("AuthHelper","checkSubscriptionStatus SUCCESS "+" res.subscriptionStatus="+res.subscriptionStatus);
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", res.subscriptionStatus);
                    resultSender.sendResultBundle(handler, 9012, bundle);
                } else {
                    AppLog.info("AuthHelper", "auth ERROR");
                    Bundle bundle = new Bundle();
                    bundle.putString("message", res.message);
                    resultSender.sendResultBundle(handler, 9013, bundle);
                }
            }
        }).start();
    }

    /**
     * errorCode starts at -1, so a reply with no error_code fails every caller's errorCode > 0
     * test and no error result is sent.
     */
    class AuthAnswer {
        boolean success;
        String token;
        int errorCode = -1;
        String message;
        String msisdn;
    }

    /**
     * subscriptionStatus stays 0 when the data object or its status field is missing or cannot be
     * read.
     */
    class StatusAnswer {
        boolean success;
        int subscriptionStatus;
        String message;
    }

    class AnswerParser {

        /**
         * Returns null for null input or for text that is not a JSON object. JSON without a
         * "status" key gives an answer with success false and errorCode -1. When "access_token"
         * and "TOKEN" are both present, "TOKEN" wins because it is read second. A JSONException
         * thrown after the answer is created still returns that partly filled answer rather than
         * null.
         */
        protected AuthAnswer parseAuth(String json) {
            if (json == null) return null;
            AuthAnswer result = null;

            try {
                JSONObject jobj = new JSONObject(json);
                result = new AuthAnswer();

                if (jobj.has("status")) {
                    if (jobj.getString("status").equals("success")) {
                        result.success = true;

                        if (jobj.has("data") && !jobj.isNull("data")) {
                            JSONObject data = jobj.getJSONObject("data");
                            if (data.has("access_token")) {
                                result.token = data.getString("access_token");
                            }
                            if(data.has("TOKEN")) {
                                result.token = data.getString("TOKEN");
                            }
                            if(data.has("MSISDN")) {
                                result.msisdn = data.getString("MSISDN");
                            }
                        }
                    } else {
                        result.success = false;
                        if (jobj.has("error_code")) {
                            // getString also accepts a JSON number and returns its text, so both
                            // 1700 and "1700" parse to 1700.
                            result.errorCode = Integer.parseInt(jobj.getString("error_code"));
                        }
                        if (jobj.has("error_text")) {
                            result.message = jobj.getString("error_text");
                        }
                    }
                }
            } catch (JSONException e) {
                AppLog.error("AuthHelper", e);
            }
            return result;
        }

        /**
         * Like parseAuth, but failures carry a "message" key instead of an error code. Any
         * exception while reading the data object is swallowed by the inner catch, which leaves
         * success true and subscriptionStatus 0.
         */
        protected StatusAnswer parseStatus(String json) {
            StatusAnswer result = null;
            try {
                AppLog.debug("AuthHelper", "parseCheckStatusAnswer s="+json);
                if (json == null) return null;
                JSONObject jobj = new JSONObject(json);
                result = new StatusAnswer();

                if (jobj.has("status")) {
                    if (jobj.getString("status").equals("success")) {
                        result.success = true;
                        if (jobj.has("data") && !jobj.isNull("data")) {
                            try {
                                JSONObject data = jobj.getJSONObject("data");
                                if (data.has("status")) {
                                    result.subscriptionStatus = parseSubscriptionStatus(data.getString("status"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        result.success = false;
                        if (jobj.has("message")) {
                            result.message = jobj.getString("message");
                        }
                    }
                }
            } catch (JSONException e) {
                AppLog.error("AuthHelper", e);
            }
            return result;
        }

        /**
         * Maps the server's status words to local codes, for example "ACTIVE" becomes 6503; any
         * word not listed becomes 6500.
         */
        private int parseSubscriptionStatus(String string) {
            int result;
            switch (string) {
                case "NONE":
                    result = 6501;
                    break;
                case "NA":
                    result = 6502;
                    break;
                case "ACTIVE":
                    result = 6503;
                    break;
                case "TEMPORARY_BLOCKED":
                    result = 6504;
                    break;
                default: result = 6500;
                    break;
            }
            return result;
        }
    }

    /**
     * Returns false when the manufacturer string equals the listed name ignoring case or contains
     * it with exact case, or when READ_SMS or RECEIVE_SMS is not granted. In those cases
     * startSmsListening sends 9011 without waiting.
     */
    private boolean canReceiveSms() {
        AppLog.debug("AuthHelper", Build.MANUFACTURER);
        return !Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && !Build.MANUFACTURER.contains("Xiaomi")
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * grantResults is not checked, so the flow resumes whether or not the user granted anything.
     * Code 100 calls registerDevice, which starts its own thread. Code 101 needs a new thread
     * because authenticate makes its network call on the calling thread. Any other code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 100) {
            registerDevice();
        } else if (requestCode == 101) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    authenticate(detectImsi());
                }
            }).start();
        }
    }
}
