/*
 * Turns the base activity's callbacks into either a finished result or a dialog fragment drawn
 * over a transparent window that ignores focus and touches. Error callbacks finish at once with
 * "auth_result" false and the code in silent mode; otherwise showErrorMessage picks a message
 * dialog. Subscription, status and unsubscription callbacks finish under their own keys, using 100
 * for success and 101 for failure. Every dialog goes through showFragment, which finishes with
 * 99998 once the activity is destroyed. The inherited offlineTrust flag is set on statuses 6507
 * and 6503 and on onCancelled, and cleared on onFinished.
 */
package com.melnerel.authintlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.melnerel.auth.BaseAuthActivity;
import com.melnerel.auth.log.AppLog;

public class AuthActivity extends BaseAuthActivity {
    private String agreementUrl;

    /**
     * Maps the code to a message resource: 200 and 600 each get their own string and every other
     * code gets the unknown-error string. Code 500 shows no message; it returns early through
     * getAppVersion, which opens phone entry or, in silent mode, finishes with 99999.
     */
    private void showErrorMessage(int errorCode) {
        String error_message;
        switch (errorCode) {
            case 200:
                error_message = getResources().getString(R.string.error_user_not_found);
                break;
            case 500:
                getAppVersion();
                return;
            case 600:
                error_message = getResources().getString(R.string.error_not_beeline_user);
                break;
            default:
                error_message = getResources().getString(R.string.error_unknown);
                break;
        }

        AppLog.info("AuthActivity", "showInfoDialog errCode = " + errorCode);
        showInfoDialog(error_message, errorCode);
    }

    @Override
    public void onErrorCode(int errorCode) {
        AppLog.debug("AuthActivity", "ON_REGISTRATION_ERROR errCode=" + errorCode);
        // Silent mode must not show any UI, so the caller receives false plus the raw code.
        if (silentMode) {
            finishWithBooleanAndInt("auth_result", false, "ERROR_CODE", errorCode);
        } else {
            showErrorMessage(errorCode);
        }
    }

    @Override
    public void onRegistrationDone() {
        AppLog.debug("AuthActivity", "ON_VERIFICATION_SUCCESS");
        finishWithBoolean("auth_result", true);
    }

    @Override
    public void onSubscribeDone() {
        AppLog.debug("AuthActivity", "ON_VERIFICATION_ERROR");
        getOsVersion();
    }

    @Override
    public void onUnsubscribeDone() {
        getAppVersion();
    }

    @Override
    public void onCheckStarted() {
        AppLog.debug("AuthActivity", "ON_AUTH_SUCCESS");
    }

    @Override
    public void onSubscribeError(int errorCode) {
        if (silentMode) {
            finishWithBooleanAndInt("auth_result", false, "ERROR_CODE", errorCode);
        } else {
            showErrorMessage(errorCode);
        }
    }

    @Override
    public void onTokenValid() {
        AppLog.debug("AuthActivity", "onCheckTokenSuccess AUTH_RESULT_KEY=true");
        finishWithBoolean("auth_result", true);
    }

    @Override
    public void onConfirmationError(int errorCode) {
        if (silentMode) {
            finishWithBooleanAndInt("auth_result", false, "ERROR_CODE", errorCode);
        } else {
            showErrorMessage(errorCode);
        }
    }

    @Override
    public void onProgress(int errorCode) {
        // Puts the integer 101 under "auth_result", a key that other paths fill with a boolean,
        // and puts the received code under "ERROR_CODE".
        finishWithIntAndInt("auth_result", 101, "ERROR_CODE", errorCode);
    }

    @Override
    public void onNoCode() {
        AppLog.debug("AuthActivity", "ON_NO_CODE");
        getOsVersion();
    }

    @Override
    public void onStatusReceived(int status) {
        AppLog.verbose("AuthActivity", "onCheckSubscriptionStatusSuccess status=" + status);
        // Only 6507 and 6503 set offlineTrust; any other status leaves the flag as it was and is
        // still returned.
        if (status == 6507 || status == 6503) {
            offlineTrust = true;
        }
        finishWithInt("subscription_status", status);
    }

    @Override
    public void onInfoMessage(String message) {
        AppLog.verbose("AuthActivity", "onCheckSubscriptionStatusError error=" + message);
        // The fixed status 6505 is returned whenever only a message arrives, so the caller can
        // tell it apart from a received status.
        finishWithIntAndString("subscription_status", 6505, "message", message);
    }

    @Override
    public void onCancelled() {
        AppLog.debug("AuthActivity", "onSubscriopionSuccess");
        offlineTrust = true;
        finishWithInt("subscription", 100);
    }

    @Override
    public void onWarning(String message) {
        AppLog.debug("AuthActivity", "onSubscriptionError");
        finishWithIntAndString("subscription", 101, "message", message);
    }

    @Override
    public void onFinished() {
        offlineTrust = false;
        AppLog.debug("AuthActivity", "onUnsubscriptionSuccess");
        finishWithInt("unsubscription", 100);
    }

    @Override
    public void onErrorMessage(String message) {
        AppLog.debug("AuthActivity", "onUnsubscriptionError");
        finishWithIntAndString("unsubscription", 101, "message", message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The activity window takes neither focus nor touches, so input reaches only the dialog
        // windows stacked above it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Read once here. startAuthFlow forwards it as is, so a missing extra yields an empty
        // agreement dialog.
        agreementUrl = getIntent().getStringExtra("agreement");
        final ProgressBar mProgress = (ProgressBar) findViewById(R.id.progress);
        TextView progressText = (TextView) findViewById(R.id.progress_text);
        if (silentMode) {
            mProgress.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
        }
        AppLog.info("AuthActivity", "init");
    }

    /**
     * Called from the agreement links in the code, phone and permission dialogs; it stacks the
     * agreement dialog over whichever one is open.
     */
    public void startAuthFlow() {
        AgreementFragment dialog = new AgreementFragment();
        Bundle args = new Bundle();
        args.putString("agreement", agreementUrl);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "user_agreement");
    }

    private void showInfoDialog(String message, int errorCode) {
        AppLog.debug("AuthActivity", ">>>>text = " + message);
        InfoDialogFragment dialog = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("text", message);
        // The code travels with the dialog so its OK button can finish the activity with that same
        // code.
        args.putInt("error_code", errorCode);
        dialog.setArguments(args);
        showFragment(dialog, "info");
    }


    /**
     * Asks for the phone number, or finishes with an error code in silent mode.
     */
    private void getAppVersion() {
        if (silentMode) {
            finishWithInt("ERROR_CODE", 99999);
        } else {
            EnterMsisdnFragment dialog = new EnterMsisdnFragment();
            showFragment(dialog, "enter_msisdn");
        }
    }

    /**
     * Asks for the confirmation code, or finishes with an error code in silent mode.
     */
    private void getOsVersion() {
        AppLog.debug("AuthActivity", "showEnterCode silentMode=" + silentMode);
        if (silentMode) {
            finishWithInt("ERROR_CODE", 99999);
        } else {
            EnterCodeFragment dialog = new EnterCodeFragment();
            showFragment(dialog, "enter_code");
        }
    }

    /**
     * Commits with state loss allowed so that callbacks arriving after onSaveInstanceState do not
     * throw. Once destroyed is set, no fragment is added and the activity finishes with 99998, the
     * same code the back key produces in BaseAuthFragment.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (!destroyed) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, tag);
            ft.commitAllowingStateLoss();
        } else {
            finishWithInt("ERROR_CODE", 99998);
        }
    }

    @Override
    public void showPermissionDialog() {
        PermissionFragment dialog = new PermissionFragment();
        // Set before showing so the user has to choose one of the dialog's buttons.
        dialog.setCancelable(false);
        showFragment(dialog,"permission");
    }
}
