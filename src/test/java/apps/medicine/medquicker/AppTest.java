package apps.medicine.medquicker;

import android.content.Context;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Base of the job tests: the stub back end in-process on the app's port, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppTest {
    protected static final String CUSTOMER = "customer@example.com", DRIVER = "driver@example.com", PASSWORD = "secret12";
    protected StubServer server;

    @Before
    public void startHost() {
        // the app's own port unless a run asks for another (parallel runs on one machine)
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        GlobalVar.API_BASE_URL = server.baseUrl();
        Host.createProviders();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What LoginActivity caches after a login, and the splash routes on. */
    protected static void cacheLogin(String email, String password, String userType) {
        Host.app().getSharedPreferences("login_cache", Context.MODE_PRIVATE).edit()
                .putString("cached_email", email).putString("cached_pass", password)
                .putString("user_type", userType).putString("cached_login_type", "normal").commit();
    }
}
