/*
 * Finds the app's launcher activity by asking the package manager for its launch intent and taking
 * the first resolved activity. It builds that activity with a launcher intent, then keeps building
 * whatever each screen starts next until a screen starts nothing. Only the first recorded start of
 * each screen is followed, because the loop then moves on to the new screen. The rig network is
 * put in range first, and the text dump and screenshot come only after the last screen.
 */
package com.yi.jump;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, against the rig stand-in, follows the screens it opens,
 * prints the texts of the screen it reaches and writes target/start-screen.png. Run by the
 * README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public final RigPhone phone = new RigPhone();

    @Test
    public void start() throws Exception {
        phone.inRange(RigPhone.network("YIJUMP_RIG", "02:1a:11:00:00:01", -45));
        Intent launch = phone.app.getPackageManager().getLaunchIntentForPackage(phone.app.getPackageName());
        List<ResolveInfo> launchers = phone.app.getPackageManager().queryIntentActivities(launch, 0);
        // Throws if no activity resolves; if several resolve, the first is taken.
        ActivityInfo launcher = launchers.get(0).activityInfo;
        Class<? extends Activity> main = Class.forName(launcher.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, RigPhone.launcherIntent(RuntimeEnvironment.getApplication(), main)).setup().get();
        System.out.println("launched " + screen.getClass().getSimpleName());
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            System.out.println("opened " + screen.getClass().getSimpleName());
        }
        RigPhone.pass(5000);
        System.out.println("screen " + screen.getClass().getSimpleName() + ": " + RigPhone.texts(screen));
        // Real pixels in the PNG need the class's native graphics mode; Robolectric's legacy mode
        // draws nothing into bitmaps.
        File png = RigPhone.screenshot(screen, new File("target/start-screen.png"));
        System.out.println("screenshot " + png.getAbsolutePath());
    }
}
