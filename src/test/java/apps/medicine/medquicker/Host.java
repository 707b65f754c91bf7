package apps.medicine.medquicker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part that a device does and Robolectric leaves to us: providers, the looper, started activities. */
final class Host {
    private Host() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric does not create the manifest's providers; Picasso.get() needs its own. */
    static void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "apps.medicine.medquicker.com.squareup.picasso");
    }

    /**
     * Runs the paused main looper (advancing its clock) until done holds or about timeoutMs of real
     * time passes (counted in sleeps: the sandbox's own clock is the fake one).
     */
    static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        boolean held = false;
        for (long waited = 0; !(held = done.getAsBoolean()) && waited < timeoutMs; waited += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
        return held;
    }

    static void idleFor(long ms) {
        idleUntil(() -> false, ms);
    }

    /** Waits for the next activity start (from any context) and returns its intent, or null. */
    static Intent nextStarted(long timeoutMs) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the manifest's launcher activity and follows each activity it starts; returns the last one. */
    static Activity launch(long timeoutMs) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity current = start(intent);
        while ((intent = nextStarted(timeoutMs)) != null) {
            current = start(intent);
        }
        return current;
    }

    /** Draws the activity's window into a PNG under target/screenshots. */
    static File capture(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("user.dir"), "target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
