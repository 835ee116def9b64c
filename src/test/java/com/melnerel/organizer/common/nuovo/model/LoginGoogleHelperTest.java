/*
 * Opens the main screen, taps the drawer's login view and captures the Google sign-in intent that
 * Robolectric records instead of showing. It then hands a RESULT_OK with an empty Intent straight
 * to the LoginGoogleHelper singleton under the captured request code.
 */
package com.melnerel.organizer.common.nuovo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewFlipper;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.melnerel.organizer.common.ActivityCompatMain;
import com.melnerel.organizer.common.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The drawer's Google sign-in: there is no Google account here, so it answers "not signed in". */
@RunWith(RobolectricTestRunner.class)
public class LoginGoogleHelperTest {

    @Test
    public void drawerSignInAnswersNotSignedIn() {
        ActivityCompatMain main = Robolectric.buildActivity(ActivityCompatMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(LoginGoogleHelper.isLoggedIn());

        main.findViewById(AppResources.IdRes.login_layout).performClick();
        // Reusing the recorded request code lets the helper match the result to its own request.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        // An empty Intent carries no signed-in account, so even a RESULT_OK leaves the helper
        // logged out.
        LoginGoogleHelper.getInstance().onActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());

        assertFalse(LoginGoogleHelper.isLoggedIn());
        ViewFlipper flipper = main.findViewById(AppResources.IdRes.viewflipper);
        // assertSame checks that the flipper still shows the very login view, not merely an equal
        // one.
        assertSame(main.findViewById(AppResources.IdRes.login_layout), flipper.getCurrentView());
    }
}
