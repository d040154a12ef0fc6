/*
 * Stand-in for the event backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * speaks the app's JSON protocol (see Router) over an in-memory store seeded from seed.json.
 * Tests start it on a free port; `main` runs it on a port given as argument (default 8080).
 */
package com.dravono.apps.stub.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class BackendServer {

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on port (0 = a free one) with the class path's /seed.json. */
    public static BackendServer start(int port) {
        return start(port, null);
    }

    /** Starts on port (0 = a free one) with the seed at seedPath, or the class path's /seed.json when null. */
    public static BackendServer start(int port, Path seedPath) {
        try (Reader seed = seedPath != null ? Files.newBufferedReader(seedPath, StandardCharsets.UTF_8) : classPathSeed()) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new Router(new Store(seed)));
            server.start();
            return new BackendServer(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader classPathSeed() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json is not on the class path");
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port, default 8080] [seed path, default the class path's /seed.json]. */
    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println(server.baseUrl());
    }
}
