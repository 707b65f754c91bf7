package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import org.junit.Test;

/** J1: the splash gets the app token and basic config, then routes on the cached login. */
public class SplashTest extends AppTest {

    private String routeFromSplash() {
        Host.start(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        Intent next = Host.nextStarted(15_000);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void noCachedLoginGoesToLogin() {
        GlobalVar.gStatusList.clear();
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
        assertTrue(GlobalVar.welcomeToken.startsWith("Bearer "));
        assertTrue(server.store().appTokens.contains(GlobalVar.welcomeToken.substring(7)));
        assertEquals(9, GlobalVar.gStatusList.size());
        assertEquals("Tk", GlobalVar.currencySymbol);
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
