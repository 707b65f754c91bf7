package apps.medicine.medquicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.stubserver.Store;
import apps.medicine.medquicker.stubserver.StubServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** Selects a tab of a ViewPager2 screen; returns the list of its page once the page has filled it, laid out. */
    protected static RecyclerView tabList(Fragment pager, int tabsId, int position, int listId) {
        ((TabLayout) pager.requireView().findViewById(tabsId)).getTabAt(position).select();
        RecyclerView[] list = new RecyclerView[1];
        Host.idleUntil(() -> {
            Fragment page = pager.getChildFragmentManager().findFragmentByTag("f" + position);
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(listId);
            return list[0] != null && list[0].getAdapter() != null;
        }, 15_000);
        return list[0];
    }

    /** Lays the list out and returns the view of one of its rows. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the app at the splash with this account's normal login cached; returns the screen it routes to. */
    protected Activity openAs(String email, String userType) {
        cacheLogin(email, PASSWORD, userType);
        Host.start(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        return Host.start(Host.nextStarted(15_000));
    }

    /** POSTs a JSON body to the stub back end with a user token (or none), as the app's calls do. */
    protected JsonObject post(String path, String token, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The user token the stub hands out when this account logs in. */
    protected String userToken(String email) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("login_id", email);
        body.addProperty("password", PASSWORD);
        return post("api/auth/login", null, body).getAsJsonObject("user_info").get("token").getAsString();
    }

    /** Places an order of two strips of product 1 for this customer, as the checkout does; returns its order number. */
    protected String placeOrder(String email) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("product_id", "1");
        item.addProperty("qty", "2");
        item.addProperty("price", "12.0");
        item.addProperty("product_price_type", "Strip");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject infos = new JsonObject();
        infos.addProperty("choose_payment_type", "1");
        infos.addProperty("delivery_fee", "50");
        infos.addProperty("vat_amount", "5");
        JsonObject contact = new JsonObject();
        contact.addProperty("shipping_address", "House 1, Road 2");
        JsonObject body = new JsonObject();
        body.add("order_infos", infos);
        body.add("shipping_billing_info", contact);
        body.add("cart_item_infos", items);
        return post("api/my-orders/store", userToken(email), body).getAsJsonObject("data").get("order_id").getAsString();
    }

    /** The order's delivery person moves it on by the given number of steps. */
    protected void moveOn(String orderNo, int steps) throws IOException {
        Store.Order o = server.store().orderByOrderId(orderNo);
        String token = userToken(server.store().user(o.deliveryPersonId).email);
        JsonObject body = new JsonObject();
        body.addProperty("id", String.valueOf(o.id));
        for (int i = 0; i < steps; i++) post("api/manage-orders/update-status", token, body);
    }
}
