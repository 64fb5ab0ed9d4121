/*
 * Finds the launcher activity by asking the package manager for MAIN/LAUNCHER activities of the
 * app's own package, and builds it. It then alternates 100 ms of main-looper time with 50 ms
 * sleeps, for up to 10 s of real time, until that activity starts another. The second activity is
 * built from the started intent itself, and each screen prints as the visible, non-empty texts of
 * its view tree.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the Application, then the manifest's launcher activity,
 * followed to the screen it opens; prints what each shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; with no launcher activity in the manifest, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first).setup().get();
        show(activity);
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // If nothing started within the 10 s, next is still null and this line throws a
        // NullPointerException.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The indent is passed unchanged, so the output is a flat list in depth-first order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
