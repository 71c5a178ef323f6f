/*
 * Covers the plans screen reached from MainActivity's plans button: its feature table, the Buy of
 * each plan, the coupon step that follows and the payment page the WebView loads. The plan and the
 * amount end up in the page's query; a coupon's amount comes from the server and an investment
 * call supplies its own id and price.
 */
package com.dalsazo.shareplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MembershipActivityTest extends AppTestBase {
    /**
     * Prefix shared by every payment page; each test appends the query it expects.
     */
    private static final String PAYMENT = "https://payments.example/tradingapp/product.php?";

    /** From MainActivity's plans button, once the plans and the investment calls have arrived. */
    private MembershipActivity openPlans() throws Exception {
        MainActivity main = openMain(DEMO_MOBILE, DEMO_PASSWORD);
        click(main, R.id.investnmentplan);
        MembershipActivity plans = next(main, MembershipActivity.class);
        // The plan table and the investment calls arrive by separate fetches, so both are awaited
        // before any Buy is clicked.
        await(() -> shown(plans, R.id.plan_layout) && plans.dailyCallDTOs != null);
        return plans;
    }

    /** Clicks the Buy at the foot of a plan's column. */
    private static void buy(MembershipActivity plans, int column) {
        ViewGroup group = (ViewGroup) plans.findViewById(column);
        // A column alternates cells and separators, ending with a separator after its Buy cell, so
        // Buy is the child second from the end.
        group.getChildAt(group.getChildCount() - 2).performClick();
    }

    private static String paymentPage(MembershipActivity plans) {
        return shadowOf((WebView) plans.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void plansTableHasFeaturesAndThreePlans() throws Exception {
        MembershipActivity plans = openPlans();
        // Cells start at child 1 because child 0 is the heading; the feature column's last cell is
        // blank to sit beside the Buy row.
        assertEquals(Arrays.asList("No of calls per day", "Future calls", "Option calls", "Guaranteed return",
                "Customer support", "Price", ""), cells(plans, R.id.featurelayout, 1));
        assertEquals(Arrays.asList("2", "Yes", "No", "No", "Email", "999", "Buy"), cells(plans, R.id.basic_plan, 1));
        assertEquals(Arrays.asList("5", "Yes", "Yes", "No", "Phone and email", "1999", "Buy"),
                cells(plans, R.id.premium_plan, 1));
        assertEquals(Arrays.asList("1 a week", "No", "No", "Yes", "Phone and email", "4999", "Buy"),
                cells(plans, R.id.investment_plan, 1));
    }

    @Test
    public void skippingTheCouponPaysThePlanPrice() throws Exception {
        MembershipActivity plans = openPlans();
        buy(plans, R.id.basic_plan);
        assertTrue(shown(plans, R.id.Coupon_layout));
        click(plans, R.id.skip_coupon);
        assertFalse(shown(plans, R.id.Coupon_layout));
        assertTrue(shown(plans, R.id.webview_layout));
        // With the coupon skipped the amount is the plan's own price, 999 for the first plan.
        assertEquals(PAYMENT + "item_name=Basic&item_number=1&payment=yes&userid=1&plan_id=1&amount=999",
                paymentPage(plans));
    }

    @Test
    public void validCouponPaysTheServersFinalAmount() throws Exception {
        MembershipActivity plans = openPlans();
        buy(plans, R.id.premium_plan);
        type(plans, R.id.search_input, "SAVE200");
        click(plans, R.id.done_coupon);
        await(() -> shown(plans, R.id.webview_layout));
        assertFalse(shown(plans, R.id.Coupon_layout));
        // The amount is the server's final figure: 1999 less the coupon's 200 gives 1799.
        assertEquals(PAYMENT + "item_name=Premium&item_number=2&payment=yes&userid=1&plan_id=2&amount=1799",
                paymentPage(plans));
    }

    @Test
    public void emptyOrUnknownCouponLoadsNothing() throws Exception {
        MembershipActivity plans = openPlans();
        buy(plans, R.id.basic_plan);
        // An empty code is refused on the device, so the toast shows at once.
        click(plans, R.id.done_coupon);
        assertEquals("Please enter valid coupon code.", ShadowToast.getTextOfLatestToast());
        type(plans, R.id.search_input, "NOSUCHCODE");
        click(plans, R.id.done_coupon);
        awaitToast("This coupon code is not valid");
        assertTrue(shown(plans, R.id.Coupon_layout));
        // A null last-loaded URL means the WebView never loaded a payment page.
        assertNull(paymentPage(plans));
    }

    @Test
    public void investmentCallBuyCarriesItsIdAndPrice() throws Exception {
        MembershipActivity plans = openPlans();
        buy(plans, R.id.investment_plan);
        assertTrue(shown(plans, R.id.investcall_layout));
        ViewGroup calls = (ViewGroup) plans.findViewById(R.id.investcallmain_layout);
        // One row per investment call in the fixture.
        assertEquals(2, calls.getChildCount());
        ViewGroup second = (ViewGroup) calls.getChildAt(1);
        // In a call's row, child 1 holds the name, child 2 the price and child 3 its Buy.
        assertEquals("ITC", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals("1500", ((TextView) second.getChildAt(2)).getText().toString());
        second.getChildAt(3).performClick();
        assertTrue(shown(plans, R.id.Coupon_layout));
        click(plans, R.id.skip_coupon);
        assertFalse(shown(plans, R.id.investcall_layout));
        // plan_id carries the chosen call's id and amount its price, not the investment plan's own
        // figures.
        assertEquals(PAYMENT + "item_name=Investment&item_number=1&payment=yes&userid=1&plan_id=202&amount=1500",
                paymentPage(plans));
    }

    @Test
    public void noInvestmentCallsIsToasted() throws Exception {
        // The server is given an empty list of investment calls before the screen opens.
        standIns.trading.data.put("investment_calls", new JSONArray());
        MembershipActivity plans = openPlans();
        buy(plans, R.id.investment_plan);
        assertEquals("No investment call available.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(plans, R.id.investcall_layout));
    }
}
