/*
 * Bridges the app to the social library. The login and saved-login methods dispatch actions whose
 * results come back to onResult, which notifies the login handler, marks the account as attached
 * in PrefsHolder and asks the client for friends. The contacts type (33004) first goes through a
 * READ_CONTACTS permission request, whose answer arrives in onPermissionsResult. Friends are
 * stored and read through CalendarDatabase over a lazily created CalendarDBHelper, and messages
 * are sent on a worker thread with the outcome shown as a toast. One shared instance is kept, and
 * each getInstance call swaps in the caller's activity.
 */
package com.melnerel.organizer.common.oper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.melnerel.organizer.common.OrganizerApp;
import com.melnerel.organizer.common.R;
import com.melnerel.organizer.common.data.PermissionResultListener;
import com.melnerel.organizer.common.logging.Logger;
import com.melnerel.organizer.common.nuovo.model.PermissionHelper;
import com.melnerel.social.SocialCallback;
import com.melnerel.social.SocialManager;
import com.melnerel.social.share.ShareParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * Singleton class
 */
public class SocialsManager implements SocialCallback, PermissionResultListener
{
    private CalendarDatabase friendsDao = new CalendarDatabase();
    /**
     * Created on first use by saveFriends or loadFriends with the context they were given, then
     * reused by all later calls.
     */
    private CalendarDBHelper dbHelper;
    /**
     * Used to build SocialManager, check network and permissions, and show toasts; setActivity
     * never sets it back to null.
     */
    private Activity activity;

    private Handler handler;
    /**
     * Supplied by login or loginSavedSocials; onResult posts the login result to it.
     */
    private Handler loginHandler;
    private ExecutorService executor = null;
    /**
     * Built from the activity at construction, and rebuilt from the current activity only when it
     * is null, so it keeps the activity it was first created with.
     */
    private SocialManager socialClient = null;
    public static volatile ArrayList<Date> friendsCache = null;

    private static volatile int lastSocialType = -1;

    public static String appSecret = "YOUR_VK_APP_SECRET"; //вставить код защищенного ключа
    public static String appId = "YOUR_VK_APP_ID"; //вставить id приложения ВК

    private static SocialsManager instance = null;

    private SocialsManager(Activity activity)
    {
        setActivity(activity);
        socialClient = new SocialManager(activity);
    }

    /**
     * The first call creates the instance with this activity; later calls only replace the stored
     * activity, and a null activity leaves the old one in place.
     */
    public static SocialsManager getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new SocialsManager(activity);
        } else
        {
            instance.setActivity(activity);
        }

        return instance;
    }

    public void setActivity(Activity activity)
    {
        if (activity != null)
        {
            this.activity = activity;
        }
    }

    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * The insert runs on a new thread so the caller is not blocked by database writes; the method
     * returns before the insert finishes.
     */
    public void saveFriends(final ArrayList<ShareParams> friends, final Context context)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if(dbHelper == null)
                {
                    dbHelper = new CalendarDBHelper(context);
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                friendsDao.insertFriends(db, friends);
            }
        });

        thread.start();
    }

    /**
     * Runs the birthday query on the calling thread and maps each row with readFriend. Returns
     * null, not an empty list, when the cursor is null or has no rows; the cursor is closed once
     * it has been read.
     */
    public ArrayList<ShareParams> loadFriends(int socType, Date currentDate, Context context)
    {
        ArrayList<ShareParams> friendsList = null;

        if(dbHelper == null)
        {
            dbHelper = new CalendarDBHelper(context);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cur = friendsDao.queryFriendsOnBirthday(db, context, socType, currentDate);

        Logger.info("SocialsHelper", "getFriendsFromDb cur=" + cur + ", socialType=" + socType);

        if (cur != null)
        {
            while (cur.moveToNext())
            {
                if (friendsList == null)
                {
                    friendsList = new ArrayList<>();
                }

                friendsList.add(readFriend(cur));
            }

            cur.close();
        }

        return friendsList;
    }

    /**
     * Copies one cursor row into a ShareParams by column name. The birth day, month and year
     * columns go into the version major, minor and patch fields, emails go into included users and
     * phone numbers into excluded users.
     */
    private ShareParams readFriend(Cursor cur)
    {
        ShareParams friend = new ShareParams();

        friend.setUid(cur.getString(cur.getColumnIndex("_id")));
        friend.setFirstName(cur.getString(cur.getColumnIndex("first_name")));
        friend.setLastName(cur.getString(cur.getColumnIndex("last_name")));
        friend.setSocialType(cur.getInt(cur.getColumnIndex("social_type")));
        friend.setVersionMajor(cur.getInt(cur.getColumnIndex("birth_day")));
        friend.setVersionMinor(cur.getInt(cur.getColumnIndex("birth_month")));
        friend.setVersionPatch(cur.getInt(cur.getColumnIndex("birth_year")));
        friend.setPhotoUrl(cur.getString(cur.getColumnIndex("userpic_url")));
        friend.setThumbUrl(cur.getString(cur.getColumnIndex("userpic_path")));
        friend.setPhotoUri(cur.getString(cur.getColumnIndex("userpic_uri")));
        friend.setIncludedUsers((String) cur.getString(cur.getColumnIndex("emails")));
        friend.setExcludedUsers((String) cur.getString(cur.getColumnIndex("phone_numbers")));

        if (friend.getThumbUrl() != null && friend.getThumbUrl().length() != 0)
        {

        }

        return friend;
    }

    /**
     * Passed as the callback to dispatchAction. The login handler is told first (message 99001,
     * with the type under "social"). Types 33001 and 33002 are then flagged as attached and their
     * friends requested, 33004 goes through the contacts permission check, and other types only
     * log.
     */
    @Override
    public void onResult(int socialType)
    {
        Logger.info("SocialsHelper", "onLoggedIn");

        if (loginHandler != null)
        {
            Bundle result = new Bundle();
            result.putInt("social", socialType);
            OperHelper.getInstance().sendMessage(loginHandler, 99001, result);
        }

        // Rebuilds a dropped client, when an activity is available, so the getFriends calls below
        // have one to use.
        if(socialClient == null && activity instanceof Activity)
        {
            socialClient = new SocialManager(activity);
        }

        if (socialType == 33001)
        {
            PrefsHolder.getInstance().setVkAttached(true);
            socialClient.getFriends(33001);
        } else if (socialType == 33002)
        {
            PrefsHolder.getInstance().setOkAttached(true);
            socialClient.getFriends(33002);
        } else if (socialType == 33004)
        {
            requestContactsAccess();
        }

        Logger.info("SocialsHelper", "trying to load friends");
    }

    /**
     * If READ_CONTACTS is already granted, the contacts type is flagged as attached and its
     * friends are requested. Otherwise this object registers as the permission listener and sends
     * request code 103; onPermissionsResult calls back here after a grant, and this time the first
     * branch runs.
     */
    private void requestContactsAccess()
    {
        if(activity instanceof Activity)
        {

            if (PermissionHelper.hasContactsPermission(activity))
            {
                PrefsHolder.getInstance().setGlAttached(true);
                socialClient.getFriends(33004);
            }
            else
            {
                PermissionHelper.getInstance(activity).setListener(this);
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_CONTACTS}, 103);
            }
        }
    }

    public void logout(int socType)
    {
        if(socialClient == null)
        {
            socialClient = new SocialManager(activity);
        }

        socialClient.logout(socType);
    }

    /**
     * Stores loginHandler for onResult and starts the login action; handler is passed only to the
     * library. Type 33004 needs no app credentials, and any type other than the three listed does
     * nothing.
     */
    public void login(int socType, Handler handler, Handler loginHandler)
    {
        this.loginHandler = loginHandler;
        if(socialClient == null)
        {
            socialClient = new SocialManager(activity);
        }

        switch (socType)
        {
            case 33001:
                socialClient.dispatchAction(33001, SocialsManager.appId, SocialsManager.appSecret, this, null, handler);
                Logger.info("SocialsHelper", "loginSoc trying to login to vk");
                break;
            case 33004:
                socialClient.dispatchAction(33004, null, null, this, null, handler);
                Logger.info("SocialsHelper", "loginSoc trying to login to gl");
                break;
            case 33002:
                socialClient.dispatchAction(33002, OrganizerApp.okAppId, OrganizerApp.okAppSecret, this, null, handler);
                Logger.info("SocialsHelper", "loginSoc trying to login to ok");
        }
    }

    /**
     * Restores the login for every type whose attached flag is set. The first two types also
     * require an available network; the contacts type does not. Each dispatch may later arrive at
     * onResult.
     */
    public void loginSavedSocials(Handler handler, Handler loginHandler)
    {
        this.loginHandler = loginHandler;
        setHandler(handler);

        if(PrefsHolder.getInstance().isVkAttached() && OperHelper.getInstance().isNetworkAvailable(activity))
        {
            if(socialClient == null)
            {
                socialClient = new SocialManager(activity);
            }

            socialClient.dispatchAction(33001, SocialsManager.appId, SocialsManager.appSecret, this, null, handler);
            Logger.info("SocialsHelper", "trying to login to vk");
        }

        if(PrefsHolder.getInstance().isOkAttached() && OperHelper.getInstance().isNetworkAvailable(activity))
        {
            if(socialClient == null)
            {
                socialClient = new SocialManager(activity);
            }
            socialClient.dispatchAction(33002, OrganizerApp.okAppId, OrganizerApp.okAppSecret, this, null, handler);
            Logger.info("SocialsHelper", "trying to login to ok");
        }

        if(PrefsHolder.getInstance().isGlAttached())
        {
            if(socialClient == null)
            {
                socialClient = new SocialManager(activity);
            }
            socialClient.dispatchAction(33004, null, null, this, null, handler);
        }
    }

    /**
     * The blocking send returns a boolean on a new thread, and the toast is posted back on the
     * activity's UI thread. For 33004 only a failure is shown; other types show either success or
     * failure.
     */
    public void sendMessage(final int socialType, final String message, final ShareParams sp)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if(socialClient == null)
                {
                    socialClient = new SocialManager(activity);
                }

                final boolean sent = socialClient.sendMessage(socialType, message, sp);

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(socialType != 33004)
                        {
                            if(sent)
                            {
                                Toast.makeText(activity, R.string.sent, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(activity, R.string.sending_error, Toast.LENGTH_LONG).show();
                            }
                        }
                        else if(!sent)
                        {
                            Toast.makeText(activity, R.string.sending_error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Does nothing when no client has been built.
     */
    public void disconnect()
    {
        if(socialClient != null)
        {
            socialClient.abortLogin();
        }
    }

    /**
     * The listener is cleared first, so this object handles one answer per request. Results are
     * ANDed together: {GRANTED, DENIED} gives false. For code 103, a grant is checked against the
     * actual permission before requestContactsAccess is retried, and a denial clears the contacts
     * attached flag.
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        PermissionHelper.getInstance(activity).setListener((PermissionResultListener) null);
        boolean granted = true;

        for(int r : grantResults)
        {
            // An empty grantResults leaves granted true, so in that case the direct permission
            // check in case 103 decides the outcome.
            granted &= (r == PackageManager.PERMISSION_GRANTED);
        }

        switch (requestCode)
        {
            case 103:
            {
                if(granted && PermissionHelper.hasContactsPermission(activity))
                {
                    requestContactsAccess();
                }
                else
                {
                    PrefsHolder.getInstance().setGlAttached(false);
                }
                break;
            }
            default:
                Logger.debug("SocialsHelper", "Unhandled permission request result for requestCode = " + requestCode);
                break;
        }
    }
}
