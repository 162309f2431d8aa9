/*
 * Sends requests built with RequestHelper.Builder to a local server and checks what arrives there
 * and how the callbacks are reported. The callback records every parse, response and failure along
 * with whether it ran on the main looper, and waitHeard idles that looper so posted callbacks run.
 * The cases covered are GET query building, form, JSON and RSA bodies, retries on a failing
 * status, and routing through HTTP DNS to a resolved address while keeping the original Host
 * header.
 */
package com.talvirio.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belsavio.utils.Host;
import com.talvirio.LocalServer;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.httpdns.HttpdnsHelper;
import com.talvirio.common.utils.Base64;
import com.talvirio.tencenthttpdns.HttpDnsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {
    private final LocalServer server = new LocalServer();
    private final List<String> heard = new ArrayList<>();

    /**
     * Declared only because the server field's initialiser throws a checked exception.
     */
    public RequestHelperTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HttpCallback callback(final Map<String, String> common) {
        return new HttpCallback() {
            @Override
            public Map<String, String> splicingCommonData(Map paramsMap) {
                if (common != null) common.putAll(paramsMap);
                return common != null ? common : paramsMap;
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                heard.add("failure " + code + " main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public Object onParseResponse(String result) {
                heard.add("parse " + result + " main " + (Looper.myLooper() == Looper.getMainLooper()));
                // The parsed value is the body length, so "hello" comes back as 5 in onResponse.
                return result.length();
            }

            @Override
            public void onResponse(Object response) {
                heard.add("response " + response + " main " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    /**
     * Waits up to 250 rounds of 20 ms, about five seconds, running posted main-looper tasks each
     * round until count entries are recorded.
     */
    private void waitHeard(int count) throws InterruptedException {
        for (int i = 0; i < 250 && heard.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * LinkedHashMap keeps the pairs in argument order, which the expected query string depends on.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void getSendsQueryAndHeadersThenParsesOnTheWorkerAndAnswersOnMain() throws Exception {
        server.answer = "hello";
        new RequestHelper.Builder(HttpMethod.GET, server.url("/conf?v=1")).params(map("a", "x y", "b", ""))
                .header(map("token", "t1")).callback(callback(map("common", "c"))).execute();
        LocalServer.Request request = server.take();
        assertEquals("GET", request.method);
        // The query joins the existing v=1 with &, then adds the common c and then the params; the
        // space in "x y" becomes +, and the empty b is kept as b=.
        assertEquals("/conf?v=1&common=c&a=x+y&b=", request.uri);
        assertEquals("t1", request.headers.getFirst("token"));
        waitHeard(2);
        // Parsing must run off the main thread and the response on it.
        assertEquals(List.of("parse hello main false", "response 5 main true"), heard);
    }

    @Test
    public void postSendsFormJsonOrRsaBodies() throws Exception {
        new RequestHelper.Builder(HttpMethod.POST, server.url("/form")).params(map("name", "a&b", "n", "1")).execute();
        LocalServer.Request form = server.take();
        assertEquals("application/x-www-form-urlencoded", form.contentType);
        // Form bodies are URL-encoded, so the & in a&b becomes %26.
        assertEquals("name=a%26b&n=1", form.body);

        // A string of params is sent unchanged with the JSON content type.
        new RequestHelper.Builder(HttpMethod.POST, server.url("/json")).params("{\"k\":1}").execute();
        LocalServer.Request json = server.take();
        assertEquals("application/json;charset=utf-8", json.contentType);
        assertEquals("{\"k\":1}", json.body);

        Map<String, String> params = map("uid", "42");
        new RequestHelper.Builder(HttpMethod.POST, server.url("/rsa")).params(params).isRSA(true).isBase64(true).execute();
        new RequestHelper.Builder(HttpMethod.POST, server.url("/rsa")).params(params).isRSA(true).isBase64(true).execute();
        LocalServer.Request rsa = server.take();
        assertEquals("application/json;charset=utf-8", rsa.contentType);
        // The expected size is derived here: the params JSON is Base64 encoded and split into
        // 117-byte blocks, and each block gives 128 bytes. For {"uid":"42"}, 12 bytes encode to 16
        // characters, which is one block, so the decoded body must be 128 bytes.
        int plain = Base64.encode(new JSONObject(params).toString().getBytes()).length();
        assertEquals(128 * ((plain + 116) / 117), Base64.decode(rsa.body).length);
        // Two sends of the same params must produce different bodies.
        assertNotEquals(rsa.body, server.take().body);
    }

    @Test
    public void failedAnswerIsTriedAgainThenReportedOnMain() throws Exception {
        server.status = 500;
        // With status 500 on every answer, retryCount 3 gives three requests in all, then a single
        // failure carrying that status, reported on the main thread.
        new RequestHelper.Builder(HttpMethod.POST, server.url("/x")).params(map("a", "1")).retryCount(3)
                .callback(callback(null)).execute();
        waitHeard(1);
        assertEquals(List.of("failure 500 main true"), heard);
        assertEquals(3, server.pending());
    }

    @Test
    public void httpDnsStartsWithTheAppAndRequestsGoToTheResolvedAddressUnderTheirHostName() throws Exception {
        // The HTTP DNS client starts with the app, as its init log line shows.
        assertTrue(Host.log("MSDKDns").contains("init adventure-httpdns dnsId 10001 timeout 2000"));
        HttpdnsHelper httpdns = ApiMiddle.getInstance().getHttpdnsHelper();
        assertTrue(httpdns.getAddrByName("localhost").startsWith("127.0.0.1;"));
        assertTrue(java.util.Arrays.asList(httpdns.getAddrsByName("localhost").v4Ips).contains("127.0.0.1"));
        HttpDnsManager manager = new HttpDnsManager();
        manager.setHttpDnsResponseObserver(heard::add);
        manager.getAddrByNameAsync("localhost");
        waitHeard(1);
        // The async lookup reports one line to the observer, holding the address, the domain, a
        // numeric tag and the elapsed time.
        assertTrue(heard.remove(0).matches("\\[\\[getAddrByNameAsync]]:ASYNC:::127\\.0\\.0\\.1;.*, domain:localhost, tag:\\d+, elapse:\\d+"));

        // With the helper set, the request reaches the server at the resolved address while its
        // Host header still names localhost.
        new RequestHelper.Builder(HttpMethod.GET, "http://localhost:" + server.port() + "/dns").setHttpdnsHelper(httpdns).execute();
        LocalServer.Request dns = server.take();
        assertEquals("/dns", dns.uri);
        assertEquals("localhost", dns.headers.getFirst("Host"));

        String proxy = System.clearProperty("http.proxyHost"); // an unknown name then fails on its own
        // The property is restored in finally so the cleared setting does not outlast this test.
        try {
            new RequestHelper.Builder(HttpMethod.GET, "http://no-such-host.invalid:" + server.port() + "/lost")
                    .setHttpdnsHelper(httpdns).callback(callback(null)).execute();
            waitHeard(1);
        } finally {
            System.setProperty("http.proxyHost", proxy);
        }
        // A name the helper cannot resolve ends in a failure callback, and nothing reaches the
        // server.
        assertTrue(heard.get(0).startsWith("failure"));
        assertEquals(0, server.pending());
    }
}
