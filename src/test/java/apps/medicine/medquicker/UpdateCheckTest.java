package apps.medicine.medquicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_fragments.HomeFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: Main's in-app update check through the real Play Core library. This host has no Play Store, so the
 * library reports no update (its task fails with ERROR_PLAY_STORE_NOT_FOUND).
 */
public class UpdateCheckTest extends AppTest {

    @Test
    public void noUpdateLeavesMainAsItIs() {
        cacheLogin(CUSTOMER, PASSWORD, "3");
        AppCompatActivity main = (AppCompatActivity) Host.start(new Intent(Host.app(), MainActivity.class));
        Host.idleFor(2_000);
        assertFalse(main.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof HomeFragment);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
