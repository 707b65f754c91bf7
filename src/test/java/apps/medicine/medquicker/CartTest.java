/*
 * Drives the product detail, cart and checkout screens under Robolectric against the test server's
 * Store, and checks both the views and the shared GlobalVar cart list. Each test starts with
 * loginCustomer, which clears the token and the cart so nothing from an earlier test carries over.
 * Helpers add products through the detail screen, reach CartActivity through its Checkout button,
 * and fake swipes and popup clicks. RecyclerViews are measured and laid out by hand so that view
 * holders exist before findViewHolderForAdapterPosition is called. The checkout test seeds
 * addresses and prescriptions into the store under its lock, then reads back the order the app
 * placed.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.CartActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.ProductDetailActivity;
import apps.medicine.medquicker.all_activity.ProductTypeActivity;
import apps.medicine.medquicker.all_fragments.MyOrderFragment;
import apps.medicine.medquicker.all_fragments.OrderConfirmFragment;
import apps.medicine.medquicker.all_fragments.OrderFragment;
import apps.medicine.medquicker.data_model.CartDataModel;
import apps.medicine.medquicker.stubserver.Seed;
import apps.medicine.medquicker.stubserver.Store;
import com.google.android.material.tabs.TabLayout;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J12 product detail and cart adds, J13 the cart, J14 checkout: a logged-in customer against the stub back end. */
public class CartTest extends AppTest {

    /** Cached login → splash → Main, which logs in with it. */
    private void loginCustomer() {
        // The token is cleared first so the wait below can only pass on a fresh login, not on a
        // token left by an earlier test. The cart list is cleared so entry counts start at zero.
        GlobalVar.userBearerToken = "";
        GlobalVar.gCartDataModelList.clear();
        assertTrue(openAs(CUSTOMER, "3") instanceof MainActivity);
        // Waits up to 10 seconds for Main to store "Bearer " followed by this user's token from
        // the store.
        assertTrue(Host.idleUntil(() -> GlobalVar.userBearerToken.equals("Bearer " + server.store().userByLogin(CUSTOMER).token), 10_000));
    }

    /** Opens a product, picks its price type, taps + plus times and adds it to the cart. */
    private ProductDetailActivity addToCart(String slug, int priceType, int plus) {
        ProductDetailActivity a = (ProductDetailActivity) Host.start(new Intent(Host.app(), ProductDetailActivity.class).putExtra("slug", slug));
        TextView title = a.findViewById(R.id.itemName_tvId);
        // The title is filled only once the product has loaded, so a non-empty title shows the
        // data has arrived.
        assertTrue(Host.idleUntil(() -> title.getText().length() > 0, 10_000));
        RecyclerView types = a.findViewById(R.id.productPriceType_rvId);
        // Laying out the list binds its rows. Without this, findViewHolderForAdapterPosition
        // returns null and the click below throws.
        layout(types);
        // priceType is an adapter position in the price-type list. For paracetamol, 0 is Strip and
        // 1 is Box, as the first test shows.
        types.findViewHolderForAdapterPosition(priceType).itemView.performClick();
        // Each tap raises the count by one from its start of 1, so plus = 1 adds 2 items (Box 2 x
        // 100 = 200).
        for (int i = 0; i < plus; i++) a.findViewById(R.id.increaseItem_cvId).performClick();
        // The activity is returned still open, so a caller can go on to press its Checkout button.
        a.findViewById(R.id.addToCart_btnId).performClick();
        return a;
    }

    /** ProductDetailActivity's "Checkout" → CartActivity. */
    private CartActivity checkout(ProductDetailActivity a) {
        a.findViewById(R.id.checkout_btnId).performClick();
        // The click only records the intent it starts; Host.start then builds the activity from
        // that intent.
        Intent next = Host.nextStarted(2_000);
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        return (CartActivity) Host.start(next);
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 tall, then lays out at the measured size. A
     * short list keeps its content height, while a long one is cut at 1920 and its lower rows stay
     * unbound; the fewer-than-11-children check later relies on this.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static View cell(RecyclerView rv, int pos, int id) {
        // The row at pos must already be laid out, or the holder lookup is null and this throws.
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /**
     * All events of one gesture share the same down time so the list reads them as one gesture.
     * The event is recycled once dispatched, and 20 ms of idling lets handlers and animations run
     * between events.
     */
    private static void touch(RecyclerView rv, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
        Host.idleFor(20);
    }

    /** Swipes the row to the left, then taps its underlay button at the row's right end. */
    private static void swipeAndTapDelete(RecyclerView rv, int pos) {
        View item = rv.findViewHolderForAdapterPosition(pos).itemView;
        float y = item.getTop() + item.getHeight() / 2f;
        // The drag starts 20 px inside the row's right edge, halfway down the row.
        float x = item.getRight() - 20;
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 60 px each drag the finger 600 px to the left, e.g. from right - 20 to
        // right - 620. The lift is then sent at x - 600.
        for (int i = 1; i <= 10; i++) touch(rv, down, MotionEvent.ACTION_MOVE, x - 60 * i, y);
        touch(rv, down, MotionEvent.ACTION_UP, x - 600, y);
        // One second of idling lets the swiped row settle open before the tap.
        Host.idleFor(1_000);
        // The underlay button is aimed at 40 dp from the list's right edge. At density 1, a
        // 1080-wide list is tapped at x = 1040.
        float buttonX = rv.getWidth() - 40 * rv.getResources().getDisplayMetrics().density;
        // A new down time makes the tap a gesture separate from the swipe.
        down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, buttonX, y);
        touch(rv, down, MotionEvent.ACTION_UP, buttonX, y);
    }

    /** Picks the address at pos in the address list popup that is showing, then its submit button; returns its list. */
    private static RecyclerView pickAddress(int pos) {
        // Takes the most recent dialog as the address list, then waits for its adapter before
        // laying the list out and clicking a row.
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rv = list.findViewById(R.id.adrs_rvId);
        assertTrue(Host.idleUntil(() -> rv.getAdapter() != null, 10_000));
        layout(rv);
        cell(rv, pos, R.id.tbtnId).performClick();
        // The LoginBtnId button is the popup's submit. The list is returned so the caller can
        // rebind its holders.
        list.findViewById(R.id.LoginBtnId).performClick();
        return rv;
    }

    /**
     * Writes the address straight into the store's list, bypassing the API. Callers hold the
     * store's lock while doing so, as checkoutPlacesTheOrder does.
     */
    private static void addAddress(Store st, int userId, String name, String address) {
        Store.Address a = new Store.Address();
        // Ids come from the store's own counter, so seeded addresses don't collide with ones the
        // server creates.
        a.id = st.nextAddressId();
        a.userId = userId;
        a.regionId = 1;
        a.cityId = 1;
        a.areaId = 2;
        a.fullName = name;
        a.contactNo = "01700000009";
        a.address = address;
        st.addresses.add(a);
    }

    @Test
    public void productDetailAddsToCartAndLinksToLists() {
        loginCustomer();
        ProductDetailActivity a = (ProductDetailActivity) Host.start(
                new Intent(Host.app(), ProductDetailActivity.class).putExtra("slug", "paracetamol-500-mg"));
        TextView title = a.findViewById(R.id.itemName_tvId);
        assertTrue(Host.idleUntil(() -> title.getText().length() > 0, 10_000));
        assertEquals("Paracetamol 500 mg", title.getText().toString());
        assertEquals("1 / 2", text(a.getWindow().getDecorView(), R.id.currentSliderNumber_tvId));
        assertEquals("Strip", text(a.getWindow().getDecorView(), R.id.type_tvId));
        // The detail screen carries three tabs and two lists, filled from the seed data: 1 related
        // product and 8 from the same company.
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tabLayout_Id)).getTabCount());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.relatedProductsList_rvId)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.fromSameCompany_rvId)).getAdapter().getItemCount());

        // Box: 110 cut to 100, 1 to 5 a time
        RecyclerView types = a.findViewById(R.id.productPriceType_rvId);
        layout(types);
        assertEquals(2, types.getAdapter().getItemCount());
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        View root = a.getWindow().getDecorView();
        assertEquals("Box", text(root, R.id.type_tvId));
        assertEquals("Tk 100.00", text(root, R.id.totalPrice_tvId));
        // Six taps from 1 stop at the maximum of 5, so the counter reads 5 and not 7.
        for (int i = 0; i < 6; i++) a.findViewById(R.id.increaseItem_cvId).performClick();
        assertEquals("5", text(root, R.id.totalItemCount_tvId));
        // Three taps down from 5 leave 2, and the total follows at 2 x 100 = Tk 200.00.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.decreaseItem_cvId).performClick();
        assertEquals("2", text(root, R.id.totalItemCount_tvId));
        assertEquals("Tk 200.00", text(root, R.id.totalPrice_tvId));

        a.findViewById(R.id.addToCart_btnId).performClick();
        // Adding writes one CartDataModel into the shared list, holding the type, the count and
        // the total price.
        assertEquals(1, GlobalVar.gCartDataModelList.size());
        CartDataModel item = GlobalVar.gCartDataModelList.get(0);
        assertEquals("Box", item.getType());
        assertEquals(2, item.getItemCount());
        assertEquals(200.0, item.getTotalPrice(), 0.001);
        // This screen's badge and the app-wide counter GlobalVar.gCartTv both show the single
        // entry.
        assertEquals("1", text(root, R.id.cartItem_tvId));
        assertEquals("1", GlobalVar.gCartTv.getText().toString());
        // Adding a second product first lets the merge below prove it joins the earlier entry
        // rather than the last one.
        addToCart("ibuprofen-400-mg", 0, 0); // another product after it

        // 3 more boxes merge into that entry, up to the max of 5
        layout(types);
        // Picking Strip and then Box again sets the count back to 1. Two taps then give 3, which
        // merges into the 2 boxes already there to make 5 at Tk 500.00.
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(types);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 2; i++) a.findViewById(R.id.increaseItem_cvId).performClick();
        a.findViewById(R.id.addToCart_btnId).performClick();
        // The list still holds two entries, because the same product and type merge rather than
        // append.
        assertEquals(2, GlobalVar.gCartDataModelList.size());
        assertEquals(5, GlobalVar.gCartDataModelList.get(0).getItemCount());
        assertEquals(500.0, GlobalVar.gCartDataModelList.get(0).getTotalPrice(), 0.001);

        // remove takes out the entry just merged into, not the last one
        a.findViewById(R.id.removeFromCart_btnId).performClick();
        // Only the ibuprofen entry is left, and the badge drops to 1.
        assertEquals(1, GlobalVar.gCartDataModelList.size());
        assertEquals("Ibuprofen 400 mg", GlobalVar.gCartDataModelList.get(0).getTitle());
        assertEquals("1", text(root, R.id.cartItem_tvId));

        // the category link lists that category's products
        a.findViewById(R.id.categoryName_tvId).performClick();
        // The category link starts ProductTypeActivity. Its list holds the 4 seeded products of
        // that category.
        Intent next = Host.nextStarted(2_000);
        assertEquals(ProductTypeActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Host.start(next);
        RecyclerView rv = list.findViewById(R.id.productType_rvId);
        assertTrue(Host.idleUntil(() -> rv.getAdapter() != null, 10_000));
        assertEquals(4, rv.getAdapter().getItemCount());

        // a product the server sends without company info opens, with no company row
        Store.bySlug(server.store().products, "ibuprofen-400-mg").remove("company");
        ProductDetailActivity noCompany = (ProductDetailActivity) Host.start(
                new Intent(Host.app(), ProductDetailActivity.class).putExtra("slug", "ibuprofen-400-mg"));
        TextView noCompanyTitle = noCompany.findViewById(R.id.itemName_tvId);
        assertTrue(Host.idleUntil(() -> noCompanyTitle.getText().length() > 0, 10_000));
        // The screen still loads and simply hides the company row.
        assertEquals(View.GONE, noCompany.findViewById(R.id.companyNameContainer_id).getVisibility());
    }

    @Test
    public void cartDeletesBySwipeAndBySelection() {
        loginCustomer();
        addToCart("paracetamol-500-mg", 1, 1);                  // Box 2 x 100
        addToCart("ibuprofen-400-mg", 0, 0);                     // Strip 1 x 22
        CartActivity cart = checkout(addToCart("paracetamol-suspension-120-mg-5-ml", 0, 0)); // Bottle 1 x 35
        View root = cart.getWindow().getDecorView();
        RecyclerView rv = cart.findViewById(R.id.cartItems_rvId);
        // All three entries appear as rows. The total counts only ticked rows, and none are ticked
        // on arrival, hence Tk 0.00.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Tk 0.00", text(root, R.id.totalAmount));

        // The + button on row 1 raises that Strip to 2 and its entry total to 2 x 22 = 44.
        cell(rv, 1, R.id.increaseItem_cvId).performClick();
        assertEquals("2", ((TextView) cell(rv, 1, R.id.totalItemCount_tvId)).getText().toString());
        assertEquals(44.0, GlobalVar.gCartDataModelList.get(1).getTotalPrice(), 0.001);

        // Ticking row 0 adds its 2 x 100 to the total, giving Tk 200.00.
        cell(rv, 0, R.id.selectItem_cvId).performClick();
        assertEquals("Tk 200.00", text(root, R.id.totalAmount));

        // swipe the unselected bottle away: the total of the selected rows stays
        swipeAndTapDelete(rv, 2);
        // The swiped row leaves both the list and the badge, which now reads 2.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Tk 200.00", text(root, R.id.totalAmount));
        assertEquals("2", text(root, R.id.cartItem_tvId));

        // Deletes the ticked paracetamol box. The ibuprofen row is left, the total returns to 0
        // and the badge reads 1.
        cart.findViewById(R.id.deleteSelectedItems_cvId).performClick();
        Host.idleFor(200);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Ibuprofen 400 mg", GlobalVar.gCartDataModelList.get(0).getTitle());
        assertEquals("Tk 0.00", text(root, R.id.totalAmount));
        assertEquals("1", text(root, R.id.cartItem_tvId));

        // Select all ticks the one remaining row, so the total is its 2 x 22 = Tk 44.00.
        cart.findViewById(R.id.allCartItemSelected_cvId).performClick();
        Host.idleFor(200);
        assertEquals("Tk 44.00", text(root, R.id.totalAmount));
        rv.getAdapter().notifyItemChanged(0); // a row bound again (a cancelled swipe) counts once
        Host.idleFor(200);
        assertEquals("Tk 44.00", text(root, R.id.totalAmount));
    }

    /** A cart entry as the product screen makes it: one of this price. */
    private static CartDataModel entry(String title, double price) {
        // Every entry shares one slug and id and has a count of 1 within 1 to 5, so each entry's
        // total equals its price.
        CartDataModel e = new CartDataModel();
        e.setSlug("paracetamol-500-mg");
        e.setId("1");
        e.setTitle(title);
        e.setType("Strip");
        e.setPrice(price);
        e.setTotalPrice(price);
        e.setItemCount(1);
        e.setMinItem(1);
        e.setMaxItem(5);
        return e;
    }

    private static boolean ticked(RecyclerView.ViewHolder h) {
        // Reads the tick state from whatever row the holder was last bound to.
        return ((CheckBox) h.itemView.findViewById(R.id.selectItem_cvId)).isChecked();
    }

    @Test
    public void cartTicksAndTotalsFollowTheRows() {
        loginCustomer();
        // entries as product screens add them, one of which is still open below the cart
        Host.start(new Intent(Host.app(), ProductDetailActivity.class).putExtra("slug", "paracetamol-500-mg"));
        // Eleven entries are added: one at 20 and ten at 5, so all of them together sum to 20 + 10
        // x 5 = 70.
        for (double price : new double[]{20, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5}) GlobalVar.gCartDataModelList.add(entry("Item " + price, price));
        // The cart is started directly; no checkout click is needed because the entries are
        // already in the global list.
        CartActivity cart = (CartActivity) Host.start(new Intent(Host.app(), CartActivity.class));
        View root = cart.getWindow().getDecorView();
        RecyclerView rv = cart.findViewById(R.id.cartItems_rvId);

        // a holder bound to a ticked row shows the tick; reused for another row, that row's
        cell(rv, 0, R.id.selectItem_cvId).performClick();
        assertEquals("Tk 20.00", text(root, R.id.totalAmount));
        // A fresh holder is made and bound by hand, outside layout, to check that binding reads
        // each row's own tick and not the holder's leftover state.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 0);
        assertTrue(ticked(h));
        rv.getAdapter().bindViewHolder(h, 2);
        assertFalse(ticked(h));

        // select all counts the rows below the screen too; a swiped row leaves the others' sum
        assertTrue(rv.getChildCount() < 11);
        cart.findViewById(R.id.allCartItemSelected_cvId).performClick();
        Host.idleFor(200);
        assertEquals("Tk 70.00", text(root, R.id.totalAmount));
        // Swiping away the 20 row leaves 10 rows and a total of 70 - 20 = 50.
        swipeAndTapDelete(rv, 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("Tk 50.00", text(root, R.id.totalAmount));
        // select all off unticks every row: a row ticked then is the only one deleted
        cart.findViewById(R.id.allCartItemSelected_cvId).performClick();
        Host.idleFor(200);
        cell(rv, 0, R.id.selectItem_cvId).performClick();
        // After everything is unticked, only row 0's 5 counts. Deleting then removes just that
        // row, leaving 9.
        assertEquals("Tk 5.00", text(root, R.id.totalAmount));
        cart.findViewById(R.id.deleteSelectedItems_cvId).performClick();
        Host.idleFor(200);
        assertEquals(9, rv.getAdapter().getItemCount());
    }

    @Test
    public void checkoutPlacesTheOrder() throws Exception {
        loginCustomer();
        Store st = server.store();
        Store.User me = st.userByLogin(CUSTOMER);
        Store.Prescription rx = new Store.Prescription(), rx2 = new Store.Prescription();
        // The store is changed under its own lock, the same lock used below to read st.orders.
        synchronized (st) {
            addAddress(st, me.id, "Home Person", "House 1, Road 2");
            addAddress(st, me.id, "Office Person", "Level 5, Tower 3");
            rx.id = st.nextPrescriptionId();
            rx.userId = me.id;
            rx.title = "Fever visit";
            rx.fileName = "rx-test.png";
            // Both prescriptions use one image file read from the seed data folder. rx2 shares the
            // same byte array.
            rx.file = Files.readAllBytes(Seed.dataDir().resolve("images/product-red.png"));
            st.prescriptions.add(rx);
            rx2.id = st.nextPrescriptionId();
            rx2.userId = me.id;
            rx2.title = "Cough visit";
            rx2.fileName = "rx-test.png";
            rx2.file = rx.file;
            st.prescriptions.add(rx2);
        }
        // what a fresh start of the app holds
        GlobalVar.gShippingAdrs = "";
        GlobalVar.gBillingAdrs = "";
        GlobalVar.gShippingAddressList.clear();
        GlobalVar.gBillingAddressList.clear();
        GlobalVar.prescriptionListId.clear();
        GlobalVar.storePrescriptionList.clear();

        addToCart("paracetamol-500-mg", 0, 0);                    // left unticked
        addToCart("ibuprofen-400-mg", 0, 0);                      // Strip 1 x 22,
        addToCart("ibuprofen-400-mg", 0, 0);                      // merged: 2 x 22
        CartActivity cart = checkout(addToCart("paracetamol-suspension-120-mg-5-ml", 0, 0)); // Bottle 1 x 35
        RecyclerView cartRv = cart.findViewById(R.id.cartItems_rvId);
        // Rows 1 and 2 are the 2 x 22 ibuprofen and the 35 bottle, so the order covers 2 entries
        // worth 44 + 35 = 79.
        for (int row = 1; row <= 2; row++) cell(cartRv, row, R.id.selectItem_cvId).performClick();
        cart.findViewById(R.id.orderBtnId).performClick();
        Host.idleFor(300);
        // The order button replaces the cart's container with OrderConfirmFragment.
        Fragment confirm = cart.getSupportFragmentManager().findFragmentById(R.id.viewContainerId);
        assertTrue(confirm instanceof OrderConfirmFragment);
        View v = confirm.getView();
        assertEquals("Tk 79.00", text(v, R.id.subTotalAmount_idTv));
        assertEquals("Subtotal(2)", text(v, R.id.subTotalItems_idTv));
        // VAT is 3.95, which is 5% of 79. Adding the delivery fee of 50 gives 79 + 3.95 + 50 =
        // 132.95.
        assertEquals("Tk 3.95", text(v, R.id.vat_tvId));
        assertEquals("Tk 50", text(v, R.id.deliveryFee_tvId));
        assertEquals("Tk 132.95", text(v, R.id.totalAmount_tvId));

        // a prescription ticked, unticked and ticked again is attached once
        v.findViewById(R.id.addPrescription_cvId).performClick();
        Dialog rxList = ShadowDialog.getLatestDialog();
        RecyclerView rxRv = rxList.findViewById(R.id.prescription_rvId);
        assertTrue(Host.idleUntil(() -> rxRv.getAdapter() != null, 10_000));
        layout(rxRv);
        cell(rxRv, 1, R.id.radio_btnId).performClick(); // ticked and unticked again: not attached
        cell(rxRv, 1, R.id.radio_btnId).performClick();
        // Three taps leave row 0 ticked, because an odd number of taps ends on.
        for (int i = 0; i < 3; i++) cell(rxRv, 0, R.id.radio_btnId).performClick();
        // the ticked row's box, reused for the other prescription as a scrolled list does, shows it unticked
        RecyclerView.ViewHolder rxRow = rxRv.findViewHolderForAdapterPosition(0);
        // Rebinding the ticked row's holder to position 1 mimics a scrolled list reusing a view.
        rxRv.getAdapter().bindViewHolder(rxRow, 1);
        assertFalse(((CheckBox) rxRow.itemView.findViewById(R.id.radio_btnId)).isChecked());
        rxList.findViewById(R.id.LoginBtnId).performClick();
        // The submit puts exactly one prescription in the confirm screen's attached list.
        assertEquals(1, ((RecyclerView) v.findViewById(R.id.prescription_rvId)).getAdapter().getItemCount());

        // back to the cart and on to checkout again: it is still attached, and goes with the order
        v.findViewById(R.id.backIcon_ivId).performClick();
        Host.idleFor(300);
        cart.findViewById(R.id.orderBtnId).performClick();
        Host.idleFor(300);
        // Going back and ordering again builds a new confirm fragment, so its view is looked up
        // afresh.
        v = cart.getSupportFragmentManager().findFragmentById(R.id.viewContainerId).getView();
        RecyclerView attached = v.findViewById(R.id.prescription_rvId);
        assertTrue(Host.idleUntil(() -> attached.getAdapter() != null, 10_000));
        assertEquals(1, attached.getAdapter().getItemCount());
        EditText contact = v.findViewById(R.id.contactNumber_tvId2);
        // The contact field fills from the server with the user's mobile; the test waits for it.
        assertTrue(Host.idleUntil(() -> contact.getText().toString().equals(me.mobile), 10_000));

        // no address yet: the popup says so, and its button opens the shipping addresses
        v.findViewById(R.id.orderBtnId).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Please select shipping address", text(popup.getWindow().getDecorView(), R.id.msgId));
        popup.findViewById(R.id.LoginBtnId).performClick();
        Dialog addresses = ShadowDialog.getLatestDialog(); // its button with none ticked only closes it
        addresses.findViewById(R.id.LoginBtnId).performClick();
        assertFalse(addresses.isShowing());
        // A second order attempt brings the popup back, and its button opens the address list
        // again, where Home Person is picked.
        v.findViewById(R.id.orderBtnId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.LoginBtnId).performClick();
        RecyclerView shipping = pickAddress(0);
        assertEquals("Home Person", text(v, R.id.name_tvId2));
        // the picked row's button, reused for the other address as a scrolled list does, shows it unpicked
        RecyclerView.ViewHolder picked = shipping.findViewHolderForAdapterPosition(0);
        shipping.getAdapter().bindViewHolder(picked, 1);
        RadioButton reused = picked.itemView.findViewById(R.id.tbtnId);
        assertFalse(reused.isChecked());
        reused.performClick(); // and ticked there, it stays ticked
        assertTrue(reused.isChecked());
        // The billing chooser opens the same kind of list, where the second address, Office
        // Person, is picked.
        v.findViewById(R.id.chooseBillingAdrsId).performClick();
        pickAddress(1);
        assertEquals("Office Person", text(v.findViewById(R.id.chooseBillingAdrsId), R.id.name_tvId));

        // The number is changed through edit and save, and the order carries the new number.
        v.findViewById(R.id.contactNumberEdit_cvId).performClick();
        contact.setText("01711111111");
        v.findViewById(R.id.contactNumberSave_cvId).performClick();

        // Picking digital payment makes the order's paymentType "2".
        v.findViewById(R.id.digitalPayment_rbId).performClick();
        v.findViewById(R.id.orderBtnId).performClick();
        // Confirms the final alert; the order is then sent to the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for the server to record the order, reading the store under its lock.
        assertTrue(Host.idleUntil(() -> {
            synchronized (st) {
                return st.orders.size() == 1;
            }
        }, 10_000));
        Store.Order o = st.orders.get(0);
        assertEquals(me.id, o.customerId);
        assertEquals(1, o.status);
        assertEquals(1, o.timeline.size());
        // Only the two ticked entries are ordered. Item 0 is ibuprofen, product 2, as 2 Strips at
        // 22; item 1 is the bottle, product 3, as 1 unit. The unticked paracetamol is left out.
        assertEquals(2, o.items.size());
        assertEquals(2, o.items.get(0).productId);
        assertEquals("Strip", o.items.get(0).priceType);
        assertEquals(2, o.items.get(0).qty);
        assertEquals(22.0, o.items.get(0).price, 0.001);
        assertEquals(3, o.items.get(1).productId);
        assertEquals(1, o.items.get(1).qty);
        // Addresses are stored as name, address and more, joined by hyphens.
        assertTrue(o.shippingAddress.startsWith("Home Person-House 1, Road 2-"));
        assertTrue(o.billingAddress.startsWith("Office Person-"));
        assertEquals("01711111111", o.contactNo);
        assertEquals("2", o.paymentType);
        // Only rx, ticked an odd number of times, is attached; rx2, ticked and then unticked, is
        // not.
        assertEquals(Collections.singletonList(rx.id), o.prescriptionIds);

        // success, the cart is emptied and the orders screen lists it as pending
        assertTrue(Host.idleUntil(() -> cart.getSupportFragmentManager().findFragmentById(R.id.viewContainerId) instanceof OrderFragment, 5_000));
        assertEquals("Order confirmed successfully", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msgId));
        assertEquals(0, GlobalVar.gCartDataModelList.size());
        Fragment orders = cart.getSupportFragmentManager().findFragmentById(R.id.viewContainerId);
        // A one-slot array lets the lambda below hand the found list back out.
        RecyclerView[] pending = new RecyclerView[1];
        assertTrue(Host.idleUntil(() -> {
            // The child fragments load on their own timing, so the check waits until
            // MyOrderFragment has a view and an adapter.
            for (Fragment f : orders.getChildFragmentManager().getFragments()) {
                if (f instanceof MyOrderFragment && f.getView() != null) pending[0] = f.getView().findViewById(R.id.myOrder_rvId);
            }
            return pending[0] != null && pending[0].getAdapter() != null;
        }, 10_000));
        assertEquals(1, pending[0].getAdapter().getItemCount());
    }
}
