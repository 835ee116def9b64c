/*
 * Runs the app's launcher activity end to end under Robolectric with native graphics, finding it
 * through the manifest's MAIN/LAUNCHER entry rather than by name. The single test checks the main
 * screen's tabs, pager and drawer. It then creates an event through the calendar page's newEvent
 * dialog and waits for its title to appear. Last, it follows the drawer's About row to the next
 * started activity and builds that activity. After each of the three screens, save writes the
 * decor view's visible tree as indented text through the recursive dump, plus a PNG of the drawn
 * view, into target/screens, replacing files of the same name.
 */
package com.melnerel.organizer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragment;
import com.melnerel.organizer.common.nuovo.fragments.CalendarFragmentTest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as a user makes it: the launcher activity from the manifest opens its main
 * screen, a new event made from the calendar page shows in it, and the drawer's About row opens
 * the About screen. Each screen's view tree and picture
 * are saved under target/screens (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMainScreenAndDrawerOpensAbout() throws Exception {
        // Limited to this package, so only the app's own launcher entry can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Exactly one launcher activity is expected; with more than one, found.get(0) would be an
        // arbitrary pick.
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        // Names the component explicitly, so the built activity receives an intent that points at
        // itself.
        launch.setClassName(RuntimeEnvironment.getApplication(), launcher.getName());

        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the posted main-looper work, so views filled in later are present before they are
        // read.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = main.findViewById(AppResources.IdRes.tabLayout);
        ViewPager pager = main.findViewById(AppResources.IdRes.viewPager);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(pager.getAdapter());
        NavigationView drawer = main.findViewById(AppResources.IdRes.navigation);
        assertNotNull(drawer.findViewById(AppResources.IdRes.login_layout));
        save(main, "main");

        // a new event from the calendar page's button and the fast dialog shows in the calendar
        main.findViewById(AppResources.IdRes.fab_new).performClick();
        // Runs the work the click posted, so the dialog fragment can be found next.
        ShadowLooper.idleMainLooper();
        // Page 0 is taken to be the calendar page, and the cast fails otherwise.
        CalendarFragment calendar = (CalendarFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The dialog is looked up in the calendar fragment's child manager, not the activity's,
        // under the tag newEvent.
        Fragment dialog = calendar.getChildFragmentManager().findFragmentByTag("newEvent");
        EditText title = dialog.getView().findViewById(AppResources.IdRes.title);
        title.setText("Dentist");
        // The keyboard's Done action, sent through onEditorAction, is how the test submits the
        // title.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Waits through the helper in CalendarFragmentTest, because the event reaches the
        // calendar's view only later.
        assertTrue(CalendarFragmentTest.waitForText(calendar.getView(), "Dentist"));
        save(main, "main-with-event");

        // Uses the R id abaout_layout as spelled, unlike the other lookups, which go through
        // AppResources.IdRes.
        View about = main.findViewById(R.id.abaout_layout);
        // performClick returns true only when a click listener was called, so this also checks
        // that the row is wired.
        assertTrue(about.performClick());
        // Under Robolectric the click only records the intent, so the About activity is built by
        // hand from it next.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertNotNull(aboutScreen.findViewById(AppResources.IdRes.support_text));
        save(aboutScreen, "about");
    }

    /** Writes the screen's view tree as text and, where native graphics draw it, as a PNG. */
    private static void save(Activity activity, String name) throws Exception {
        // Relative to the working directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // try-with-resources closes the writer, which flushes the text even if dump throws.
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            dump(root, "", out);
        }
        // A root that is not laid out has a width or height of 0, which createBitmap rejects, so
        // 1080 by 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids of 0 or less, such as NO_ID (-1), get no name.
        String id = view.getId() > 0 ? safeName(view) : "";
        // The instanceof check also matches subclasses, so EditText and Button print their text as
        // well.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for ids that
     * have no resource entry, such as generated ones; those views print without a name.
     */
    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
