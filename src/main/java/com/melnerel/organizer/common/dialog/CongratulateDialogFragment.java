/*
 * Dialog for writing and sending a congratulation to the friend in the "friend" argument. The text
 * field starts with one of six random greetings. The OK button stays hidden and disabled while the
 * trimmed text is empty. OK sends the trimmed text through SocialsManager, records it in
 * PrefsHolder, logs an event and calls cancelAll on EventsHelper. The picture comes from the
 * "userpic" argument or a fallback drawable, scaled through ImageUtils.
 */
package com.melnerel.organizer.common.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.oper.ImageUtils;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.SocialsManager;
import com.melnerel.social.share.ShareParams;
import com.melnerel.statisticslib.StatisticsTracker;

import java.util.Calendar;

public class CongratulateDialogFragment extends DialogFragment {

    private ImageView userPic;
    private EditText gratsText;
    private TextView friendName;
    private Bitmap userBitmap;
    private ShareParams friend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friend = (ShareParams) getArguments().getSerializable("friend");
        userBitmap = getArguments().getParcelable("userpic");
    }

    /**
     * Every value in [0, 1) matches one branch, each about a sixth wide; for example 0.5 falls in
     * [0.499, 0.666) and picks grats_text_3.
     */
    public static int randomGratsTextRes() {
        int text_id = AppResources.StringIds.grats_text_0;
        double rnd = Math.random();
        if (rnd < 0.166) {
            text_id = AppResources.StringIds.grats_text_0;
        } else if (rnd >= 0.166 && rnd < 0.333) {
            text_id = AppResources.StringIds.grats_text_1;
        } else if (rnd >= 0.333 && rnd < 0.499) {
            text_id = AppResources.StringIds.grats_text_2;
        } else if (rnd >= 0.499 && rnd < 0.666) {
            text_id = AppResources.StringIds.grats_text_3;
        } else if (rnd >= 0.666 && rnd < 0.833) {
            text_id = AppResources.StringIds.grats_text_4;
        } else if (rnd >= 0.833) {
            text_id = AppResources.StringIds.grats_text_5;
        }

        return text_id;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),
                AppResources.StyleRes.customDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutRes.congratulate);
        // Asks for the soft keyboard to show when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Button cancelBtn = (Button) dialog.findViewById(AppResources.IdRes.cancel_btn);
        Button okBtn = (Button) dialog.findViewById(AppResources.IdRes.ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only text is ignored and the dialog stays open. Otherwise the trimmed
                // text is sent and the field is cleared before dismissal.
                if (gratsText.getText() != null && !gratsText.getText().toString().trim().isEmpty()) {
                    sendCongrats(gratsText.getText().toString().trim());
                    gratsText.setText("");
                    dismiss();
                }
            }
        });
        friendName = (TextView) dialog.findViewById(AppResources.IdRes.friend_name);
        if (friend != null) {
            friendName.setText(friend.getFullName());
        }
        gratsText = (EditText) dialog.findViewById(AppResources.IdRes.grats_text);
        // The greeting is set before the watcher is attached, so it does not trigger
        // afterTextChanged.
        gratsText.setText(getResources().getString(randomGratsTextRes()));
        gratsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().isEmpty()) {
                    okBtn.setVisibility(View.INVISIBLE);
                    okBtn.setEnabled(false);
                } else {
                    okBtn.setVisibility(View.VISIBLE);
                    okBtn.setEnabled(true);
                }
            }
        });
        userPic = (ImageView) dialog.findViewById(AppResources.IdRes.userpic);
        // A null picture falls back to the photo_no drawable; both paths are scaled the same way.
        if (userBitmap != null) {
            Bitmap userScaledPic = ImageUtils.scaleBitmap(userBitmap);
            userPic.setImageBitmap(userScaledPic);
        } else {
            Bitmap userPicBmap = BitmapFactory.decodeResource(getResources(),
                    AppResources.DrawableIds.photo_no);
            Bitmap userScaledPic = ImageUtils.scaleBitmap(userPicBmap);
            userPic.setImageBitmap(userScaledPic);
        }

        return dialog;
    }

    private void sendCongrats(String text) {
        if (text != null) {
            // friend must be non-null here, since it is dereferenced. Steps run in order: send,
            // record, track, then cancel events.
            SocialsManager.getInstance(getActivity()).sendMessage(friend.getSocialType(), text, friend);
            // versionMajor and versionMinor are passed as day and month.
            PrefsHolder.getInstance().setGratsData(friend.getUid(), true, getDateMillis(friend.getVersionMajor(), friend.getVersionMinor()));
            trackCongratsSent();
            EventsHelper.getInstance(getActivity()).cancelAll();
        }
    }

    /**
     * Uses the current year with a zero-based month, e.g. day 15 and month 2 give March 15 of this
     * year. The result goes through OperHelper.clearTime before being read as milliseconds.
     */
    public static long getDateMillis(int day, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.MONTH, month);
        return OperHelper.getInstance().clearTime(c).getTimeInMillis();
    }

    private void trackCongratsSent() {
        // Logs one fixed event name with no extra fields.
        StatisticsTracker.getInstance().trackEvent("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0447\u0435\u0440\u0435\u0437 \u0412\u041a\u043e\u043d\u0442\u0430\u043a\u0442\u0435");
    }

}
