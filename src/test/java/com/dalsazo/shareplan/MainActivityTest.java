/*
 * Checks MainActivity's board of today's calls, its plan notices, the live index prices and the
 * menus, after logging in through HttpRequest so the session is filled without the login screen.
 * StandIns' trading data can be changed before the screen opens to reach other cases. Lifecycle
 * tests keep the ActivityController so they can pause, stop, resume or destroy the same activity
 * and watch what it fetches again.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import Communication.HttpRequest;
import RenleVan.SensexNiftyDTO;
import Utils.AppSession;

public class MainActivityTest extends AppTestBase {
    /**
     * The board's columns in the order the expected row below lists them.
     */
    private static final int[] COLUMNS = {R.id.updatedatetime, R.id.exchange, R.id.scripname, R.id.status,
            R.id.buysell, R.id.cmp, R.id.target1, R.id.stoploss, R.id.installedtime};

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The fixture holds three open calls, dated today; each column must have exactly three cells
     * and the first call's values in its first cell.
     */
    private static void assertBoard(MainActivity main) {
        String today = LocalDate.now().toString();
        assertEquals(Arrays.asList(today + " 09:20", today + " 10:05", today + " 11:30"), cells(main, R.id.updatedatetime));
        assertEquals(Arrays.asList("TATASTEEL", "INFY", "SBIN"), cells(main, R.id.scripname));
        String[] first = {today + " 09:20", "NSE", "TATASTEEL", "Open", "Buy", "152.40", "156.00", "149.00", today + " 09:15"};
        for (int i = 0; i < COLUMNS.length; i++) {
            assertEquals(3, cells(main, COLUMNS[i]).size());
            assertEquals(first[i], cells(main, COLUMNS[i]).get(0));
        }
    }

    @Test
    public void boardShowsTodaysCallsAndPaidPlanNotice() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        assertBoard(main);
        // Counted from today, so the expected notice holds on whatever day the test runs.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31));
        assertEquals("Premium", text(main, R.id.plan_name));
        // Matches the app's text as built, with its leading space and no space before "days".
        assertEquals(" your Premium plan will be expire in " + days + "days.", text(main, R.id.trial_plan_text_layout));
        // The expired-plan line stays hidden while the plan runs.
        assertFalse(shown(main, R.id.expiry_text));
    }

    @Test
    public void boardIsFetchedAgainOnResumeWithoutDoubling() throws Exception {
        // Only fills the session; the result is not checked here.
        new HttpRequest(RuntimeEnvironment.getApplication()).LoginUser(DEMO_MOBILE, DEMO_PASSWORD);
        // The controller is kept so the same activity can be taken through its lifecycle below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        await(() -> !shown(main, R.id.progress_layout));
        drawer(main, R.id.drawer_help);
        // Taking the Help intent clears it, standing for a visit to another screen.
        next(main, HelpActivity.class);
        // Returning to the screen this way runs onResume again, which fetches the board anew.
        controller.pause().stop().restart().start().resume();
        await(() -> !shown(main, R.id.progress_layout));
        // Three cells per column after the second fetch shows the new rows replaced the old ones
        // instead of being added to them.
        assertBoard(main);
    }

    @Test
    public void callWithoutStoplossShowsNoneOfTheCallBefore() throws Exception {
        // The second open call loses its stoploss field before the board is fetched.
        standIns.trading.data.getJSONArray("open_calls").getJSONObject(1).remove("stoploss");
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        // The first call keeps 149.00 and the second shows an empty cell, not the value left over
        // from the row before.
        assertEquals(Arrays.asList("149.00", ""), cells(main, R.id.stoploss).subList(0, 2));
    }

    @Test
    public void pricePollingEndsWhenScreenIsDestroyed() throws Exception {
        new HttpRequest(RuntimeEnvironment.getApplication()).LoginUser(DEMO_MOBILE, DEMO_PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A filled Sensex difference means at least one price fetch has finished and the polling
        // is under way.
        await(() -> !text(main, R.id.sensex_diff).isEmpty());
        controller.pause().stop().destroy();
        // A fetch already under way may still write the list once; a running chain writes it again and again.
        List<SensexNiftyDTO> kept = new ArrayList<>();
        boolean ended = false;
        // At most 5 rounds of about 300 ms each, so one late write from a fetch in flight does not
        // fail the test, while a chain still running replaces the list in every round.
        for (int tries = 0; tries < 5 && !ended; tries++) {
            main.sensexNiftyDTOs = kept;
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Compared by identity: any write by the app puts a different list object in the
            // field.
            ended = main.sensexNiftyDTOs == kept;
        }
        assertTrue(ended);
    }

    @Test
    public void trialPlanHasItsOwnNotice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A newly registered account starts on the trial plan and is logged in by the same call.
        assertEquals("success", new HttpRequest(app).RegisterationUser("9000012345", "Asha", "Rao", "secret12", "asha@mail.example"));
        MainActivity main = openMain();
        assertEquals("Trial", text(main, R.id.plan_name));
        // A trial runs for 7 days from registration, so the notice reads 7 on the first day.
        assertEquals(" your Trial plan will be expire in 7days.", text(main, R.id.trial_plan_text_layout));
        assertBoard(main);
    }

    @Test
    public void endedPlanShowsServerMessageInsteadOfTable() throws Exception {
        // This account's plan has ended.
        MainActivity main = openMain("9123456780", "member123");
        LinearLayout table = (LinearLayout) main.findViewById(R.id.call_main_layout);
        // The call table holds just the server's message in place of its rows.
        assertEquals(1, table.getChildCount());
        assertEquals("Your Basic plan expired on 2026-01-31. Buy a plan to get the calls.",
                ((TextView) table.getChildAt(0)).getText().toString());
        assertTrue(shown(main, R.id.expiry_text));
    }

    @Test
    public void pricesShowRiseInGreenAndFallInRed() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        await(() -> !text(main, R.id.sensex_diff).isEmpty());
        assertEquals("24350.15", text(main, R.id.nifty_price));
        assertEquals("+139.75", text(main, R.id.nifty_diff));
        // A positive difference colours the Nifty block with this green.
        assertEquals(0xff66aa66, ((ColorDrawable) main.findViewById(R.id.niftylayout).getBackground()).getColor());
        assertEquals("80120.55", text(main, R.id.sensex_price));
        assertEquals("-269.55", text(main, R.id.sensex_diff));
        // A negative difference colours the Sensex block with this red.
        assertEquals(0xffdd5555, ((ColorDrawable) main.findViewById(R.id.sensexlayout).getBackground()).getColor());
    }

    @Test
    public void contactOverlaySendsMailOrOpensPage() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        // The options menu's contact item opens an overlay inside this screen, not a new activity.
        shadowOf(main).clickMenuItem(R.id.action_contact);
        assertTrue(shown(main, R.id.contact_us_layout));
        click(main, R.id.gmail_help);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The mail choice opens a mailto view for the help address.
        assertEquals("mailto:help@mail.example", mail.getDataString());
        assertFalse(shown(main, R.id.contact_us_layout));

        shadowOf(main).clickMenuItem(R.id.action_contact);
        click(main, R.id.fb_help);
        assertEquals("https://social.example/page/?ref=aymt_homepage_panel",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(shown(main, R.id.contact_us_layout));

        shadowOf(main).clickMenuItem(R.id.action_contact);
        // Tapping the overlay itself closes it without starting anything.
        click(main, R.id.contact_us_layout);
        assertFalse(shown(main, R.id.contact_us_layout));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        // Each drawer item paired with the activity it should start.
        Object[][] items = {{R.id.drawer_profile, ProfileActivity.class}, {R.id.drawer_help, HelpActivity.class},
                {R.id.drawer_faq, FAQActivity.class}, {R.id.drawer_contact, ContactUsActivity.class},
                {R.id.drawer_history, HistoryActivity.class}, {R.id.drawer_trans_history, TransactionHistory.class}};
        for (Object[] item : items) {
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own item.
            drawer(main, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rateUsOpensStoreOrElseWebPage() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        // With this set, starting an intent that no activity resolves throws, so the app's
        // fallback to the web page is exercised.
        shadowOf((Application) app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.shareplan&hl=en"));
        // At first only the web page resolves, so the store intent fails and the app opens the
        // page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, viewer("browser"));
        drawer(main, R.id.drawer_rateus);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.shareplan"));
        // Once the store intent also resolves, the app opens it in place of the page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, viewer("store"));
        drawer(main, R.id.drawer_rateus);
        assertEquals(market.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void logOutClearsSessionSoNextStartLogsIn() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        drawer(main, R.id.drawer_logout);
        // Logging out writes empty strings rather than removing the keys, so getValue gives "" and
        // not null.
        assertEquals("", AppSession.getValue(main, "user_id"));
        assertEquals("", AppSession.getValue(main, "phone_num"));
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());

        SplashActivity splash = start(SplashActivity.class);
        // The splash screen posts its check 2 s ahead; with user_id empty it routes to
        // LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        next(splash, LoginActivity.class);
    }

    /**
     * Runs the drawer item's action as a tap would, through the listener the activity set on the
     * menu.
     */
    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * A minimal ResolveInfo, with package and activity name, is enough for the shadow package
     * manager to resolve the intent it is added for.
     */
    private static ResolveInfo viewer(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".View";
        return info;
    }
}
