/*
 * Drives LoginActivity and IntroActivity the way a user would: open the screen through Host, type
 * into its fields, click, then run the paused main looper until a route, a field error, a dialog
 * or a toast shows up. Results are checked against the stub server's store and the "login_cache"
 * preferences. Every wait is capped, at 15 seconds in most helpers, so a missing outcome ends as
 * null and a failed assertion rather than a hang. Dialogs are read through ShadowDialog's latest
 * dialog, so each test must look at popups in the order they open.
 */
package apps.medicine.medquicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import apps.medicine.medquicker.additional_classes.GlobalVar;
import apps.medicine.medquicker.admin_ui.all_activity.DeliveryActivity;
import apps.medicine.medquicker.all_activity.IntroActivity;
import apps.medicine.medquicker.all_activity.LoginActivity;
import apps.medicine.medquicker.all_activity.MainActivity;
import apps.medicine.medquicker.stubserver.Store;
import com.facebook.StandInFacebookAccount;
import com.google.android.gms.auth.api.signin.StandInGoogleAccount;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J2-J7: log in, register and verify, forgot password, Facebook and Google login, the intro screen. */
public class LoginTest extends AppTest {

    /**
     * Host.start creates, starts and resumes the activity and idles the looper, so its views are
     * ready on return; each call makes a new instance, and earlier ones stay usable.
     */
    private static Activity openLogin() {
        return Host.start(new Intent(Host.app(), LoginActivity.class));
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Both fields are found through the decor view before the click; the reply comes back
     * asynchronously, so callers follow this with nextRoute or an idleUntil on a field error.
     */
    private static void logIn(Activity a, String loginId, String password) {
        type(a.getWindow().getDecorView(), R.id.loginEmailEdtTxt, loginId);
        type(a.getWindow().getDecorView(), R.id.loginPwdEdtTxt, password);
        a.findViewById(R.id.login_btnId).performClick();
    }

    /**
     * Host.nextStarted pops the intent it finds, so each call uses up one activity start; returns
     * null when nothing starts within 15 seconds.
     */
    private static String nextRoute() {
        Intent next = Host.nextStarted(15_000);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The newest dialog once it shows the view id (popups replace one another). */
    private static Dialog dialogWith(int id) {
        // If 15 seconds pass without a matching dialog, the latest dialog is still returned, which
        // may be another popup or null.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null, 15_000);
        return ShadowDialog.getLatestDialog();
    }

    private static String toastAfter(Runnable action) {
        // Clearing the recorded toasts first keeps a toast from an earlier step from ending the
        // wait; the result is null if no toast comes within 15 seconds.
        ShadowToast.reset();
        action.run();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 15_000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static SharedPreferences loginCache() {
        // Mode 0 is Context.MODE_PRIVATE.
        return Host.app().getSharedPreferences("login_cache", 0);
    }

    @Test
    public void rightPasswordRoutesByUserType() {
        logIn(openLogin(), CUSTOMER, PASSWORD);
        assertEquals(IntroActivity.class.getName(), nextRoute());
        assertEquals(CUSTOMER, loginCache().getString("cached_email", null));
        assertEquals(PASSWORD, loginCache().getString("cached_pass", null));
        // The cached user type selects the route: "3" leads to IntroActivity here, "2" to
        // DeliveryActivity below.
        assertEquals("3", loginCache().getString("user_type", null));
        assertEquals("Bearer " + server.store().userByLogin(CUSTOMER).token, GlobalVar.userBearerToken);

        // A second login in the same process overwrites the cache, so user_type is checked again.
        logIn(openLogin(), DRIVER, PASSWORD);
        assertEquals(DeliveryActivity.class.getName(), nextRoute());
        assertEquals("2", loginCache().getString("user_type", null));
    }

    @Test
    public void wrongPasswordIsRefused() {
        Activity a = openLogin();
        logIn(a, CUSTOMER, "wrong-pass");
        EditText pwd = a.findViewById(R.id.loginPwdEdtTxt);
        Host.idleUntil(() -> pwd.getError() != null, 15_000);
        assertEquals("Invalid email id or password", pwd.getError().toString());
        // Half a second without a started activity shows the refused login did not route anywhere.
        assertNull(Host.nextStarted(500));
    }

    /** J3: register, see the unverified login refused, verify (a wrong code in the register popup, then a resent one), log in. */
    @Test
    public void registerVerifyAndLogIn() {
        String email = "new.user@example.com", pass = "newpass12";
        Activity a = openLogin();
        // The tab switches the form to registration; the same login_btnId button then submits it.
        a.findViewById(R.id.medRegiTab).performClick();
        View root = a.getWindow().getDecorView();
        type(root, R.id.regiMobileEdtBoxId, email);
        type(root, R.id.regPwd_etId, pass);
        type(root, R.id.confirmPwd_etId, pass);
        a.findViewById(R.id.login_btnId).performClick();
        // The pin popup appearing is the sign that the server accepted the registration.
        Dialog registered = dialogWith(R.id.pinOne_etId);
        Store.User u = server.store().userByLogin(email);
        assertTrue(!u.active && u.activationCode.matches("\\d{6}"));

        // A second LoginActivity is used so the registration popup on the first one stays open for
        // later.
        Activity other = openLogin();
        logIn(other, email, pass);
        EditText otherId = other.findViewById(R.id.loginEmailEdtTxt);
        Host.idleUntil(() -> otherId.getError() != null, 15_000);
        assertEquals("User not verified", otherId.getError().toString());

        // Swaps the first digit between 1 and 2 so the code always differs from the real one, e.g.
        // "123456" gives "223456" and "912345" gives "112345".
        String wrong = (u.activationCode.charAt(0) == '1' ? "2" : "1") + u.activationCode.substring(1);
        type(registered.getWindow().getDecorView(), R.id.regPhone_etId, email);
        type(registered.getWindow().getDecorView(), R.id.verifyPwdEdtTxt, pass);
        assertEquals("Auth_code mismatch", toastAfter(() -> verify(registered, wrong)));

        // The test reads u again after the resend, expecting the store's own object to hold the
        // new code.
        String oldCode = u.activationCode;
        Dialog d2 = openVerify(other, email, pass);
        assertEquals("Sent", toastAfter(() -> d2.findViewById(R.id.resentPinCode_tvId).performClick()));
        assertNotEquals(oldCode, u.activationCode);
        // a short password keeps the popup and the typed code; the right one then verifies
        EditText d2Pwd = d2.findViewById(R.id.verifyPwdEdtTxt);
        // With a password under eight characters the click must be refused by the popup itself.
        d2Pwd.setText("short");
        verify(d2, u.activationCode);
        assertTrue(d2.isShowing());
        assertEquals("Password must be at least 8 characters length", d2Pwd.getError().toString());
        d2Pwd.setText(pass);
        // Only the button is clicked again; the pins still hold the resent code from the call
        // above.
        assertEquals("User verfication success", toastAfter(() -> d2.findViewById(R.id.verifyBtnId).performClick()));
        assertTrue(u.active);

        // The first activity is reused; its login form is still filled-in-able after the
        // registration popup.
        logIn(a, email, pass);
        assertEquals(IntroActivity.class.getName(), nextRoute());
    }

    /** The "click here to verify" link's popup, with the login id and password typed in. */
    private static Dialog openVerify(Activity a, String loginId, String password) {
        TextView link = a.findViewById(R.id.clickToVerifyLabelId);
        Spanned text = (Spanned) link.getText();
        // Calling the first ClickableSpan's onClick directly does what a tap on the linked text
        // would; it throws if the label has no span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Dialog d = dialogWith(R.id.pinOne_etId);
        View root = d.getWindow().getDecorView();
        type(root, R.id.regPhone_etId, loginId);
        type(root, R.id.verifyPwdEdtTxt, password);
        return d;
    }

    private static void verify(Dialog d, String code) {
        // Each pin box takes one character, so code must be at least six characters or substring
        // throws.
        int[] pins = {R.id.pinOne_etId, R.id.pinTwo_etId, R.id.pinThree_etId, R.id.pinFour_etId, R.id.pinFive_etId, R.id.pinSix_etId};
        for (int i = 0; i < 6; i++) {
            type(d.getWindow().getDecorView(), pins[i], code.substring(i, i + 1));
        }
        d.findViewById(R.id.verifyBtnId).performClick();
    }

    /** J4: a known id gets the "request sent" message, an unknown one the server's refusal. */
    @Test
    public void forgotPasswordShowsMessage() {
        Activity a = openLogin();
        // Both calls run on one activity; each opens a fresh forgot-password popup.
        assertTrue(forgotPassword(a, CUSTOMER).startsWith("Your request has been sent successfully. Check your email"));
        assertEquals("Invalid email or mobile number", forgotPassword(a, "nobody@example.com"));
    }

    private static String forgotPassword(Activity a, String loginId) {
        a.findViewById(R.id.forgotPassId).performClick();
        Dialog d = dialogWith(R.id.forgetPassword_etId);
        type(d.getWindow().getDecorView(), R.id.forgetPassword_etId, loginId);
        d.findViewById(R.id.forgetPassword_btnId).performClick();
        // The message dialog replaces the forgot-password popup, so waiting for msgId waits for
        // the server's answer.
        return ((TextView) dialogWith(R.id.msgId).findViewById(R.id.msgId)).getText().toString();
    }

    /** J5: the Facebook button signs in the stand-in account, shows it, creates the user on the server and routes. */
    @Test
    public void facebookLogin() {
        Activity a = openLogin();
        a.findViewById(R.id.fb_alter_login).performClick();
        // The profile popup appears before the route, so it is checked first.
        Dialog profile = dialogWith(R.id.tv12);
        assertEquals(StandInFacebookAccount.getName(), ((TextView) profile.findViewById(R.id.tv12)).getText().toString());
        assertEquals(IntroActivity.class.getName(), nextRoute());
        Store.User u = server.store().userByLogin(StandInFacebookAccount.email);
        assertEquals(StandInFacebookAccount.id, u.socialId);
        assertEquals("Facebook", u.socialType);
        assertEquals("Facebook", loginCache().getString("cached_login_type", null));
    }

    /** J6: the Google button's sign-in intent, handed back as the result, signs in and routes. */
    @Test
    public void googleLogin() {
        Activity a = openLogin();
        a.findViewById(R.id.gm_alter_login).performClick();
        Intent signIn = Host.nextStarted(5_000);
        // The sign-in intent is handed back as both the request and the result data, which lets
        // the activity's result handling read the signed-in account from it.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, signIn);
        Dialog profile = dialogWith(R.id.tv12);
        assertEquals(StandInGoogleAccount.givenName, ((TextView) profile.findViewById(R.id.tv12)).getText().toString());
        assertEquals(IntroActivity.class.getName(), nextRoute());
        Store.User u = server.store().userByLogin(StandInGoogleAccount.email);
        assertEquals(StandInGoogleAccount.getDisplayName(), u.fullName);
        assertEquals(StandInGoogleAccount.id, u.socialId);
        assertEquals("Google", u.socialType);
    }

    /** J7: the intro pages one by one, then Main. */
    @Test
    public void introGoesOnToMain() {
        Activity a = Host.start(new Intent(Host.app(), IntroActivity.class));
        TextView title = a.findViewById(R.id.introTitle_tvId);
        assertEquals("Order medicines", title.getText().toString());
        // Each Next click moves to the following page title; the third click starts MainActivity.
        a.findViewById(R.id.introNext_btnId).performClick();
        assertEquals("Upload prescriptions", title.getText().toString());
        a.findViewById(R.id.introNext_btnId).performClick();
        assertEquals("Track your orders", title.getText().toString());
        a.findViewById(R.id.introNext_btnId).performClick();
        assertEquals(MainActivity.class.getName(), nextRoute());
    }
}
