/*
 * Drives the sign-in header inside a NavigationView, where a ViewFlipper switches between a login
 * layout and a current-user layout and the header's height is animated to match whichever one is
 * shown. A single static instance is kept: getOrCreate rebinds it to new views and a new client,
 * then re-runs the silent check. That check, the sign-in activity's returned data and sign-out all
 * feed handleSignInResult, which picks onSignedIn or onSignedOut. On sign-in the avatar is fetched
 * off the UI thread, and the user may be offered a backup restore once per PrefsHolder flag.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.backup.BackupManager;
import android.app.backup.RestoreObserver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;
import com.melnerel.organizer.common.Logs;
import com.melnerel.organizer.common.oper.PrefsHolder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class LoginGoogleHelper {
    private ViewFlipper viewFlipper;
    private TextView mailText;
    private ImageView userPic;
    private ImageView logoutPic;
    private RelativeLayout loginLayout;
    private RelativeLayout curUserLayout;
    private RelativeLayout rootHeader;
    private GoogleApiClient apiClient;
    private Activity activity;
    /**
     * Holds the intent built by the most recent signIn or signInFromFragment call; each call
     * replaces it.
     */
    public Intent signInIntent;
    /**
     * Shared by getOrCreate and getInstance; the constructor is public, so other instances can
     * exist alongside it.
     */
    private static LoginGoogleHelper instance;
    /**
     * Static, so isLoggedIn reports the last transition made by any helper; it stays false until a
     * first result is handled.
     */
    private static boolean loggedIn=false;

    /**
     * The first call builds the helper, which binds views and checks sign-in. Later calls keep the
     * same object but point it at the given activity, views and client and check again.
     */
    public static LoginGoogleHelper getOrCreate(Activity activity, NavigationView navigationView, GoogleApiClient apiClient) {
        if(instance==null){
            instance = new LoginGoogleHelper(activity,navigationView, apiClient);
        }else{
            instance.bindViews(activity, navigationView,apiClient);
            instance.checkSilentSignIn();
        }
        return instance;
    }

    /**
     * Returns null until getOrCreate or the constructor has run.
     */
    public static LoginGoogleHelper getInstance(){
        return instance;
    }


    public LoginGoogleHelper(Activity activity, NavigationView navigationView,GoogleApiClient apiClient) {
        bindViews(activity,navigationView,apiClient);
        checkSilentSignIn();
    }

    /**
     * Every id must resolve under the given view, since each lookup result is used at once. The
     * login click reads the activity field when it fires, so after a rebind sign-in starts from
     * the newest activity.
     */
    private void bindViews(Activity activity, NavigationView view, GoogleApiClient client) {
        this.activity=activity;
        this.apiClient=client;
        viewFlipper = (ViewFlipper) view.findViewById(AppResources.IdRes.viewflipper);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation( activity, android.R.anim.fade_in ));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation( activity, android.R.anim.fade_out ));
        rootHeader=(RelativeLayout)view.findViewById(AppResources.IdRes.root_header);

        loginLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.login_layout);
        // Forced visible on every bind; which layout the flipper shows is left to onSignedIn or
        // onSignedOut.
        loginLayout.setVisibility(View.VISIBLE);
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn(LoginGoogleHelper.this.activity);
            }
        });

        curUserLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.cur_user_layout);
        userPic = (ImageView)  curUserLayout.findViewById(AppResources.IdRes.user_pic);
        mailText = (TextView) curUserLayout.findViewById(AppResources.IdRes.mail_text);
        logoutPic = (ImageView)  curUserLayout.findViewById(AppResources.IdRes.logout_pic);
        logoutPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

    }

    private void checkSilentSignIn() {
        // Attempt silent sign in, then update authentication state based on the result:
        OptionalPendingResult<GoogleSignInResult> opr = Auth.k.b(apiClient);
        // Both branches call handleSignInResult before returning, so the header never keeps a
        // state left over from an earlier binding.
        if (opr.b()) {
            // The user's cached credentials are valid, so the user is already signed in and
            // there is no pending result. Call handleSignInResult to update the UI.
            handleSignInResult( opr.c() );
        } else {
            // No immediate result: show the signed-out state until the callback arrives.
            handleSignInResult(null);
            opr.setResultCallback( new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);

                }
            });
        }
    }

    /**
     * A null result and a result whose c() is false both lead to onSignedOut; only a non-null
     * result with c() true reaches onSignedIn. The status text from GoogleSignInStatusCodes.a is
     * logged only in the failing case.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Logs.Logger.debug( "LoginGoogleHelper", "handleSignInResult:" + (result!=null));
        if (result!=null) {
            if(result.c()){
                onSignedIn(result);
            }else{
                Logs.Logger.debug( "LoginGoogleHelper", "handleSignInResult false:" + GoogleSignInStatusCodes.a( result.getStatus().g() ) );
                onSignedOut();

            }

        } else{
            onSignedOut();
        }
    }

    private void onSignedIn(GoogleSignInResult result) {
        setLoggedIn( true);
        // The identity check keeps a repeated sign-in result from advancing the flipper a second
        // time.
        if(viewFlipper.getCurrentView()!=curUserLayout) viewFlipper.showNext();
        if(rootHeader.getMeasuredHeight()!=curUserLayout.getMeasuredHeight()){
            animateHeight(rootHeader,loginLayout.getMeasuredHeight(),curUserLayout.getMeasuredHeight());
        }

        GoogleSignInAccount acc = result.b();
        mailText.setText( acc.c() );
        // A null acc.g() clears the picture instead of leaving the previous account's image in
        // place.
        if(acc.g()!=null)
            new AvatarLoader( userPic ).execute(acc.g().toString());
        else userPic.setImageBitmap(null);

        // Offered at most once per stored flag: setRestoreAsked(true) runs before the dialog, and
        // showRestoreDialog puts it back to false only if building or showing the dialog throws.
        if(PrefsHolder.getInstance().isBackupAllowed()&&
                !PrefsHolder.getInstance().isRestoreAsked()){
            PrefsHolder.getInstance().setRestoreAsked( true);
            showRestoreDialog();
        }
    }

    /**
     * The login layout can measure 0 before it is laid out, so its last positive height is saved
     * in PrefsHolder and used as the animation target in that case.
     */
    private void onSignedOut() {
        setLoggedIn( false);
        if(viewFlipper.getCurrentView()!=loginLayout) viewFlipper.showPrevious();
        if(loginLayout.getMeasuredHeight()>0)
            PrefsHolder.getInstance().setLogoutMeasHeight(loginLayout.getMeasuredHeight());
        // The second clause forces the animation even when both the header and the login layout
        // measure 0. For example, with root 0, login 0 and saved 120, the header animates from the
        // user layout's height to 120.
        if(rootHeader.getMeasuredHeight()!=loginLayout.getMeasuredHeight()||
                (loginLayout.getMeasuredHeight()==0&&PrefsHolder.getInstance().getLogoutMeasHeight()>0)){
            animateHeight(rootHeader,curUserLayout.getMeasuredHeight(),
                    loginLayout.getMeasuredHeight()>0? loginLayout.getMeasuredHeight() : PrefsHolder.getInstance().getLogoutMeasHeight());
        }
        Logs.Logger.debug( "LoginGoogleHelper", "setLogOut meas height = "+loginLayout.getMeasuredHeight());
    }


    /**
     * Starts the intent from Auth.k.a with request code 23; this helper's onActivityResult turns
     * the returned data into a header update.
     */
    public  void signIn(Activity activity) {
        signInIntent = Auth.k.a(apiClient);
        activity.startActivityForResult(signInIntent, 23 );
    }

    /**
     * Same as signIn, but the result is delivered to the fragment's onActivityResult.
     */
    public  void signInFromFragment(Fragment fragment) {
        signInIntent = Auth.k.a(apiClient);
        fragment.startActivityForResult(signInIntent, 23 );
    }

    /**
     * Does nothing unless apiClient is non-null and apiClient.i() is true, in which case the
     * header stays signed in. On completion, the null passed to handleSignInResult routes to
     * onSignedOut whatever the returned Status says.
     */
    private void signOut() {
        if(apiClient!=null&&apiClient.i())
            Auth.k.c(apiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    handleSignInResult(null);
                }
            });
    }

    /**
     * Sign-out only happens through the positive button; the negative listener is empty, so that
     * button just closes the dialog.
     */
    private void confirmLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(AppResources.StringIds.login_helper_logout_title);
        builder.setMessage( AppResources.StringIds.login_helper_logout_question).setPositiveButton( AppResources.StringIds.login_helper_logout_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                signOut();
            }
        }).setNegativeButton( AppResources.StringIds.login_helper_logout_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }


    /**
     * Runs downloadAvatar on a background thread and showAvatar on the UI thread once it finishes.
     */
    private class AvatarLoader extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public AvatarLoader(ImageView iv){
            this.imageView= iv;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadAvatar(params);

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showAvatar( result );
        }

    }

    /**
     * Only the first parameter is used, as a URL. Any failure, from a malformed link to a network
     * or decode error, is logged and yields null, which clears the picture; the stream is closed
     * in finally either way.
     */
    protected Bitmap downloadAvatar(String[] params) {
        String link = params[0];
        Bitmap myBitmap = null;
        InputStream in = null;
        try {
            in = new URL(link).openStream();
            myBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logs.Logger.logException( "LoginGoogleHelper",e );
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return myBitmap;
    }

    protected void showAvatar(Bitmap bitmap) {
        Logs.Logger.debug( "LoginGoogleHelper", "avatar result "+(bitmap!=null));
        userPic.setImageBitmap( bitmap );

    }

    /**
     * requestCode and resultCode are not inspected; whatever Auth.k.a builds from data is handled
     * like any other sign-in result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        GoogleSignInResult result = Auth.k.a(data);
        handleSignInResult( result );
    }

    /**
     * Sets the view's layout height on every frame for 400 ms, stepping through integer heights,
     * so going from 96 to 160 passes values such as 128. The view must already have layout params,
     * since they are fetched and changed each frame.
     */
    private void animateHeight(final View view, int startHeight, int endHeight) {

        ValueAnimator anim = ValueAnimator.ofInt( startHeight, endHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int)animation.getAnimatedValue();
                ViewGroup.LayoutParams l = view.getLayoutParams();
                l.height = val;
                view.setLayoutParams(l);
            }
        });
        anim.setDuration( 400 );
        anim.start();
    }

    private void setLoggedIn(boolean b) {
        loggedIn = b;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }


    /**
     * Confirming calls restoreBackup and cancelling records setRestoreRequest(false). If building
     * or showing the dialog throws, the exception is logged and the asked flag is reset, so a
     * later sign-in offers the restore again.
     */
    private void showRestoreDialog() {
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppResources.StyleRes.AlertDialog);
            builder.setTitle(AppResources.StringIds.dialog_restore_title);
            builder.setMessage(AppResources.StringIds.dialog_restore_message).setPositiveButton(AppResources.StringIds.dialog_restore_confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restoreBackup();
                        }

                    }).setNegativeButton(AppResources.StringIds.cancel_upper_case, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefsHolder.getInstance().setRestoreRequest(false);
                }

            });
            builder.show();
        } catch (Exception e){
            Logs.Logger.logException("LoginGoogleHelper",e);
            PrefsHolder.getInstance().setRestoreAsked(false);
        }
    }

    /**
     * The restore request flag is set before BackupManager is asked, so it is already true when
     * any observer callback runs.
     */
    private void restoreBackup() {
        PrefsHolder.getInstance().setRestoreRequest(true);
        BackupManager mappMgr = new BackupManager(activity);
        mappMgr.requestRestore( new RestoreObserver() {
            @Override
            public void restoreStarting(int numPackages) {
                // Restore begins
                Logs.Logger.debug( "LoginGoogleHelper","restoreStarting numPackages = "+numPackages);
                super.restoreStarting(numPackages);
            }

            @Override
            public void onUpdate(int nowBeingRestored, String currentPackage) {
                // An application is being restored
                Logs.Logger.debug( "LoginGoogleHelper","restoreStarting nowBeingRestored = "+nowBeingRestored+
                        " currentPackage = "+currentPackage);
                super.onUpdate(nowBeingRestored, currentPackage);
            }

            @Override
            public void restoreFinished(int error) {
                // Restore finished
                Logs.Logger.debug( "LoginGoogleHelper", "restoreFinished error = "+error);
                // Error 0 is treated as success, and the app restarts only when the host activity
                // is an ActivityCompatMain; any other code is shown in a long toast.
                if(error==0){
                    if(activity instanceof ActivityCompatMain)((ActivityCompatMain)activity).restartApp();
                }
                else Toast.makeText(activity," restore error: "+error,Toast.LENGTH_LONG).show();
                super.restoreFinished(error);
            }
        });
    }

}
