// The server replacement: a stand-in for the app's backend, answering on this machine what the
// app asks its hosts over HTTP.
package com.ralnoza.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small in-memory HTTP server that answers the app's requests from its {@link State}. Requests
 * are routed by path (the host they were meant for is in the header X-Original-Host); each area of
 * the API (UserApi, ConfigApi, OldApi, ...) registers its paths in {@link #start(int)}. Answers are
 * JSON, in the shapes that the app's result classes parse.
 */
public class Backend {

    /** One path's handler: computes the answer to the call, which goes out as JSON. */
    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    /** An area of the API, which registers its paths. */
    public interface Api {
        void register(Backend backend);
    }

    private static Backend running;
    /**
     * The loopback address that this process's server listens on: one of 127/8 picked at random, so
     * that runs side by side on one machine don't share the socket's fixed port.
     */
    private static final String HOST = "127.0." + new java.util.Random().nextInt(256) + "."
            + (1 + new java.util.Random().nextInt(254));

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final State state = new State();
    private final Gson gson = new Gson();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        for (Api api : new Api[]{new UserApi(), new ConfigApi(), new OldApi(), new GuideApi(), new BookOrderApi(), new ProfileApi(), new AddressApi(), new HomeApi(), new ImmediateOrderApi(), new OldCarApi(), new OldUserApi(), new WebApi(), new InstantCarApi()}) {
            api.register(this);
        }
    }

    /**
     * Starts the server on the port (0: any free one) with a fresh state, and points the app's
     * traffic at it through the system property ralnoza.server. Returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new Backend(port);
        running.server.start();
        int actual = running.server.getAddress().getPort();
        System.setProperty("ralnoza.server", HOST + ":" + actual);
        SocketServer.start(running.state);
        return actual;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    /** The running server's state, for a run or a test that plays the other side. */
    public static synchronized State state() {
        return running.state;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    State getState() {
        return state;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, state);
        Handler handler = routes.get(call.path());
        Object answer;
        if (handler == null) {
            System.err.println("backend: no endpoint for " + exchange.getRequestMethod() + " "
                    + call.originalHost() + call.path());
            call.status(404);
            answer = Call.result(404, "no such path", null);
        } else {
            try {
                answer = handler.handle(call);
            } catch (RuntimeException e) {
                e.printStackTrace();
                call.status(500);
                answer = Call.result(500, String.valueOf(e), null);
            }
        }
        // a handler's bytes (a picture that the server keeps) go out as they are, a page as HTML
        boolean raw = answer instanceof byte[];
        boolean page = answer instanceof WebApi.Page;
        byte[] body = raw ? (byte[]) answer
                : (page ? ((WebApi.Page) answer).html : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", raw ? "application/octet-stream"
                : (page ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(call.status(), body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
