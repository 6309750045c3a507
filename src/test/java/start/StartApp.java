/*
 * Starts the app under Robolectric the way the launcher does and prints the texts on the screen it
 * ends on. launch installs the key store and builds the launcher activity through start. It then
 * polls the main looper until that activity starts another one, and builds that one too.
 * screenTexts walks the view tree of any activity and returns its visible, non-empty texts one per
 * line in reading order. StartMainScreenTest reuses launch and screenTexts, so a change to either
 * changes what those tests see.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The start command (see README): starts the app under Robolectric as Android does and prints
 * the texts on the main screen. It asserts nothing; its name keeps it out of the normal test run.
 * Run: mvn -o -q test -Dtest=start.StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a common phone's screen
public class StartApp {

    /**
     * Robolectric has already made the Application named in the manifest. This installs the host's
     * key store, starts the launcher activity, waits for the loading screen to hand over, and
     * starts the screen it asked for.
     */
    static Activity launch() throws Exception {
        // Installed before any activity is built, so all activity code started below runs with
        // this provider already in place.
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        // Android returns null here when the package has no launcher activity, and start would
        // then fail on getComponent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loading = start(launcher);

        Intent next = null;
        // At most 200 rounds of idle plus a 50 ms sleep. waited counts only the sleeps, so the
        // real wait can run past 10 s. The real sleep leaves time for work that the loading screen
        // finishes off the main looper.
        for (int waited = 0; next == null && waited < 10000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns from the shadow's queue, so a
            // later call gives the next started activity or null.
            next = shadowOf(loading).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        if (next == null) throw new IllegalStateException("The loading screen started nothing");
        return start(next);
    }

    /**
     * Needs an intent with an explicit component. An intent that names only an action has a null
     * component, and getComponent().getClassName() would throw.
     */
    static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible. The
        // idle after it runs the tasks those steps posted to the main looper.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of the views that are on screen, in reading order (top to bottom, left to right). */
    static String screenTexts(Activity activity) {
        List<Object[]> found = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), found);
        // Sorts by top edge, then left edge. For example, "A" at top 100, left 10 comes before "B"
        // at top 100, left 50. List.sort is stable, so texts with equal rectangles keep their tree
        // order.
        found.sort(Comparator.comparingInt((Object[] e) -> ((Rect) e[0]).top)
                .thenComparingInt(e -> ((Rect) e[0]).left));
        StringBuilder out = new StringBuilder();
        for (Object[] entry : found) out.append(entry[1]).append('\n');
        return out.toString();
    }

    private static void collectTexts(View view, List<Object[]> found) {
        Rect rect = new Rect();
        // isShown is false when the view or any ancestor is not visible, and getGlobalVisibleRect
        // is false when the view is clipped away entirely. The return comes before the recursion,
        // so the whole subtree is skipped.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect)) return;
        // Buttons and EditTexts are TextViews, so their texts count too. Hints do not count,
        // because only getText is read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(new Object[] { rect, ((TextView) view).getText() });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), found);
        }
    }

    @Test
    public void start() throws Exception {
        Activity main = launch();
        // Prints a "== " line with the activity's simple class name, then one text per line.
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + screenTexts(main));
    }
}
