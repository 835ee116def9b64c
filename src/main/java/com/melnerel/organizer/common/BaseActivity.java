/*
 * Base activity that hides the title bar, colours the status bar on newer platforms and inflates
 * the layout id supplied by the subclass. openMainScreen swaps the current screen for
 * ActivityCompatMain.
 */
package com.melnerel.organizer.common;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends FragmentActivity {

    protected int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView at the end of onCreate, or
        // the platform rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Greater than KITKAT_WATCH means API 21 or later, the first level where setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = this.getWindow();

            // draw the system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(AppResources.ColorRes.secondary_color));
        }

        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

    public void openMainScreen() {
        Intent intent = new Intent(this, ActivityCompatMain.class);
        startActivity(intent);
        // Finishing means pressing back from the main screen does not return to this activity.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
