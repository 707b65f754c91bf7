/*
 * Drives the app's home, category, "see all" and search screens under Robolectric against the stub
 * back end that AppTest starts fresh before each test, and checks what their lists show. Each test
 * opens the app as the customer through openAs, then polls with Host.idleUntil until lists reach
 * an expected size before reading their titles. Titles are read by binding fresh holders in
 * rows(), and expected lists are mostly derived from the stub's Store with titles(), so order and
 * duplicates both count. Tests change the Store's catalog and the static GlobalVar fields the app
 * also reads, before or during a run.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.SubCategoryActivity;
import apps.medicine.medquicker.all_activity.VoiceSearchActivity;
import apps.medicine.medquicker.data_model.category_model.CategoryDataModel;
import apps.medicine.medquicker.stubserver.Store;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8-J11: home, browsing and search against the stub back end's catalog. */
public class BrowseTest extends AppTest {

    /** Each row's text as the list shows it: a holder bound per position. */
    private static List<String> rows(RecyclerView rv, int textId) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> out = new ArrayList<>();
        // Binding a new holder per position reads every row, including rows a laid-out list would
        // not have on screen; a list with no adapter yet gives an empty result instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // The holder is created for that position's view type, so lists that mix row layouts
            // still bind correctly; textId must be a TextView in each of those layouts.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** A holder bound to a discounted row, then reused for a plain one as a scrolled list does: its price is not struck. */
    private static boolean plainAfterDiscounted(RecyclerView rv, int discounted, int plain) {
        // One holder is bound to the discounted row and then rebound to the plain row without
        // being recreated, so a strike-through set by the first bind stays unless the adapter's
        // bind clears it.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(discounted));
        rv.getAdapter().bindViewHolder(h, discounted);
        rv.getAdapter().bindViewHolder(h, plain);
        // Masking with STRIKE_THRU_TEXT_FLAG leaves 0 only when that bit is clear, which gives
        // true.
        return (((TextView) h.itemView.findViewById(R.id.price_tvId)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0;
    }

    /** The last row bound twice more, as scrolling away and back does, before its next page comes. */
    private static void bindLastTwice(RecyclerView rv) {
        RecyclerView.Adapter a = rv.getAdapter();
        // The lists page on when their last row is bound, so these two extra binds of the last
        // position would ask for the next page again unless the screen holds off; the callers then
        // check the final count and titles for duplicates.
        for (int i = 0; i < 2; i++) a.bindViewHolder(a.createViewHolder(rv, a.getItemViewType(a.getItemCount() - 1)), a.getItemCount() - 1);
    }

    private static int count(RecyclerView rv) {
        // A missing adapter counts as 0, so idleUntil conditions can be polled before a screen has
        // set its adapter.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static List<String> titles(Store store, Predicate<JsonObject> which) {
        List<String> out = new ArrayList<>();
        // Titles come out in the Store's order, which the assertions compare position by position.
        for (JsonObject p : store.products) if (which.test(p)) out.add(p.get("product_title").getAsString());
        return out;
    }

    /** n more copies of product 1 (a Healwell tablet for pain and fever) in the server's catalog. */
    private void addCopiesOfProductOne(int n) {
        Store store = server.store();
        for (int i = 1; i <= n; i++) {
            // Each copy starts from the first product in the Store, so it keeps that product's
            // category, type, company and tags.
            JsonObject p = store.products.get(0).deepCopy();
            // Ids run from 101 to 100+n, e.g. 101 to 125 for n = 25, which lets callers pick the
            // copies out with id > 100.
            p.addProperty("id", 100 + i);
            p.addProperty("slug", "extra-tablet-" + i);
            p.addProperty("product_title", "Extra Tablet " + i);
            // Copies are not hot, so the home hot list keeps its count of 5.
            p.addProperty("hot", false);
            store.products.add(p);
        }
    }

    /** The live threads of java.util.Timer (the home banner's auto-scroll runs on one). */
    private static Set<Thread> timers() {
        Set<Thread> out = new HashSet<>();
        // java.util.Timer names its threads "Timer-" plus a number, so this set also holds timers
        // from other code; callers compare sets taken before and after rather than counting.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-") && t.isAlive()) out.add(t);
        return out;
    }

    /** Home has handed the category, product type and company lists to the filter screens. */
    private static boolean filtersLoaded(Activity main) {
        // Four categories, three product types and three companies are the stub catalog's full
        // lists, so this holds only once each of home's three loads has come back.
        return count(main.findViewById(R.id.category_rvId)) == 4 && count(main.findViewById(R.id.productType_rvId)) == 3
                && GlobalVar.gCompanyList.size() == 3;
    }

    @Test
    public void homeFillsFromTheCatalogAndTheDrawerWorks() throws Exception {
        // GlobalVar is static, so the tag set here before the app starts is what the recommended
        // list below follows.
        GlobalVar.gRecommendedTagList = new ArrayList<>(List.of(5)); // a viewed Cetirizine: allergy and cold
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        View mainView = main.getWindow().getDecorView();
        RecyclerView hot = main.findViewById(R.id.hotProduct_rvId), grid = main.findViewById(R.id.allProducts_rvId),
                recommended = main.findViewById(R.id.recommended_rvId), babyCare = main.findViewById(R.id.categoryFour_rvId);
        Store store = server.store();
        List<String> all = titles(store, p -> true);
        // the grid pages on as its last rows are bound: 10 a page until all 22 are in, none twice
        assertTrue(Host.idleUntil(() -> count(grid) == all.size() && count(hot) == 5 && count(recommended) == 5
                && count(babyCare) == 2 && filtersLoaded(main), 20_000));
        // An exact match with the whole catalog shows the pages came in order and none was added
        // twice.
        assertEquals(all, rows(grid, R.id.title_tvId));
        assertEquals(3, ((ViewPager2) main.findViewById(R.id.viewPagerImageSlider)).getAdapter().getItemCount());
        // Timer threads are recorded before the refresh so the banner's replacement timer can be
        // told apart later.
        Set<Thread> beforeRefresh = timers();
        assertEquals(List.of("Medicines", "Vitamins & Supplements", "Personal Care", "Baby Care"), rows(main.findViewById(R.id.category_rvId), R.id.categoryTitle_ivId));
        assertEquals(List.of("Tablet", "Liquid", "Cream & Gel"), rows(main.findViewById(R.id.productType_rvId), R.id.categoryTitle_ivId));
        assertEquals(titles(store, p -> p.get("hot").getAsBoolean()), rows(hot, R.id.title_tvId));
        assertEquals(List.of("Cetirizine 10 mg", "Fexofenadine 120 mg", "Dextromethorphan Cough Syrup 100 ml", "Menthol Vapour Rub 25 g", "Vitamin C 500 mg Chewable"),
                rows(recommended, R.id.title_tvId));
        assertEquals("Baby Care", text(mainView, R.id.categoryFour_tvId));
        assertEquals(List.of("Zinc Oxide Baby Rash Cream 50 g", "Baby Zinc Syrup 100 ml"), rows(babyCare, R.id.title_tvId));

        // pull to refresh asks again: a product made hot and a company added on the server since show up
        store.products.get(1).addProperty("hot", true);
        // Id 4 follows the three companies already in the Store; the logo reuses an existing file
        // name.
        JsonObject company = new JsonObject();
        company.addProperty("id", 4);
        company.addProperty("company_name", "Northwind Remedies");
        company.addProperty("slug", "northwind-remedies");
        company.addProperty("logo", "logo-sunrise.png");
        store.companies.add(company);
        SwipeRefreshLayout refresher = main.findViewById(R.id.swipeRefresherId);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reflection reads
        // it so the refresh can run without a swipe gesture, and it fails with
        // NoSuchFieldException if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // the new grid's last row, bound twice more as soon as it is laid out, still gets each page once
        RecyclerView.Adapter before = grid.getAdapter();
        grid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts that still show the old adapter, or a new one with no rows yet, are
                // skipped; the listener then removes itself so the double bind happens once.
                if (grid.getAdapter() == before || count(grid) == 0) return;
                grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                bindLastTwice(grid);
            }
        });
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
        // The second product turning hot takes the hot list from 5 to 6, and the new company must
        // be last in the shared list.
        assertTrue(Host.idleUntil(() -> count(hot) == 6
                && GlobalVar.gCompanyList.get(GlobalVar.gCompanyList.size() - 1).getCategoryName().equals("Northwind Remedies"), 10_000));
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != before && count(grid) == all.size(), 10_000));
        // The extra 300 ms gives any duplicate page request from the double bind time to arrive
        // before the titles are compared.
        Host.idleFor(300);
        assertEquals(all, rows(grid, R.id.title_tvId));
        assertEquals("Ibuprofen 400 mg", rows(hot, R.id.title_tvId).get(1));
        assertEquals(4, GlobalVar.gCompanyList.size());
        // the reloaded banner's auto-scroll replaces the first one
        assertTrue(Host.idleUntil(() -> !timers().containsAll(beforeRefresh), 5_000));
        Set<Thread> fromRefresh = timers();
        fromRefresh.removeAll(beforeRefresh);
        // What is left after removing the old threads are timers started by the refresh, which
        // must include the reloaded banner's.
        assertFalse(fromRefresh.isEmpty());

        // drawer: Home, the server's pages, Sign Out; a page opens with its content
        RecyclerView menu = main.findViewById(R.id.menu_rvId);
        assertEquals(List.of("Home", "About Us", "Terms & Conditions", "Privacy Policy", "Sign Out"), rows(menu, R.id.menuItem_tvId));
        // Row 1 is "About Us"; idling the main looper runs the work the click posted before the
        // page text is polled.
        row(menu, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView description = main.findViewById(R.id.pageDescription_tvId);
        assertTrue(Host.idleUntil(() -> description.getText().toString().contains("We bring medicines and health products to your door."), 10_000));
        assertEquals("About Us", text(mainView, R.id.pageTitle_tvId));
        assertTrue(Host.idleUntil(() -> Collections.disjoint(timers(), fromRefresh), 5_000)); // home's view is gone, so is its auto-scroll

        row(menu, 0).performClick();
        // The Home row starts a new MainActivity and finishes the current one.
        assertEquals(MainActivity.class.getName(), Host.nextStarted(2_000).getComponent().getClassName());
        assertTrue(main.isFinishing());

        Store.User customer = store.userByLogin(CUSTOMER);
        // The customer holds a token from the login the splash made with the cached account.
        assertNotNull(customer.token);
        row(menu, 4).performClick();
        // Row 4 is Sign Out; the confirm dialog's positive button carries out the sign out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.nextStarted(10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The cleared token shows the sign out reached the stub back end, not only the local
        // screen.
        assertNull(customer.token);
    }

    @Test
    public void categoryListFiltersPagesAndSearches() {
        // With 25 copies the Medicines list holds 11 + 25 = 36 products: a first page of 30, then
        // 6.
        addCopiesOfProductOne(25);
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        assertTrue(Host.idleUntil(() -> filtersLoaded(main), 15_000));
        row(main.findViewById(R.id.category_rvId), 0).performClick(); // Medicines
        Activity sub = Host.start(Host.nextStarted(2_000));
        View subView = sub.getWindow().getDecorView();
        RecyclerView list = sub.findViewById(R.id.topSelling_rvId);
        Store store = server.store();
        // Medicines are taken to be ids 1 to 11 plus the copies above 100, in the Store's order.
        List<String> medicines = titles(store, p -> p.get("id").getAsInt() <= 11 || p.get("id").getAsInt() > 100);
        assertTrue(Host.idleUntil(() -> count(list) == 30, 10_000));
        assertEquals("Total 36 items", text(subView, R.id.appBarName_tvId));
        assertEquals("Medicines", ((Spinner) sub.findViewById(R.id.spinnerFlowerNameListId)).getSelectedItem());
        assertEquals(4, ((Spinner) sub.findViewById(R.id.company_spId)).getCount()); // ALL and the 3 companies
        // scrolled to the end, the list continues with page 2, once
        bindLastTwice(list);
        // The pause lets any page request caused by the extra binds come back before the list is
        // scrolled to its last row of page one.
        Host.idleFor(1_000);
        list.scrollToPosition(29);
        assertTrue(Host.idleUntil(() -> count(list) == 36, 10_000));
        assertEquals(medicines, rows(list, R.id.title_tvId));

        // the company filter narrows the list and the count
        ((Spinner) sub.findViewById(R.id.company_spId)).setSelection(2); // Sunrise Labs
        assertTrue(Host.idleUntil(() -> count(list) == 4, 10_000));
        assertEquals("Total 4 items", text(subView, R.id.appBarName_tvId));
        assertEquals(List.of("Ibuprofen 400 mg", "Diclofenac Gel 1%", "Fexofenadine 120 mg", "Antacid Suspension 200 ml"), rows(list, R.id.title_tvId));

        // the search screen starts from the same filters, shown as tags
        sub.findViewById(R.id.searchIcon_ivId).performClick();
        Host.idleFor(300);
        RecyclerView found = sub.findViewById(R.id.my_recycler_view);
        assertTrue(Host.idleUntil(() -> count(found) == 4, 10_000));
        assertEquals("Company: Sunrise Labs", text(subView, R.id.companyTag_tvId));
        assertTrue(plainAfterDiscounted(found, 0, 1)); // Ibuprofen, then Diclofenac Gel
        assertEquals(View.GONE, sub.findViewById(R.id.typeTag_containerId).getVisibility());
        // removing the company tag drops that filter
        sub.findViewById(R.id.companyTagCancel_ivId).performClick();
        // With the company tag removed, only the Medicines category remains, giving all 36
        // products again.
        assertTrue(Host.idleUntil(() -> count(found) == 36, 10_000));
        // a keyword searches within the remaining filters
        EditText keyword = sub.findViewById(R.id.voiceSearchResult_tvId);
        // Setting the text alone starts the search, with no button press.
        keyword.setText("cetirizine");
        assertTrue(Host.idleUntil(() -> count(found) == 1, 10_000));
        assertEquals(List.of("Cetirizine 10 mg"), rows(found, R.id.title_tvId));
        keyword.setText("zzzz");
        View searchScreen = ((AppCompatActivity) sub).getSupportFragmentManager().findFragmentById(R.id.viewContainerId).getView();
        // An unmatched keyword shows the no-data container and leaves the list empty.
        assertTrue(Host.idleUntil(() -> searchScreen.findViewById(R.id.noDataFound_ContainerId).isShown(), 10_000));
        assertEquals(0, count(found));

        // opened without a position, every filter starts at ALL: the whole catalog
        Activity unpicked = Host.start(new Intent(Host.app(), SubCategoryActivity.class)
                .putExtra("slug", "medicines").putExtra("slug_type", "CATEGORY_SLUG"));
        RecyclerView unpickedList = unpicked.findViewById(R.id.topSelling_rvId);
        assertTrue(Host.idleUntil(() -> count(unpickedList) == 30, 10_000));
        // The whole catalog here is the 22 stub products plus the 25 copies, 47 in all, with 30 on
        // the first page.
        assertEquals("Total " + store.products.size() + " items", text(unpicked.getWindow().getDecorView(), R.id.appBarName_tvId));

        // with the back end out of reach the search's loader stops
        server.stop();
        keyword.setText("para");
        Host.idleFor(1_000);
        assertTrue(Host.idleUntil(() -> searchScreen.findViewById(R.id.loaderGif_givId).getVisibility() == View.GONE, 10_000));
    }

    @Test
    public void seeAllListsFilterAndPage() {
        // With 30 copies the full list holds 22 + 30 = 52 products, paged as 30 and then 22.
        addCopiesOfProductOne(30);
        GlobalVar.gRecommendedTagList = new ArrayList<>(List.of(1)); // a viewed Paracetamol: fever and pain
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        assertTrue(Host.idleUntil(() -> filtersLoaded(main), 15_000));
        Store store = server.store();

        main.findViewById(R.id.allMedicines_containerId).performClick();
        Activity all = Host.start(Host.nextStarted(2_000));
        View allView = all.getWindow().getDecorView();
        RecyclerView allList = all.findViewById(R.id.allProducts_rvId);
        assertTrue(Host.idleUntil(() -> count(allList) == 30, 10_000));
        assertEquals("Total 52 items", text(allView, R.id.appBarName_tvId));
        // Scrolling to position 29, the last row of page one, brings in the remaining 22.
        allList.scrollToPosition(29);
        assertTrue(Host.idleUntil(() -> count(allList) == 52, 10_000));
        assertEquals(titles(store, p -> true), rows(allList, R.id.title_tvId));
        ((Spinner) all.findViewById(R.id.productType_spId)).setSelection(2); // Liquid
        // The copies share product 1's type, so the Liquid filter leaves only the catalog's own 6
        // liquids.
        assertTrue(Host.idleUntil(() -> count(allList) == 6, 10_000));
        assertEquals("Total 6 items", text(allView, R.id.appBarName_tvId));
        assertEquals(titles(store, p -> p.get("type").getAsString().equals("liquid")), rows(allList, R.id.title_tvId));
        assertTrue(plainAfterDiscounted(allList, 2, 3)); // Antacid Suspension, then Vitamin D3 Drops

        main.findViewById(R.id.allRecommendedProducts_containerId).performClick();
        Activity recommended = Host.start(Host.nextStarted(2_000));
        View recommendedView = recommended.getWindow().getDecorView();
        RecyclerView recList = recommended.findViewById(R.id.allProducts_rvId);
        // The regex looks for a quoted "fever" or "pain" element in the tags' JSON text; every
        // copy carries product 1's tags, so this list runs past one page.
        List<String> feverOrPain = titles(store, p -> p.get("tags").toString().matches(".*\"(fever|pain)\".*"));
        assertTrue(Host.idleUntil(() -> count(recList) == 30, 10_000));
        assertEquals("Total " + feverOrPain.size() + " items", text(recommendedView, R.id.appBarName_tvId));
        bindLastTwice(recList);
        Host.idleFor(1_000);
        recList.scrollToPosition(29);
        assertTrue(Host.idleUntil(() -> count(recList) == feverOrPain.size(), 10_000));
        assertEquals(feverOrPain, rows(recList, R.id.title_tvId));
        ((Spinner) recommended.findViewById(R.id.company_spId)).setSelection(2); // Sunrise Labs
        // Of the fever or pain products, only two belong to the second company.
        assertTrue(Host.idleUntil(() -> count(recList) == 2, 10_000));
        assertEquals(List.of("Ibuprofen 400 mg", "Diclofenac Gel 1%"), rows(recList, R.id.title_tvId));
        assertEquals("Total 2 items", text(recommendedView, R.id.appBarName_tvId));

        // opened before home has the company list: the list loads, the company filter holds only ALL
        List<CategoryDataModel> companies = GlobalVar.gCompanyList;
        // With the shared company list null, the new screen's company spinner can only hold ALL.
        GlobalVar.gCompanyList = null;
        main.findViewById(R.id.allMedicines_containerId).performClick();
        Activity early = Host.start(Host.nextStarted(2_000));
        RecyclerView earlyList = early.findViewById(R.id.allProducts_rvId);
        assertTrue(Host.idleUntil(() -> count(earlyList) == 30, 10_000));
        assertEquals(1, ((Spinner) early.findViewById(R.id.company_spId)).getCount());
        // The saved list is put back so the shared static again holds what home loaded.
        GlobalVar.gCompanyList = companies;
    }

    @Test
    public void typedAndSpokenSearch() {
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        main.findViewById(R.id.searchIcon_ivId).performClick();
        // From home the search icon starts a separate search activity.
        Activity search = Host.start(Host.nextStarted(2_000));
        RecyclerView found = search.findViewById(R.id.my_recycler_view);
        ((EditText) search.findViewById(R.id.voiceSearchResult_tvId)).setText("zinc");
        // "zinc" matches three titles, in the Store's order.
        assertTrue(Host.idleUntil(() -> count(found) == 3, 10_000));
        assertEquals(List.of("Zinc 20 mg", "Zinc Oxide Baby Rash Cream 50 g", "Baby Zinc Syrup 100 ml"), rows(found, R.id.title_tvId));
        ((EditText) search.findViewById(R.id.voiceSearchResult_tvId)).setText("qwerty");
        TextView none = search.findViewById(R.id.searchResultTextId);
        assertTrue(Host.idleUntil(() -> none.isShown(), 10_000));
        assertEquals("No medicine found", none.getText().toString());
        assertEquals(0, count(found));

        // the mic: the recognizer's result opens the search screen, which searches it
        main.findViewById(R.id.voiceSearch_btnId).performClick();
        // The mic starts the speech recognizer for a result, which the shadow exposes as the next
        // started-for-result intent.
        Intent recognize = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // The recognizer's reply is faked with a single result, "paracetamol", as the first entry
        // of EXTRA_RESULTS.
        shadowOf(main).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("paracetamol"))));
        Intent spoken = Host.nextStarted(2_000);
        assertEquals(VoiceSearchActivity.class.getName(), spoken.getComponent().getClassName());
        Activity voice = Host.start(spoken);
        RecyclerView heard = voice.findViewById(R.id.my_recycler_view);
        // The voice screen puts the spoken text in its field and searches it, matching the two
        // paracetamol products.
        assertTrue(Host.idleUntil(() -> count(heard) == 2, 10_000));
        assertEquals("paracetamol", text(voice.getWindow().getDecorView(), R.id.voiceSearchResult_tvId));
        assertEquals(List.of("Paracetamol 500 mg", "Paracetamol Suspension 120 mg/5 ml"), rows(heard, R.id.title_tvId));
    }
}
