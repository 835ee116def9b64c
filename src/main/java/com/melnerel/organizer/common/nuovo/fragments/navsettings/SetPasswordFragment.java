/*
 * Handles a PIN entry screen, driven by a custom on-screen keyboard, that sets, verifies or
 * changes a password held through KeyStoreManager. newInstance picks the mode: 1 sets a password,
 * 2 verifies one when protection is already on, 3 is change mode. Text watchers on the password
 * and confirm fields react once an entry reaches passLength characters. In mode 1 the screen moves
 * on to the confirm step; in modes 2 and 3 the password is checked against the key store. A
 * matching confirmation saves the key store. Results, including the cancel key and pausing, are
 * reported through notifyResult to the handler given by setHandler.
 */
package com.melnerel.organizer.common.nuovo.fragments.navsettings;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.SettingsActivity;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PasswordBulletTransformation;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;
import com.melnerel.organizer.common.ui.KeyboardActionListener;
import com.melnerel.organizer.common.ui.PasswordKeyboardHelper;

public class SetPasswordFragment extends Fragment implements NotesModel, KeyboardActionListener {

    /**
     * Read from the arguments in onCreate. 1 = set, 2 = verify, 3 = change; checkPasswordLength
     * and notifyResult branch on it.
     */
    private int mode;
    private PasswordKeyboardHelper keyboardHelper;
    private EditText passwordField;
    private EditText confirmField;
    private EditText passwordMask;
    private EditText confirmMask;
    /**
     * The default 4 is replaced in onCreateView by the integer resource. isValidDigits and
     * checkPasswordLength use this value, while passwordsMatch and trySubmitIfReady compare
     * against the literal 4.
     */
    private int passLength = 4;
    /**
     * Lengths taken before each edit and again after handling it, so later checks can tell a newly
     * typed character (the length grew) from a deletion or a reset.
     */
    private int passLengthBefore = 0;
    private int confirmLengthBefore = 0;
    private KeyStoreManager keyStoreManager = null;
    private Handler handler;
    private View rootView;
    private RequestChain model;
    private boolean passwordError = false;
    private TextView passTitle;
    private TextView confirmTitle;
    /**
     * Set by validateConfirm just before it empties the confirm field. The resulting
     * afterTextChanged then skips validation once and clears the flag, instead of validating the
     * emptied text again.
     */
    private boolean skipConfirmWatch = false;
    private RelativeLayout passContainer;
    private RelativeLayout confirmContainer;
    /**
     * Set on a mismatch and cleared only once the confirm field holds more than one character.
     * This keeps the red mismatch title from being replaced by the normal title as soon as the
     * first new digit arrives.
     */
    private boolean confirmError = false;
    private KeyboardView keyboardView;
    /**
     * Ensures at most one message reaches the handler per fragment instance. Reset in onCreate.
     */
    private boolean resultSent;


    /**
     * When changeMode is true the mode is 3 whatever the current state. Otherwise PrefsHolder's
     * protection flag chooses between verify (2) and set (1).
     */
    public static SetPasswordFragment newInstance(boolean changeMode) {
        SetPasswordFragment fragment = new SetPasswordFragment();
        Bundle args = new Bundle();
        if(changeMode) args.putInt("mode", 3);
        else {
            if(PrefsHolder.getInstance().isProtected()) args.putInt("mode", 2); //verify mode
            else args.putInt("mode", 1); //set password mode
        }
        fragment.setArguments(args);
        return fragment;
    }

    public SetPasswordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the arguments bundle created by newInstance.
        mode = getArguments().getInt("mode");
        resultSent = false;
        // The title is changed only inside SettingsActivity and only for modes 1 and 2. Mode 3
        // keeps whatever title is already shown.
        if (getActivity() instanceof SettingsActivity) {
            if(mode == 1)
                ((SettingsActivity)getActivity()).setTitleText(AppResources.StringRes.settings_title_pass_enable);
            else if(mode == 2)
                ((SettingsActivity)getActivity()).setTitleText(AppResources.StringRes.settings_title_pass_disable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.LayoutRes.fragment_set_password, container, false);
        passContainer = (RelativeLayout)rootView.findViewById(AppResources.IdRes.container_pass);
        confirmContainer = (RelativeLayout)rootView.findViewById(AppResources.IdRes.container_confirm);
        passLength = getResources().getInteger(AppResources.IntegerRes.pass_length);
        keyboardView = (KeyboardView) rootView.findViewById(AppResources.IdRes.keyboardview);
        passwordField = (EditText) rootView.findViewById(AppResources.IdRes.password);
        passwordField.requestFocus();
        passwordMask = (EditText) rootView.findViewById(AppResources.IdRes.password_mask);
        confirmField = (EditText) rootView.findViewById(AppResources.IdRes.confirm);
        confirmMask = (EditText) rootView.findViewById(AppResources.IdRes.confirm_mask);
        passTitle = (TextView)rootView.findViewById(AppResources.IdRes.pasTitle);
        // Hidden at first. It reappears through fadeInView only after a wrong password in
        // verifyPassword.
        passTitle.setVisibility(View.INVISIBLE);
        confirmTitle = (TextView)rootView.findViewById(AppResources.IdRes.confirmTitle);
        passwordField.setTransformationMethod(new PasswordBulletTransformation());
        confirmField.setTransformationMethod(new PasswordBulletTransformation());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The keyboard helper is given the activity and view ids, so it is set up here rather than
        // in onCreateView. hideKeyboard runs afterwards to show the custom keyboard and dismiss
        // the system one.
        setupTextWatchers();
        hideKeyboard();
    }

    private void setupTextWatchers() {
        keyboardHelper = new PasswordKeyboardHelper(getActivity(), AppResources.IdRes.keyboardview, AppResources.XmlRes.password_keyboard);
        keyboardHelper.setActionListener(this);
        keyboardHelper.registerEditText(AppResources.IdRes.password);
        keyboardHelper.registerEditText(AppResources.IdRes.confirm);
        passwordField.setSelection(passwordField.length());
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                passLengthBefore = passwordField.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // validateConfirm runs first. While the confirm field is under 4 characters it
                // changes nothing, and then checkPasswordLength acts on the new length.
                // passLengthBefore is refreshed only after both calls, so they still see the
                // previous length.
                validateConfirm();
                checkPasswordLength();
                passLengthBefore = passwordField.getText().toString().length();
                // Keeps the cursor at the end so keys always append, including after the field is
                // cleared.
                passwordField.setSelection(passwordField.length());
            }
        });
        confirmField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                confirmLengthBefore = confirmField.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (confirmField.length() > 1) confirmError = false;
                if (confirmField.length() > 0) {
                    confirmMask.setShadowLayer(0, 0, 0, AppResources.ColorRes.pass_gray);
                    confirmMask.setTextColor(getResources().getColor(AppResources.ColorRes.pass_gray));
                }
                // When validateConfirm empties the field, this branch consumes skipConfirmWatch
                // instead of validating again.
                if (!skipConfirmWatch) validateConfirm();
                else skipConfirmWatch = false;
                confirmField.setSelection(confirmField.length());
                // The confirm title fades out when the first character goes into an empty field,
                // and fades back in when the field becomes empty again.
                if (confirmLengthBefore == 0 && confirmField.length() > 0) fadeOutView(confirmTitle);
                else if (confirmField.getText().toString().isEmpty()) fadeInView(confirmTitle);
                confirmLengthBefore = confirmField.getText().toString().length();
            }
        });
    }

    /**
     * Acts only when the entry reaches passLength by growing. For example, typing the 4th digit
     * takes the length from 3 to 4, while reaching 4 by deletion does nothing. A shorter,
     * non-empty entry resets the mask to gray and fades out the title left by a previous wrong
     * attempt.
     */
    private void checkPasswordLength() {
        if (passwordField.getText().toString().length() == passLength) {
            if (passwordField.getText().toString().length() > passLengthBefore) {
                switch (mode) {
                    case 1:
                        confirmField.requestFocus();
                        confirmField.setSelection(confirmField.length());
                        animateToConfirm();
                        break;
                    case 2:
                        verifyPassword();
                        break;
                    case 3:
                        verifyPassword();
                        break;
                }
            }
        } else if (passwordField.getText().toString().length() > 0) {
            passwordMask.setShadowLayer(0, 0, 0, AppResources.ColorRes.pass_gray);
            passwordMask.setTextColor(getResources().getColor(AppResources.ColorRes.pass_gray));
            fadeOutView(passTitle);
        }
    }

    /**
     * Shows and enables the custom keyboard view, and asks InputMethodManager to hide the system
     * soft input for this window. The soft input is skipped if the fragment has no view yet.
     */
    private void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.setEnabled(true);
            if (getView() != null)
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Returns true while the confirm text is shorter than 4, since there is nothing to compare
     * yet. At 4 characters it must equal the password. For example, with password 1234, confirm 12
     * gives true and confirm 1243 gives false.
     */
    private boolean passwordsMatch() {
        return (confirmField.getText().toString().length() == 4 && confirmField.getText().toString().equals(passwordField.getText().toString()))
                || confirmField.getText().toString().length() < 4;
    }

    /**
     * Saves only when both fields hold 4 equal characters and at least one of them just grew. For
     * example, the 4th confirm digit takes confirmLengthBefore 3 to 4. A watcher firing with no
     * new input therefore does not save again.
     */
    private boolean trySubmitIfReady() {
        if (confirmField.getText().toString().length() == 4 &&
                passwordField.getText().toString().length() == 4 &&
                (confirmField.getText().toString().length() > confirmLengthBefore ||
                        passwordField.getText().toString().length() > passLengthBefore) &&
                confirmField.getText().toString().equals(passwordField.getText().toString())) {
            savePassword();
            return true;
        } else return false;
    }

    /**
     * Called from both watchers. On a mismatch it shows the red error state and clears the confirm
     * field so the user re-enters it. trySubmitIfReady runs after either branch.
     */
    private void validateConfirm() {
        if (!passwordsMatch()) {
            skipConfirmWatch = true;
            fadeInView(confirmTitle);
            confirmTitle.setText(AppResources.StringRes.confirm_password_mismatch);
            confirmTitle.setTextColor(getResources().getColor(AppResources.ColorRes.pass_red));
            confirmMask.setShadowLayer(10, 0, 6, getResources().getColor(AppResources.ColorRes.pass_red));
            confirmMask.setTextColor(getResources().getColor(AppResources.ColorRes.pass_red));
            // Setting the text fires the confirm watcher at once. skipConfirmWatch, set above,
            // stops that nested call from validating again.
            confirmField.setText("");
            confirmError = true;
        } else if (!confirmError) {
            confirmTitle.setText(AppResources.StringRes.confirm_password_title);
            passwordField.setShadowLayer(0, 0, 0, AppResources.ColorRes.pass_dark);
            confirmTitle.setTextColor(getResources().getColor(AppResources.ColorRes.pass_dark));
        }
        trySubmitIfReady();
    }

    /**
     * Requires exactly passLength digits. With passLength 4 the pattern is \d{4}, which matches
     * 0123 but not 12a4 or 123.
     */
    private boolean isValidDigits() {
        return passwordField.getText().toString().matches("\\d{" + passLength + "}");
    }

    /**
     * Non-digit input only shows a toast and reports nothing. Otherwise the KeyStoreManager is
     * created lazily. A missing key store or a failed save reports failure and keeps the screen
     * open; a successful save reports success and closes it.
     */
    private void savePassword() {
        if (!isValidDigits())
            Toast.makeText(getActivity(), getResources().getString(AppResources.StringRes.password_digit_error), Toast.LENGTH_LONG).show();
        else {
            if (keyStoreManager == null) keyStoreManager = new KeyStoreManager(getActivity());
            if (keyStoreManager.getKeyStore() != null) {
                if (!keyStoreManager.saveKeyStore(passwordField.getText().toString())) {
                    notifyResult(false);
                    Toast.makeText(getActivity(), getResources().getString(AppResources.StringRes.save_password_error), Toast.LENGTH_LONG).show();
                } else {
                    notifyResult(true);
                    finishActivity();
                }
            } else {
                notifyResult(false);
                Toast.makeText(getActivity(), getResources().getString(AppResources.StringRes.key_store_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void finishActivity() {
        // Closes the screen through back handling. The null check covers a fragment that is no
        // longer attached.
        if(getActivity() != null) getActivity().onBackPressed();
    }

    /**
     * Posts nothing until a handler is set. resultSent is set only when a message is actually
     * posted, so calls made before setHandler do not use up the single result. Modes 1 and 3 post
     * 16 for true and 17 for false; mode 2 posts the reverse pair.
     */
    private void notifyResult(boolean result) {
        if (handler != null && !resultSent) {
        	resultSent = true;
            switch (mode) {
                case 1:
                case 3:
                    OperHelper.getInstance().postMessage(handler, result ? 16 : 17);
                    break;
                case 2:
                    OperHelper.getInstance().postMessage(handler, result ? 17 : 16);
                    break;
            }
        }
    }

    @Override
    public void onKey(int keyId) {
        // Only the cancel key is handled: it reports failure and closes the screen. Digit input
        // reaches the fields through the keyboard helper.
        switch (keyId) {
            case Keyboard.KEYCODE_CANCEL:
                notifyResult(false);
                finishActivity();
                break;
        }
    }

    @Override
    public void onResume() {
        // Widens each mask by 3% of its measured width (a measured 200 px becomes 206) and gives
        // the matching input field the same width and x position, so the bulleted field lies over
        // its mask.
        super.onResume();
        passwordMask.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordMask.getLayoutParams().width = passwordMask.getMeasuredWidth() + (int) (passwordMask.getMeasuredWidth() * 0.03f);
        passwordField.getLayoutParams().width = passwordMask.getLayoutParams().width;
        passwordField.setX(passwordMask.getX());
        confirmMask.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmMask.getLayoutParams().width = confirmMask.getMeasuredWidth() + (int) (confirmMask.getMeasuredWidth() * 0.03f);
        confirmField.getLayoutParams().width = confirmMask.getLayoutParams().width;
        confirmField.setX(confirmMask.getX());
    }

    /**
     * The view is made visible when the slide starts, so it appears already moving.
     */
    private void slideInView(final View view) {
        final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimRes.fromright);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(slideIn);
    }

    /**
     * Runs only for a visible view. The view ends INVISIBLE rather than GONE, so the layout does
     * not shift.
     */
    private void fadeOutView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            Logs.debug("NavSettingsSetPasswordFragment", "hide");
            final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimRes.alpha_hide);
            view.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        }
    }

    /**
     * Runs only when the view is not visible. It is held INVISIBLE during the fade and set VISIBLE
     * at the end.
     */
    private void fadeInView(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            Logs.debug("NavSettingsSetPasswordFragment", "show");
            final Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimRes.alpha_show);
            view.startAnimation(fadeIn);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void slideOutView(final View view) {
        // Loads the toleft slide animation and hides the view when it ends.
        final Animation slideIn = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimRes.toleft);
        view.startAnimation(slideIn);
        slideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The step from password to confirm in mode 1: the confirm title fades in, the password
     * container slides out to the left, and the confirm container slides in from the right.
     */
    private void animateToConfirm() {
            fadeInView(confirmTitle);
            slideOutView(passContainer);
            slideInView(confirmContainer);
    }

    @Override
    public void setListener(RequestChain model) {
        this.model = model;
    }

    /**
     * Uses the entered text to open the key store. Success reports true and closes the screen. A
     * wrong password shows the error title and red mask, then clears the field for another try. A
     * missing key store reports false and leaves the screen open.
     */
    private void verifyPassword() {
        if (keyStoreManager == null) keyStoreManager = new KeyStoreManager(getActivity());
        if (keyStoreManager.getKeyStore() != null) {
            if (keyStoreManager.loadKeyStore(passwordField.getText().toString())) {
                notifyResult(true);
                finishActivity();
            } else {
                if (passwordField.getText().toString().length() == passLength) fadeInView(passTitle);
                passwordMask.setShadowLayer(10, 0, 6, getResources().getColor(AppResources.ColorRes.pass_red));
                passwordMask.setTextColor(getResources().getColor(AppResources.ColorRes.pass_red));
                // Clearing the field fires the password watcher again. At length 0
                // checkPasswordLength does nothing, so this does not loop.
                passwordField.setText("");
                passTitle.setText(AppResources.StringRes.confirm_password_error);
            }
        } else notifyResult(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen before any result reports failure. After a success, resultSent stops
        // this call from posting.
        notifyResult(false);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
