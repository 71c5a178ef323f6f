/*
 * Opens each screen from MainActivity's drawer and reads what it shows: the three text screens
 * built on HelpActivity, the closed-call history and the list of payments. Text is gathered by
 * walking the view tree, and the list screens are first awaited until their progress view hides.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The screens the drawer opens: Help, FAQ, Contact us, call history and transactions. */
public class ScreensTest extends AppTestBase {

    /**
     * Runs the drawer item's action as a tap would, then builds the activity it started after
     * checking its class.
     */
    private static <T extends android.app.Activity> T fromDrawer(MainActivity main, int item, Class<T> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(main, screen);
    }

    /**
     * Collects every TextView's text depth-first, hidden views included, into the list it returns.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    @Test
    public void textScreensShowTheirTextAndGoBack() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        // Each row: drawer item, expected screen class, and a string resource that screen must
        // show.
        Object[][] screens = {{R.id.drawer_help, HelpActivity.class, R.string.help_text},
                {R.id.drawer_faq, FAQActivity.class, R.string.faq_text},
                {R.id.drawer_contact, ContactUsActivity.class, R.string.contact_email}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            HelpActivity shown = fromDrawer(main, (Integer) screen[0], (Class<HelpActivity>) screen[1]);
            // The string only has to appear somewhere in the screen, whatever view holds it.
            assertTrue(texts(shown.getWindow().getDecorView(), new ArrayList<>()).contains(shown.getString((Integer) screen[2])));
            click(shown, R.id.back);
            // The back view finishes the screen it belongs to.
            assertTrue(shown.isFinishing());
        }
    }

    @Test
    public void historyShowsOneRowAClosedCallInAllColumns() throws Exception {
        HistoryActivity history = fromDrawer(openMain(DEMO_MOBILE, DEMO_PASSWORD), R.id.drawer_history, HistoryActivity.class);
        await(() -> !shown(history, R.id.progress_layout));
        int[] columns = {R.id.updatedatetime, R.id.exchange, R.id.scripname, R.id.status, R.id.buysell, R.id.cmp,
                R.id.target1, R.id.stoploss, R.id.installedtime};
        // Expected values of the second closed call, column by column; the first is checked only
        // by its name below.
        String[] second = {"2026-12-15 14:45", "NSE", "NIFTY 24500 CE", "Stop loss hit", "Buy", "96.00", "130.00",
                "96.00", "2026-12-15 10:10"};
        for (int i = 0; i < columns.length; i++) {
            // Two closed calls in the fixture give two cells per column.
            assertEquals(2, cells(history, columns[i]).size());
            assertEquals(second[i], cells(history, columns[i]).get(1));
        }
        assertEquals("RELIANCE", cells(history, R.id.scripname).get(0));
    }

    @Test
    public void transactionsShowACardAPayment() throws Exception {
        TransactionHistory screen = fromDrawer(openMain(DEMO_MOBILE, DEMO_PASSWORD), R.id.drawer_trans_history,
                TransactionHistory.class);
        await(() -> !shown(screen, R.id.progress_layout));
        ViewGroup cards = (ViewGroup) screen.findViewById(R.id.transact_layout);
        // Six children for two payments, with the cards at positions 1 and 4.
        assertEquals(6, cards.getChildCount());
        // The leading and trailing bars come from text views with empty text at either end of the
        // card.
        assertEquals("|Plan Name : Basic|Price : 999|Payment status : Completed|Date : 2026-09-01|",
                TextUtils.join("|", texts(cards.getChildAt(1), new ArrayList<>())));
        assertEquals("|Plan Name : Premium|Price : 1799|Payment status : Completed|Date : 2026-10-01|",
                TextUtils.join("|", texts(cards.getChildAt(4), new ArrayList<>())));
        assertFalse(shown(screen, R.id.trans_not_found));
    }

    @Test
    public void noPaymentsShowsNotFound() throws Exception {
        TransactionHistory screen = fromDrawer(openMain("9123456780", "member123"), R.id.drawer_trans_history,
                TransactionHistory.class);
        await(() -> !shown(screen, R.id.progress_layout));
        // An account with no payments gets the not-found view and an empty list.
        assertTrue(shown(screen, R.id.trans_not_found));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.transact_layout)).getChildCount());
    }
}
