package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.SplashActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1: the splash gets the app token and basic config, then routes on the cached login. */
public class SplashTest extends AppTest {

    private String routeFromSplash() {
        Host.start(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        Intent next = Host.nextStarted(15_000);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noCachedLoginGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
        assertTrue(GlobalVar.welcomeToken.startsWith("Bearer "));
        assertTrue(server.store().appTokens.contains(GlobalVar.welcomeToken.substring(7)));
        assertEquals(9, GlobalVar.gStatusList.size());
        assertEquals("Tk", GlobalVar.currencySymbol);

        // a second start in the same process lists each config entry once
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
        assertEquals(9, GlobalVar.gStatusList.size());
        assertEquals(3, GlobalVar.gGenderList.size());
        assertEquals(9, GlobalVar.gBloodGroupList.size());
    }

    /** The back end is out of reach once the app token is in: the splash says so instead of waiting silently. */
    @Test
    public void failedConfigIsShown() {
        ShadowToast.reset();
        Robolectric.buildActivity(SplashActivity.class).create();
        GlobalVar.API_BASE_URL = "http://127.0.0.1:1/"; // read when the token has come and the config is asked for
        assertTrue(Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15_000));
        assertNull(Host.nextStarted(500));
    }

    @Test
    public void cachedCustomerGoesToMain() {
        cacheLogin(CUSTOMER, PASSWORD, "3");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void cachedDeliveryPersonGoesToDelivery() {
        cacheLogin(DRIVER, PASSWORD, "2");
        assertEquals(DeliveryActivity.class.getName(), routeFromSplash());
    }
}
