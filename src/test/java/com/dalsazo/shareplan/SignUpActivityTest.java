/*
 * Drives the sign-up screen through Robolectric, from phone verification to the finished form, and
 * checks where each path ends. Every test first opens the screen with open, which consumes the
 * permission request the screen starts, so later next and peek calls see only what sign-up itself
 * starts. verifyPhone must run before fillForm, because the form stays hidden until a number is
 * verified. The successful path waits for the answer of TradingWebService and then reads the saved
 * session.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import Utils.AppSession;

public class SignUpActivityTest extends AppTestBase {

    /**
     * Types the number into the dialog the auth button shows and presses OK. Idling the main
     * looper lets posted callbacks run before the caller asserts.
     */
    private static void verifyPhone(SignUpActivity signUp, String number) {
        click(signUp, R.id.auth_button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen and takes away the camera permission request it makes. */
    private static SignUpActivity open(SignUpActivity signUp) {
        // getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity, so
        // a later null peek means nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(signUp).getNextStartedActivity().getAction());
        return signUp;
    }

    private static void fillForm(SignUpActivity signUp, String confirmation) {
        type(signUp, R.id.edtfirstname, "Zoë");
        type(signUp, R.id.edtlastname, "Rao");
        // The + and & in these values would be turned into spaces or split apart by
        // TradingWebService.query unless they are URL-encoded.
        type(signUp, R.id.edtemail, "asha+shares@mail.example");
        type(signUp, R.id.edtpass, "s&cret+12");
        type(signUp, R.id.edtconfirmpass, confirmation);
        click(signUp, R.id.signup);
    }

    @Test
    public void verifiedPhoneAndFormSignUpAndOpenMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.signup_button);
        SignUpActivity signUp = open(next(login, SignUpActivity.class));
        // The form is hidden until a phone number has been verified.
        assertFalse(shown(signUp, R.id.signup_scroll));

        verifyPhone(signUp, "9000012345");
        assertFalse(shown(signUp, R.id.phone_verifylayout));
        assertTrue(shown(signUp, R.id.signup_scroll));
        assertEquals("9000012345", ((TextView) signUp.findViewById(R.id.mobile_num)).getText().toString());

        fillForm(signUp, "s&cret+12");
        // The signup answer arrives asynchronously, so the test polls until an activity has been
        // started.
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        next(signUp, MainActivity.class);
        // TradingWebService gives a new user the id users.length() + 1, so "3" expects two users
        // in the data before this signup.
        assertEquals("3", AppSession.getValue(signUp, "user_id"));
        assertEquals("Zoë", AppSession.getValue(signUp, "first_name"));
        assertEquals("asha+shares@mail.example", AppSession.getValue(signUp, "email_id"));
        // Only the scheme, method and URI are logged, so the form fields sent in the body are not
        // part of this entry.
        assertTrue(standIns.trading.requests.contains("https POST /tradingapp/webservice.php?method=signup"));
    }

    @Test
    public void emptyPhoneNumberFailsVerification() {
        SignUpActivity signUp = open(start(SignUpActivity.class));
        // A blank number is trimmed to empty, so verification fails and the form stays hidden.
        verifyPhone(signUp, " ");
        // The expected text is the exception's toString form: the class name, a colon and the
        // message.
        assertEquals("com.digits.sdk.android.DigitsException: Please enter your phone number",
                ShadowToast.getTextOfLatestToast());
        assertFalse(shown(signUp, R.id.signup_scroll));
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        SignUpActivity signUp = open(start(SignUpActivity.class));
        verifyPhone(signUp, "9000012345");
        // The confirmation differs from the password only in its last character.
        fillForm(signUp, "s&cret+13");
        assertEquals("Please enter confirm password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }

    @Test
    public void registeredNumberShowsServerMessage() throws Exception {
        SignUpActivity signUp = open(start(SignUpActivity.class));
        // DEMO_MOBILE is expected to be registered already, so the server refuses the signup with
        // its own message.
        verifyPhone(signUp, DEMO_MOBILE);
        fillForm(signUp, "s&cret+12");
        awaitToast("This mobile number is already registered");
        assertNull(shadowOf(signUp).peekNextStartedActivity());
    }
}
