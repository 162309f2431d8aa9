/*
 * Serves HTTP on the loopback address from a server thread and records every request in a blocking
 * queue, which tests drain with take or count with pending. status and answer are volatile because
 * tests set them while the server thread reads them for each reply.
 */
package com.talvirio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test helper: an HTTP server on 127.0.0.1 that records each request and answers with the set status and body. */
public class LocalServer {
    public static class Request {
        public String method;
        public String uri;
        public String contentType;
        public String body;
        public com.sun.net.httpserver.Headers headers;
    }

    private final HttpServer server;
    private final LinkedBlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    public volatile int status = 200;
    public volatile String answer = "";

    public LocalServer() throws Exception {
        // Port 0 lets the system choose a free port; url and port report the one actually bound.
        this(0);
    }

    /** On the given port: 18620 is the one the SDK config names. */
    public LocalServer(int port) throws Exception {
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.uri = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The whole body is read and queued before the answer is sent, so a test may see the
        // request before the client has its response.
        in.transferTo(body);
        request.body = body.toString("UTF-8");
        requests.add(request);
        byte[] out = answer.getBytes("UTF-8");
        // A length of -1 tells HttpExchange there is no response body; 0 would instead start a
        // chunked body.
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The next request, waiting up to five seconds; null when none came. */
    public Request take() throws InterruptedException {
        return requests.poll(5, TimeUnit.SECONDS);
    }

    public int pending() {
        return requests.size();
    }

    public void stop() {
        server.stop(0);
    }
}
