/*
 * Dialog that places its content in a sheet sliding up from the bottom. All three setContentView
 * overloads pass through createContentView. That method wraps the content in an inflated
 * CoordinatorLayout and attaches BottomSheetBehavior to the design_bottom_sheet frame. The sheet
 * opens expanded with zero peek height, and it is capped at 65% of the screen once laid out. The
 * dialog dismisses itself when the sheet collapses or hides. A theme of 0 is resolved from the
 * current theme before the dialog is built. onCreate stretches the window to full size so the
 * coordinator, and its touch_outside view, cover the whole screen.
 */
package com.melnerel.organizer.common;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BottomSheetDialog extends AppCompatDialog {

    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Peek height is 0, so a collapsed sheet is fully out of view. Both COLLAPSED and HIDDEN
     * therefore end the dialog, and the other states are only logged.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            switch (newState) {

                case BottomSheetBehavior.STATE_EXPANDED:
                    Log.d(TAG, "onStateChanged: "+"STATE_EXPANDED");
                    break;

                case BottomSheetBehavior.STATE_COLLAPSED:
                    Log.d(TAG, "onStateChanged: "+"STATE_COLLAPSED");
                    dismiss();
                    break;

                case BottomSheetBehavior.STATE_DRAGGING:
                    Log.d(TAG, "onStateChanged: "+"STATE_DRAGGING");
                    break;

                case BottomSheetBehavior.STATE_HIDDEN:
                    Log.d(TAG, "onStateChanged: "+"STATE_HIDDEN");
                    dismiss();
                    break;

                case BottomSheetBehavior.STATE_SETTLING:
                    Log.d(TAG, "onStateChanged: "+"STATE_SETTLING");
                    break;

            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            Log.d(TAG, "onSlide: ");
        }
    };

    public BottomSheetDialog(Context context, int theme) {
        // resolveDialogTheme is static because it has to run before the super constructor call
        // completes.
        super(context, resolveDialogTheme(context, theme));
        // No title bar for any style configuration
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public void setContentView(int layoutResId) {
        // A resource id is passed with no view; createContentView inflates it into the sheet.
        super.setContentView(createContentView(layoutResId, null, null));
    }

    @Override
    @SuppressWarnings("RestrictTo")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-size window lets the coordinator fill the screen, so taps beside the sheet land
        // on touch_outside instead of falling outside the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(createContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentView(0, view, params));
    }

    /**
     * layoutResId is used only when bottomSheetView is null. The view-based overloads pass 0, so
     * they never inflate. params, when given, are applied when the view is added to the sheet.
     */
    private View createContentView(int layoutResId, View bottomSheetView, ViewGroup.LayoutParams params) {

        CoordinatorLayout coordinator = (CoordinatorLayout) View.inflate(getContext(),
                AppResources.LayoutRes.custom_design_bottom_sheet_dialog, null);
        if (layoutResId != 0 && bottomSheetView == null) {
            // Inflating against the coordinator with attachToRoot false gives the view layout
            // params from the parent without adding it twice.
            bottomSheetView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        final FrameLayout bottomSheet = (FrameLayout) coordinator.findViewById(AppResources.IdRes.design_bottom_sheet);

        // Limit the sheet to 65% of the screen height
        bottomSheet.post(new Runnable() {

            @Override
            public void run() {

                Display display = getWindow().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int screenHeight = size.y;

                // For example, on a 2000 px screen a 1500 px sheet gives 0.75. That exceeds 0.65,
                // so its height becomes 1300 px.
                double height = (double) bottomSheet.getHeight() / (double) screenHeight;

                if (height > ((double) 65 / (double) 100)) {
                    ViewGroup.LayoutParams bottomSheetLayoutParams = bottomSheet.getLayoutParams();
                    ((CoordinatorLayout.LayoutParams) bottomSheetLayoutParams).height = (int) (((double) 65 / (double) 100) * screenHeight);
                    bottomSheet.setLayoutParams(bottomSheetLayoutParams);
                }

            }
        });

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        // A peek height of 0 combined with the expanded state makes the sheet open fully and have
        // no partly visible resting position.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        if (params == null) {
            bottomSheet.addView(bottomSheetView);
        } else {
            bottomSheet.addView(bottomSheetView, params);
        }

        // We treat the CoordinatorLayout as outside the dialog though it is technically inside
        if (isCloseOnTouchOutside()) {
            // cancel rather than dismiss, so any cancel listener runs. The isShowing check skips
            // taps arriving after the dialog has gone.
            coordinator.findViewById(AppResources.IdRes.touch_outside).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (isShowing()) {
                        cancel();
                    }
                }
            });
        }
        return coordinator;
    }

    /**
     * Below Honeycomb the answer is true. On later versions it is the theme's
     * windowCloseOnTouchOutside, and false when the theme does not define it.
     */
    private boolean isCloseOnTouchOutside() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue value = new TypedValue();
            if (getContext().getTheme().resolveAttribute(android.R.attr.windowCloseOnTouchOutside, value, true)) {
                return value.data != 0;
            }
            return false;
        }
        return true;
    }

    private static int resolveDialogTheme(Context context, int theme) {
        if (theme == 0) {
            // If the style wasn't resolved, try resolving it from the current theme
            TypedValue outValue = new TypedValue();
            // resourceId holds the style reference the attribute points to.
            if (context.getTheme().resolveAttribute(android.support.design.R.attr.bottomSheetDialogTheme, outValue, true)) {
                theme = outValue.resourceId;
            } else {
                // Default dialog theme
                theme = android.support.design.R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }
        return theme;
    }

    /**
     * Tag used by the callback's log lines.
     */
    private static final String TAG = BottomSheetDialog.class.getSimpleName();
}
