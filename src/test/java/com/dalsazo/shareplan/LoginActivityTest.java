/*
 * Drives the login screen by typing into its fields and clicking, against the StandIns trading
 * server, whose data the tests change beforehand and whose request log and last mail they read
 * afterwards. A successful login is seen as MainActivity being started; a refused one as a toast
 * with nothing started and no session saved.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import Utils.AppSession;

public class LoginActivityTest extends AppTestBase {
    private LoginActivity login;

    @Before
    public void openLogin() {
        // JUnit runs the base class's @Before first, so the servers are up before each fresh
        // LoginActivity.
        login = start(LoginActivity.class);
    }

    private void logIn(String mobile, String password) {
        type(login, R.id.edtmobile, mobile);
        type(login, R.id.password, password);
        click(login, R.id.login_button);
    }

    private void awaitMain() throws InterruptedException {
        // peek leaves the started intent in place, so next can still take it and check it names
        // MainActivity.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, MainActivity.class);
    }

    @Test
    public void logInSavesSessionAndOpensMain() throws Exception {
        logIn(DEMO_MOBILE, DEMO_PASSWORD);
        awaitMain();
        assertEquals("1", AppSession.getValue(login, "user_id"));
        assertEquals("Demo", AppSession.getValue(login, "first_name"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordWithQuerySignsGoesWholeInAPostOverHttps() throws Exception {
        // The server's copy of the password is changed first, so the login only succeeds if every
        // '&', '+', '%', '#' and space reaches it unchanged; in a query string they would split or
        // alter the value.
        standIns.trading.data.getJSONArray("users").getJSONObject(0).put("password", "p&ss+w%rd #1");
        logIn(DEMO_MOBILE, "p&ss+w%rd #1");
        awaitMain();
        assertTrue(standIns.trading.requests.contains("https POST /tradingapp/webservice.php?method=login"));
    }

    @Test
    public void nineDigitNumberIsRefused() {
        // Nine digits are refused on the device, so the toast is already there without waiting and
        // no request goes out.
        logIn("987654321", DEMO_PASSWORD);
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        logIn(DEMO_MOBILE, "wrong");
        awaitToast("Mobile number or password is wrong");
        assertNull(shadowOf(login).peekNextStartedActivity());
        // AppSession returns null for a key never saved, so this shows the failed login stored
        // nothing.
        assertNull(AppSession.getValue(login, "user_id"));
    }

    @Test
    public void forgotPasswordResetsItForLogIn() throws Exception {
        click(login, R.id.forget_button);
        assertTrue(shown(login, R.id.forgetpasslayout));
        type(login, R.id.forgetedtmobile, DEMO_MOBILE);
        type(login, R.id.forgetedt, "demo@mail.example");
        click(login, R.id.forgrtok);
        // The overlay closes as soon as OK is clicked, before the server has answered.
        assertFalse(shown(login, R.id.forgetpasslayout));
        awaitToast("Password reset request sent, please log in with your new password");
        assertEquals(DEMO_MOBILE, ((TextView) login.findViewById(R.id.edtmobile)).getText().toString());

        logIn(DEMO_MOBILE, DEMO_PASSWORD);
        // After the reset the old password no longer works.
        awaitToast("Mobile number or password is wrong");
        String mailed = standIns.trading.lastMail;
        // The new password is taken as the text after the last space of the mail the server
        // recorded.
        logIn(DEMO_MOBILE, mailed.substring(mailed.lastIndexOf(' ') + 1));
        awaitMain();
    }

    @Test
    public void forgotPasswordNeedsValidEmailAndKnownAccount() throws Exception {
        click(login, R.id.forget_button);
        type(login, R.id.forgetedtmobile, DEMO_MOBILE);
        type(login, R.id.forgetedt, "demo@mail");
        click(login, R.id.forgrtok);
        // This address is refused on the device and the overlay stays open for another try.
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(login, R.id.forgetpasslayout));

        type(login, R.id.forgetedt, "someone@mail.example");
        click(login, R.id.forgrtok);
        awaitToast("No account matches this mobile number and email id");
        // The unknown mobile and email pair made the server send no mail at all.
        assertNull(standIns.trading.lastMail);
    }
}
