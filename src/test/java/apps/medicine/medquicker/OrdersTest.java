/*
 * Seeds orders in the stub server with placeOrder and moveOn, opens MainActivity as the customer,
 * and checks what the screens show: the orders tab's three lists, the tracking screen, the
 * timeline fragment, the running-order sheet, the bottom sheets and notifications. Store changes
 * are made before the screen opens, since the app reads orders when it loads them. All waits go
 * through Host, which drives the paused main looper, and every click that starts an activity is
 * followed by Host.nextStarted to pick up that intent.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.all_activity.DriverProfileAct;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.TrackingActivity;
import apps.medicine.medquicker.all_fragments.TimelineFragment;
import apps.medicine.medquicker.bottom_sheet.DriverRatingBottomSheet;
import apps.medicine.medquicker.bottom_sheet.PaymentBottomSheet;
import apps.medicine.medquicker.stubserver.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J17 the customer's orders, tracking and timeline; J18 the running-order sheet; J26 the driver profile. */
public class OrdersTest extends AppTest {

    /** Main as the customer, once its re-login has shown the running-order sheet. */
    private MainActivity openMain() {
        // The sheet container turning visible shows the running-order data has loaded; tests that
        // expect no running order call openAs directly instead.
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        Host.idleUntil(() -> main.findViewById(R.id.bottomSheet_containerId).getVisibility() == View.VISIBLE, 15_000);
        return main;
    }

    private static Fragment ordersTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.customBottomBar)).setSelectedItemId(R.id.orderNavId);
        Host.idleFor(200);
        return main.getSupportFragmentManager().findFragmentByTag("3");
    }

    private static String money(double v) {
        // Locale.ROOT keeps a dot as the decimal separator, e.g. 1234.5 becomes "Tk 1234.50".
        return String.format(Locale.ROOT, "Tk %.2f", v);
    }

    @Test
    public void ordersSitInTheirTabsAndTrackingShowsTheirFigures() throws Exception {
        String running = placeOrder(CUSTOMER);
        String completed = placeOrder(CUSTOMER);
        // Moving this order on eight steps puts it in the completed list checked below.
        moveOn(completed, 8);
        String cancelled = placeOrder(CUSTOMER);
        // Cancellation is set straight on the store's order, with no call through the app.
        server.store().orderByOrderId(cancelled).cancelled = true;

        Fragment orders = ordersTab(openMain());
        // Tab indices 0, 1 and 2 hold the pending, completed and cancelled lists.
        RecyclerView pending = tabList(orders, R.id.fragmentHomeTabLayoutID, 0, R.id.myOrder_rvId);
        // Only the untouched order counts as pending.
        assertEquals(1, pending.getAdapter().getItemCount());
        View card = row(pending, 0);
        assertEquals("ID # " + running, text(card, R.id.orderId_tvId));
        RecyclerView done = tabList(orders, R.id.fragmentHomeTabLayoutID, 1, R.id.completeOrder_rvId);
        assertEquals("ID # " + completed, text(row(done, 0), R.id.orderId_tvId));
        RecyclerView gone = tabList(orders, R.id.fragmentHomeTabLayoutID, 2, R.id.cancelOrder_rvId);
        assertEquals("ID # " + cancelled, text(row(gone, 0), R.id.orderId_tvId));

        card.findViewById(R.id.viewAll_cvId).performClick();
        Activity tracking = Host.start(Host.nextStarted(5_000));
        Store.Order o = server.store().orderByOrderId(running);
        View screen = tracking.getWindow().getDecorView();
        assertEquals("Order#: " + running, text(screen, R.id.orderId_tvId));
        assertEquals("Order placed", text(screen, R.id.currentProductStatus_tvId));
        assertEquals(money(o.totalAmount), text(screen, R.id.totalAmount_tvId));
        assertEquals(money(o.totalPayable), text(screen, R.id.totalPayable_tvId));
        // The delivery charge is expected to be a fixed 50 for this seeded order.
        assertEquals("Tk 50.00", text(screen, R.id.delivery_tvId));
        // The first order placed goes to this delivery person; the second goes to the other one.
        assertEquals("Rahim Driver", text(screen, R.id.deliveryPersonName_tvId));
        assertEquals(1, ((RecyclerView) tracking.findViewById(R.id.itemsPrice_rvId)).getAdapter().getItemCount());
        // The address reaches the screen as data loaded into a WebView, so it is read from the
        // shadow's last loadDataWithBaseURL call.
        assertEquals("House 1, Road 2", shadowOf((WebView) tracking.findViewById(R.id.shippingAddress_wvId)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void timelineShowsTheStepsReached() throws Exception {
        String order = placeOrder(CUSTOMER);
        // Two moves on from placed give a timeline of three entries, the last being "Processing".
        moveOn(order, 2);

        MainActivity main = openMain();
        RecyclerView pending = tabList(ordersTab(main), R.id.fragmentHomeTabLayoutID, 0, R.id.myOrder_rvId);
        row(pending, 0).findViewById(R.id.timelineStatus_cvId).performClick();
        Host.idleFor(200);

        Fragment timeline = main.getSupportFragmentManager().findFragmentById(R.id.viewContainerId);
        assertTrue(timeline instanceof TimelineFragment);
        RecyclerView steps = timeline.requireView().findViewById(R.id.timeline_rvId);
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("Order placed", text(row(steps, 0), R.id.title_tvId));
        View current = row(steps, 2);
        assertEquals("Processing", text(current, R.id.title_tvId));
        // The date shown is the store's createdAt for that step, unformatted.
        assertEquals(server.store().orderByOrderId(order).timeline.get(2).createdAt, text(current, R.id.timelineDate_tvId));
        // The last step hides its connecting line; earlier steps show it.
        assertEquals(View.GONE, current.findViewById(R.id.verticalLine_viewId).getVisibility());
        assertEquals(View.VISIBLE, row(steps, 1).findViewById(R.id.verticalLine_viewId).getVisibility());
    }

    @Test
    public void myOrderSheetsNotifyAndTheRatingIsStored() throws Exception {
        String delivered = placeOrder(CUSTOMER);
        moveOn(delivered, 8);
        placeOrder(CUSTOMER);

        Fragment orders = ordersTab(openMain());
        tabList(orders, R.id.fragmentHomeTabLayoutID, 0, R.id.myOrder_rvId);
        // The first tab's page sits in the orders fragment's child manager under tag "f0"; the
        // tabList call above selects tab 0 so that page exists.
        Fragment myOrders = orders.getChildFragmentManager().findFragmentByTag("f0");
        View page = myOrders.requireView();

        page.findViewById(R.id.RcvOrder).performClick();
        Host.idleFor(200);
        DriverRatingBottomSheet rating = (DriverRatingBottomSheet) myOrders.getParentFragmentManager().findFragmentByTag("newbottom");
        // Each button posts notification id 1 and opens a sheet under tag "newbottom", so reading
        // that id after each click checks that click's notification.
        assertEquals("Oder delivered", notificationTitle());
        ((RatingBar) rating.requireView().findViewById(R.id.driverRating_rbId)).setRating(4);
        rating.requireView().findViewById(R.id.submitRating_btnId).performClick();
        Store.Order o = server.store().orderByOrderId(delivered);
        // idleUntil returns whether the condition held, so the assertion fails if the rating does
        // not reach the store within 10 seconds.
        assertTrue(Host.idleUntil(() -> o.ratingPoints != null, 10_000));
        assertEquals(Integer.valueOf(4), o.ratingPoints);

        page.findViewById(R.id.payment).performClick();
        Host.idleFor(200);
        assertTrue(myOrders.getParentFragmentManager().findFragmentByTag("newbottom") instanceof PaymentBottomSheet);
        assertEquals("Payment successful", notificationTitle());

        page.findViewById(R.id.preparingOrder).performClick();
        // This button shows a plain BottomSheetDialog rather than a fragment under "newbottom".
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Oder Status", notificationTitle());
    }

    private static String notificationTitle() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void runningOrderSheetShowsTheNewestOrder() throws Exception {
        placeOrder(CUSTOMER);
        String newest = placeOrder(CUSTOMER); // the second order goes to the other delivery person
        moveOn(newest, 2);

        MainActivity main = openMain();
        View screen = main.getWindow().getDecorView();
        assertEquals("ID #" + newest, text(screen, R.id.orderId_tvId));
        assertEquals("Processing", text(screen, R.id.currentProductStatus_tvId));
        // These contact figures belong to the second delivery person in the seeded data.
        assertEquals("Karim Driver", text(screen, R.id.deliveryPersonName_tvId));
        assertEquals("01700000003", text(screen, R.id.deliveryPersonPhone_tvId));
        assertEquals("driver2@example.com", text(screen, R.id.deliveryPersonEmail_tvId));

        main.findViewById(R.id.callBtn_civId).performClick();
        Intent dial = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the same phone number as the sheet, as a tel: URI.
        assertEquals("tel:01700000003", dial.getDataString());

        main.findViewById(R.id.orderDetails_btnId).performClick();
        Intent details = Host.nextStarted(2_000);
        assertEquals(TrackingActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newest, details.getStringExtra("orderId"));
        // The details intent passes the order id and the status as strings.
        assertEquals("3", details.getStringExtra("status"));

        // The more link switches the bottom bar to the orders tab rather than starting an
        // activity.
        main.findViewById(R.id.more_containerId).performClick();
        Host.idleFor(200);
        assertEquals(R.id.orderNavId, ((BottomNavigationView) main.findViewById(R.id.customBottomBar)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("3").isVisible());
    }

    @Test
    public void socialLoginAlsoShowsTheSheet() throws Exception {
        String order = placeOrder(CUSTOMER);
        // A Facebook login is cached with an empty password, so the start goes through the social
        // re-login path.
        cacheLogin(CUSTOMER, "", "3");
        Host.app().getSharedPreferences("login_cache", 0).edit().putString("cached_login_type", "Facebook")
                .putString("cached_f_name", "Test Customer").putString("cached_profile_id", "1001").commit();
        Host.start(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        // The splash's next start is picked up and started by hand to reach MainActivity.
        MainActivity main = (MainActivity) Host.start(Host.nextStarted(15_000));
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.bottomSheet_containerId).getVisibility() == View.VISIBLE, 15_000));
        assertEquals("ID #" + order, text(main.getWindow().getDecorView(), R.id.orderId_tvId));
    }

    @Test
    public void orderWithAnEmptyTimelineShowsItsStatus() throws Exception {
        String order = placeOrder(CUSTOMER);
        moveOn(order, 2);
        // The timeline is emptied in the store, so the status must come from elsewhere in the
        // order.
        server.store().orderByOrderId(order).timeline.clear();

        MainActivity main = openMain();
        assertEquals("Processing", text(main.getWindow().getDecorView(), R.id.currentProductStatus_tvId));
    }

    @Test
    public void deliveredOrderHidesTheSheetAndAsksForARating() throws Exception {
        moveOn(placeOrder(CUSTOMER), 8);

        // openMain cannot be used here, since the sheet stays hidden; the wait is on the rating
        // sheet fragment instead.
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("newbottom") != null, 15_000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("newbottom") instanceof DriverRatingBottomSheet);
        assertEquals(View.GONE, main.findViewById(R.id.bottomSheet_containerId).getVisibility());
    }

    @Test
    public void deliveryPersonRowOpensTheDriverProfile() throws Exception {
        placeOrder(CUSTOMER);

        openMain().findViewById(R.id.orderDetails_btnId).performClick();
        Activity tracking = Host.start(Host.nextStarted(2_000));
        tracking.findViewById(R.id.deliveryPerson_ContainerId).performClick();
        Intent next = Host.nextStarted(2_000);
        assertEquals(DriverProfileAct.class.getName(), next.getComponent().getClassName());
        Activity profile = Host.start(next);
        profile.findViewById(R.id.backIcon_ivId).performClick();
        // The back icon finishes the profile activity.
        assertTrue(profile.isFinishing());
    }
}
