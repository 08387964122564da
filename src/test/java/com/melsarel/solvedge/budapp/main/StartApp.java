/*
 * Walks the app's start screens the way a user would. It makes sure the local server listens,
 * builds the manifest's launcher activity, shows it and runs its pending main-looper work, then
 * prints its visible view tree laid out at 1080 by 1920. It then moves the looper clock on six
 * seconds so that delayed navigation fires, and follows the intent the screen started. The walk
 * stops when no intent is started or after four screens.
 */
package com.melsarel.solvedge.budapp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher activity as a user would, lets the
 * splash screen's delay pass and prints each screen it reaches. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // startIfIdle leaves alone anything already listening on the port, so a server started by
        // hand is used as it is.
        LocalServer.startIfIdle();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 0; intent != null && screen < 4; screen++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
            ShadowLooper.idleMainLooper();
            dump(a);
            // Six seconds is more than the splash screen's delay, so that screen has routed by the
            // time the next intent is read.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            intent = Shadows.shadowOf(a).getNextStartedActivity();
        }
    }

    static void dump(Activity a) {
        View root = a.getWindow().getDecorView();
        // The decor view is measured and laid out explicitly, so the printed tree reflects a
        // full-screen layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("=== screen of " + a.getClass().getName());
        print(root, "");
    }

    static void print(View v, String indent) {
        // Invisible and gone views are skipped together with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids below 0x01000000 are the ones View.generateViewId hands out. They have no resource
        // entry, and looking up their name would throw, so they print without a name.
        String id = v.getId() == View.NO_ID || v.getId() < 0x01000000 ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
