/*
 * Edits one calendar event or one note inside a full-screen dialog. onCreate reads the item and
 * flags from the arguments, onCreateView looks up and binds every control, and onStart reveals the
 * content and may open the keyboard. Events and notes share the title field and the save, back and
 * delete buttons. An event also uses date, time, duration, repeat, reminder, place and category
 * controls, while a note uses a bottom sheet with colour, category, share and convert-to-event
 * actions. Control changes call markToUpdate to swap delete for save. Saving goes through
 * EventsHelper or NotesModelImpl, reports a result code to the parent over the RequestChain, then
 * dismisses; permission, map and category answers come back through onPermissionsResult,
 * locationHandler and onActivityResult.
 */
package com.melnerel.organizer.common.nuovo.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.MapsActivity;
import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.data.Category;
import com.melnerel.organizer.common.data.Event;
import com.melnerel.organizer.common.data.Note;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.ColorAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.NotesModelImpl;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.nuovo.model.RepeatDaysAnimator;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.oper.CallbackHolder;
import com.melnerel.organizer.common.oper.CategoriesHelper;
import com.melnerel.organizer.common.oper.OperHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Fragment used as full editor for Events and Notes
 */
public class EventFullFragment extends DialogFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, PermissionResultListener, NotesModel {

    /**
     * Date of the event as bound in bindEvent. saveEventToDb compares it with the edited date to
     * choose between saveEventNormal and saveEventForDate. It stays null while a note is edited.
     */
    private Date eventDate = null;
    /**
     * toolsBottomMargin is the FAB's bottom margin from the layout, read once in initNoteViews.
     * keyboardHeight is the last soft keyboard height seen by watchKeyboardHeight.
     * originalDuration is the duration in minutes as bound, compared again at save time.
     */
    private int toolsBottomMargin = 0, keyboardHeight = 0, originalDuration = 0;
    private BottomSheetBehavior bottomSheet;
    /**
     * The one keyboard layout listener in use. watchKeyboardHeight removes the previous one before
     * adding a new one, so repeated focus changes do not stack listeners on the view tree.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * Created only when a note is edited, in onCreate or setListener. Event paths use
     * EventsHelper, except that a converted note is deleted through this model after its event is
     * saved.
     */
    private NotesModelImpl noteManager;
    /**
     * Preset title from the arguments, empty when absent. A non-empty value is put in the title
     * field and stops onStart from opening the keyboard for a new item.
     */
    private String eventName;
    /**
     * Created on the first switch to weekly repeat (type 4) and reused afterwards; readEventFields
     * reads the selected days from it for that type.
     */
    private RepeatDaysAdapter repeatDaysAdapter;
    private ColorAdapter colorAdapter;
    private View noteLayout;
    private FloatingActionButton toolsFab;
    private TextView remindTimeView, addressView, repeatDataView;
    private TextView categoryTitleSelected, categoryTitleNote;
    private TextView dateTitle, dateView, durationView, titleHeader, timeTitle, timeView;
    private EditText titleEdit;
    private ImageView dateImage, cancelDateImage, remindMapButton;
    private ImageView backButton, saveButton, deleteButton, cancelTimeImage;
    private ImageView categoryImageSelected, categoryImageNote;
    private CoordinatorLayout rootLayout;
    private LinearLayout rootChildLayout, eventLayout, categoryLayout, categoryLayoutNote;
    private RelativeLayout durationLayout, remindPlaceLayout, reminderTimeLayout, shareLayout, moveToLayout;
    private GridView repeatingDaysGrid, colorsGrid;
    private ScrollView scrollView;
    private LinearLayout repeatCalendarLayout, categorySelectedLayout, categorySelectedNoteLayout;
    private SwitchCompat reminderSwitch, wholeDaySwitch;

    private SwitchCompat countDownSwitch;
    /**
     * Flags from the arguments. convertNoteToEvent also sets newEvent, and a successful first save
     * clears the matching flag together with the header text.
     */
    private boolean newEvent, newNote;

    //notification values
    private String[] reminderTitles;
    /**
     * Period values from resources, parallel by index to reminderTitles and reminderChecked.
     * showReminderDialog turns checked positions into these values, and back again when it opens.
     */
    private int[] remindPeriods;
    /**
     * One entry per reminder title. showReminderDialog rebuilds these entries from the event's
     * periods each time it opens, so they carry no state between dialogs.
     */
    private boolean[] reminderChecked = new boolean[]{false, false, false, false, false, false, false};

    //Google maps
    private LatLng location;
    /**
     * Address that goes with location. It is set from the event in onCreate and replaced or
     * cleared by locationHandler after the map picker answers.
     */
    private String address;
    /**
     * Working event edited by the controls. It is null while a note is edited, until
     * convertNoteToEvent creates one.
     */
    private Event event;
    /**
     * Event as passed in the arguments. It is only used in onCreate to build the working event.
     */
    private Event originalEvent;
    /**
     * Note being edited, or a blank note when new_note is set. It is set to null after a converted
     * note is saved as an event.
     */
    private Note note;

    //All categories
    private ArrayList<Category> categories;

    //used to communicate with another fragments
    private RequestChain actionModel;

    /**
     * Start colour for the next background animation. It starts at 0, so the first
     * animateBackground starts from that value.
     */
    private int lastBackgroundColor;

    /**
     * @return new instance of this fragment
     */
    public static EventFullFragment newInstance() {
        // Sets an empty arguments bundle so that onCreate has one to read. The caller adds the
        // event, note, new_event, new_note and event_name keys.
        EventFullFragment fragment = new EventFullFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        originalEvent = bundle.getParcelable("event");
        note = bundle.getParcelable("note");
        newEvent = bundle.getBoolean("new_event", false);
        newNote = bundle.getBoolean("new_note", false);

        // Notes use the translucent large dialog style and events the plain one. A new note counts
        // as a note even though note is still null at this point.
        if (note != null || newNote)
            setStyle(STYLE_NO_TITLE, AppResources.StyleRes.customLargeDialogTranscluent);
        else
            setStyle(STYLE_NO_TITLE, AppResources.StyleRes.customLargeDialog);

        //Initialize notification periods
        remindPeriods = getActivity().getResources().getIntArray(AppResources.ArrayRes.remind_periods);
        // The titles are in display order for the reminder dialog, and that order must match
        // remindPeriods. For example, checking the first title selects remindPeriods[0].
        reminderTitles = new String[]{
                getActivity().getResources().getString(AppResources.StringIds.reminder_time_7), getActivity().getResources().getString(AppResources.StringIds.reminder_time_0),
                getActivity().getResources().getString(AppResources.StringIds.reminder_time_1), getActivity().getResources().getString(AppResources.StringIds.reminder_time_2),
                getActivity().getResources().getString(AppResources.StringIds.reminder_time_3), getActivity().getResources().getString(AppResources.StringIds.reminder_time_4),
                getActivity().getResources().getString(AppResources.StringIds.reminder_time_5),
        };

        // A missing name falls back to empty, which initViews and onStart treat as no preset
        // title.
        eventName = bundle.getString("event_name", "");

        //Initialize list of categories
        categories = EventsHelper.getInstance(getActivity()).getCalendars();

        // Only an incoming event gets a working copy. Its location and address are cached in
        // fields so that the map picker, locationHandler and readEventFields can use them.
        if (originalEvent != null) {
            event = new Event(originalEvent.toBuilder(false));// copy

            location = event.getLatLng();
            if (location != null)
                Logger.debug("FragmentEventFull", "on get event lat = " + location.latitude + " lon = " + location.longitude);

            address = event.getAddress();

            // All-day events get a 10:00 start in the working copy, so the time and date pickers
            // open on a daytime value. readEventFields cuts the date back to the day if the
            // all-day switch is still on at save time.
            if (event.isAllDay()) {
                //this is all day event
                Calendar cal = event.getStartCalendar();
                cal.set(Calendar.HOUR_OF_DAY, 10);
                cal.set(Calendar.MINUTE, 0);
                event.setDate(cal.getTime());
            }
        }

        // A new note starts with an empty description and the choose_7 colour, so it follows the
        // same note paths as an existing note.
        if (newNote) {
            //simulate new note
            note = new Note("", getActivity().getResources().getColor(AppResources.ColorRes.choose_7));
        }

        // The note model is bound to this fragment as its NotesModel. setListener can also create
        // it if it runs first.
        if (note != null && noteManager == null) {
            noteManager = NotesModelImpl.getInstance(
                    getActivity(), this);
        }
    }

    public static final int[] colorIds = new int[]{
            AppResources.ColorRes.choose_1, AppResources.ColorRes.choose_2,
            AppResources.ColorRes.choose_3, AppResources.ColorRes.choose_4,
            AppResources.ColorRes.choose_5, AppResources.ColorRes.choose_6,
            AppResources.ColorRes.choose_7, AppResources.ColorRes.choose_8
    };

    /**
     * Eight note colours passed to ColorAdapter in setupNoteSheet. A note's priority holds the
     * colour picked from this set and is also used as a background colour.
     */
    public static final int[] noteColorIds = new int[]{
            AppResources.ColorRes.choose_note_1, AppResources.ColorRes.choose_note_2,
            AppResources.ColorRes.choose_note_3, AppResources.ColorRes.choose_note_4,
            AppResources.ColorRes.choose_note_5, AppResources.ColorRes.choose_note_6,
            AppResources.ColorRes.choose_note_7, AppResources.ColorRes.choose_note_8
    };

    /**
     * Inflates the editor layout
     *
     * @param inflater           default
     * @param container          default
     * @param savedInstanceState default
     * @return view to display
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the dialog's title bar; the layout supplies its own header text.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mainView = inflater.inflate(AppResources.LayoutRes.n_fragment_event_full, container, false);

        // Puts the child date pager into the container and then asks refreshRepeatFragment to load
        // the event's custom dates into it. This runs before the views are looked up.
        loadDatesFragment(savedInstanceState);

        // The init methods bind listeners and then fill the views from the event or the note, so
        // onCreate must already have set event or note.
        initViews(mainView);

        // Creates the request chain without a parent if setListener has not created it already. A
        // later setListener call links the parent.
        initRequestChain(null);

        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //Make transition (circular) before
        //The code must be executed AFTER layout will be drawn
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on the first layout pass, when the root's bounds are known; the
                        // reveal centre and radius below need them.
                        Logger.debug("FragmentEventFull", "onGlobalLayout anim");

                        // get the center for the clipping circle
                        int cx = (rootLayout.getLeft() + rootLayout.getRight()) / 2;
                        int cy = rootLayout.getBottom();

                        // get the final radius for the clipping circle
                        int finalRadius = Math.max(rootLayout.getWidth(), rootLayout.getHeight());

                        // The circular reveal needs API 21. Older devices show the content at
                        // once, with no animation.
                        if (Build.VERSION.SDK_INT >= 21) {
                            // create the animator for this view (the start radius is zero)
                            Animator anim =
                                    ViewAnimationUtils.createCircularReveal(rootLayout, cx, cy, 0, finalRadius);
                            anim.setDuration(300);
                            anim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    //start animation
                                    rootChildLayout.setVisibility(View.VISIBLE);
                                    // The child is made visible at zero alpha and then faded to
                                    // full over 200 ms after a 100 ms delay. This starts once the
                                    // 300 ms reveal has ended.
                                    rootChildLayout.setAlpha(0.0F);

                                    rootChildLayout.animate().setStartDelay(100).setDuration(200).alpha(1.0F).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            rootChildLayout.setVisibility(View.VISIBLE);
                                            // The keyboard opens only for a new item without a
                                            // preset name, or for an existing event whose
                                            // description is blank. getActivity is checked because
                                            // the fragment may be detached by the time the fade
                                            // ends.
                                            if ((((newNote || newEvent) && eventName.isEmpty()) ||
                                                    ((!newEvent && !newNote) && event != null && event.getDescription().trim().isEmpty())) && getActivity() != null) {

                                                titleEdit.requestFocus();
                                                ((InputMethodManager) getActivity().getSystemService(
                                                        Context.INPUT_METHOD_SERVICE)).showSoftInput(
                                                        titleEdit, InputMethodManager.SHOW_IMPLICIT);
                                            }

                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                            anim.start();
                        } else {
                            rootChildLayout.setVisibility(View.VISIBLE);
                            // Same focus rule as the animated path, applied at once.
                            if ((((newNote || newEvent) && eventName.isEmpty()) ||
                                    ((!newEvent && !newNote) && event != null && event.getDescription().trim().isEmpty()))) {

                                titleEdit.requestFocus();
                                ((InputMethodManager) getActivity().getSystemService(
                                        Context.INPUT_METHOD_SERVICE)).showSoftInput(
                                        titleEdit, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }

                        // It's important to remove OnGlobalLayoutListener, so this runs only once
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * Initialize layout of Fragment
     *
     * @param view - the parent view
     */
    private void initViews(View view) {

        titleHeader = (TextView) view.findViewById(AppResources.IdRes.title_header);
        titleEdit = (EditText) view.findViewById(AppResources.IdRes.title);
        // Tapping or focusing the title collapses the note bottom sheet. bottomSheet is null for
        // events, so both listeners check it first.
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet != null)
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (bottomSheet != null)
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // On Lollipop and later, note editors restart keyboard tracking each time the
                // title gains or loses focus, so the tools FAB stays above the keyboard.
                if ((newNote || note != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    watchKeyboardHeight();
                }
            }
        });
        if (!eventName.isEmpty())
            titleEdit.setText(eventName);
        // The watcher is added after the preset name is set, so that text does not count as an
        // edit. Text set later by bindEvent or setupNoteSheet does fire it, which is why initViews
        // ends with its own markToUpdate call.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                markToUpdate(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                markToUpdate(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                markToUpdate(true);
            }
        });

        rootLayout = (CoordinatorLayout) view.findViewById(AppResources.IdRes.root);
        rootChildLayout = (LinearLayout) view.findViewById(AppResources.IdRes.rootChild);
        // Note editors pad their content below the status bar on Lollipop and later.
        if (note != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootChildLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        }

        eventLayout = (LinearLayout) view.findViewById(AppResources.IdRes.event_layout);
        scrollView = (ScrollView) view.findViewById(AppResources.IdRes.scroll_view);

        durationView = (TextView) view.findViewById(AppResources.IdRes.duration);
        durationLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.duration_layout);
        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDurationPicker();
            }
        });

        wholeDaySwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.whole_day);

        countDownSwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.count_down);

        backButton = (ImageView) view.findViewById(AppResources.IdRes.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveButton = (ImageView) view.findViewById(AppResources.IdRes.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is checked first, which matters after convertNoteToEvent, when both an
                // event and a note are set.
                if (event != null) saveEvent();
                else if (note != null) saveNote();
            }
        });

        deleteButton = (ImageView) view.findViewById(AppResources.IdRes.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem();
            }
        });

        // Every view is looked up before any binding starts. bindEvent and setupNoteSheet use
        // views from all of these init methods, so this order must stay.
        initDateViews(view);
        initTimeViews(view);
        initCategoryViews(view);
        initRepeatViews(view);
        initReminderViews(view);
        initNoteViews(view);

        // Exactly one mode is set up: the event controls when an event exists, otherwise the note
        // sheet.
        if (event != null)
            bindEvent();
        else
            setupNoteSheet();

        // This has an effect only for an event with no note. It syncs the all-day switch and the
        // time row.
        updateAllDayState();

        // The save button starts visible only for new items; existing items start with delete
        // shown.
        markToUpdate((newNote || newEvent));
    }

    //keeps the tools button above the soft keyboard
    private void watchKeyboardHeight() {
        final ViewTreeObserver.OnGlobalLayoutListener list = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                // The keyboard height is the root view height minus the bottom of the visible
                // frame. For example, a 1920 px root whose visible frame ends at 1100 gives 820,
                // and a closed keyboard gives 0.
                int dif = rootLayout.getRootView().getHeight() - r.bottom;
                // Only a real change moves the FAB, since global layout events fire for many
                // unrelated layout passes.
                if (keyboardHeight != dif) {
                    //it is really different value
                    keyboardHeight = dif;

                    updateFabMargin(dif);
                }
                Logger.debug("FragmentEventFull", "r = " + r + " dif height = " + dif);
            }
        };
        // Replacing the previous listener keeps only one active on the view tree.
        if (keyboardListener != null)
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        keyboardListener = list;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(list);
    }

    private void updateFabMargin(int height) {
        // The keyboard height is added to the margin read from the layout, not to the current
        // margin, so repeated calls do not add up. With a base of 16, a height of 820 gives 836
        // and a height of 0 gives 16 again.
        CoordinatorLayout.LayoutParams layout_params = (CoordinatorLayout.LayoutParams) toolsFab.getLayoutParams();
        layout_params.bottomMargin = toolsBottomMargin + height;
        toolsFab.setLayoutParams(layout_params);
    }

    /**
     * Delete event or note
     */
    private void deleteItem() {
        // An event is deleted through EventsHelper and reported with code 6 and the event. A note
        // is deleted through the note model and reported with code 19 and the note. Both cases
        // dismiss the dialog; with neither set, nothing happens.
        if (event != null) {
            Bundle args = new Bundle();
            args.putParcelable("event", event);
            EventsHelper.getInstance(getActivity()).deleteEvent(event);
            actionModel.dispatchToParent(6, args);
            dismiss();
        } else if (note != null) {
            noteManager.deleteNote(note);
            Bundle args = new Bundle();
            args.putParcelable("note", note);
            actionModel.dispatchToParent(19, args);
            dismiss();
        }
    }

    private void initNoteViews(View view) {
        colorsGrid = (GridView) view.findViewById(AppResources.IdRes.colors_note);
        noteLayout = view.findViewById(AppResources.IdRes.note_layout);
        toolsFab = (FloatingActionButton) view.findViewById(AppResources.IdRes.fab_tools);
        // Stores the layout's bottom margin as the base that updateFabMargin adds the keyboard
        // height to. This must run before any keyboard tracking starts.
        CoordinatorLayout.LayoutParams layout_params = (CoordinatorLayout.LayoutParams) toolsFab.getLayoutParams();
        toolsBottomMargin = layout_params.bottomMargin;

        moveToLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.layout_move_to);
        // The move action reuses this dialog: convertNoteToEvent swaps the note layout for the
        // event layout.
        moveToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertNoteToEvent();
            }
        });

        shareLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.layout_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNote();
            }
        });

        categorySelectedNoteLayout = (LinearLayout) view.findViewById(AppResources.IdRes.category_selected_note);
        categoryTitleNote = (TextView) view.findViewById(AppResources.IdRes.category_title_selected_note);
        categoryImageNote = (ImageView) view.findViewById(AppResources.IdRes.category_img_selected_note);
        categoryLayoutNote = (LinearLayout) view.findViewById(AppResources.IdRes.category_layout_note);
        categoryLayoutNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });
    }

    /**
     * Send current note to another application
     */
    private void shareNote() {
        // Shares the title text, then a newline and a space, then the share_note_text resource
        // rendered from HTML to plain text.
        shareText(getActivity(), titleEdit.getText().toString() + "\n " +
                Html.fromHtml(getActivity().getResources().getString(AppResources.StringIds.share_note_text)));
    }

    /**
     * Sends the text as text/plain through a chooser titled share_note_title. Returns false, after
     * printing the stack trace, only when startActivity throws ActivityNotFoundException.
     */
    public boolean shareText(final Context context, final String text) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(createChooserIntent(intent, context.getResources().getString(AppResources.StringIds.share_note_title)));
            return true;
        } catch (final ActivityNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps the intent in the system chooser with the given title.
     */
    public Intent createChooserIntent(final Intent intent, final CharSequence dialogTitle) {
        return Intent.createChooser(intent, dialogTitle);
    }

    /**
     * Initialization bottom sheet
     */
    private void setupNoteSheet() {
        if (note != null) {
            eventLayout.setVisibility(View.GONE);
            // The note tools panel is a BottomSheetBehavior on noteLayout. The event layout is
            // hidden, so only the title and the sheet remain visible.
            bottomSheet = BottomSheetBehavior.from(noteLayout);
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Only the settled collapsed and expanded states set the FAB alpha. During
                    // drag and settling, onSlide sets it.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            toolsFab.setAlpha(1.0f);
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            toolsFab.setAlpha(0.0F);
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    // The FAB fades as the sheet opens: an offset of 0 (collapsed) gives alpha 1,
                    // 1 (expanded) gives 0, and 0.4 gives 0.6.
                    float opacity = 1.0f - slideOffset;
                    toolsFab.setAlpha(opacity);
                }
            });
            toolsFab.setVisibility(View.VISIBLE);
            toolsFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard from the title first. The sheet is then expanded by a
                    // post 250 ms later, after the hide request.
                    View currFocus = titleEdit;
                    if (currFocus != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(currFocus.getWindowToken(), 0);
                    }

                    if ((newNote || note != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        watchKeyboardHeight();
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }, 250);
                }
            });

            // A new note shows the new-note header and keeps the title empty. An existing note
            // loads its description into the title.
            if (newNote) {
                titleHeader.setText(AppResources.StringIds.full_edit_new_note);
            } else {
                titleEdit.setText(note.getDescription());
            }
            titleEdit.setHint(AppResources.StringIds.full_edit_new_note);

            updateCategoryViews();
        }

        // The colour grid starts on the note's priority colour, and the background animates from
        // lastBackgroundColor to that colour.
        colorAdapter = new ColorAdapter(getActivity(), noteColorIds, note.getPriority());
        animateBackground(note.getPriority());
        colorAdapter.setEditMode(false);
        colorsGrid.setAdapter(colorAdapter);
        // Picking a colour selects its cell, animates the background to it and shows save. The
        // note's priority is only written in readNoteFields at save time.
        colorsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                colorAdapter.select(view, position);
                animateBackground(colorAdapter.getSelectedColor());
                markToUpdate(true);
            }
        });
    }

    private void initReminderViews(View view) {
        remindPlaceLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.remind_place);
        remindTimeView = (TextView) view.findViewById(AppResources.IdRes.remind_time);

        // The place row, the map icon and the address text all open the map picker. Only the icon
        // wraps the call in a try that logs any exception.
        remindPlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickLocation();
            }
        });

        reminderSwitch = (SwitchCompat) view.findViewById(AppResources.IdRes.reminder_switch);
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch drives the event's done flag. The address is shown only while it is
                // on, and readEventFields clears the location and address when it is off at
                // save time.
                event.setDone(isChecked);
                if (event.getDone())
                    addressView.setText(event.getAddress());
                else
                    addressView.setText("");
                markToUpdate(true);
            }
        });

        remindMapButton = (ImageView) view.findViewById(AppResources.IdRes.remind_map);
        remindMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pickLocation();
                } catch (Exception e) {
                    Logger.logException("FragmentEventFull", e);
                }
            }
        });

        addressView = (TextView) view.findViewById(AppResources.IdRes.address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickLocation();
            }
        });

        // The reminder time row opens the multi-choice dialog. updateReminderState disables the
        // row for all-day events.
        reminderTimeLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.reminder_time_layout);
        reminderTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReminderDialog();
            }
        });
    }

    /**
     * @return true - if Location provider is OK
     */
    private boolean isLocationAvailable() {
        // Returns true only when a provider matching the criteria is found, is not the passive
        // provider and is enabled. Returns false when nothing matches.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The provider is searched without requiring it to be enabled, so the enabled check below
        // is a separate step.
        String provider = lm.getBestProvider(criteria, false);
        if (provider != null && !provider.equals(LocationManager.PASSIVE_PROVIDER)) {
            if (lm.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    private void openMapPicker() {
        // Setting the switch first marks the event done through the switch listener, so the
        // address picked later is shown.
        reminderSwitch.setChecked(true);
        Intent myIntent = new Intent(getDialog().getContext(), MapsActivity.class);
        // A previous location is passed to the map only when both coordinates are non-zero. A
        // point with 0.0 latitude or longitude is treated as no location.
        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            myIntent.putExtra("latitude", location.latitude);
            myIntent.putExtra("longitude", location.longitude);
            myIntent.putExtra("address", address);
        }
        // The map activity answers through CallbackHolder, not through an activity result. The
        // handler and the code 8006 are set before the activity starts, and locationHandler
        // ignores other codes.
        CallbackHolder.setHandler(locationHandler);
        // message code answered by the map picker
        CallbackHolder.setResultCode(8006);
        startActivity(myIntent);
    }

    /**
     * Launch the map picker
     */
    private void pickLocation() {
        // The checks run in order: network first, then both location permissions, then a usable
        // provider. The map opens only when all of them pass.
        if (!OperHelper.getInstance().isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(AppResources.StringIds.no_internet),
                    Toast.LENGTH_LONG).show();
            return;
        }

        int permissionLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);

        // If either permission is missing, both are requested. This fragment registers as the
        // listener, so the result with code 100 makes onPermissionsResult call pickLocation again.
        if (permissionLocation != PackageManager.PERMISSION_GRANTED ||
                permissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            // A short toast is shown when the system asks for a rationale, and the request still
            // follows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Toast.makeText(getActivity(), "вам нужно разрешение", Toast.LENGTH_SHORT).show();
            }
            PermissionHelper.getInstance(getActivity()).setListener(this);
            // 100 - location permission request
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    100);
            return;
        } else {
            if (!isLocationAvailable()) {
                Logger.warning("FragmentEventFull", "location provider problem");
                // With permission granted but no enabled provider, code 8 goes to the parent with
                // no arguments instead of opening the map.
                actionModel.dispatchToParent(8, null, null);
            } else {
                openMapPicker();
            }
        }
    }

    /**
     * branch handler from google maps
     * when location is available and
     * location coordinates will be known
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The coordinates stay at 0.0 unless the result is accepted.
            double latitude = 0.0, longitude = 0.0;

            if (msg.what == 8006) {
                Bundle b = msg.getData();

                // A result is accepted only with a non-zero latitude and longitude and a non-empty address.
                // Anything else, including a missing bundle, clears both the location and the
                // address.
                if (b != null && b.getDouble("latitude", 0.0) != 0.0 &&
                        b.getDouble("longitude", 0.0) != 0.0 && !b.getString("address", "").isEmpty()) {
                    latitude = b.getDouble("latitude", 0.0);
                    longitude = b.getDouble("longitude", 0.0);
                    address = b.getString("address", "");
                    location = new LatLng(latitude, longitude);
                } else {
                    address = null;
                    location = null;
                }
                //update view
                event.setLatLng(location);
                // The picked address is stored through setAddress. readEventFields later
                // compares it against getAddress.
                event.setAddress(address);

                // The address is shown only while the event is done. The picked value is stored in
                // the event either way.
                if (event.getDone()) {
                    addressView.setText(address);
                } else {
                    addressView.setText("");
                }
                markToUpdate(true);
            }
        }
    };

    private void updateRepeatViews() {
        // Repeat type codes: 1 daily, 2 monthly, 3 yearly, 4 weekly with the day grid, 6 custom
        // with the date pager. Any other value, including 0, shows no repeat.
        switch (event.getRepeatType()) {

            case 1:
                repeatingDaysGrid.setVisibility(View.GONE);
                repeatCalendarLayout.setVisibility(View.GONE);
                repeatDataView.setText(AppResources.StringIds.full_edit_everyday);
                break;

            case 2:
                repeatingDaysGrid.setVisibility(View.GONE);
                repeatCalendarLayout.setVisibility(View.GONE);
                repeatDataView.setText(AppResources.StringIds.full_edit_everymonth);
                break;

            case 3:
                repeatingDaysGrid.setVisibility(View.GONE);
                repeatCalendarLayout.setVisibility(View.GONE);
                repeatDataView.setText(AppResources.StringIds.full_edit_everyyear);
                break;

            case 4:
                repeatingDaysGrid.setVisibility(View.VISIBLE);
                repeatCalendarLayout.setVisibility(View.GONE);

                // The weekly adapter is created once. Switching away and back reuses it with the
                // days already toggled.
                if (repeatDaysAdapter == null) {
                    repeatDaysAdapter = new RepeatDaysAdapter(getActivity(), event.getWeekDays());
                    repeatingDaysGrid.setAdapter(repeatDaysAdapter);
                    repeatingDaysGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // A tap toggles the day code in the adapter's list and then re-applies
                            // the whole selection to the animator.
                            markToUpdate(true);
                            repeatDaysAdapter.toggleDay(position);
                            repeatDaysAdapter.applySelection();
                        }
                    });
                }

                repeatDataView.setText(AppResources.StringIds.full_edit_everyweek);
                break;

            case 6:
                repeatDataView.setText(AppResources.StringIds.full_edit_custom_title);
                repeatingDaysGrid.setVisibility(View.GONE);
                repeatCalendarLayout.setVisibility(View.VISIBLE);
                refreshRepeatFragment();
                break;

            default:
                repeatingDaysGrid.setVisibility(View.GONE);
                repeatCalendarLayout.setVisibility(View.GONE);
                repeatDataView.setText(AppResources.StringIds.full_edit_not_repeat);
                break;
        }
        // update countdown
        if (event != null && event.getRepeatType() != 0) {
            // For any repeat type other than 0, a silent flag is cleared together with its switch,
            // and the countdown switch is disabled.
            if (event.isSilent()) {
                event.setSilent(false);
                countDownSwitch.setChecked(false);
            }
            countDownSwitch.setEnabled(false);
        }
    }

    private void initRepeatViews(View view) {
        repeatDataView = (TextView) view.findViewById(AppResources.IdRes.repeat_data);
        repeatCalendarLayout = (LinearLayout) view.findViewById(AppResources.IdRes.repeat_calendar_layout);

        repeatDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatMenu(repeatDataView);
            }
        });

        // The grid displays 7 days in a week
        repeatingDaysGrid = (GridView) view.findViewById(AppResources.IdRes.repeating_days_week);
        // The weekly grid stays hidden until updateRepeatViews shows it for type 4.
        repeatingDaysGrid.setVisibility(View.GONE);
    }

    /**
     * @return column width size
     */
    @SuppressLint("NewApi")
    public int getDayColumnWidth() {
        int width;
        // getColumnWidth needs API 16. Older versions divide the grid width by the column count,
        // for example 700 px over 7 columns gives 100, or use the whole width when the count is
        // not positive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            width = repeatingDaysGrid.getColumnWidth();
        } else {
            try {
                width = repeatingDaysGrid.getNumColumns() > 0 ? repeatingDaysGrid.getWidth() / repeatingDaysGrid.getNumColumns() : repeatingDaysGrid.getWidth();
            } catch (Exception ex) {
                // Any exception is rethrown unchecked, so a failure here propagates out of the
                // adapter's getView.
                throw new RuntimeException(ex);
            }
        }
        return width;
    }

    private void initCategoryViews(View view) {
        categoryLayout = (LinearLayout) view.findViewById(AppResources.IdRes.category_layout);
        // The category row opens the same dialog used by the note sheet. The result arrives in
        // onActivityResult.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });

        categorySelectedLayout = (LinearLayout) view.findViewById(AppResources.IdRes.category_selected);
        categoryTitleSelected = (TextView) view.findViewById(AppResources.IdRes.category_title_selected);
        categoryImageSelected = (ImageView) view.findViewById(AppResources.IdRes.category_img_selected);
    }

    private void initDateViews(View view) {
        dateTitle = (TextView) view.findViewById(AppResources.IdRes.date_title);
        // The date title, value and icon all open the same date picker.
        dateTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dateView = (TextView) view.findViewById(AppResources.IdRes.date);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        dateImage = (ImageView) view.findViewById(AppResources.IdRes.date_img);
        dateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        cancelDateImage = (ImageView) view.findViewById(AppResources.IdRes.cancel_date_img);
        cancelDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateView.setText("");
            }
        });
    }

    /**
     * Call when need save event or adding
     */
    public void saveEvent() {
        // Status 1 marks an event of a synced calendar, which needs calendar read and write
        // permission before saving. Any other status saves at once.
        if (event.getStatus() != 1) {
            //dont need any permissions
            saveEventToDb();
        } else {
            // we need permissions to work with SYNC Calendar

            if (PermissionHelper.hasCalendarPermissions(getActivity())) {
                // Already have permissions so save to database
                saveEventToDb();
            } else {
                // Go get permission for read/write Sync account
                PermissionHelper.getInstance(getActivity()).setListener(this);
                // 8007 - calendar permission request
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR},
                        8007);
            }
        }
    }

    private void saveEventToDb() {
        // A blank or whitespace-only title skips the whole save. The dialog stays open and nothing
        // is sent to the parent.
        if (!titleEdit.getText().toString().trim().isEmpty()) {
            readEventFields();

            // A new event is inserted, and its flag and header text are cleared.
            if (newEvent) {
                newEvent = false;
                titleHeader.setText("");
                EventsHelper.getInstance(getActivity()).saveEvent(event);
            } else {
                // A sync-calendar event (type 1) always goes through updateSyncEvent. Otherwise an
                // edit counts as a move if the duration or the day changed since bindEvent. For
                // example, 10.05 14:00 to 10.05 18:00 with the same duration is a plain update,
                // while moving it to 11.05 calls saveEventForDate with the date as it was loaded.
                if (event.getStatus() == 1) {
                    EventsHelper.getInstance(getActivity()).updateSyncEvent(event);
                } else if (eventDate != null) {
                    // was the date changed on edit?
                    if (originalDuration == event.getDuration() &&
                            OperHelper.getInstance().isSameDay(eventDate, event.getDate())) {
                        // Date was not changed
                        EventsHelper.getInstance(getActivity()).saveEventNormal(event);
                    } else {
                        EventsHelper.getInstance(getActivity()).saveEventForDate(event, eventDate);
                    }
                } else {
                    EventsHelper.getInstance(getActivity()).saveEventNormal(event);
                }
            }

            // After the save, the change stamp is set to 0, save turns back into delete, and the
            // parent gets code 2 with the event.
            event.setLastChange(0L);
            markToUpdate(false);

            Bundle args = new Bundle();
            args.putParcelable("event", event);
            actionModel.dispatchToParent(2, args);

            //Clicked note convert to event - need to remove this note
            if (note != null) {
                // When the event came from a converted note, the note is deleted and code 26 is
                // sent with both the note and the event. note is then set to null.
                noteManager.deleteNote(note);
                Bundle b1 = new Bundle();
                b1.putParcelable("note", note);
                b1.putParcelable("event", event);
                actionModel.dispatchToParent(26, b1);
                note = null;
            }

            dismiss();
        }
    }

    private void saveNote() {
        // Same blank-title rule as for events. A new note is added and an existing one updated
        // through the note model, then code 9 goes to the parent, which is skipped when no chain
        // exists.
        if (!titleEdit.getText().toString().trim().isEmpty()) {
            readNoteFields();

            if (newNote) {
                newNote = false;
                titleHeader.setText("");
                noteManager.addNote(note);
            } else {
                noteManager.updateNote(note);
            }

            markToUpdate(false);
            if (actionModel != null)
                actionModel.dispatchToParent(9);

            dismiss();
        }
    }

    private void initTimeViews(View view) {
        timeView = (TextView) view.findViewById(AppResources.IdRes.time);
        // The time value and title open the time picker. The cancel icon below empties the shown
        // text.
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        timeTitle = (TextView) view.findViewById(AppResources.IdRes.time_title);
        timeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        cancelTimeImage = (ImageView) view.findViewById(AppResources.IdRes.cancel_time_img);
        cancelTimeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeView.setText("");
            }
        });
    }

    /**
     * Display event to controls
     */
    private void bindEvent() {
        if (event != null) {
            // Events do not use the tools FAB, so it is hidden here, which also applies after a
            // note is converted.
            toolsFab.setVisibility(View.GONE);
            titleEdit.setHint(AppResources.StringIds.full_edit_new_event);

            if (newEvent) {
                //set header
                titleHeader.setText(AppResources.StringIds.full_edit_new_event);
            }

            // A blank description leaves the title field unchanged, so a preset name or already
            // typed text stays.
            if (event.getDescription() != null && !event.getDescription().trim().isEmpty()) {
                titleEdit.setText(event.getDescription());
                titleEdit.clearFocus();
            }

            // These two values are the baseline for the moved-or-not decision in saveEventToDb.
            // They must be taken before any picker changes the event.
            eventDate = event.getDate();
            originalDuration = event.getDuration();
            showDate(event.getDate());
            showTime(timeView, event.getDate());
            showDuration(event.getDuration());

            updateCategoryViews();
            updateRepeatViews();

            // Switching all-day on removes all reminder periods. Switching it off sets a 60-minute
            // duration and, if there are no periods, a single period of 1. Both cases then refresh
            // the reminder and time rows.
            wholeDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    markToUpdate(true);
                    event.setAllDay(isChecked);
                    if (event.isAllDay()) {
                        event.setRemindingPeriods((ArrayList<Long>) null);
                    } else {
                        //Not all day
                        event.setDuration(60);
                        if (event.getRemindingPeriods() == null || event.getRemindingPeriods().isEmpty()) {
                            event.setRemindingPeriods(new ArrayList<>(Arrays.asList((long) 1)));
                        }
                    }
                    updateReminderState();
                    updateAllDayState();
                    showDuration(event.getDuration());
                }
            });

            // The checked state is set before the listener is attached, so loading it does not
            // count as an edit.
            countDownSwitch.setChecked(event.isSilent());
            countDownSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    markToUpdate(true);
                    event.setSilent(isChecked);
                }
            });

            // Reloads the location field from the event. The address text is shown only for a done
            // event.
            location = event.getLatLng();
            if (event.getDone()) {
                addressView.setText(address);
            } else {
                addressView.setText("");
            }
            // Binding itself changed views that call markToUpdate, so the buttons are reset to the
            // delete state before the reminder state is synced.
            markToUpdate(false);
            updateReminderState();
        }
    }

    private void updateReminderState() {
        if (event != null) {
            updateReminderLabel();

            // The switch is turned off only when the period list exists, is empty and the event is
            // not done; a null list or a done event turns it on. A change fires the switch
            // listener, which writes the done flag and the address text.
            if (event.getRemindingPeriods() != null && event.getRemindingPeriods().isEmpty() && !event.getDone()) {
                //set switch off
                reminderSwitch.setChecked(false);
            } else {
                //set switch on
                reminderSwitch.setChecked(true);
            }

            //if all day
            reminderTimeLayout.setEnabled(!event.isAllDay());
        }
    }

    /**
     * Change enabled state of editor according on declaring as all day event
     */
    private void updateAllDayState() {
        // Skipped whenever a note is set, even when an event also exists.
        if (event != null && note == null) {
            wholeDaySwitch.setChecked(event.isAllDay());
            if (event.isAllDay()) {
                //Set event time to 00:00
                timeTitle.setTextColor(getResources().getColor(AppResources.ColorRes.greycolor4));
                timeView.setEnabled(false);
                cancelTimeImage.setVisibility(View.INVISIBLE);
                // For all-day events the time row shows 00:00, built from the start calendar with
                // its hour and minute set to zero. The time row and its cancel icon are disabled
                // or hidden.
                Calendar cal = event.getStartCalendar();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                showTime(timeView, cal.getTime());
            } else {
                showTime(timeView, event.getDate());
                timeTitle.setTextColor(getResources().getColor(AppResources.ColorRes.black_100));
                cancelTimeImage.setVisibility(View.VISIBLE);
                timeView.setEnabled(true);
            }
        }
    }

    /**
     * Change reminder label on editor
     */
    private void updateReminderLabel() {
        // Shows on only for a non-empty period list. A null list and an empty list both show off.
        if (event.getRemindingPeriods() != null && !event.getRemindingPeriods().isEmpty()) {
            remindTimeView.setText(AppResources.StringIds.on);
        } else {
            remindTimeView.setText(AppResources.StringIds.off);
        }
    }

    /**
     * @see #saveEvent()
     */
    private void readEventFields() {
        event.setDescription(titleEdit.getText().toString());
        Calendar cal = Calendar.getInstance();
        cal.setTime(event.getDate());
        // The switch states are copied into the event here at save time, as well as through their
        // listeners.
        event.setAllDay(wholeDaySwitch.isChecked());
        // All-day dates are cut to the day by OperHelper.truncateToDay, replacing the 10:00 start
        // set in onCreate.
        if (event.isAllDay())
            event.setDate(OperHelper.getInstance().truncateToDay(
                    event.getDate()).getTime());
        event.setSilent(countDownSwitch.isChecked());
        // Copies the picked location and address back into the event when either one differs from
        // the event's values.
        if (event.getLatLng() != location || !event.getAddress().equals(address)) {
            event.setLatLng(location);
            event.setAddress(address);
        }
        event.setDone(reminderSwitch.isChecked());
        // With the switch off, the location and address are dropped on save, whatever was
        // picked earlier.
        if (!event.getDone()) {
            //force to nullify location
            event.setLatLng((LatLng) null);
            event.setAddress("");
        }

        // Custom repeat (6) reads the dates and interval from the date pager. Weekly repeat (4)
        // stores the sorted day codes, or null when no day is selected.
        if (event.getRepeatType() == 6) {
            readRepeatFragment();
        } else if (event.getRepeatType() == 4) {
            event.setWeekDays(repeatDaysAdapter.getSelectedDays());
        }
    }

    private void readNoteFields() {
        // Copies the title and the selected colour into the note just before it is added or
        // updated.
        note.setDescription(titleEdit.getText().toString());
        note.setPriority(colorAdapter.getSelectedColor());
    }

    private void showTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Sets the hour and minute on the start calendar and zeroes the seconds. Picking a
                // time also turns all-day off, and if it was on, the switch listener sets the
                // duration to 60 minutes.
                Calendar cal = event.getStartCalendar();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, 0);

                event.setDate(cal.getTime());
                markToUpdate(true);
                showTime(timeView, event.getDate());
                wholeDaySwitch.setChecked(false);
            }
        }, event.getStartCalendar().get(Calendar.HOUR_OF_DAY), event.getStartCalendar().get(Calendar.MINUTE), true);
        dialog.show();
    }

    private void showDurationPicker() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Duration is stored in minutes, so picking 1:30 gives 90. The picker opens on
                // whole hours and remaining minutes, so 90 becomes 1 and 30.
                event.setDuration((int) (hourOfDay * 60 + minute));
                markToUpdate(true);
                showDuration(event.getDuration());
            }
        }, (int) TimeUnit.MILLISECONDS.toHours(
                event.getDuration() * 60 * 1000L), event.getDuration() % 60, true);
        dialog.show();
    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the year, month and day change, so the time of day is kept. The month is
                // zero-based in both DatePicker and Calendar, so it is passed through unchanged.
                Calendar cal = event.getStartCalendar();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                event.setDate(cal.getTime());

                showDate(event.getDate());
                markToUpdate(true);
            }
        }, event.getStartCalendar().get(Calendar.YEAR),
                event.getStartCalendar().get(Calendar.MONTH),
                event.getStartCalendar().get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showDate(Date date) {
        // A null date leaves the previous text. Dates show as two-digit day and month and
        // four-digit year separated by dots.
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            dateView.setText(sdf.format(date));
        }
    }

    private void showTime(TextView timeView, Date time) {
        // A null time leaves the previous text. Times show in 24-hour form, so half past two in
        // the afternoon reads 14:30.
        if (time != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            timeView.setText(sdf.format(time));
        }
    }

    private void showDuration(int duration) {
        // A duration of zero or less shows the --:-- placeholder. Positive durations are formatted
        // by OperHelper.
        if (duration > 0) {
            durationView.setText(OperHelper.getInstance().formatDuration(duration, getActivity()));
        } else {
            //reset to default
            durationView.setText("--:--");
        }
    }

    private void showCategoryDialog() {
        // The dialog targets this fragment with request code 1. Its arguments hold the current
        // category, found by the event's or note's extra id, or no category when the id is -1 or
        // not in the list.
        CategorySelectDialogFragment dialog = new CategorySelectDialogFragment();
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), "select category");

        Bundle args = new Bundle();
        int categoryId = -1;
        if (event != null) categoryId = event.getExtra();
        else if (note != null) categoryId = note.getExtra();

        Category category = CategoriesHelper.findCategoryById(categories, categoryId);
        if (category != null) args.putSerializable("category", category);

        dialog.setArguments(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. The category list is reloaded, and the chosen category
        // id, or -1 when none came back, is stored in the event's or the note's extra field.
        if (resultCode == 1) {
            categories = EventsHelper.getInstance(getActivity()).getCalendars();

            Bundle args = data.getExtras();
            Category category = (Category) args.getSerializable("category");
            if (category != null) {
                if (event != null)
                    event.setExtra(category.getId());
                else if (note != null)
                    note.setExtra(category.getId());
            } else {
                if (event != null) event.setExtra(-1);
                else if (note != null) note.setExtra(-1);
            }
            markToUpdate(true);
            updateCategoryViews();
        }
    }

    private void updateCategoryViews() {
        // A negative extra id, or an id missing from the reloaded list, hides the
        // selected-category chip and clears its title. Otherwise the chip shows the title and
        // tints its icon with the category colour. Events and notes use separate chips.
        if (event != null) {
            if (event.getExtra() >= 0) {
                categories = EventsHelper.getInstance(getActivity()).getCalendars();
                Category category = CategoriesHelper.findCategoryById(categories, event.getExtra());
                if (category != null) {
                    categoryTitleSelected.setText(category.getTitle());
                    categoryImageSelected.setColorFilter(category.getColor(), PorterDuff.Mode.SRC_ATOP);
                    categorySelectedLayout.setVisibility(View.VISIBLE);
                } else {
                    categorySelectedLayout.setVisibility(View.GONE);
                    categoryTitleSelected.setText("");
                }
            } else {
                categorySelectedLayout.setVisibility(View.GONE);
                categoryTitleSelected.setText("");
            }
        } else if (note != null) {
            if (note.getExtra() >= 0) {
                categories = EventsHelper.getInstance(getActivity()).getCalendars();
                Category category = CategoriesHelper.findCategoryById(categories, note.getExtra());
                if (category != null) {
                    categoryTitleNote.setText(category.getTitle());
                    categoryImageNote.setColorFilter(category.getColor(), PorterDuff.Mode.SRC_ATOP);
                    categorySelectedNoteLayout.setVisibility(View.VISIBLE);
                } else {
                    categorySelectedNoteLayout.setVisibility(View.GONE);
                    categoryTitleNote.setText("");
                }
            } else {
                categorySelectedNoteLayout.setVisibility(View.GONE);
                categoryTitleNote.setText("");
            }
        }
    }

    /**
     * The Google API client callbacks have empty bodies in this class.
     */
    @Override
    public void onConnected(Bundle savedInstanceState) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Initialize the actionModel and add listening to it
     *
     * @param chain parent chain (can be null)
     */
    private void initRequestChain(RequestChain chain) {
        // The chain is created once, and the only code it takes from the parent is 5, which shows
        // the save button. Later calls only link a non-null parent.
        if (actionModel == null) {
            actionModel = new RequestChain(chain);
            // 5 - request to mark the editor as changed
            actionModel.setParentCodes(new ArrayList<>(
                    Arrays.asList(
                            5)));
            actionModel.setHandler(new RequestChain.RequestHandler() {
                @Override
                public void onChildRequest(int code, Bundle args, RequestChain chain) {
                    //No child requests handled
                }

                @Override
                public void onParentRequest(int code, Bundle args, RequestChain chain) {
                    if (code == 5) {
                        markToUpdate(true);
                    }
                }
            });
        } else {
            if (chain != null) {
                actionModel.setParent(chain);
            }
        }
    }

    /**
     * Add specified chain to current
     *
     * @param chain to link
     */
    @Override
    public void setListener(RequestChain chain) {
        // For notes the chain is also passed to the note model, which is created here if onCreate
        // has not made it. The chain is then linked as parent of actionModel, creating actionModel
        // if needed.
        if (note != null) {
            //Set actionModel in the only case if note editing
            if (noteManager == null) {
                noteManager = NotesModelImpl.getInstance(
                        getActivity(), this);
            }
            noteManager.setListener(chain);
        }

        initRequestChain(chain);
    }

    /**
     * Grid adapter with one cell per entry of days_of_week_small2. It keeps the selected days as
     * codes 100 to 106 and hands the cell background views to RepeatDaysAnimator, which shows the
     * selection.
     */
    private class RepeatDaysAdapter extends BaseAdapter {

        private final Context context;
        private String[] dayNames = OrganizerApp.getContext().getResources().getStringArray(
                AppResources.ArrayRes.days_of_week_small2);
        private TextView dayText;
        private RepeatDaysAnimator repeatModel;
        // day codes 100 thru 106
        private ArrayList<Integer> selectedDays = new ArrayList<>();
        /**
         * Half of a column width, measured on the first getView and passed to the animator. The
         * division is done on integers, so a 101 px column gives 50.
         */
        private float cellHalfWidth = 0.0f;
        /**
         * Background view per position, filled as cells are first bound. The animator receives
         * this array.
         */
        private View[] dayViews;

        /**
         * Copies the event's week-day codes into the selection list. A null or empty array leaves
         * the list empty.
         */
        RepeatDaysAdapter(Context c, int[] repeatDays) {
            context = c;
            dayViews = new View[dayNames.length];

            selectedDays.clear();
            if (repeatDays != null && repeatDays.length > 0) {
                for (int x : repeatDays) {
                    selectedDays.add(x);
                }
            }
        }

        @Override
        public int getCount() {
            return dayNames.length;
        }

        @Override
        public Object getItem(int position) {
            return dayNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //Size cells to fit
            if (cellHalfWidth == 0.0f)
                cellHalfWidth = getDayColumnWidth() / 2;

            View v = convertView;
            if (v == null) {
                // If it's not recycled, initialize some attributes
                LayoutInflater vi = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                v = vi.inflate(AppResources.LayoutRes.n_cell_repeat_days, parent, false);
            }

            dayText = (TextView) v.findViewById(AppResources.IdRes.day);
            dayText.setText(dayNames[position]);
            // Cells are made square, with the height equal to the column width.
            v.getLayoutParams().height = getDayColumnWidth();

            // Only the first view bound for a position is kept. A recycled view bound at another
            // position later does not replace it.
            if (dayViews[position] == null)
                dayViews[position] = v.findViewById(AppResources.IdRes.background);

            // The animator is built when the last position is bound, by which point the earlier
            // positions have been bound too. applySelection builds it earlier if a tap comes
            // first.
            if (position == getCount() - 1 && repeatModel == null) {
                repeatModel = createModel(selectedDays);
            }
            return v;
        }

        /**
         * @param selDaysList days
         * @return animator
         */
        private RepeatDaysAnimator createModel(ArrayList<Integer> selDaysList) {
            //we have list of weekdays - convert it to list of indexes used by Animator
            ArrayList<Integer> selectedRowList = new ArrayList<>();

            for (Integer day : selDaysList) {
                // Day codes become zero-based row indexes: 102 gives 3 - 1 = 2, and an unknown
                // code gives -1 - 1 = -2.
                selectedRowList.add(weekdayToIndex(day) - 1);
            }

            return new RepeatDaysAnimator(dayViews, selectedRowList, cellHalfWidth);
        }

        /**
         * Maps codes 100 to 106 onto 1 to 7; any other code gives -1.
         */
        int weekdayToIndex(int dayOfWeek) {
            int index = -1;
            switch (dayOfWeek) {
                case 100:
                    index = 1;
                    break;
                case 101:
                    index = 2;
                    break;
                case 102:
                    index = 3;
                    break;
                case 103:
                    index = 4;
                    break;
                case 104:
                    index = 5;
                    break;
                case 105:
                    index = 6;
                    break;
                case 106:
                    index = 7;
                    break;
            }
            return index;
        }

        /**
         * The reverse of weekdayToIndex: 1 to 7 map to 100 to 106, anything else gives -1.
         */
        int indexToWeekday(int index) {
            int day = -1;
            switch (index) {
                case 1:
                    day = 100;
                    break;
                case 2:
                    day = 101;
                    break;
                case 3:
                    day = 102;
                    break;
                case 4:
                    day = 103;
                    break;
                case 5:
                    day = 104;
                    break;
                case 6:
                    day = 105;
                    break;
                case 7:
                    day = 106;
                    break;
            }
            return day;
        }

        /**
         * @param position - index on which click was done
         */
        public void toggleDay(int position) {
            // The position is zero-based, so position 0 toggles code 100 and position 6 toggles
            // code 106.
            int day = indexToWeekday(position + 1);

            if (selectedDays.contains(day)) {
                // The cast to Integer makes remove work by value instead of by list index.
                selectedDays.remove((Integer) day);
            } else {
                selectedDays.add(day);
            }

            Logger.debug("FragmentEventFull", "setSelected = " + selectedDays.toString());
        }

        /**
         * Returns null, not an empty array, when nothing is selected. Otherwise the codes come out
         * sorted whatever the tap order, so taps on 104 then 100 give [100, 104].
         */
        int[] getSelectedDays() {
            int[] days = null;
            if (selectedDays != null && selectedDays.size() > 0) {
                days = new int[selectedDays.size()];
                for (int i = 0; i < selectedDays.size(); i++) {
                    days[i] = selectedDays.get(i);
                }
                // sort array
                Arrays.sort(days);
            }
            return days;
        }

        /**
         * Rebuilds the row indexes from the current codes and hands them to the animator, creating
         * it if getView has not done so yet.
         */
        void applySelection() {
            ArrayList<Integer> selectedRowList = new ArrayList<>();

            // converts day codes to row indexes
            for(Integer i: selectedDays) {
                selectedRowList.add(weekdayToIndex(i) - 1);
            }

            if (repeatModel == null) {
                repeatModel = createModel(selectedDays);
            }
            repeatModel.setRepeatDays(selectedRowList);
        }
    }

    /**
     * Entry "Repeat..." clicked goto dialog
     * to choose time period
     *
     * @param anchor - the parent view
     */
    private void showRepeatMenu(View anchor) {
        PopupMenu repeatPopupMenu = new PopupMenu(getActivity(), anchor);
        repeatPopupMenu.inflate(AppResources.MenuRes.menu_full_edit_repeat);

        repeatPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each item sets its repeat type, refreshes the repeat views and shows save.
                // Weekly maps to 4 and monthly to 2. Any other item returns false, so the menu
                // does not consume it.
                boolean result = true;
                if (item.getItemId() == AppResources.IdRes.menu_item_every_day) {
                    //set selected item and update repeatDataView
                    event.setRepeatType(1);
                    updateRepeatViews();
                    markToUpdate(true);
                } else if (item.getItemId() == AppResources.IdRes.menu_item_every_week) {
                    event.setRepeatType(4);
                    updateRepeatViews();
                    markToUpdate(true);
                } else if (item.getItemId() == AppResources.IdRes.menu_item_every_month) {
                    event.setRepeatType(2);
                    updateRepeatViews();
                    markToUpdate(true);
                } else if (item.getItemId() == AppResources.IdRes.menu_item_every_year) {
                    event.setRepeatType(3);
                    updateRepeatViews();
                    markToUpdate(true);
                } else if (item.getItemId() == AppResources.IdRes.menu_item_every_custom) {
                    event.setRepeatType(6);
                    updateRepeatViews();
                    markToUpdate(true);
                } else result = false;
                return result;
            }
        });

        repeatPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                // nothing to do
            }
        });

        repeatPopupMenu.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Load dates fragment
     * @param savedInstanceState - bundle from parent
     */
    private void loadDatesFragment(Bundle savedInstanceState) {
        // The pager starts at the event's start calendar, or at the current time when there is no
        // event. Both branches replace the container the same way, so a restored instance also
        // gets a new pager.
        Calendar now = Calendar.getInstance();
        PagerSelectDateFragment fragment = PagerSelectDateFragment.newInstance(
                (event != null ? event.getStartCalendar() : now),
                event,
                actionModel);
        if (savedInstanceState == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(AppResources.IdRes.container, fragment)
                    .commit();
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(AppResources.IdRes.container, fragment)
                    .commit();
        }
        refreshRepeatFragment();
    }

    private void refreshRepeatFragment() {
        PagerSelectDateFragment fm = (PagerSelectDateFragment)
                getChildFragmentManager().findFragmentById(AppResources.IdRes.container);

        // Loads the event's custom dates and interval into the pager when it is found in the
        // container. Otherwise only a debug line is logged.
        if (fm != null) {
            Logger.debug("FragmentEventFull", "fragment initRepeatCustomDays");
            fm.setSelectedDates(event.getCustomDates(), event.getInterval());
        } else {
            Logger.debug("FragmentEventFull", "fragment NOT FOUND initRepeatCustomDays");
        }
    }

    private void readRepeatFragment() {
        PagerSelectDateFragment fm = (PagerSelectDateFragment) getChildFragmentManager().findFragmentById(AppResources.IdRes.container);
        if (fm != null) {
            Logger.debug("FragmentEventFull", "fragment initRepeatCustomDays");
            // The pager's selection type is stored as the event's interval, together with its
            // selected dates. Nothing changes when the pager is not found.
            int selectionType = fm.getSelectionType();
            event.setCustomDates(fm.getSelectedDates());
            event.setInterval(selectionType);
        }
    }

    private void markToUpdate(boolean need) {
        // Save and delete share one slot: pending changes show save and hide delete, otherwise the
        // reverse. INVISIBLE keeps both buttons in the layout.
        if (need) {
            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            saveButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    //Permissions >>>
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unregisters first, so each request is answered once. Permission counts as granted only
        // if every result is granted, so an empty results array also counts as granted.
        PermissionHelper.getInstance(getActivity()).setListener((PermissionResultListener) null);
        boolean didGetPermission = true;
        for (int grantResult : grantResults) {
            didGetPermission &= grantResult ==
                    PackageManager.PERMISSION_GRANTED;
        }

        // Code 100 calls pickLocation again and code 8007 calls saveEvent again, which then passes
        // its permission check. A denial does nothing more.
        switch (requestCode) {
            case 100:
                // location permission
                if (didGetPermission) {
                    pickLocation();
                }
                break;
            case 8007:
                // calendar permission
                if (didGetPermission) {
                    saveEvent();
                }
                break;
            default:
                Logger.debug("FragmentEventFull", "Unhandled permission request result for requestCode = " + requestCode);
                break;
        }
    }
    //Permissions <<<

    /**
     * Shows dialog for reminders selection
     */
    private void showReminderDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppResources.StyleRes.customDialogTransp2_animation);
        builder.setTitle(AppResources.StringIds.full_edit_reminder_dialog_title);

        builder.setPositiveButton(AppResources.StringIds.select_upper_case, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming collects the period values at the checked positions, so checks at 0
                // and 2 give remindPeriods[0] and remindPeriods[2]. The list is stored even when
                // empty, which the reminder switch then reflects.
                ArrayList<Long> foundNotifications = new ArrayList<>();
                for (int i = 0; i < reminderChecked.length; i++) {
                    if (reminderChecked[i])
                        foundNotifications.add((long) remindPeriods[i]);
                }
                event.setRemindingPeriods(foundNotifications);
                updateReminderState();
            }
        });

        builder.setNegativeButton(AppResources.StringIds.back_upper_case, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Not cancelable, so back presses and outside touches do not close the dialog; the two
        // buttons do.
        builder.setCancelable(false);

        // The checks are rebuilt from the event each time the dialog opens, so toggles left by a
        // dialog closed with the back button are dropped.
        for (int i = 0; i < reminderChecked.length; i++) {
            reminderChecked[i] = false;
            if (event.getRemindingPeriods() != null && !event.getRemindingPeriods().isEmpty()) {
                reminderChecked[i] = event.getRemindingPeriods().contains((long) remindPeriods[i]);
            }
        }

        builder.setMultiChoiceItems(reminderTitles, reminderChecked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Toggles update the array and show save at once, before the selection is
                // confirmed.
                reminderChecked[which] = isChecked;
                markToUpdate(true);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getActivity(), "Вы ничего не выбрали", Toast.LENGTH_LONG).show();
            }
        });
        builder.show();
    }

    /**
     * Make from current Note an Event
     */
    private void convertNoteToEvent() {
        if (note != null) {
            // Builds a new event from the note's text and category. It starts now, lasts 60
            // minutes and has one reminder period of 1. newEvent makes the later save insert it.
            newEvent = true;
            event = new Event();
            event.setDescription(note.getDescription());
            event.setExtra(note.getExtra());
            event.setRemindingPeriods(new ArrayList<>(Arrays.asList((long) 1)));

            //set default date and time
            event.setDate(Calendar.getInstance().getTime());
            event.setDuration(60);
            // Collapses the note sheet and fades the event layout in over 300 ms after a 300 ms
            // delay. The note layout and the FAB are hidden when the fade starts.
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            eventLayout.setVisibility(View.VISIBLE);
            eventLayout.setAlpha(0.0F);

            eventLayout.animate().setStartDelay(300).setDuration(300).alpha(1.0F).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    noteLayout.setVisibility(View.GONE);
                    toolsFab.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    eventLayout.setVisibility(View.VISIBLE);
                    super.onAnimationEnd(animation);
                }
            });

            // bindEvent fills the event controls. The note stays set, so saveEventToDb deletes it
            // after the event is saved.
            bindEvent();

            if (rootLayout != null) {
                // The background moves from the note colour to the primary colour.
                animateBackground(getResources().getColor(AppResources.ColorRes.colorPrimary));
            }
            markToUpdate(true);
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform status_bar_height dimension by name. Returns 0 when that resource
        // is not found.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void animateBackground(int newColor) {
        if (rootLayout != null) {
            // Animates the root's backgroundColor property with ARGB interpolation over 400 ms and
            // records the target as the next start colour. Does nothing before rootLayout has been
            // looked up.
            ValueAnimator colorAnimation = ObjectAnimator.ofInt(rootLayout, "backgroundColor",
                    lastBackgroundColor, newColor);
            colorAnimation.setDuration(400);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.start();
            lastBackgroundColor = newColor;
        }
    }

}
