/*
 * Starts the stand-in servers (TradingWebService, QuoteFeed) on this machine and routes the app's
 * own URLs to them: the host's part, used by the start (AppStart) and the tests. Nothing goes to
 * an outside host.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandIns {

    private static final String PORT = "standins.port";
    /** The request header that tells the stand-ins the scheme of the URL that the app opened. */
    static final String SCHEME = "X-Scheme";

    public final TradingWebService trading;
    private final HttpServer server;

    public static StandIns start() throws IOException, JSONException {
        route();
        return new StandIns(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/trading.json")), "UTF-8")));
    }

    private StandIns(JSONObject data) throws IOException, JSONException {
        trading = new TradingWebService(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tradingapp/webservice.php", trading);
        server.createContext("/finance/info", new QuoteFeed(data.getJSONArray("quotes")));
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Once per JVM (a second factory throws, and Robolectric may load this class again): every
     * http and https URL is opened at the stand-ins now running, keeping its path and query, with
     * its scheme in the SCHEME header.
     */
    private static void route() throws IOException {
        if (System.getProperty(PORT + ".routed") != null) {
            return;
        }
        System.setProperty(PORT + ".routed", "true");
        // Made before the factory is installed, so it keeps the JDK's own http handler.
        final URL local = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        URLConnection connection = new URL(local, "http://127.0.0.1:" + System.getProperty(PORT) + url.getFile()).openConnection();
                        connection.setRequestProperty(SCHEME, url.getProtocol());
                        return connection;
                    }
                });
    }
}
