/*
 * Tests the delivery person's DeliveryActivity: the home counters, the order tabs, the reviews and
 * profile tabs, the tab fragments after recreation, and moving an order on from its timeline card.
 * Orders are placed, advanced and rated through the base class's placeOrder, moveOn and post
 * before the screen opens. The helpers tab, firstRunningCard and timelineOf then navigate by
 * bottom bar item id and fragment tag: "3" for orders, "2" for reviews and "4" for profile. The
 * last two tests check the status change on both the timeline and the customer's screens.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.admin_ui.all_fragments.AdminTimelineFragment;
import apps.medicine.medquicker.admin_ui.recyclerview_adapter.AdminOrderRecyclerViewAdapter;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.TrackingActivity;
import apps.medicine.medquicker.data_model.my_order.Datum;
import apps.medicine.medquicker.stubserver.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J24 the delivery person's home from the splash; J25 moving an order on to its next status. */
public class DeliveryTest extends AppTest {

    /**
     * Selects the bottom bar item and idles 200 ms for the fragment transaction. It then looks the
     * fragment up by tag, which gives null if no fragment has that tag.
     */
    private static Fragment tab(DeliveryActivity delivery, int itemId, String tag) {
        ((BottomNavigationView) delivery.findViewById(R.id.adminCustom_bottomNavId)).setSelectedItemId(itemId);
        Host.idleFor(200);
        return delivery.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The first running order's card on the delivery person's orders tab. */
    private static View firstRunningCard(DeliveryActivity delivery) {
        // Tab 0 of the orders tab layout lists running orders. The card returned is row 0 of that
        // list.
        return row(tabList(tab(delivery, R.id.orderNavId, "3"), R.id.adminOrderTabLayoutId, 0, R.id.myOrder_rvId), 0);
    }

    /** Opens the order's timeline card as the delivery person. */
    private static AdminTimelineFragment timelineOf(DeliveryActivity delivery) {
        // The timeline click replaces the container with AdminTimelineFragment; the cast fails if
        // another fragment is shown.
        firstRunningCard(delivery).findViewById(R.id.timelineStatus_cvId).performClick();
        Host.idleFor(200);
        return (AdminTimelineFragment) delivery.getSupportFragmentManager().findFragmentById(R.id.viewContainerId);
    }

    @Test
    public void deliveryHomeListsTheAssignedOrdersAndReviews() throws Exception {
        String completed = placeOrder(CUSTOMER); // each order goes to the delivery person with the fewest running
        // moveOn advances the first order far enough that it counts as completed, and it is then
        // rated 4.
        moveOn(completed, 8);
        JsonObject rating = new JsonObject();
        rating.addProperty("order_id", completed);
        rating.addProperty("rating_points", "4");
        post("api/my-orders/rate", userToken(CUSTOMER), rating);
        String running = placeOrder(CUSTOMER);
        placeOrder(CUSTOMER);
        String cancelled = placeOrder(CUSTOMER);
        // The cancelled flag is set straight on the stored order rather than through the API.
        server.store().orderByOrderId(cancelled).cancelled = true;
        int driver = server.store().userByLogin(DRIVER).id;
        for (String no : new String[] {completed, running, cancelled}) {
            assertEquals(Integer.valueOf(driver), server.store().orderByOrderId(no).deliveryPersonId);
        }

        DeliveryActivity delivery = (DeliveryActivity) openAs(DRIVER, "2");
        View screen = delivery.getWindow().getDecorView();
        // Waits up to 15 seconds for the counters to load, then expects one running, one completed
        // and one cancelled order.
        assertTrue(Host.idleUntil(() -> "1".equals(text(screen, R.id.cancelledOrder_tvId)), 15_000));
        assertEquals("1", text(screen, R.id.runningOrder_tvId));
        assertEquals("1", text(screen, R.id.completedOrder_tvId));
        // The menu lists one row per stored page plus two more.
        assertEquals(server.store().pages.size() + 2, ((RecyclerView) delivery.findViewById(R.id.menu_rvId)).getAdapter().getItemCount());

        Fragment orders = tab(delivery, R.id.orderNavId, "3");
        assertTrue(delivery.getSupportFragmentManager().findFragmentByTag("4").isHidden()); // the profile is not left under the tabs
        String[] expected = {running, completed, cancelled};
        // The three order tabs list running, completed and cancelled in that order, one order
        // each.
        for (int i = 0; i < 3; i++) {
            RecyclerView list = tabList(orders, R.id.adminOrderTabLayoutId, i, R.id.myOrder_rvId);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals("ID # " + expected[i], text(row(list, 0), R.id.orderId_tvId));
        }
        RecyclerView list = tabList(orders, R.id.adminOrderTabLayoutId, 0, R.id.myOrder_rvId);
        // an order not yet given a delivery person binds as well
        JsonObject unassigned = post("api/manage-orders", userToken(DRIVER), new JsonObject()).getAsJsonArray("data").get(0).getAsJsonObject();
        unassigned.remove("delivery_person_info");
        RecyclerView.Adapter adapter = new AdminOrderRecyclerViewAdapter(delivery,
                Collections.singletonList(new Gson().fromJson(unassigned, Datum.class)), "");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("ID # " + running, text(holder.itemView, R.id.orderId_tvId));
        // View all starts TrackingActivity with the order's number in the orderId extra.
        row(list, 0).findViewById(R.id.viewAll_cvId).performClick();
        Intent tracking = Host.nextStarted(2_000);
        assertEquals(TrackingActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals(running, tracking.getStringExtra("orderId"));

        Fragment reviews = tab(delivery, R.id.reviewNavId, "2");
        RecyclerView reviewList = reviews.requireView().findViewById(R.id.review_rvId);
        Host.idleUntil(() -> reviewList.getAdapter() != null, 10_000);
        assertEquals(1, reviewList.getAdapter().getItemCount());
        View review = row(reviewList, 0);
        assertEquals("ID # " + completed, text(review, R.id.orderId_tvId));
        // The rating of 4 shows as the text 4/5 and as 4 of 5 stars.
        assertEquals("4/5", text(review, R.id.reviewRating_tvId));
        RatingBar stars = review.findViewById(R.id.review_ratingId);
        assertEquals(5, stars.getNumStars());
        assertEquals(4f, stars.getRating(), 0f);
        // The review's view all starts an activity whose status extra is "9".
        review.findViewById(R.id.viewAll_cvId).performClick();
        assertEquals("9", Host.nextStarted(2_000).getStringExtra("status"));

        assertTrue(reviews.requireView().getBackground() != null); // the profile underneath does not show through
        View profile = tab(delivery, R.id.profileNavId, "4").requireView();
        // The profile tab shows the driver's mobile number.
        assertEquals("01700000002", text(profile, R.id.adminProfileMobile_tvId));

        // the counts are not cut at the order tabs' limit of 5
        for (int i = 0; i < 5; i++) server.store().orderByOrderId(placeOrder(CUSTOMER)).deliveryPersonId = driver;
        View again = openAs(DRIVER, "2").getWindow().getDecorView();
        assertTrue(Host.idleUntil(() -> "6".equals(text(again, R.id.runningOrder_tvId)), 15_000));
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentPerTab() {
        openAs(DRIVER, "2");
        // The driver is logged in first, then the activity is built through a controller so it can
        // be recreated.
        ActivityController<DeliveryActivity> controller = Robolectric.buildActivity(DeliveryActivity.class).setup();
        tab(controller.get(), R.id.orderNavId, "3");
        DeliveryActivity delivery = controller.recreate().get();
        Host.idleFor(200);
        FragmentManager fragments = delivery.getSupportFragmentManager();
        // Only profile, dashboard and orders exist, because reviews has not been opened yet. The
        // orders tab stays shown after recreation.
        assertEquals(3, fragments.getFragments().size()); // profile, dashboard and orders, once each
        assertFalse(fragments.findFragmentByTag("3").isHidden());
        Fragment reviews = tab(delivery, R.id.reviewNavId, "2");
        // After switching to reviews, only that fragment is visible; each fragment's tag is the
        // failure message.
        for (Fragment f : fragments.getFragments()) assertEquals(f.getTag(), f == reviews, !f.isHidden());
    }

    @Test
    public void movingAnOrderOnShowsOnBothSides() throws Exception {
        String order = placeOrder(CUSTOMER);

        DeliveryActivity delivery = (DeliveryActivity) openAs(DRIVER, "2");
        AdminTimelineFragment timeline = timelineOf(delivery);
        View view = timeline.requireView();
        assertEquals("Order placed", text(view, R.id.adminCurrentStatus_tvId));
        // Pressing next status moves the order from 1 to 2, and the card's label changes to Order
        // confirmed.
        view.findViewById(R.id.adminNextStatus_btnId).performClick();
        Store.Order o = server.store().orderByOrderId(order);
        assertTrue(Host.idleUntil(() -> o.status == 2, 10_000));
        Host.idleFor(200);
        assertEquals("Order confirmed", text(view, R.id.adminCurrentStatus_tvId));

        view.findViewById(R.id.adminTimelineBack_ivId).performClick();
        Host.idleFor(200);
        // The running card's view all now starts with status "2".
        firstRunningCard(delivery).findViewById(R.id.viewAll_cvId).performClick();
        assertEquals("2", Host.nextStarted(2_000).getStringExtra("status"));

        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        // The customer's home bottom sheet, and then the tracking screen it opens, both show the
        // new status.
        Host.idleUntil(() -> main.findViewById(R.id.bottomSheet_containerId).getVisibility() == View.VISIBLE, 15_000);
        assertEquals("Order confirmed", text(main.getWindow().getDecorView(), R.id.currentProductStatus_tvId));
        main.findViewById(R.id.orderDetails_btnId).performClick();
        Activity tracking = Host.start(Host.nextStarted(2_000));
        assertEquals("Order confirmed", text(tracking.getWindow().getDecorView(), R.id.currentProductStatus_tvId));
    }

    @Test
    public void theLastStepCompletesTheOrder() throws Exception {
        String order = placeOrder(CUSTOMER);
        // moveOn brings the order to the Delivered step before the screen opens.
        moveOn(order, 7);

        AdminTimelineFragment timeline = timelineOf((DeliveryActivity) openAs(DRIVER, "2"));
        View view = timeline.requireView();
        assertEquals("Delivered", text(view, R.id.adminCurrentStatus_tvId));
        assertEquals("Move to: Order has been completed", text(view, R.id.adminNextStatus_btnId));
        // The final step completes the order, after which the next status button is hidden.
        view.findViewById(R.id.adminNextStatus_btnId).performClick();
        Store.Order o = server.store().orderByOrderId(order);
        assertTrue(Host.idleUntil(o::isCompleted, 10_000));
        Host.idleFor(200);
        assertEquals("Order has been completed", text(view, R.id.adminCurrentStatus_tvId));
        assertEquals(View.GONE, view.findViewById(R.id.adminNextStatus_btnId).getVisibility());
    }
}
