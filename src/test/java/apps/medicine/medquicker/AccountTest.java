/*
 * Drives the customer account screens under Robolectric against a stub server whose Store the
 * tests read and change directly. Each test opens the app or one activity, types into views by id
 * and clicks. It then waits with Host.idleUntil until either the screen or the Store reaches the
 * expected state. logIn and openMain set up a session whose bearer token lands in GlobalVar, and
 * every later server call in a test depends on that token. Store objects are checked after the app
 * acts, so assertions see server-side changes made to the same objects.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.additional_classes.SharedPrefs;
import apps.medicine.medquicker.all_activity.AddressListActivity;
import apps.medicine.medquicker.all_activity.IntroActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.all_activity.ManageAddressActivity;
import apps.medicine.medquicker.all_activity.ProfileEditActivity;
import apps.medicine.medquicker.all_activity.SplashActivity;
import apps.medicine.medquicker.all_activity.VoiceSearchActivity;
import apps.medicine.medquicker.stubserver.Store;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15, J16, J19, J20: a logged-in customer's addresses, prescriptions and profile. */
public class AccountTest extends AppTest {

    /** A camera app, so that the capture intent resolves. */
    private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Capture");

    /** Starts the app (no cached login: splash, then login) and logs in; returns what login starts next. */
    private Intent logIn(String loginId, String password) {
        Host.start(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        // The first intent the splash starts must be the login screen; logInOn asserts that before
        // typing.
        logInOn(Host.nextStarted(15_000), loginId, password);
        return Host.nextStarted(10_000);
    }

    /** Types the login on the LoginActivity the intent starts and taps login. */
    private static Activity logInOn(Intent loginIntent, String loginId, String password) {
        // Fails here, not later, if the splash went somewhere else, such as Main when a login was
        // still cached.
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = Host.start(loginIntent);
        type(login, R.id.loginEmailEdtTxt, loginId);
        type(login, R.id.loginPwdEdtTxt, password);
        // The activity is returned so a caller can read field errors after a rejected login, as
        // changedPasswordLogsInAndTheOldNoLonger does with the old password.
        login.findViewById(R.id.login_btnId).performClick();
        return login;
    }

    /** Opens the app with the customer's login cached (splash, then Main); storage access is allowed. */
    private MainActivity openMain() {
        // Granted before the app opens, so screens that check storage access find it allowed
        // unless a test denies it afterwards.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) openAs(CUSTOMER, "3");
        // The cast only holds if openAs ends on MainActivity; the wait makes sure the token the
        // server issued for this customer is in GlobalVar, in the "Bearer " form, before any
        // screen makes a call that needs it.
        assertTrue(Host.idleUntil(() -> ("Bearer " + customer().token).equals(GlobalVar.userBearerToken), 10_000));
        return main;
    }

    /** A picture put in the media store, as a gallery app holds it; its uri is what the gallery hands back. */
    private static Uri galleryPicture() throws Exception {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.MediaColumns.DISPLAY_NAME, "rx.png");
        photo.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // The insert returns the content uri the app later receives as the picked image, standing
        // where a gallery app's result would.
        Uri picked = Host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (OutputStream out = Host.app().getContentResolver().openOutputStream(picked)) {
            // Real PNG bytes are written so the app's decoding, under native graphics mode, yields
            // an actual bitmap.
            out.write(picture("product-red.png"));
        }
        return picked;
    }

    /** A picture for the gallery or camera to hand back. */
    private static byte[] picture(String name) throws Exception {
        // The path is relative to the working directory, so the test must run where
        // stubs/server/data/images exists.
        return Files.readAllBytes(Paths.get("stubs/server/data/images", name));
    }

    private static boolean isImage(byte[] data) {
        // True only when Android decodes the bytes into a bitmap; null bytes, or bytes it cannot
        // decode, give false.
        return data != null && BitmapFactory.decodeByteArray(data, 0, data.length) != null;
    }

    private Store.User customer() {
        // The lookup runs under the store's lock and is repeated on each call; tests keep the
        // returned user and later see fields the server changes on it, such as a cleared token or
        // a new password.
        synchronized (server.store()) {
            return server.store().userByLogin(CUSTOMER);
        }
    }

    /** The text of a view on the screen, null while there is none. */
    private static String shown(Activity a, int id) {
        TextView v = a.findViewById(id);
        // findViewById gives null while the view's layout is not on screen yet, so callers inside
        // idleUntil get null instead of an exception.
        return v == null ? null : v.getText().toString();
    }

    private static <T extends View> T find(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Rows in the prescription list on screen, -1 before it is loaded. */
    private static int listed(Activity a) {
        RecyclerView rv = find(a, R.id.prescription_rvId);
        // -1 keeps "not loaded yet" apart from an empty list, since tests wait for both 1 and 0
        // rows.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static int count(Spinner s) {
        // Reports 0 until the spinner has an adapter, so the waiting conditions stay false instead
        // of throwing.
        return s.getAdapter() == null ? 0 : s.getAdapter().getCount();
    }

    @Test
    public void addressesListAddEditDelete() {
        // For this customer, a successful login goes on to IntroActivity, and the token is already
        // in GlobalVar when that intent is started.
        assertEquals(IntroActivity.class.getName(), logIn(CUSTOMER, PASSWORD).getComponent().getClassName());
        assertEquals("Bearer " + customer().token, GlobalVar.userBearerToken);

        // empty list; + opens the form
        Activity list = Host.start(new Intent(Host.app(), AddressListActivity.class));
        // The empty-data container only appears once the server has answered with no addresses.
        assertTrue(Host.idleUntil(() -> find(list, R.id.emptyDataFound_ContainerId).getVisibility() == View.VISIBLE, 10_000));
        find(list, R.id.addAddress_btnId).performClick();
        Intent next = Host.nextStarted(5_000);
        assertEquals(ManageAddressActivity.class.getName(), next.getComponent().getClassName());
        Activity form = Host.start(next);

        // region -> city -> area load in turn
        Spinner region = find(form, R.id.regionSpinnerId), city = find(form, R.id.citySpinnerId), area = find(form, R.id.areaSpinnerId);
        // Each spinner carries one leading entry before real items: region has two more, while
        // city and area hold only that entry until a parent is chosen.
        assertTrue(Host.idleUntil(() -> count(region) == 3 && count(city) == 1 && count(area) == 1, 10_000));
        // empty fields are flagged, nothing is sent
        find(form, R.id.saveBtnId).performClick();
        assertNotNull(((EditText) find(form, R.id.fullNameEdtId)).getError());
        assertEquals(View.VISIBLE, find(form, R.id.regionError_containerId).getVisibility());
        // The blank save must not reach the server; the store still has no address for the
        // customer.
        assertTrue(server.store().addressesOf(customer().id).isEmpty());

        region.setSelection(2); // Chattogram
        // Choosing a region loads its cities; position 1 is the first real city because position 0
        // is the leading entry.
        assertTrue(Host.idleUntil(() -> count(city) == 2 && "Chattogram City".equals(city.getAdapter().getItem(1)), 10_000));
        city.setSelection(1);
        assertTrue(Host.idleUntil(() -> count(area) == 3 && "Agrabad".equals(area.getAdapter().getItem(1)), 10_000));
        // Worked example: region position 2, city position 1 and area position 2 save as ids 2, 3
        // and 7, and area position 1 is Agrabad while position 2 shows as Panchlaish, so the form
        // must send ids, not positions.
        area.setSelection(2);
        Host.idleFor(200);
        type(form, R.id.fullNameEdtId, "Ada Home");
        type(form, R.id.contactEdtId, "01711111111");
        type(form, R.id.addressEdtId, "12 Hill Road");
        find(form, R.id.saveBtnId).performClick();
        assertTrue(Host.idleUntil(() -> server.store().addressesOf(customer().id).size() == 1, 10_000));
        // This stored address object is kept and checked again after the edit, which the server
        // applies to it in place.
        Store.Address saved = server.store().addressesOf(customer().id).get(0);
        assertEquals(2, saved.regionId);
        assertEquals(3, saved.cityId);
        assertEquals(7, saved.areaId);
        assertEquals("Ada Home", saved.fullName);

        // back to the list: the new address shows
        find(form, R.id.backIcon_ivId).performClick();
        // The back icon starts a fresh AddressListActivity, which reloads from the server.
        Activity list2 = Host.start(Host.nextStarted(5_000));
        RecyclerView rv = find(list2, R.id.myAddress_rvId);
        assertTrue(Host.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1, 10_000));
        View card = row(rv, 0);
        assertEquals("Ada Home", text(card, R.id.f_nameId));
        // The card's region line joins the region, city and area names with a comma and a space.
        assertEquals("Chattogram, Chattogram City, Panchlaish", text(card, R.id.regionId));

        // a card opens EditAddressFragment; save sends one update
        card.findViewById(R.id.addressEdit_cvId).performClick();
        Host.idleFor(300);
        // The edit form opens inside the list activity, so its fields are found on list2 itself,
        // already filled from the card.
        assertEquals("Ada Home", ((EditText) find(list2, R.id.editFullName_etId)).getText().toString());
        type(list2, R.id.editFullName_etId, "Ada Office");
        find(list2, R.id.saveAddress_btnId).performClick();
        assertTrue(Host.idleUntil(() -> "Ada Office".equals(saved.fullName), 10_000));
        // The address text was not touched, yet it is still there after the update, so the edit
        // sends the unchanged fields back too.
        assertEquals("12 Hill Road", saved.address);

        // the reopened list shows the change; delete asks, then removes it
        Activity list3 = Host.start(Host.nextStarted(5_000));
        RecyclerView rv3 = find(list3, R.id.myAddress_rvId);
        assertTrue(Host.idleUntil(() -> rv3.getAdapter() != null && rv3.getAdapter().getItemCount() == 1, 10_000));
        View card3 = row(rv3, 0);
        assertEquals("Ada Office", text(card3, R.id.f_nameId));
        card3.findViewById(R.id.deleteBtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this address?", shadowOf(ask).getMessage().toString());
        // Only the dialog's positive button deletes; the row, the stored address and the toast are
        // all checked after it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> rv3.getAdapter().getItemCount() == 0, 10_000));
        assertTrue(server.store().addressesOf(customer().id).isEmpty());
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());

        // with a default address chosen at checkout, a card reused for another address drops its label
        synchronized (server.store()) {
            for (String name : new String[]{"Ada Office", "Ada Home"}) {
                Store.Address a = new Store.Address();
                a.id = server.store().nextAddressId();
                a.userId = customer().id;
                a.regionId = 1;
                a.cityId = 1;
                a.areaId = 2;
                a.fullName = name;
                server.store().addresses.add(a);
            }
        }
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put("name", "Ada Office");
        // The default address chosen at checkout is matched by its "name" entry, here the first
        // seeded address.
        new SharedPrefs(Host.app()).setDefaultAddressMap(chosen);
        Activity list4 = Host.start(new Intent(Host.app(), AddressListActivity.class));
        RecyclerView rv4 = find(list4, R.id.myAddress_rvId);
        assertTrue(Host.idleUntil(() -> rv4.getAdapter() != null && rv4.getAdapter().getItemCount() == 2, 10_000));
        // One holder is created by hand and bound twice, so the second bind shows whether the
        // adapter hides a label left over from the first.
        RecyclerView.ViewHolder h = rv4.getAdapter().createViewHolder(rv4, 0);
        rv4.getAdapter().bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.defaultTVid).getVisibility());
        rv4.getAdapter().bindViewHolder(h, 1);
        // Rebound to the second address, the same holder must hide the default label again.
        assertEquals(View.GONE, h.itemView.findViewById(R.id.defaultTVid).getVisibility());

        // with the back end out of reach no list loads: Save flags the three dropdowns
        GlobalVar.API_BASE_URL = "http://127.0.0.1:1/";
        Activity offline = Host.start(new Intent(Host.app(), ManageAddressActivity.class));
        // The loading dialog closes once the failed calls return; the form is usable only after
        // that.
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10_000));
        type(offline, R.id.fullNameEdtId, "Ada Home");
        type(offline, R.id.contactEdtId, "01711111111");
        type(offline, R.id.addressEdtId, "12 Hill Road");
        find(offline, R.id.saveBtnId).performClick();
        // With the text fields filled, the region, city and area error containers are still all
        // shown, because nothing could be chosen.
        for (int id : new int[] {R.id.regionError_containerId, R.id.cityError_containerId, R.id.areaError_containerId}) {
            assertEquals(View.VISIBLE, find(offline, id).getVisibility());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked picture as a device would
    public void prescriptionsAddEditOrderDelete() throws Exception {
        // Registering FileProvider lets the app build the content uri that the camera intent
        // writes its photo to.
        Robolectric.setupContentProvider(FileProvider.class);
        shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit intents passed to startActivity are matched with CATEGORY_DEFAULT, so the
        // filter needs that category for the capture intent to find the stub camera.
        shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
        MainActivity main = openMain();

        // the bottom bar's prescription tab lists none
        ((BottomNavigationView) find(main, R.id.customBottomBar)).setSelectedItemId(R.id.cartNavId);
        assertTrue(Host.idleUntil(() -> find(main, R.id.noPrescriptionFound_containerId) != null
                && find(main, R.id.noPrescriptionFound_containerId).getVisibility() == View.VISIBLE, 10_000));

        // add: an empty title is flagged and nothing is sent; storage access is asked for, then allowed
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(main, R.id.addPrescription_btnId).performClick();
        Host.idleFor(300);
        // Robolectric records the permission request as a started intent with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.nextStarted(2_000).getAction());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(main, R.id.savePrescription_cvId).performClick();
        assertNotNull(((EditText) find(main, R.id.prescriptionTitle_etId)).getError());
        // An empty title gets a field error and a toast, and no prescription is sent.
        assertEquals("Please fill up all required field", ShadowToast.getTextOfLatestToast());

        type(main, R.id.prescriptionTitle_etId, "Fever");
        type(main, R.id.patentName_etId, "Ada");
        type(main, R.id.patentAge_etId, "34");
        ((Spinner) find(main, R.id.genderSpinner_spId)).setSelection(1);
        // an image from the gallery
        find(main, R.id.uploadPrescription_btnId).performClick();
        Intent pick = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the shared pictures
        // The picked uri reaches the app's activity result the way a gallery's answer would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        find(main, R.id.savePrescription_cvId).performClick();
        assertTrue(Host.idleUntil(() -> server.store().prescriptionsOf(customer().id).size() == 1, 10_000));
        Store.Prescription p = server.store().prescriptionsOf(customer().id).get(0);
        assertEquals("Fever", p.title);
        assertEquals("Ada", p.patientName);
        assertEquals("34", p.patientAge);
        assertEquals("2", p.patientGenderId);
        // The uploaded file must decode as an image, so the app sent real picture bytes, not just
        // a name.
        assertTrue(isImage(p.file));
        // The stored file name is kept so the edit can be shown to replace the image.
        String firstFile = p.fileName;
        Host.idleFor(300);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your prescription has been submitted", ((TextView) done.findViewById(R.id.msgId)).getText().toString());
        // The confirmation dialog must be closed with its button before the list shows again.
        done.findViewById(R.id.LoginBtnId).performClick();

        // back on the list, which shows it
        assertTrue(Host.idleUntil(() -> listed(main) == 1, 10_000));
        View card = row(find(main, R.id.prescription_rvId), 0);
        assertEquals("Fever", text(card, R.id.prescriptionTitle_tvId));
        // The card shows the title and the gender label that matches the id sent.
        assertEquals("Gender: Female", text(card, R.id.gender_tvId));

        // edit: a new title and a photo from the camera
        card.findViewById(R.id.edit_tvId).performClick();
        Host.idleFor(1_000); // the form also loads the current image
        assertEquals("Fever", ((EditText) find(main, R.id.prescriptionTitle_etId)).getText().toString());
        type(main, R.id.prescriptionTitle_etId, "Cough");
        find(main, R.id.takePhoto_btnId).performClick();
        Intent camera = Host.nextStarted(2_000);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo to the EXTRA_OUTPUT uri the app supplied, not into the
        // result intent.
        try (OutputStream out = Host.app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(picture("product-blue.png"));
        }
        // The result data is null, as with a camera that saved to the given output uri, so the app
        // must read the photo from that uri.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        find(main, R.id.savePrescription_cvId).performClick();
        assertTrue(Host.idleUntil(() -> "Cough".equals(p.title), 10_000));
        assertNotEquals(firstFile, p.fileName); // a new image came with the update
        // Cancel leaves the form and brings back the list, which must show the edited title.
        find(main, R.id.cancelPrescription_cvId).performClick();
        assertTrue(Host.idleUntil(() -> listed(main) == 1, 10_000));
        View edited = row(find(main, R.id.prescription_rvId), 0);
        assertEquals("Cough", text(edited, R.id.prescriptionTitle_tvId));

        // order: asks, then opens the search with this prescription
        edited.findViewById(R.id.order_tvId).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the order opens VoiceSearchActivity and leaves exactly this prescription's
        // id, as a string, in GlobalVar.prescriptionListId.
        assertEquals(VoiceSearchActivity.class.getName(), Host.nextStarted(2_000).getComponent().getClassName());
        assertEquals(Collections.singletonList(String.valueOf(p.id)), GlobalVar.prescriptionListId);

        // delete: asks, then removes it
        edited.findViewById(R.id.delete_tvId).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete the prescription?", shadowOf(ask).getMessage().toString());
        // Deleting also waits for an empty list on screen and an empty store.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> listed(main) == 0, 10_000));
        assertTrue(server.store().prescriptionsOf(customer().id).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the picked photo as a device would
    public void profileShowsServerInfoRatePhotoAndSignsOut() throws Exception {
        MainActivity main = openMain();
        // Access is revoked after openMain granted it, so opening the profile must request it
        // again.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(main, R.id.profileIcon_ivId).performClick();
        // The name and email come from the server's record for this customer.
        assertTrue(Host.idleUntil(() -> "Test Customer".equals(shown(main, R.id.nameStrId)), 10_000));
        assertEquals(CUSTOMER, shown(main, R.id.emailStrId));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Host.nextStarted(2_000).getAction());

        // rate-app link
        find(main, R.id.rateOurApp_containerId).performClick();
        Intent rate = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link opens the Play Store page for the app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=apps.medicine.medquicker", rate.getDataString());

        // a photo picked from the gallery (the shared pictures) shows once storage access is allowed
        find(main, R.id.uploadProfilePic_cvId).performClick();
        // The upload dialog's storage button opens the gallery picker for the shared pictures.
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadFromStorage_btnId).performClick();
        Intent pick = Host.nextStarted(2_000);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        ImageView photoView = find(main, R.id.profilePic_civId);
        Drawable before = photoView.getDrawable();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // While access is denied, the picked photo is refused with a toast and the same drawable
        // stays on screen.
        assertEquals("Please give storage permission.", ShadowToast.getTextOfLatestToast());
        assertSame(before, photoView.getDrawable());
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After access is granted, a second pick through the same dialog must replace the
        // drawable.
        ShadowDialog.getLatestDialog().findViewById(R.id.uploadFromStorage_btnId).performClick();
        pick = Host.nextStarted(2_000);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        assertNotNull(photoView.getDrawable());
        assertNotSame(before, photoView.getDrawable());

        // sign out: asks, logs out on the server, clears the cache, opens login
        find(main, R.id.logOutbtnId).performClick();
        // Sign-out starts only from the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = Host.nextStarted(10_000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The server cleared the customer's token, so the session ended on the server as well as
        // in the app.
        assertNull(customer().token);
        // The cached email is removed from the login_cache preferences, so the next launch goes to
        // login.
        assertFalse(Host.app().getSharedPreferences("login_cache", 0).contains("cached_email"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldNoLonger() {
        MainActivity main = openMain();
        find(main, R.id.profileIcon_ivId).performClick();
        assertTrue(Host.idleUntil(() -> "Test Customer".equals(shown(main, R.id.nameStrId)), 10_000));
        find(main, R.id.changePasswordContainer_layoutId).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.currentPassword_etId)).setText(PASSWORD);
        ((EditText) popup.findViewById(R.id.newPassword_etId)).setText("short");
        ((EditText) popup.findViewById(R.id.confirmPassword_etId)).setText("short");
        // "short" has 5 characters, under the 8-character minimum, so submitting flags the new
        // password field.
        popup.findViewById(R.id.submitPassword_btnId).performClick();
        assertEquals("Minimum 8 characters", ((EditText) popup.findViewById(R.id.newPassword_etId)).getError().toString());

        ((EditText) popup.findViewById(R.id.newPassword_etId)).setText("fresh-pass-1");
        ((EditText) popup.findViewById(R.id.confirmPassword_etId)).setText("fresh-pass-1");
        popup.findViewById(R.id.submitPassword_btnId).performClick();
        // The store's user object is updated in place once the server accepts the change.
        assertTrue(Host.idleUntil(() -> "fresh-pass-1".equals(customer().password), 10_000));
        // the app restarts at the splash, which (cache cleared) goes to login
        Intent splash = Host.nextStarted(5_000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Host.start(splash);
        // The splash now finds no cached login and starts the login screen; this intent is reused
        // for both logins below.
        Intent login = Host.nextStarted(15_000);

        Activity old = logInOn(login, CUSTOMER, PASSWORD);
        // The old password is rejected with a field error and starts nothing.
        assertTrue(Host.idleUntil(() -> ((EditText) old.findViewById(R.id.loginPwdEdtTxt)).getError() != null, 10_000));
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // A second LoginActivity from the same intent accepts the new password and goes on to
        // IntroActivity.
        logInOn(login, CUSTOMER, "fresh-pass-1");
        assertEquals(IntroActivity.class.getName(), Host.nextStarted(10_000).getComponent().getClassName());
    }

    @Test
    public void profileEditChecksAvailabilityAndUpdates() {
        assertEquals(IntroActivity.class.getName(), logIn(CUSTOMER, PASSWORD).getComponent().getClassName());
        Store.User me = customer();
        // Gender "2" is set on the server first; after the update it must still be "2", so the
        // form sends back the gender it loaded.
        me.genderId = "2";
        Activity edit = Host.start(new Intent(Host.app(), ProfileEditActivity.class));
        assertTrue(Host.idleUntil(() -> CUSTOMER.equals(shown(edit, R.id.userEmailEdtId)), 10_000));
        assertEquals("01700000001", shown(edit, R.id.userContactEdtId));
        assertEquals("Test Customer", shown(edit, R.id.nameStrId));

        // a taken email says so
        type(edit, R.id.userEmailEdtId, DRIVER);
        // Editing the email shows the check button, and checking another user's login reports it
        // taken.
        assertEquals(View.VISIBLE, find(edit, R.id.checkStatus_cvId).getVisibility());
        find(edit, R.id.checkStatus_cvId).performClick();
        assertTrue(Host.idleUntil(() -> find(edit, R.id.checkMsg_tvId).getVisibility() == View.VISIBLE, 10_000));
        assertEquals("This email is already in use", shown(edit, R.id.checkMsg_tvId));

        // a free one asks for the password, then is verified
        type(edit, R.id.userEmailEdtId, "ada@example.com");
        // For an unused email, checking opens a password dialog, and the email is marked verified
        // only after the current password is entered.
        find(edit, R.id.checkStatus_cvId).performClick();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.loginPwdEdtTxt) != null, 10_000));
        Dialog verify = ShadowDialog.getLatestDialog();
        ((EditText) verify.findViewById(R.id.loginPwdEdtTxt)).setText(PASSWORD);
        verify.findViewById(R.id.LoginBtnId).performClick();
        assertTrue(Host.idleUntil(() -> "Password verified".equals(shown(edit, R.id.checkMsg_tvId)), 10_000));

        // update saves
        type(edit, R.id.nameStrId, "Ada Lovelace");
        find(edit, R.id.updateProfileBtnId).performClick();
        // The update changes email and name on the server and keeps the phone it loaded.
        assertTrue(Host.idleUntil(() -> "ada@example.com".equals(me.email), 10_000));
        assertEquals("Ada Lovelace", me.fullName);
        assertEquals("01700000001", me.mobile);
        assertEquals("2", me.genderId);
        // The cached email follows the change, so a cached login keeps matching the account.
        assertTrue(Host.idleUntil(() -> "ada@example.com".equals(Host.app().getSharedPreferences("login_cache", 0).getString("cached_email", null)), 10_000));

        // the next login returns the new values
        logInOn(new Intent(Host.app(), LoginActivity.class), "ada@example.com", PASSWORD);
        assertEquals(IntroActivity.class.getName(), Host.nextStarted(10_000).getComponent().getClassName());
        Activity again = Host.start(new Intent(Host.app(), ProfileEditActivity.class));
        assertTrue(Host.idleUntil(() -> "ada@example.com".equals(shown(again, R.id.userEmailEdtId)), 10_000));
        assertEquals("Ada Lovelace", shown(again, R.id.nameStrId));
    }

    /** J20: a login answer without a date of birth still fills the form; after a failed one, update refuses instead of crashing. */
    @Test
    public void profileEditWithAPartialOrFailedLoad() {
        assertEquals(IntroActivity.class.getName(), logIn(CUSTOMER, PASSWORD).getComponent().getClassName());
        customer().dob = null; // the answer then has no "dob"
        Activity edit = Host.start(new Intent(Host.app(), ProfileEditActivity.class));
        assertTrue(Host.idleUntil(() -> CUSTOMER.equals(shown(edit, R.id.userEmailEdtId)), 10_000));

        cacheLogin(CUSTOMER, "changed-elsewhere", "3"); // the password was changed on another device
        Activity failed = Host.start(new Intent(Host.app(), ProfileEditActivity.class));
        // The form's load fails with the changed cached password; the idle gives it time to finish
        // failing before the update is tried.
        Host.idleFor(1_000);
        find(failed, R.id.updateProfileBtnId).performClick();
        Dialog msg = ShadowDialog.getLatestDialog();
        // With nothing loaded, email and phone stay empty, and update answers with this message
        // instead of sending.
        assertEquals("Email & Phone cann't be empty", ((TextView) msg.findViewById(R.id.msgId)).getText().toString());
    }
}
