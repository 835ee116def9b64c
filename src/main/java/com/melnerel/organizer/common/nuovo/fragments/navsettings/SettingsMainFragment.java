/*
 * Settings screen for password protection, backup, language and notification sound, reading and
 * writing every value through the PrefsHolder singleton. Password changes go to the host
 * SettingsActivity's password screen, and the outcome comes back as message 16 or 17 on the
 * handler exposed by getHandler. Turning backup on while signed out starts a sign-in through
 * LoginGoogleHelper, whose result returns through onActivityResult. A confirmed language is
 * stored, applied to the resources configuration, and the app is relaunched through AlarmManager.
 * The sound picker puts a "no sound" row at index 0 before the RingtoneManager cursor rows, so
 * every list position is one more than its cursor row.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.SettingsActivity;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.LoginGoogleHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class SettingsMainFragment extends Fragment {

    // fragment views
    private LinearLayout root;
    private LinearLayout colorSchemaContainer, passContainer, languageContainer, backupContainer, pushNotifContainer, soundContainer;
    private TextView colorSchemaValue, languageValue, backupValue, soundValue;
    private SwitchCompat passSwitch, backupSwitch, pushNotifSwitch;

    // fragment data
    private LoginGoogleHelper navModel;
    /**
     * passWasEnabled holds the protection state from just before the password screen opened, so
     * the handler can tell whether it really changed; awaitingResult is true only between starting
     * a sign-in and the next onResume.
     */
    private boolean passWasEnabled, awaitingResult;
    /**
     * Parallel to languageNames by index; the empty code at index 0 is the system-default entry,
     * which setLocale resolves to the system locale.
     */
    private ArrayList<String> languageCodes = new ArrayList<>(Arrays.asList("", "ru", "en"));
    private ArrayList<String> languageNames;
    /**
     * Code chosen in the language dialog but not yet applied; updateLanguageValue resets it to the
     * stored preference.
     */
    private String pendingLanguage;
    /**
     * selectedRingtoneUri is the choice inside the open dialog, ringtoneUri the committed one;
     * Uri.EMPTY marks "no sound" in both.
     */
    private Uri selectedRingtoneUri, ringtoneUri;
    private Ringtone previewRingtone;
    private RingtoneManager ringtoneManager;
    private String ringtoneTitle;
    /**
     * Index into the picker list: 0 is "no sound" and cursor row n is n + 1.
     */
    private int ringtonePosition;

    // messager
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 16 turns protection on and 17 turns it off; each re-syncs the switch, and the
            // snackbar shows only if the new state differs from the snapshot. Example: snapshot
            // false and message 16 gives true, so "enabled" shows; if the snapshot was already
            // true, nothing shows.
            switch (msg.what) {
                case 16:
                    PrefsHolder.getInstance().setProtected(true);
                    setupPassSwitch();
                    if (passWasEnabled != PrefsHolder.getInstance().isProtected())
                        showSnackbar(AppResources.StringIds.settings_pass_enabled);
                    break;
                case 17:
                    PrefsHolder.getInstance().setProtected(false);
                    setupPassSwitch();
                    if (passWasEnabled != PrefsHolder.getInstance().isProtected())
                        showSnackbar(AppResources.StringIds.settings_pass_disabled);
                    break;
            }
        }
    };

    // fragment methods
    public static SettingsMainFragment newInstance() {
        return new SettingsMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // bindViews must run before the update calls, because they use the view fields it assigns.
        View view = inflater.inflate(AppResources.LayoutRes.fragment_settings_main, container, false);
        bindViews(view);
        updateBackupSwitch();
        updateRingtoneValue();
        updateLanguageValue();
        return view;
    }

    private void bindViews(View view) {
        root = (LinearLayout) view.findViewById(AppResources.IdRes.root);
        colorSchemaContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_color_schema_container);
        colorSchemaValue = (TextView) view.findViewById(AppResources.IdRes.tv_color_schema_value);
        passContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_pass_container);
        passSwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.switch_pass);
        // Needs passSwitch assigned on the line above.
        setupPassSwitch();
        languageContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_language_container);
        languageValue = (TextView) view.findViewById(AppResources.IdRes.tv_language_value);
        backupContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_backup_container);
        backupValue = (TextView) view.findViewById(AppResources.IdRes.tv_backup_value);
        backupSwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.switch_backup);
        updateBackupSwitch();
        pushNotifContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_push_notif_container);
        pushNotifSwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.switch_push_notif);
        soundContainer = (LinearLayout) view.findViewById(AppResources.IdRes.ll_sound_container);
        soundValue = (TextView) view.findViewById(AppResources.IdRes.tv_sound_value);
        colorSchemaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        passContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot before leaving, so the handler can compare it with the result.
                passWasEnabled = PrefsHolder.getInstance().isProtected();
                ((SettingsActivity) getActivity()).showPasswordFragment();
            }
        });
        languageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagePicker();
            }
        });
        soundContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads ringtoneUri, ringtoneTitle and ringtonePosition from prefs, because
                // showRingtonePicker builds its list from them.
                updateRingtoneValue();
                showRingtonePicker();
            }
        });
    }

    private void updateBackupSwitch() {
        // Detaching the listener keeps the programmatic setChecked below from starting a sign-in
        // or writing prefs.
        backupSwitch.setOnCheckedChangeListener(null);
        // Checked only when the user is signed in and backup is allowed; either missing gives an
        // unchecked switch.
        if (LoginGoogleHelper.isLoggedIn() && PrefsHolder.getInstance().isBackupAllowed()) {
            backupSwitch.setChecked(true);
        } else {
            backupSwitch.setChecked(false);
        }
        updateBackupValue();
        backupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on while signed out starts sign-in without saving the pref, so the
                // switch stays checked until onActivityResult re-derives it. Every other change,
                // including switching off, is saved directly.
                if (!LoginGoogleHelper.isLoggedIn() && isChecked) {
                    openAccountLogin();
                } else {
                    PrefsHolder.getInstance().setBackupAllowed(isChecked);
                    updateBackupValue();
                }
            }
        });
    }

    /**
     * If the helper instance is null nothing starts and awaitingResult stays false.
     */
    private void openAccountLogin() {
        navModel = LoginGoogleHelper.getInstance();
        if (navModel != null) {
            awaitingResult = true;
            navModel.signInFromFragment(this);
        }
    }

    private void setupPassSwitch() {
        // Only the checked-change listener is cleared; taps go to the click listener below. The
        // pref changes only when message 16 or 17 arrives, and that message calls this method
        // again to reset the switch.
        passSwitch.setOnCheckedChangeListener(null);
        passSwitch.setChecked(PrefsHolder.getInstance().isProtected());
        passSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(SettingsMainFragment.class.getSimpleName(), "check pass = " + passSwitch.isChecked());
                passWasEnabled = PrefsHolder.getInstance().isProtected();
                ((SettingsActivity) getActivity()).showPasswordFragment();
            }
        });
    }

    private void updateBackupValue() {
        // Shows the last backup time only when it is non-null, non-empty and the switch is
        // checked; otherwise the label is blank.
        if (PrefsHolder.getInstance().getBackupLastTime() != null && !PrefsHolder.getInstance().getBackupLastTime().isEmpty() && backupSwitch.isChecked()) {
            backupValue.setText("Последнее копирование в " + PrefsHolder.getInstance().getBackupLastTime());
        } else {
            backupValue.setText("");
        }
    }


    private void updateRingtoneValue() {
        // A null pref means the system default notification sound, noSoundKey means Uri.EMPTY, and
        // any other value is parsed as a URI.
        if (PrefsHolder.getInstance().getNotifSoundUri() != null) {
            if (PrefsHolder.getInstance().getNotifSoundUri().equals(PrefsHolder.noSoundKey)) {
                ringtoneUri = Uri.EMPTY;
            } else {
                ringtoneUri = Uri.parse(PrefsHolder.getInstance().getNotifSoundUri());
            }
        } else {
            ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
        if (ringtoneUri != null && !ringtoneUri.equals(Uri.EMPTY)) {
            ringtoneTitle = RingtoneManager.getRingtone(getActivity(), ringtoneUri).getTitle(getActivity());
        } else {
            ringtoneTitle = getResources().getString(AppResources.StringIds.no_sound); // no sound
        }
        // Ringtones missing from the list give a negative position and map to the "no sound" row;
        // others shift by one, so cursor row 2 becomes position 3.
        ringtonePosition = ringtoneManager.getRingtonePosition(ringtoneUri);
        // list position 0 is the "no sound" entry
        if (ringtonePosition < 0) {
            ringtonePosition = 0;
        } else {
            ringtonePosition += 1;
        }
        soundValue.setText(ringtoneTitle);
    }

    private void showRingtonePicker() {
        // Starts from the committed value, so pressing select without tapping a row keeps the
        // current sound.
        selectedRingtoneUri = ringtoneUri;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppResources.StyleRes.customDialogTransp2_animation);
        builder.setTitle(AppResources.StringIds.settings_melody_title);
        builder.setPositiveButton(AppResources.StringIds.select_upper_case,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (previewRingtone != null) {
                            previewRingtone.stop();
                        }
                        ringtoneUri = selectedRingtoneUri;
                        // Stored as the URI's string form; the updateRingtoneValue call below
                        // reads it back and refreshes title and position.
                        PrefsHolder.getInstance().setNotifSoundUri(ringtoneUri + "");
                        updateRingtoneValue();
                    }
                });
        builder.setNegativeButton(AppResources.StringIds.back_upper_case,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (previewRingtone != null) {
                            previewRingtone.stop();
                        }
                    }
                });
        // A new manager and cursor for this dialog; the cursor is final because the row listener
        // seeks back into it.
        ringtoneManager = new RingtoneManager(getActivity());
        ringtoneManager.setType(RingtoneManager.TYPE_ALL);
        final Cursor cursor = ringtoneManager.getCursor();
        // One slot more than the cursor rows for the "no sound" entry at index 0; 5 ringtones give
        // 6 entries.
        final String[] mNotifits = new String[cursor.getCount() + 1];
        mNotifits[0] = getResources().getString(AppResources.StringIds.no_sound);
        if (cursor != null && cursor.getCount() > 0) {
            int idx = 0;
            int c = RingtoneManager.TITLE_COLUMN_INDEX;
            cursor.getColumnIndex("android.intent.extra.ringtone.DEFAULT_URI");
            while (cursor.moveToNext()) {
                idx++;
                mNotifits[idx] = cursor.getString(c);
                // Replaces the position from updateRingtoneValue with any row whose title is
                // contained in the current title; a later match overwrites an earlier one. It is
                // skipped when the current choice is "no sound".
                if (!ringtoneUri.equals(Uri.EMPTY) && ringtoneTitle.contains(mNotifits[idx])) {
                    ringtonePosition = idx;
                }
            }
        }
        // Row 0 selects Uri.EMPTY. Row n seeks to cursor row n - 1, builds the URI from that row's
        // base URI plus its id, and plays a preview. A RuntimeException from the preview is
        // printed and ignored, and the selection still stands.
        builder.setSingleChoiceItems(mNotifits, ringtonePosition, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (previewRingtone != null) {
                    previewRingtone.stop();
                }
                if (cursor != null && which > 0) {
                    cursor.moveToPosition(which - 1);
                    selectedRingtoneUri = ContentUris.withAppendedId(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)), cursor.getLong(RingtoneManager.ID_COLUMN_INDEX));
                    try {
                        previewRingtone = RingtoneManager.getRingtone(getActivity(), selectedRingtoneUri);
                        if (previewRingtone != null) {
                            previewRingtone.play();
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedRingtoneUri = Uri.EMPTY;
                }
            }
        });
        builder.show();
    }

    private void updateLanguageValue() {
        // Names are built once, because they need a live activity; their order must match
        // languageCodes.
        if (languageNames == null) {
            languageNames = new ArrayList<String>(Arrays.asList(getActivity().getResources().getString(AppResources.StringIds.language_default),
                    getActivity().getResources().getString(AppResources.StringIds.language_ru),
                    getActivity().getResources().getString(AppResources.StringIds.language_en)));
        }
        // Drops any choice made in the dialog but not confirmed.
        pendingLanguage = PrefsHolder.getInstance().getCurrentLanguage();
        // A stored code missing from the list shows the default name at index 0. A null code also
        // gives index 0, since contains(null) is false here.
        languageValue.setText(
                languageCodes.contains(pendingLanguage) ?
                        languageNames.get(languageCodes.indexOf(pendingLanguage)) : languageNames.get(0)
        );
    }

    private void showLanguagePicker() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppResources.StyleRes.customDialogTransp2_animation);
        builder.setTitle(AppResources.StringIds.settings_localization_title);
        builder.setPositiveButton(AppResources.StringIds.select_upper_case,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setLocale(pendingLanguage, true);
                        updateLanguageValue();
                    }
                });
        builder.setNegativeButton(AppResources.StringIds.back_upper_case,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Preselects the pending code, or the default row if it is unknown; a tap only updates
        // pendingLanguage, and select applies it.
        builder.setSingleChoiceItems(languageNames.toArray(new CharSequence[languageNames.size()]), languageCodes.contains(pendingLanguage) ? languageCodes.indexOf(pendingLanguage) : 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pendingLanguage = languageCodes.get(which);
            }
        });
        builder.show();
    }

    // set application locale
    public void setLocale(String lang, boolean withRestart) {
        // Runs when a restart is requested or a code is given, so an empty or null code without a
        // restart does nothing.
        if (withRestart || (lang != null && !lang.isEmpty())) {
            try {
                Locale locale;
                if (lang != null && !lang.isEmpty()) {
                    locale = new Locale(lang);
                } else {
                    // An empty code falls back to the system locale rather than the app's current
                    // default.
                    locale = Resources.getSystem().getConfiguration().locale;
                    Logger.debug(SettingsMainFragment.class.getSimpleName(), "get default locale language = " + locale.getLanguage());
                }
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Updates the configuration of this fragment's resources, then stores the code.
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                // Stores the raw code rather than the locale, so the default choice stays empty
                // and updateLanguageValue maps it back to index 0.
                PrefsHolder.getInstance().setCurrentLanguage(lang);
                if (withRestart) {
                    Logger.debug(SettingsMainFragment.class.getSimpleName(), "setLocale and restart language = " + lang + " locale = " + locale.getLanguage() + " country = " + locale.getCountry());
                    restartApp(OrganizerApp.appContext);
                } else {
                    Logger.debug(SettingsMainFragment.class.getSimpleName(), "setLocale");
                }
            } catch (Exception e) {
                // Any failure while switching is logged and swallowed, and no restart happens.
                Logger.logException(SettingsMainFragment.class.getSimpleName(), e);
            }
        }
    }

    // restart application to apply selected language
    public void restartApp(Context ctx) {
        try {
            if (ctx != null) {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm.getLaunchIntentForPackage(ctx.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT replaces an existing pending intent with the same
                        // id, so repeated calls leave one scheduled launch.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                        // RTC fires about 100 ms later in wall-clock time and does not wake a
                        // sleeping device.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        Logger.debug(SettingsMainFragment.class.getSimpleName(), "finish");
                        if (getActivity() instanceof SettingsActivity)
                            ((SettingsActivity) getActivity()).exitSettings();
                    } else {
                        Logger.debug(SettingsMainFragment.class.getSimpleName(), "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Logger.debug(SettingsMainFragment.class.getSimpleName(), "Was not able to restart application, PM null");
                }
            } else {
                Logger.debug(SettingsMainFragment.class.getSimpleName(), "Was not able to restart application, Context null");
            }
        } catch (Exception e) {
            Logger.debug(SettingsMainFragment.class.getSimpleName(), "Was not able to restart application");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof SettingsActivity)
            ((SettingsActivity) getActivity()).setTitleText(AppResources.StringIds.title_activity_settings);
        // navModel is non-null here, because openAccountLogin sets awaitingResult only after the
        // null check; this branch only clears the flag and logs.
        if (awaitingResult) {
            awaitingResult = false;
            if (navModel.signInIntent != null)
                Logger.debug(SettingsMainFragment.class.getSimpleName(), "rect = " + navModel.signInIntent.getSourceBounds());
        }
    }

    // fragment communication tools
    public Handler getHandler() {
        // Lets other components send 16 or 17 to report the password result.
        return messageHandler;
    }

    private void showSnackbar(int id) {
        // Needs root bound by bindViews.
        Snackbar.make(root, id, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.warning(SettingsMainFragment.class.getSimpleName(), ">>>>>>>>>>>>>>requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode) {
            // 23 is handled as the account-login result, per the log line below.
            case 23:
                Logger.debug(SettingsMainFragment.class.getSimpleName(), "result CODE_ACCOUNT_LOGIN");
                // Re-deriving the switch from login state and prefs unchecks it when sign-in did
                // not complete.
                if (resultCode == Activity.RESULT_CANCELED) {
                    updateBackupSwitch();
                }
                // Forwarded to the helper after the switch reset; other request codes are ignored.
                if (navModel != null)
                    navModel.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }
}
