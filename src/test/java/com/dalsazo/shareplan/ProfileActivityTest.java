/*
 * Tests the profile screen, which is filled from the session a login stored and sends edits to the
 * server. A second login reads the server's account again into the session, which shows whether an
 * edit was kept there and not only on the device.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Communication.HttpRequest;
import Utils.AppSession;

public class ProfileActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    private ProfileActivity profile;

    @Before
    public void logInAndOpenProfile() {
        // The profile screen reads names, mobile and email from the session this login saved.
        assertEquals("success", new HttpRequest(app).LoginUser(DEMO_MOBILE, DEMO_PASSWORD));
        profile = start(ProfileActivity.class);
    }

    @Test
    public void editedProfileIsStored() throws Exception {
        assertEquals("Demo", ((TextView) profile.findViewById(R.id.edtfirstname)).getText().toString());
        assertEquals(DEMO_MOBILE, ((TextView) profile.findViewById(R.id.mobile_num)).getText().toString());
        type(profile, R.id.edtfirstname, "Ravi");
        // The '&' checks the value reaches the server whole instead of splitting the request's
        // fields.
        type(profile, R.id.edtlastname, "Kumar & Shah");
        type(profile, R.id.edtemail, "ravi@mail.example");
        click(profile, R.id.signup);
        awaitToast("Yout profile updated successfully.");
        assertEquals("ravi@mail.example", AppSession.getValue(app, "email_id"));

        // Logging in again overwrites the session with the server's copy of the account.
        new HttpRequest(app).LoginUser(DEMO_MOBILE, DEMO_PASSWORD);
        assertEquals("Ravi", AppSession.getValue(app, "first_name"));
        assertEquals("Kumar & Shah", AppSession.getValue(app, "last_name"));
    }

    @Test
    public void emptyLastNameIsRefused() {
        // An empty last name is refused on the device before any request, so no wait is needed.
        type(profile, R.id.edtlastname, "");
        type(profile, R.id.edtemail, "demo@mail.example");
        click(profile, R.id.signup);
        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast());
    }
}
