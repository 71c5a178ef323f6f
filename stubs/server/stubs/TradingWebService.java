/*
 * Stand-in for the trading web service (…/tradingapp/webservice.php?method=…) that the app's
 * HttpRequest talks to, with the parameters in the query or a form body. It works on the data of
 * stubs/data/trading.json; users added or changed at run time are kept in memory. Each answer is {"response": {...}} with the keys that
 * HttpRequest's parsers read.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradingWebService implements HttpHandler {

    /**
     * The parsed data shared for the life of this object; signup, forget_password and
     * update_profile change the users held in it, and the tests can read it.
     */
    public final JSONObject data;
    private final SecureRandom random = new SecureRandom();

    /** The last mail the service would have sent (a reset password), also written to its log. */
    public volatile String lastMail;

    /** Each request as "scheme method path?query" (the scheme as the app asked), with its form body apart. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public TradingWebService(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads the whole body before answering, logs the request, then always replies 200, even when
     * the answer could not be built.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // If the scheme header is absent, the entry begins with "null".
        requests.add(exchange.getRequestHeaders().getFirst(StandIns.SCHEME) + " " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI());
        try {
            // Query and form body are joined into one map, and form values win on duplicate keys
            // because they are put last. With no query, the raw text is "null&…", and the pair
            // "null" has no '=', so it is skipped.
            answer = new JSONObject().put("response", answer(query(exchange.getRequestURI().getRawQuery() + "&" + form))).toString();
        } catch (JSONException e) {
            // The reply is then the exception's text instead of JSON.
            answer = e.toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Keeps only pairs with '=' after at least one character, decodes only the value, and lets a
     * later duplicate overwrite. For example, "method=signup&email=a%2Bb&x" gives method=signup
     * and email=a+b, and drops x. A raw + decodes to a space.
     */
    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * synchronized makes each lookup-and-change of the shared users one step. A missing method
     * becomes "null" and falls to the default answer.
     */
    synchronized JSONObject answer(Map<String, String> p) throws JSONException {
        String method = String.valueOf(p.get("method"));
        // Looked up once for the methods that take a userid. A missing userid never matches, so
        // user is null.
        JSONObject user = findUser("id", p.get("userid"));
        switch (method) {
            case "login": {
                JSONObject found = findUser("mobile_no", p.get("mobile_no"));
                // The password is read from the parameter spelled "passward".
                if (found == null || !found.getString("password").equals(p.get("passward"))) {
                    return msg("Mobile number or password is wrong");
                }
                return msg("success").put("firstname", found.getString("first_name"))
                        .put("last_name", found.getString("last_name"))
                        .put("mobile_no", found.getString("mobile_no")).put("userid", found.getString("id"));
            }
            case "signup": {
                if (findUser("mobile_no", p.get("mobile_no")) != null) {
                    return msg("This mobile number is already registered");
                }
                JSONArray users = data.getJSONArray("users");
                // With two users already stored, the new id is "3". plan_end is today plus
                // trial_days as an ISO date.
                JSONObject added = new JSONObject().put("id", String.valueOf(users.length() + 1))
                        .put("first_name", p.get("first_name")).put("last_name", p.get("last_name"))
                        .put("mobile_no", p.get("mobile_no")).put("password", p.get("passward"))
                        .put("email", p.get("email")).put("plan_name", "Trial")
                        .put("plan_end", LocalDate.now().plusDays(data.getInt("trial_days")).toString())
                        .put("payments", new JSONArray());
                users.put(added);
                return msg("success").put("id", added.getString("id")).put("first_name", added.getString("first_name"))
                        .put("last_name", added.getString("last_name")).put("mobile_no", added.getString("mobile_no"))
                        .put("email", added.getString("email"));
            }
            case "forget_password": {
                JSONObject found = findUser("mobile_no", p.get("mobile_no"));
                // The email is matched case-insensitively. A missing email is compared as the text
                // "null".
                if (found == null || !found.getString("email").equalsIgnoreCase(String.valueOf(p.get("email")))) {
                    return msg("No account matches this mobile number and email id");
                }
                // Eight digits, zero-padded, from 0 to 99,999,999; for example, 4217 gives
                // "00004217".
                String password = String.format("%08d", random.nextInt(100_000_000));
                found.put("password", password);
                // Kept so a test can read the new password that would have been mailed.
                lastMail = "To " + found.getString("email") + ": your new password is " + password;
                System.out.println("[trading stand-in] mail " + lastMail);
                return msg("success");
            }
            case "update_profile":
                if (user == null) {
                    return msg("User not found");
                }
                user.put("first_name", p.get("first_name")).put("last_name", p.get("last_name")).put("email", p.get("email"));
                return msg("success");
            case "get_board": {
                if (user == null) {
                    // Board answers also flag failure with success "0".
                    return msg("User not found").put("success", "0");
                }
                LocalDate end = LocalDate.parse(user.getString("plan_end"));
                // A plan that ends today gives 0 days and counts as expired. A user who signed up
                // today has trial_days days left.
                long days = ChronoUnit.DAYS.between(LocalDate.now(), end);
                String plan = user.getString("plan_name");
                if (days <= 0) {
                    return msg("Your " + plan + " plan expired on " + end + ". Buy a plan to get the calls.").put("success", "0");
                }
                JSONArray calls = new JSONArray();
                JSONArray open = data.getJSONArray("open_calls");
                for (int i = 0; i < open.length(); i++) {
                    // Works on a copy, so the date prefix is not written back into the stored
                    // calls and does not pile up on each request.
                    JSONObject call = new JSONObject(open.getJSONObject(i).toString());
                    // The stored times carry no date, so today's ISO date and a space are put in
                    // front of them.
                    call.put("update_datetime", LocalDate.now() + " " + call.getString("update_datetime"));
                    call.put("initiate_datetime", LocalDate.now() + " " + call.getString("initiate_datetime"));
                    calls.put(call);
                }
                // subcription is "trial" only when the plan name is exactly "Trial".
                return msg("success").put("success", "1").put("plan_name", plan).put("trial_plan", plan)
                        .put("subcription", plan.equals("Trial") ? "trial" : "paid")
                        .put("remaining_days", String.valueOf(days)).put("result", calls);
            }
            case "get_history":
                return msg("success").put("success", "1").put("result", data.getJSONArray("closed_calls"));
            case "get_plan":
                // Unlike the other list answers, this one carries no success key.
                return msg("success").put("result", data.getJSONArray("plans"));
            case "get_investmentplan":
                return msg("success").put("success", "1").put("result", data.getJSONArray("investment_calls"));
            case "check_coupan": {
                JSONArray coupons = data.getJSONArray("coupons");
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject coupon = coupons.getJSONObject(i);
                    // The first code that matches, ignoring case, decides the answer.
                    if (coupon.getString("code").equalsIgnoreCase(String.valueOf(p.get("coupan")))) {
                        BigDecimal amount;
                        try {
                            // A missing amount becomes "null", which fails to parse and is
                            // reported as not valid.
                            amount = new BigDecimal(String.valueOf(p.get("amount")));
                        } catch (NumberFormatException e) {
                            return msg("The amount is not valid");
                        }
                        // The discount is floored at zero: an amount of 500 with a discount of 100
                        // gives 400, and an amount of 50 gives 0. toPlainString avoids exponent
                        // notation.
                        BigDecimal rest = amount.subtract(new BigDecimal(coupon.getString("discount"))).max(BigDecimal.ZERO);
                        return msg("success").put("final_amount", rest.toPlainString());
                    }
                }
                return msg("This coupon code is not valid");
            }
            case "show_payment":
                if (user == null) {
                    return msg("User not found");
                }
                JSONArray payments = user.getJSONArray("payments");
                // An empty payment list answers without a result key.
                return payments.length() == 0 ? msg("No payment found") : msg("success").put("result", payments);
            default:
                return msg("Unknown method " + method);
        }
    }

    /**
     * Linear search for the first user whose value under key equals value exactly, case included.
     * A null value never matches.
     */
    private JSONObject findUser(String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Every answer starts from an object holding only msg, and callers add their keys to it.
     */
    private static JSONObject msg(String msg) throws JSONException {
        return new JSONObject().put("msg", msg);
    }
}
