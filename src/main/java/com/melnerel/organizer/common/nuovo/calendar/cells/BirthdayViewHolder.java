/*
 * Shows one birthday card in a list and offers up to two ways to send a congratulation. bind
 * stores a ShareParams and calls refresh, which sets each congratulate button's visibility per
 * card: isCongratulationNeeded checks the date window and the already-congratulated lists in
 * PrefsHolder, and countAvailableChannels decides the second button. One button opens a
 * CongratulateDialogFragment. The other sends at once when there is exactly one recipient, or
 * opens a CongratTypeDialogFragment and sends when it is dismissed. sendCongratulation sends the
 * message, records it in PrefsHolder and cancels events through EventsHelper; both actions need an
 * AppCompatActivity context and otherwise show a toast.
 */
package com.melnerel.organizer.common.nuovo.calendar.cells;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnerel.organizer.common.BundleListener;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.dialog.CongratTypeDialogFragment;
import com.melnerel.organizer.common.dialog.CongratulateDialogFragment;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.SocialsManager;
import com.melnerel.social.share.ShareParams;
import com.melnerel.statisticslib.StatisticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayViewHolder extends ItemViewHolder {

    private Context context;
    /**
     * Passed to the congratulate dialog under the "userpic" key.
     */
    private Bitmap userPic;
    private Button congratulateButton;
    private Button congratulateGoogleButton;
    private CongratTypeDialogFragment contactsDialog;
    private View colorView;
    private TextView nameView;
    private TextView descriptionView;
    private ImageView userPicView;
    private ImageView userPicFrameView;
    private ImageView socialTypeView;
    private View itemView;
    protected boolean selected = false;
    /**
     * The bound item. It is null until bind receives a ShareParams, and refresh does nothing while
     * it is null. Both congratulation paths also write the chosen recipient into its message.
     */
    private ShareParams birthday;

    /**
     * Looks up every child view once. The refresh call at the end has no effect yet because no
     * birthday is bound, so the buttons keep their layout visibility until bind.
     */
    public BirthdayViewHolder(Context context, View view, RequestChain listener) {
        super(view, listener);
        itemView = view;
        this.context = context;
        nameView = (TextView) this.itemView.findViewById(R.id.text);
        descriptionView = (TextView) this.itemView.findViewById(R.id.description);
        nameView.setTextIsSelectable(true);
        socialTypeView = (ImageView) this.itemView.findViewById(R.id.social_type_pic);
        userPicView = (ImageView) this.itemView.findViewById(R.id.userpic);
        userPicFrameView = (ImageView) this.itemView.findViewById(R.id.userpic_frame);
        colorView = this.itemView.findViewById(R.id.color_view);
        // The colour strip is hidden for every birthday card.
        colorView.setVisibility(View.GONE);
        congratulateButton = (Button) this.itemView.findViewById(R.id.congratulate_btn);
        congratulateGoogleButton = (Button) this.itemView.findViewById(R.id.congratulate_btn_google);
        refresh();
    }

    @Override
    public void bind(Object friend) {
        // Items of any other type are ignored, so the previous birthday and its views stay in
        // place.
        if (friend instanceof ShareParams) {
            this.birthday = (ShareParams) friend;
            refresh();
        }

    }

    /**
     * Runs on every bind because the holder is reused for different birthdays. Each check sets
     * visibility in both branches, so a recycled card never keeps the previous birthday's buttons.
     * The click listeners are replaced each time and read the birthday field when clicked.
     */
    private void refresh() {
        if (itemView != null) {
            if (birthday != null) {
                // Only social type 33001 can show the dialog-based button, and only inside the
                // date window.
                if (birthday.getSocialType() == 33001 && isCongratulationNeeded()) {
                    congratulateButton.setVisibility(View.VISIBLE);
                    congratulateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGratsDialog();

                        }
                    });

                } else {
                    congratulateButton.setVisibility(View.GONE);
                }
                // This button needs at least one channel. countAvailableChannels returns zero for
                // every social type except 33004.
                if (countAvailableChannels() != 0 && isCongratulationNeeded()) {
                    congratulateGoogleButton.setVisibility(View.VISIBLE);
                    congratulateGoogleButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            congratulateViaContacts();

                        }
                    });
                } else {
                    congratulateGoogleButton.setVisibility(View.GONE);
                }
                // Falls back to a placeholder drawable, so a reused view never shows the previous
                // person's photo.
                if (birthday.getPhotoUri() != null) {
                    userPicView.setImageURI(birthday.getPhotoUri());
                } else {
                    userPicView.setImageResource(R.drawable.photo_no);
                }

                updateContent();
            }
        }
    }

    // True when the birthday is close to today and nobody has been congratulated yet
    private boolean isCongratulationNeeded() {
        boolean result = false;
        // Window bounds: midnight today minus two days, then plus nine days, which gives midnight
        // seven days ahead. Both comparisons below are strict, so when today is the 10th a
        // birthday counts from the 9th through the 16th.
        Calendar calendar = OperHelper.getInstance().clearTime(OperHelper.getInstance().clearTime(Calendar.getInstance()));
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        Date yesterday = calendar.getTime();
        calendar.add(Calendar.DAY_OF_MONTH, 9);
        Date today = calendar.getTime();
        calendar = Calendar.getInstance();
        // VersionMajor is used as the day of month and VersionMinor as the zero-based
        // Calendar.MONTH, in the current year, or the next year if it would fall before the window.
        // Calendar is lenient, so an out-of-range value rolls into the next month or year instead
        // of failing.
        calendar.set(Calendar.DAY_OF_MONTH, birthday.getVersionMajor());
        calendar.set(Calendar.MONTH, birthday.getVersionMinor());
        OperHelper.getInstance().clearTime(calendar);
        // A date already before the window start is moved one year ahead. For example, on the 10th
        // a birthday on the 3rd of the same month moves to next year and falls outside the window,
        // while one on the 9th stays in it.
        if (calendar.getTime().before(yesterday)) {
            calendar.add(Calendar.YEAR, 1);
        }
        Date day = calendar.getTime();
        Logger.verbose("BirthdayView", "today = " + today + ", yesterday=" + yesterday + ", day=" + day);
        if (day.after(yesterday) && day.before(today)) {
            Logger.info("BirthdayView", "PrefsHolder.getInstance().getGratsToday() = " + PrefsHolder.getInstance().getGratsToday());
            // Each of the today and yesterday lists must be null or lack this uid. A uid in either
            // list makes the result false and hides the buttons.
            if ((PrefsHolder.getInstance().getGratsToday() == null || !PrefsHolder.getInstance().getGratsToday().contains(birthday.getUid()))
                    && (PrefsHolder.getInstance().getGratsYesterday() == null || !PrefsHolder.getInstance().getGratsYesterday().contains(birthday.getUid()))) {
                result = true;
            }

        }
        return result;
    }

    public static int getLayoutId() {
        return R.layout.n_card_view_birthday;
    }

    /**
     * View type 4 keeps birthday cards apart from the other holders in this package, which use 3,
     * 6 and 25.
     */
    public static int getViewType() {
        return 4;
    }

    /**
     * Needs an AppCompatActivity context for its support fragment manager. The dialog receives the
     * bound birthday as "friend" and userPic as "userpic".
     */
    private void showGratsDialog() {
        if (context instanceof AppCompatActivity) {
            CongratulateDialogFragment gratsDialog = new CongratulateDialogFragment();
            gratsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "grats");
            Bundle bundle = new Bundle();
            bundle.putSerializable("friend", birthday);
            bundle.putParcelable("userpic", userPic);
            gratsDialog.setArguments(bundle);
        } else {
            Toast.makeText(context, " context is not instance of AppCompatActivity ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts channels as a small sum. SMS adds 2 when the device has telephony and the
     * excluded-user list is non-empty. Mail adds 1 when the network is available and the
     * included-user list is non-empty. The result is 0, 1, 2 or 3, and only social type 33004 can
     * score above zero.
     */
    private int countAvailableChannels() {
        int result = 0;
        if (birthday.getSocialType() == 33004) {
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && birthday.getExcludedUserArray() != null && birthday.getExcludedUsers().length() > 0) {
                // Has SMS
                result = 2;
            }
            if (OperHelper.getInstance().isNetworkAvailable(context) && birthday.getIncludedUserArray() != null && birthday.getIncludedUsers().length() > 0) {
                // has Mail
                result++;
            }
        }
        return result;
    }

    private void congratulateViaContacts() {
        if (context instanceof AppCompatActivity) {
            // Clears the message so that a recipient chosen in an earlier attempt cannot be sent
            // again by the dismiss listener.
            birthday.setMessage(null);
            int channelCount = countAvailableChannels();
            List<String> usersList = new ArrayList<>();
            // Decodes the sum from countAvailableChannels: 3 allows both channels, 2 only SMS, 1
            // only mail, 0 neither.
            boolean allowSms = channelCount == 2 || channelCount >= 3;
            boolean allowMail = channelCount == 1 || channelCount >= 3;
            // SMS recipients come from the excluded-user array and mail recipients from the
            // included-user array, in that order.
            if (birthday.getExcludedUserArray() != null && allowSms) {
                usersList.addAll(Arrays.asList(birthday.getExcludedUserArray()));
            }
            if (birthday.getIncludedUserArray() != null && allowMail) {
                usersList.addAll(Arrays.asList(birthday.getIncludedUserArray()));
            }
            // With exactly one candidate the recipient is already known, so it is stored as the
            // message and sent without a dialog. With none or several, the dialog is shown along
            // with the allowed channels.
            if (usersList.size() == 1) {
                birthday.setMessage(usersList.get(0));
                sendCongratulation();
            } else {
                contactsDialog = new CongratTypeDialogFragment();
                contactsDialog.setDismissListener(new BundleListener() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        // Sends only if the birthday holds a non-empty message when the dialog
                        // closes. If it is still null or empty, nothing is sent.
                        if (birthday.getMessage() != null && birthday.getMessage().length() > 0) {
                            sendCongratulation();
                        }
                    }
                });
                contactsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "contacts");
                Bundle bundle = new Bundle();
                bundle.putSerializable("friend", birthday);
                bundle.putBoolean("sms", allowSms);
                bundle.putBoolean("mail", allowMail);
                contactsDialog.setArguments(bundle);
            }
        } else {
            Toast.makeText(context, " context is not instance of AppCompatActivity ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires the birthday's message to hold the recipient and the context to be an Activity.
     * Both callers set or check the message and have already checked for AppCompatActivity. The
     * greeting text is picked at random through CongratulateDialogFragment.
     */
    private void sendCongratulation() {
        String congrat = context.getResources().getString(CongratulateDialogFragment.randomGratsTextRes());
        // An "@" in the recipient selects the mail statistics event; anything else selects the SMS
        // one.
        if (birthday.getMessage().contains("@")) {
            StatisticsTracker.getInstance().trackEvent("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0447\u0435\u0440\u0435\u0437 Google Contacts",
                    "\u0447\u0435\u0440\u0435\u0437 E-MAIL", "\u0447\u0435\u0440\u0435\u0437 E-MAIL");
        } else {
            StatisticsTracker.getInstance().trackEvent("\u041f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0447\u0435\u0440\u0435\u0437 Google Contacts",
                    "\u0447\u0435\u0440\u0435\u0437 SMS", "\u0447\u0435\u0440\u0435\u0437 SMS");
        }
        SocialsManager.getInstance((Activity) context).sendMessage(birthday.getSocialType(), congrat, birthday);
        // Records the congratulation in PrefsHolder, keyed by uid, with the birthday date in
        // millis built from VersionMajor and VersionMinor.
        PrefsHolder.getInstance().setGratsData(birthday.getUid(), true, CongratulateDialogFragment.getDateMillis(birthday.getVersionMajor(), birthday.getVersionMinor()));
        EventsHelper.getInstance(context).cancelAll();
    }


    /**
     * A missing first or last name becomes an empty string, so the text can begin or end with a
     * space. Social types not listed leave the icon as it was.
     */
    private void updateContent() {
        nameView.setText(((birthday.getFirstName() != null) ? birthday.getFirstName() : "") +
                " " + ((birthday.getLastName() != null) ? birthday.getLastName() : ""));

        switch (birthday.getSocialType()) {
            case 33001:
                socialTypeView.setImageDrawable(OperHelper.getDrawable2(context, R.drawable.birthdayarea_vk));
                break;
            case 33002:
                socialTypeView.setImageDrawable(OperHelper.getDrawable2(context, R.drawable.birthdayarea_ok));
                break;
            case 33003:
                socialTypeView.setImageDrawable(OperHelper.getDrawable2(context, R.drawable.birthdayarea_facebook));
                break;
            case 33004:
                socialTypeView.setImageDrawable(OperHelper.getDrawable2(context, R.drawable.g));
                break;
            default:
                break;
        }
    }


}
