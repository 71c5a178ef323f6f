/*
 * Stand-in for the index quote feed that HttpRequest.GetNiftyPrice reads: for the symbols asked
 * (q=NSE:NIFTY,SEN:SENSEX) it answers "// " and a JSON array, one object a symbol in the order
 * asked, with t, l_fix (last price) and c_fix (last price less the previous close, signed), from
 * the quotes of stubs/data/trading.json.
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
import java.nio.charset.StandardCharsets;

public class QuoteFeed implements HttpHandler {

    private final JSONArray quotes;

    public QuoteFeed(JSONArray quotes) {
        this.quotes = quotes;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String asked = TradingWebService.query(exchange.getRequestURI().getRawQuery()).get("q");
        JSONArray answer = new JSONArray();
        try {
            for (String symbol : asked == null ? new String[0] : asked.split(",")) {
                for (int i = 0; i < quotes.length(); i++) {
                    JSONObject quote = quotes.getJSONObject(i);
                    if (quote.getString("symbol").equalsIgnoreCase(symbol)) {
                        BigDecimal last = new BigDecimal(quote.getString("last"));
                        answer.put(new JSONObject().put("t", quote.getString("t")).put("l_fix", last.toPlainString())
                                .put("c_fix", last.subtract(new BigDecimal(quote.getString("previous_close"))).toPlainString()));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = ("// " + answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
