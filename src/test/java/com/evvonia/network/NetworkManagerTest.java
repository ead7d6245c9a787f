/*
 * Drives NetworkManager.getData against local HTTP servers and checks which listener callback
 * fires and with what text. Each call records a single result string made of the request code,
 * "ok" or "failed", and the payload, then waits for it through AppTest.waitFor. AppTest's server
 * answers the app's own URL; a second, throwaway server covers an HTML reply and then a closed
 * port.
 */
package com.evvonia.network;

import com.evvonia.AppTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class NetworkManagerTest extends AppTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Both callbacks append to results, so call can wait for the list to become non-empty.
     */
    private final NetworkListeners listener = new NetworkListeners() {
        @Override
        public void onResultSuccess(String result, int requestCode) {
            results.add(requestCode + " ok " + result);
        }

        @Override
        public void onResultFailure(String error, int requestCode) {
            results.add(requestCode + " failed " + error);
        }
    };

    /**
     * results is cleared first so the returned entry belongs to this request; requestCode 7 comes
     * back in every result.
     */
    private String call(String url, List<BasicNameValuePair> params, boolean isNetwork) throws Exception {
        results.clear();
        new NetworkManager(RuntimeEnvironment.getApplication()).getData(url, "POST", params, isNetwork, listener, 7);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void repliesAreSortedIntoSuccessAndEachKindOfFailure() throws Exception {
        String api = "http://127.0.0.1:" + android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.evvonia.R.string.server_url)).getPort() + "/";
        List<BasicNameValuePair> tom = new ArrayList<>();
        tom.add(new BasicNameValuePair("username", "tom"));
        // The password holds '&' and '=', and the server reads it back whole, so the parameters
        // arrive encoded.
        tom.add(new BasicNameValuePair("password", "tom & jerry=1"));
        assertEquals("7 failed status code :401", call(api + "logout", tom, true));
        assertEquals("tom & jerry=1", server.lastRequest("logout").get("password"));

        tom.set(1, new BasicNameValuePair("password", "tom123"));
        assertEquals("7 ok {\"booError\":false,\"message\":\"Logged out\"}", call(api + "logout", tom, true));
        // With isNetwork false the request fails at once with "No Internet."
        assertEquals("7 failed No Internet.", call(api + "logout", tom, false));

        // Port 0 lets the system pick a free port; the page starts with spaces and is HTML, not
        // JSON.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        html.createContext("/", exchange -> {
            byte[] page = "  <html>maintenance</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            OutputStream out = exchange.getResponseBody();
            out.write(page);
            out.close();
        });
        html.start();
        int port = html.getAddress().getPort();
        assertEquals("7 failed Server Error", call("http://127.0.0.1:" + port + "/logout", tom, true));
        // After stop(0) nothing listens on that port, so the connection itself fails.
        html.stop(0);
        assertEquals("7 failed Server Return Null Response", call("http://127.0.0.1:" + port + "/logout", tom, true));
    }
}
