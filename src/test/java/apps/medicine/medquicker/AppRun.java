package apps.medicine.medquicker;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a device would, against the stub back end already running
 * on this machine (see README), and saves the screen it lands on as target/screenshots/app-run.png.
 * Not part of the test run: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppRun {
    @Test
    public void run() throws Exception {
        Host.createProviders();
        Activity landed = Host.launch(15_000);
        Host.idleFor(2_000);
        System.out.println("AppRun: landed on " + landed.getClass().getName() + " -> " + Host.capture(landed, "app-run"));
    }
}
