/*
 * Confirmation dialog configured from its arguments: message, title, button labels, a result code
 * and two display modes. On OK, certain result codes run built-in actions: calendar permission and
 * sync, adding an account, opening the market page, or setting a weather preference. Any other
 * code is forwarded to the target fragment's onActivityResult with a boolean "res" extra. Toast
 * mode hides the buttons and dismisses itself after 1500 ms while resumed. No-buttons mode hides
 * the buttons and lets touches pass outside the window. getSafeActivity falls back to
 * OrganizerApp.currentActivity whenever the fragment has no activity.
 */
package com.melnerel.organizer.common.dialog;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.FragmentAttachListener;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.calendar.CalendarEntry;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelper;
import com.melnerel.statisticslib.StatisticsTracker;

import java.util.ArrayList;

public class ConfirmActionDialogFragment extends DismissAwareDialogFragment {

    private String text;
    private TextView messageView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    private String title;
    private int resultCode;
    private boolean toastMode = false;
    private boolean noButtonsMode = false;
    private String okText;
    private String cancelText;
    /**
     * When non-null, replaces the built-in OK handler, so none of the result-code actions or
     * notifyResult run on OK.
     */
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Holds the pending toast-mode auto-dismiss so onPause can cancel it.
     */
    private Runnable dismissRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present. Missing flags default to false, and a missing result_code
        // reads as 0, which is forwarded to the target fragment.
        Bundle args = getArguments();
        text = args.getString("text");
        title = args.getString("title");
        okText = args.getString("ok_btn_text");
        cancelText = args.getString("cancel_btn_text");
        resultCode = args.getInt("result_code");
        toastMode = args.getBoolean("toast_mode", false);
        noButtonsMode = args.getBoolean("no_buttons_mode", false);
        Logger.debug("ReallySmthDialogFragment", ">>>>>onCreate really resultCode = " + resultCode + " text = " + text);
    }

    @SuppressLint("NewApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug("ReallySmthDialogFragment", ">>>>>onCreateDialog really resultCode = " + resultCode + " text = " + text);
        Dialog dialog = new Dialog(getSafeActivity(),
                AppResources.StyleRes.customDialogTransp3) {
            @Override
            public void onBackPressed() {
                // 74767 is not in notifyResult's internal list, so a back press sends false to the
                // target fragment before the dialog closes.
                resultCode = 74767;
                notifyResult(false);
                super.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutRes.fragment_really_do_smth);
        titleView = (TextView) dialog.findViewById(AppResources.IdRes.title);
        messageView = (TextView) dialog.findViewById(AppResources.IdRes.text);
        okButton = (Button) dialog.findViewById(AppResources.IdRes.ok_btn);
        // Default YES/NO labels; onResume replaces them with upper-cased custom labels when those
        // were given.
        okButton.setText(getResources().getString(AppResources.StringIds.yes_upper_case));
        cancelButton = (Button) dialog.findViewById(AppResources.IdRes.cancel_btn);
        cancelButton.setText(getResources().getString(AppResources.StringIds.no_upper_case));

        if (toastMode) {
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        // setFinishOnTouchOutside is applied to the hosting activity rather than to this dialog.
        if (noButtonsMode) {
            getSafeActivity().setFinishOnTouchOutside(true);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        if (okClickListener != null) {
            okButton.setOnClickListener(okClickListener);
        } else {
            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // 74746 and 74747 do nothing beyond the notify-and-dismiss steps shared by
                    // every branch.
                    if (resultCode == 74744) {
                        ensureCalendarAccess();
                    } else if (resultCode == 74745) {
                        AccountManager accountManager = AccountManager.get(getSafeActivity());
                        Bundle bundle = new Bundle();
                        accountManager.addAccount("com.google",
                                "ah", null, bundle, getSafeActivity(), null, null);
                    } else if (resultCode == 74746 || resultCode == 74747) {

                    } else if (resultCode == 74748) {
                        OperHelper.getInstance().openMarketPage(getSafeActivity());
                        PrefsHolder.getInstance().setTimesRateUsDlgShown(3);
                    } else if (resultCode == 74751) {
                        ArrayList<String> not_synced = (ArrayList<String>) getArguments().getSerializable("not_synced");
                    } else if (resultCode == 74754) {
                        PrefsHolder.getInstance().setShowWeather(true);
                        onSyncPostponed();
                    } else if (resultCode == 74756) {
                        onSyncDeclined();
                    }
                    // The result is delivered before dismiss, so the target fragment hears it
                    // before any dismiss listener fires.
                    notifyResult(true);
                    dismiss();
                }
            });
        }

        if (cancelClickListener != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel on 74744 records that sync was refused; on 74756 it stores that the
                    // sport dialog was shown.
                    if (resultCode == 74744) {
                        trackSyncChoice(false);
                    } else if (resultCode == 74756) {
                        PrefsHolder.getInstance().setSelectSportDlgShown(true);
                    }
                    notifyResult(false);
                    dismiss();
                }
            });
        }

        return dialog;
    }

    // Request codes handled inside this dialog are not reported to the target fragment.
    private void notifyResult(boolean result) {
        // Each forwarded code needs a target fragment, since getTargetFragment is dereferenced.
        // For example, result code 0 is forwarded with the target request code and "res" set to
        // the button's outcome.
        if (resultCode != 74744
                && resultCode != 74745
                && resultCode != 74746
                && resultCode != 74747
                && resultCode != 74748
                && resultCode != 74751
                && resultCode != 74754
                && resultCode != 74756) {
            Intent intent = new Intent();
            intent.putExtra("res", result);
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the custom labels are upper-cased and written again each time.
        messageView.setText(text);
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (okText != null) {
            okText = okText.toUpperCase();
            okButton.setText(okText);
        }
        if (cancelText != null) {
            cancelText = cancelText.toUpperCase();
            cancelButton.setText(cancelText);
        }

        if (toastMode) {
            dismissRunnable = new Runnable() {

                @Override
                public void run() {
                    dismiss();
                }
            };
            // Each resume posts a new 1500 ms timer after onPause removed the old one, so the
            // countdown restarts after the dialog comes back to the foreground.
            messageView.postDelayed(dismissRunnable, 1500);
        }
    }

    @Override
    public void onPause() {
        if (dismissRunnable != null) {
            messageView.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }
        super.onPause();
    }

    private void trackSyncChoice(boolean accepted) {
        // Logs one fixed event category and action, with one of two fixed labels chosen by
        // accepted. It receives true after a calendar sync and false when 74744 is cancelled.
        StatisticsTracker.getInstance().trackEvent("\u0421\u0438\u043d\u0445\u0440\u043e\u043d\u0438\u0437\u0430\u0446\u0438\u044f \u0441 \u043a\u0430\u043b\u0435\u043d\u0434\u0430\u0440\u0451\u043c Google",
                "\u0421\u043e\u0433\u043b\u0430\u0441\u0438\u0435 \u043d\u0430 \u0441\u0438\u043d\u0445\u0440\u043e\u043d\u0438\u0437\u0430\u0446\u0438\u044e \u0441 \u043a\u0430\u043b\u0435\u043d\u0434\u0430\u0440\u0451\u043c Google \u0438\u0437 Pop-up",
                accepted ? "\u0414\u0430" : "\u041d\u0435\u0442");
    }

    private void onSyncPostponed() {
    }

    private void onSyncDeclined() {
    }

    /**
     * If both calendar permissions are held, sync runs at once. Otherwise the fragment registers
     * itself with a FragmentAttachListener activity and requests them with code 40.
     * onRequestPermissionsResult calls back in here when they are granted, so the sync happens
     * then.
     */
    private void ensureCalendarAccess() {
        if (hasCalendarPermission()) {
            syncAccountBirthdays();
        } else {
            if (getSafeActivity() instanceof FragmentAttachListener) {
                ((FragmentAttachListener) getSafeActivity()).onFragmentAttached(this);
            }

            ActivityCompat.requestPermissions(getSafeActivity(),
                    new String[]{
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR,
                    }, 40);
        }
    }

    /**
     * True only when both READ_CALENDAR and WRITE_CALENDAR are granted. It checks
     * OrganizerApp.currentActivity if getSafeActivity returns null.
     */
    private boolean hasCalendarPermission() {
        if (getSafeActivity() != null) {
            return !(android.support.v4.content.ContextCompat.checkSelfPermission(getSafeActivity(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(getSafeActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED);
        } else {
            return !(android.support.v4.content.ContextCompat.checkSelfPermission(OrganizerApp.currentActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                    || android.support.v4.content.ContextCompat.checkSelfPermission(OrganizerApp.currentActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing null undoes the registration made in ensureCalendarAccess before the request.
        if (getSafeActivity() instanceof FragmentAttachListener) {
            ((FragmentAttachListener) getSafeActivity()).onFragmentAttached(null);
        }

        // Starts true and ANDs in every entry, so one denial makes it false. An empty array leaves
        // it true, and ensureCalendarAccess then rechecks the real permission state.
        boolean granted = true;
        for (int g : grantResults) {
            granted &= g == PackageManager.PERMISSION_GRANTED;
        }
        switch (requestCode) {
            case 40:
                if (granted) {
                    ensureCalendarAccess();
                }
                break;
            default:
                Logger.debug("ReallySmthDialogFragment", "Unhandled permission request result for requestCode = "
                        + requestCode);
                break;
        }
    }

    /**
     * Turns the sync preference on, then records and enables sync for each calendar whose email
     * contains "@". For example, "x@y" is included, while a null email or "local" is skipped. The
     * accepted choice is tracked afterwards.
     */
    private void syncAccountBirthdays() {
        PrefsHolder.getInstance().setSyncGoogleCalendar(true);
        GoogleCalendarHelper helper = new GoogleCalendarHelper(getSafeActivity());
        for (CalendarEntry en : helper.getCalendars()) {
            String calendarEmail = en.getEmail();
            if (calendarEmail != null && calendarEmail.contains("@")) {
                String calendarName = en.getName();
                PrefsHolder.getInstance().addSyncedGoogleCalendar(calendarName, en.getId());
                helper.enableSync(en.getId());
            }
        }
        trackSyncChoice(true);
    }

    private FragmentActivity getSafeActivity() {
        if (getActivity() != null) {
            return getActivity();
        } else {
            return OrganizerApp.currentActivity;
        }
    }

}
