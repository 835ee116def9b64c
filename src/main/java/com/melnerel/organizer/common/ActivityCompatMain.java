/*
 * Hosts the app's main screen. onCreate builds the toolbar, the tabbed ViewPager backed by
 * MainPagerAdapter, a RequestChain through which opened dialogs ask for the full event view, a
 * toolbar title or the location dialog, and a Google API client. onStart gates the session behind
 * the password screen when the app is protected and the key store is not ready. startSession then
 * hands the weak-reference MainHandler to OperHelper, logs in once per process and runs any
 * pending widget action. Messages posted to that handler become toolbar titles, the location
 * dialog or a calendar refresh, and the pager page and calendar mode are saved and restored
 * through ViewStateStore.
 */
package com.melnerel.organizer.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.PopupMenu;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.melnerel.organizer.common.data.Refreshable;
import com.melnerel.organizer.common.dialog2.LocationDialogFragment;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.adapters.MainPagerAdapter;
import com.melnerel.organizer.common.nuovo.events.EventsHelper;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragment;
import com.melnerel.organizer.common.nuovo.fragments.EventFastDialogFragment;
import com.melnerel.organizer.common.nuovo.fragments.EventFullFragment;
import com.melnerel.organizer.common.nuovo.model.ApiClientProvider;
import com.melnerel.organizer.common.nuovo.model.LoginGoogleHelper;
import com.melnerel.organizer.common.nuovo.model.NotesModel;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.organizer.common.nuovo.model.RequestChain;
import com.melnerel.organizer.common.nuovo.model.ViewStateStore;
import com.melnerel.organizer.common.oper.CalendarDBHelper;
import com.melnerel.organizer.common.oper.GeofenceHelper;
import com.melnerel.organizer.common.oper.OperHelper;
import com.melnerel.organizer.common.oper.PrefsHolder;
import com.melnerel.organizer.common.oper.SocialsManager;
import com.melnerel.organizer.common.oper.WidgetHelper;
import com.melnerel.organizer.common.oper.calendar.GoogleCalendarHelperV3;
import com.melnerel.organizer.common.oper.keystore.KeyStoreManager;
import com.melnerel.organizer.common.oper.reminders.DayChangeReceiver;
import com.melnerel.organizer.common.oper.reminders.StartingBroadcastService;
import com.melnerel.organizer.common.widget.BaseWidgetProvider;
import com.melnerel.statisticslib.StatisticsTracker;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityCompatMain extends android.support.v7.app.AppCompatActivity implements PopupMenu.OnMenuItemClickListener, Refreshable, NotesModel, ApiClientProvider
{
    /**
     * Saves and restores the selected pager page and the calendar mode. Every use checks it for
     * null first.
     */
    private ViewStateStore modelHelper;
    private LoginGoogleHelper navigationManager;
    private NavigationDrawerHelper toolbarHelper;
    private MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView toolbarTitle;
    /**
     * Static, so it survives activity recreation within the same process. startSession uses it to
     * run the login attempt only once per process.
     */
    private static boolean sessionStarted = false;
    /**
     * Shared with the dialogs and fragments this activity opens. Its parent-request handler, set
     * in onCreate, carries out the actions they ask for.
     */
    private RequestChain requestRegistry;
    /**
     * Assigned in onCreateOptionsMenu. onMenuItemClick reads it, so a popup pick must come after
     * the menu was created.
     */
    private Menu optionsMenu;
    private Toolbar toolbar;
    private GoogleApiClient googleApiClient;
    /**
     * Together with pendingId, this forms a one-shot callback: refresh sends pendingId to this
     * handler once and then nulls it, so later refresh calls do nothing.
     */
    private Handler messageHandler;
    private static Boolean pendingAuth;
    /**
     * Passed to OperHelper in startSession and nulled in onDestroy. Its weak reference lets the
     * activity be collected while messages are still queued.
     */
    private MainHandler handler;
    private int pendingId;
    private Snackbar snackbar;

    /**
     * Static holder for the widget action read in handleWidgetIntent. It is reset to null once the
     * action has been handled.
     */
    public static String widgetData = null;

    @Override
    public void setListener(RequestChain registry)
    {

    }

    /**
     * Holds the activity weakly so a handler that outlives the activity does not keep it in
     * memory. Messages that arrive after the activity is gone are only logged.
     */
    static class MainHandler extends Handler
    {
        private final WeakReference<ActivityCompatMain> activityRef;

        MainHandler(ActivityCompatMain activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            ActivityCompatMain activity = activityRef.get();
            if (activity != null)
            {
                // Runs on the handler's looper, which is the thread that created it in onCreate,
                // so dispatchMessage may touch views.
                activity.dispatchMessage(msg);
            }
            else
            {
                Logger.verbose("ActivityCompatMain", "activity is null");
            }
        }
    }

    // 24: set toolbar title, 25: ask for the location setting, 30: refresh the calendar page
    private void dispatchMessage(Message msg)
    {
        // Code 24 needs a String payload. For example, what=24 with obj="MONDAY" sets that title,
        // while what=24 with a null or non-String obj falls through all branches and does nothing.
        if ((msg.what == 24) && (msg.obj != null) && (msg.obj instanceof String))
        {
            setToolbarTitle((String) msg.obj);
        }
        else if (msg.what == 25)
        {
            // Shows the dialog only while the preference still asks for it, and marks it as not
            // opened by the user.
            if(PrefsHolder.getInstance().isShowWeatherLocationDlg())
            {
                showLocationDialog(false);
            }
        }
        else if((msg.what == 30)&&(pagerAdapter!=null))
        {
            // Checked for null because the adapter exists only after setupViewPager has run in
            // onCreate.
            pagerAdapter.refreshCalendar();
        }
    }

    private void showLocationDialog(boolean openedByUser)
    {
        // Showing a dialog fragment can throw, for example once the activity state has been saved.
        // The exception is logged instead of crashing the screen.
        try
        {
            LocationDialogFragment locDlg = new LocationDialogFragment();
            Bundle args = new Bundle();
            // The dialog reads these two arguments to learn whether the user opened it and which
            // string resource to use as its title.
            args.putBoolean("opened_by_user", openedByUser);
            args.putInt("title_res_id", AppResources.StringIds.full_edit_loc_setting);
            locDlg.setArguments(args);
            locDlg.show(getSupportFragmentManager(), "location");
        }
        catch (Exception e)
        {
            Logger.logException("ActivityCompatMain", e);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reconnects the API client and touches the permission and socials singletons only when
        // the app is unprotected or the key store is unlocked. setupNavigation runs in either
        // case.
        if ((!PrefsHolder.getInstance().isProtected())||
                (PrefsHolder.getInstance().isProtected() && KeyStoreManager.isReady()))
        {
            getApiClient();
            PermissionHelper.getInstance(this);
            SocialsManager.getInstance(this);
        }
        setupNavigation();
        Logger.debug("ActivityCompatMain", ">>>>>>>> onResume");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created first, because setupViewPager and onCreateOptionsMenu later restore state from
        // it.
        modelHelper = ViewStateStore.create();
        Calendar start = Calendar.getInstance();
        long startTime = start.getTimeInMillis();
        Logger.debug("ActivityCompatMain", ">>>>>>>> ACTIVITY onCreate: " + Calendar.getInstance().getTime());
        EventsHelper.getInstance(this).refreshEvents(true);
        // The saved language is applied before setContentView, so the layout inflates with that
        // language's strings.
        setLocale(PrefsHolder.getInstance().getCurrentLanguage());
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 1");
        // Status bar colouring needs API 21 or later. Older devices keep the theme's default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(AppResources.ColorRes.colorPrimaryDark));
        }
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 2");
        // Static reference to the live main activity. onDestroy clears it only if it still points
        // here, so a newer instance's reference is not wiped.
        OrganizerApp.mainActivity = this;
        setContentView(AppResources.LayoutRes.activity_compat);
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 3");
        // Created before onStart runs, because startSession hands this handler to OperHelper.
        handler = new MainHandler(this);
        startService(new Intent(this, StartingBroadcastService.class));

        requestRegistry = new RequestChain();
        requestRegistry.setHandler(new RequestChain.RequestHandler() {
            @Override
            public void onChildRequest(int requestCode, Bundle requestData, RequestChain requestRegistry) {

            }

            @Override
            public void onParentRequest(int requestCode, Bundle requestData, RequestChain requestRegistry) {
                Logger.debug("ActivityCompatMain", "MAIN parentRequest code = " + requestCode);
                // Request code 1 opens the full event fragment with the sender's data, 3 turns the
                // optional date into the toolbar title, and 8 shows the location dialog. Any other
                // code is ignored.
                switch (requestCode) {
                    case 1: {
                        showFullEventFragment(requestData, requestRegistry);
                        break;
                    }

                    case 3: {
                        Calendar date = (Calendar) requestData.getSerializable("date");
                        //if date==null, use today
                        if (date == null) {
                            date = Calendar.getInstance();
                            date.setTime(new Date());
                        }
                        // The title is OperHelper's uppercase date format. A request with no date
                        // therefore shows today's date.
                        String title = OperHelper.getInstance().formatDateUpper(date, ActivityCompatMain.this);
                        ActivityCompatMain.this.setToolbarTitle(title);
                        break;
                    }
                    case 8: {
                        ActivityCompatMain.this.showLocationDialog(false);
                        break;
                    }
                }
            }
        });
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 4");
        // Stores the default display size in pixels in PrefsHolder, with x as the width and y as
        // the height. A failure is only logged.
        saveScreenSize();
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 5");
        setupToolbar();

        Logger.debug("ActivityCompatMain", "   >>>>>>>> 6");
        setupViewPager();
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 7");
        // The first call creates and connects the client. Later calls from onResume only reconnect
        // it.
        getApiClient();
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 8");

        PermissionHelper.getInstance(this);
        Logger.debug("ActivityCompatMain", "   >>>>>>>> 9");
        SocialsManager.getInstance(this);
        Calendar finish = Calendar.getInstance();
        long finishTime = finish.getTimeInMillis();
        // Logs the elapsed time in seconds. For example, 1250 ms between start and finish logs
        // 1.25.
        Logger.debug("ActivityCompatMain", "   >>>>>>>> ACTIVITY onCreate finish = " + ((float)(finishTime - startTime))/1000 + " time = " + Calendar.getInstance().getTime());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // When protected and locked, the password screen is shown, and startSession runs later
        // from onActivityResult with request code 18. Otherwise the session starts at once if the
        // app is unprotected or already unlocked.
        if (PrefsHolder.getInstance().isProtected() && (!KeyStoreManager.isReady()))
        {
            if (!showAuthenticationIfNeeded())
            {
                startSession();
            }
        }
        else
        {
            if ((!PrefsHolder.getInstance().isProtected()) ||
                    (PrefsHolder.getInstance().isProtected() && KeyStoreManager.isReady()))
            {
                startSession();
            }
        }
    }

    private void startSession()
    {
        // Gives OperHelper this activity's handler, so messages it sends reach dispatchMessage.
        OperHelper.getInstance().setHandler(handler);
        EventsHelper eventsHelper = EventsHelper.getInstance(this);
        //only once per process
        if (!sessionStarted)
        {
            eventsHelper.loginAttempt(null);
            sessionStarted = true;
        }

        // Records the current time as DayChangeReceiver's previous time when each session starts.
        DayChangeReceiver.prevTime = Calendar.getInstance();
        // Widget actions run only from here, so they wait until authentication has passed.
        handleWidgetIntent();
        setupNavigation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // A touch above the top edge of a visible snackbar dismisses it. The event still continues
        // through normal dispatch.
        if ((snackbar != null) && (snackbar.isShown()) && (event.getY() < snackbar.getView().getY()))
        {
            snackbar.dismiss();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onStop()
    {
        try
        {
            // Errors from these client calls are logged, so super.onStop and the statistics call
            // always run.
            if ((googleApiClient != null) && (googleApiClient.i()))
            {
                googleApiClient.g();
            }
        }
        catch (Exception e)
        {
            Logger.logException("ActivityCompatMain", e);
        }
        super.onStop();
        StatisticsTracker.getInstance().onActivityStopped(this);
    }

    private void setupNavigation()
    {
        // Looks up or builds the navigation helper with the drawer view and the client returned by
        // getApiClient, which first creates the client or asks it to reconnect.
        navigationManager = LoginGoogleHelper.getOrCreate(this, (NavigationView) findViewById(AppResources.IdRes.navigation), getApiClient());
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug("ActivityCompatMain", ">>>>>>>>> onDestroy");
        super.onDestroy();
        // Cleanup runs after super.onDestroy: the database helper, handler, static activity
        // reference, socials connection and key store are each reset, and the widgets are updated
        // last.
        CalendarDBHelper.prepare();
        handler = null;
        if (OrganizerApp.mainActivity == this)
        {
            OrganizerApp.mainActivity = null;
        }
        SocialsManager.getInstance(this).disconnect();
        KeyStoreManager.reset();
        WidgetHelper.updateWidgets();
    }

    @Override
    public GoogleApiClient getApiClient()
    {
        // Lazy creation builds the client, connects it and registers it with GeofenceHelper. If
        // building throws before the field is assigned, it stays null and the next call tries
        // again.
        if (googleApiClient == null)
        {
            try
            {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d)
                        .b()
                        .d();
                googleApiClient = new GoogleApiClient.Builder(this).a(this, new GoogleApiClient.OnConnectionFailedListener()
                {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult)
                    {
                        // A connection failure is shown to the user as a long toast that includes
                        // the connection result.
                        Toast.makeText(ActivityCompatMain.this, "googleApiClient  onConnectionFailed: " + connectionResult.e(), Toast.LENGTH_LONG).show();
                    }
                })
                        .a(Places.c)
                        .a(Places.d)
                        .a(LocationServices.a)
                        .a(ActivityRecognition.a)
                        .a(Auth.f, gso)
                        .b();
                googleApiClient.connect();
                GeofenceHelper.getInstance(googleApiClient, this);
            }
            catch (Exception e)
            {
                Logger.logException("ActivityCompatMain", e);
            }
        }
        else if ((!googleApiClient.i()))
        {
            try
            {
                googleApiClient.connect();
            }
            catch (Exception e)
            {
                Logger.logException("ActivityCompatMain", e);
            }
        }
        // Can return null when creation failed. Callers such as setupNavigation pass the value on
        // unchanged.
        return googleApiClient;
    }

    private void saveScreenSize()
    {
        try
        {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            PrefsHolder.getInstance().setScreenHeight(size.y);
            PrefsHolder.getInstance().setScreenWidth(size.x);
        }
        catch (Exception e)
        {
            Logger.logException("ActivityCompatMain", e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu exists only from this callback onward, so saved state is restored into it here.
        getMenuInflater().inflate(AppResources.MenuRes.menu_toolbar, menu);
        optionsMenu = menu;
        if (modelHelper != null)
        {
            modelHelper.restoreState(optionsMenu);
        }
        return true;
    }

    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        // The toolbar's own title is blanked because the separate toolbar_title view shows the
        // text set by setToolbarTitle.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarTitle = (TextView) findViewById(AppResources.IdRes.toolbar_title);
        // Builds the drawer helper whose toggle onPostCreate syncs and whose popup showPopupType
        // opens.
        toolbarHelper = new NavigationDrawerHelper(this, toolbar);
    }

    private void setToolbarTitle(String title)
    {
        if (toolbarTitle != null)
        {
            toolbarTitle.setText(title);
            Logger.debug("ActivityCompatMain", " >>>>>>>>>>>>>>>> set title = " + title);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing in onPostCreate, after the activity state is restored, makes the drawer toggle
        // icon match the drawer's current state.
        toolbarHelper.drawerToggle.syncState();
    }

    private void setupViewPager()
    {

        tabLayout = (TabLayout) findViewById(AppResources.IdRes.tabLayout);
        viewPager = (ViewPager) findViewById(AppResources.IdRes.viewPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        if (modelHelper != null)
        {
            // Restores the last selected page. onPageSelected below saves each newly selected
            // page.
            modelHelper.restoreState(viewPager);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                if (modelHelper != null)
                {
                    modelHelper.saveState(viewPager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

    }

    public void showPopupType(MenuItem menuItem)
    {
        // Uses this activity as the popup listener, so a picked view mode arrives in
        // onMenuItemClick.
        toolbarHelper.showPopupType(menuItem, this);
    }

    private boolean showAuthenticationIfNeeded()
    {
        boolean result = false;
        if ((PrefsHolder.getInstance().isProtected()) && (!KeyStoreManager.isReady()))
        {
            Logger.debug("ActivityCompatMain", "show autenthication");
            KeyStoreManager.isReady();
            // Request code 18 is matched in onActivityResult, which either starts the session or
            // finishes the activity.
            startActivityForResult(new Intent(this, EnterPasswordActivity.class), 18);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        Logger.debug("ActivityCompatMain", "onclisd");
        // Selects the first tab, where the calendar fragment is expected, before changing the
        // calendar mode.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null)
        {
            tab.select();
        }
        // The toolbar item whose icon shows the current mode.
        MenuItem item = optionsMenu.findItem(AppResources.IdRes.type_calendars);
        if (pagerAdapter.getItem(0) instanceof CalendarFragment)
        {
            CalendarFragment calendarFragment = (CalendarFragment) pagerAdapter.getItem(0);
            if (modelHelper != null)
            {
                modelHelper.saveState(menuItem);
            }
            // Month maps to view mode 0, three days to 1 and list to 2, and each also swaps the
            // toolbar icon. Any other id is only logged.
            if (menuItem.getItemId() == AppResources.IdRes.month)
            {
                Logger.debug("ActivityCompatMain", "menu item MONTH");
                if (calendarFragment != null)
                {
                    calendarFragment.setViewMode(0);
                }
                item.setIcon(AppResources.DrawableIds.ic_view_month);
            }
            else if (menuItem.getItemId() == AppResources.IdRes.three_days)
            {
                Logger.debug("ActivityCompatMain", "menu item MODE_THREE_DAYS");
                if (calendarFragment != null)
                {
                    calendarFragment.setViewMode(1);
                }
                item.setIcon(AppResources.DrawableIds.ic_view_3days);
            }
            else if (menuItem.getItemId() == AppResources.IdRes.list)
            {
                Logger.debug("ActivityCompatMain", "menu item MODE_ONE_DAY");
                if (calendarFragment != null)
                {
                    calendarFragment.setViewMode(2);
                }
                item.setIcon(AppResources.DrawableIds.ic_view_table);
            }
            else
            {
                Logger.debug("ActivityCompatMain", "no menu item found");
            }
        }
        // Returns true so the popup treats the click as handled.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the permission helper can react to the granted or denied
        // permissions.
        PermissionHelper.getInstance(this).onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void refresh()
    {
        if (messageHandler != null)
        {
            OperHelper.getInstance().sendMessage(messageHandler, pendingId, null);
            messageHandler = null;
        }
    }

    private void handleWidgetIntent()
    {
        // Reads the action and date from the launch intent. If the action is missing or empty, it
        // falls back to the last values stored by BaseWidgetProvider.
        widgetData = getIntent().getStringExtra("widget_data");
        long bdate = getIntent().getLongExtra("date_to_open", -1);
        Logger.warning("ActivityCompatMain", "widgetData=" + widgetData);
        if(widgetData == null || widgetData.isEmpty())
        {
            widgetData = BaseWidgetProvider.lastAction;
            bdate = BaseWidgetProvider.lastOpenDate;
            Logger.info("ActivityCompatMain", "onStart widgetData from ASmallWidgetProvider");
        }
        Logger.info("ActivityCompatMain", ">>>>>>>>>>>>>>>>>>>>>onStart widgetData=" + widgetData);
        if (widgetData != null && (!widgetData.isEmpty()))
        {
            // The create-event and create-note actions open their dialogs, and the current-date
            // action is only logged with its date. Other values do nothing but are still cleared
            // below.
            if (getString(AppResources.StringIds.widget_data_create_event).equals(widgetData))
            {
                //open create event dialog
                Bundle requestData = new Bundle();
                requestData.putBoolean("new_event", true);
                openNewEventDialog();
            }
            else if (getString(AppResources.StringIds.widget_data_create_note).equals(widgetData))
            {
                //open create note dialog
                openNewNoteDialog();
            }
            else if (!getString(AppResources.StringIds.widget_data_open_day).equals(widgetData)
                    && getString(AppResources.StringIds.widget_data_current_date).equals(widgetData))
            {
                Logger.warning("ActivityCompatMain", "widget start current date=" + bdate);
            }
            // Clears the field, the static provider values and the intent extra, so the same
            // widget action does not run again on the next onStart.
            widgetData = null;
            BaseWidgetProvider.lastAction = null;
            BaseWidgetProvider.lastOpenDate = -1;
            getIntent().putExtra("widget_data", "");
            Logger.info("ActivityCompatMain", "onStart CLEANED widgetData=" + getIntent().getStringExtra("widget_data"));
        }
    }

    public void openNewEventDialog()
    {
        EventFastDialogFragment newEventDialogFragment = new EventFastDialogFragment();
        newEventDialogFragment.show(getSupportFragmentManager(), "newEvent");
        Bundle args = new Bundle();
        args.putSerializable("date", Calendar.getInstance());
        newEventDialogFragment.setArguments(args);
        // Registers the shared chain, so the dialog's requests reach the parent handler set in
        // onCreate.
        newEventDialogFragment.setListener(requestRegistry);
    }

    public void openNewNoteDialog()
    {
        EventFullFragment newNoteFragment = new EventFullFragment();
        newNoteFragment.show(getSupportFragmentManager(), "newNote");
        Bundle args = new Bundle();
        args.putBoolean("new_note", true);
        newNoteFragment.setArguments(args);
        // Same wiring as the event dialog, with new_note set so the fragment opens in note mode.
        newNoteFragment.setListener(requestRegistry);
    }

    //shows the full event fragment
    private void showFullEventFragment(Bundle data, RequestChain requestRegistry)
    {
        EventFullFragment fragment = EventFullFragment.newInstance();
        fragment.setArguments(data);
        fragment.setListener(requestRegistry);
        // Transitions need API 21 or later. The fragment slides in from the right over 1000 ms,
        // with a bounds change for shared elements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Slide sidesSlider = new Slide(Gravity.RIGHT);
            sidesSlider.setDuration(1000);
            fragment.setEnterTransition(sidesSlider);
            Transition changeBoundsTransition = TransitionInflater.from(this).inflateTransition(AppResources.TransitionRes.change_bounds);
            fragment.setSharedElementEnterTransition((ChangeBounds) changeBoundsTransition);
        }
        // The fragment is added with only a tag and no container id.
        getSupportFragmentManager().beginTransaction().add(fragment, "fullEvent").commit();
    }

    public RequestChain getRequestRegistry()
    {
        return requestRegistry;
    }

    public void setLocale(String lang)
    {
        // A null or empty language leaves the current locale unchanged.
        if ((lang != null) && (!lang.isEmpty()))
        {
            try
            {
                Locale mainLocale = null;
                if ((lang != null) && (!lang.isEmpty()))
                {
                    mainLocale = new Locale(lang);
                }
                else
                {
                    //get default locale from system
                    mainLocale = Resources.getSystem().getConfiguration().locale;
                    Logger.debug("ActivityCompatMain", "get default locale language = " + mainLocale.getLanguage());
                }
                Logger.debug("ActivityCompatMain", "set locale");
                // Sets both the default locale and the resource configuration. It then saves the
                // language, so onCreate applies it on the next start.
                Locale.setDefault(mainLocale);
                Configuration config = new Configuration();
                config.locale = mainLocale;
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                PrefsHolder.getInstance().setCurrentLanguage(lang);
            }
            catch (Exception e)
            {
                Logger.logException("ActivityCompatMain", e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.warning("ActivityCompatMain",
                ">>>>>>>>>>>>>>requestCode=" + requestCode + ", resultCode=" + resultCode);
        switch (requestCode)
        {
            // Codes 32 and 33 go to the calendar helper, 18 is the password result and 23 goes to
            // the navigation helper. Other codes are ignored.
            case 32:
                GoogleCalendarHelperV3.getInstance(this).onActivityResult(requestCode, resultCode, intent);
                break;
            case 33:
                GoogleCalendarHelperV3.getInstance(this).onActivityResult(requestCode, resultCode, intent);
                break;
            case 18:
                WidgetHelper.updateWidgets();
                // When unlocked, the session starts. Otherwise the activity finishes, so the main
                // screen is not used without the password.
                if (KeyStoreManager.isReady())
                {
                    startSession();
                }
                else
                {
                    pendingAuth = null;
                    finish();
                }
                break;
            case 23:
                if(navigationManager!=null)
                {
                    navigationManager.onActivityResult(requestCode, resultCode, intent);
                }
                break;
            default:
                break;
        }
    }

    public void restartApp()
    {
        try
        {
            PackageManager packageManager = this.getPackageManager();
            if (packageManager != null)
            {
                Intent mStartActivity = packageManager.getLaunchIntentForPackage(getPackageName());
                if (mStartActivity != null)
                {
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    int mPendingIntentId = 223388;
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                    // request id before the new one is scheduled.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // The launch is scheduled 100 ms ahead and the activity then finishes, so the
                    // app starts again after this activity has closed.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                    finish();
                    Logger.debug("ActivityCompatMain", "finish");
                }
                else
                {
                    Logger.debug("ActivityCompatMain", "Was not able to restart application, mStartActivity null");
                }
            }
            else
            {
                Logger.debug("ActivityCompatMain", "Was not able to restart application, PM null");
            }
        }
        catch (Exception ex)
        {
            // Any failure is only logged, and the activity stays open.
            Logger.debug("ActivityCompatMain", "Was not able to restart application");
        }
    }
}
