/*
 * Checks where the splash screen leads once its delay has passed: to login with no saved user, to
 * the main screen when a user_id is saved, and nowhere, with a toast, when no network is active.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import Utils.AppSession;

public class SplashActivityTest extends AppTestBase {

    private SplashActivity splashAfterTwoSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // Robolectric's main looper is paused, so the splash's delayed work runs only once the
        // clock is advanced by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void noSavedUserGoesToLogin() {
        next(splashAfterTwoSeconds(), LoginActivity.class);
    }

    @Test
    public void savedUserGoesToMain() {
        // The user_id is saved before the splash starts, so its check finds it.
        AppSession.save(RuntimeEnvironment.getApplication(), "user_id", "1");
        next(splashAfterTwoSeconds(), MainActivity.class);
    }

    @Test
    public void noNetworkToastsAndStays() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is how these tests model being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = splashAfterTwoSeconds();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // No intent at all means the splash stays on screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
