/*
 * Runs a local HTTP server for the class and checks WebConnection against it: /echo sends back the
 * request's User-Agent and X-Key headers as JSON, and /missing answers 404. One test reads the
 * echo with a timeout and an extra header; the other checks how a non-200 status reaches the
 * orThrow handler, and what is thrown when there is no handler.
 */
package com.selvivo.heroes.util.connection;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebConnectionTest
{
    private static HttpServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange ->
        {
            String agent = exchange.getRequestHeaders().getFirst("User-Agent");
            // The header values are written into the JSON body as they are, so the test can read
            // back what the client sent.
            byte[] body = ("{\"agent\": \"" + agent + "\", \"key\": \"" + exchange.getRequestHeaders().getFirst("X-Key") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);

            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange ->
        {
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop(0);
    }

    @Test
    public void readsJsonWithAgentAndProperties() throws Exception
    {
        Map<?, ?> json = WebConnection.start(base + "/echo").timeout(2000, 2000).property("X-Key", "secret")
                .orThrow((message, code) -> new Exception(message)).readJson(new Gson(), Map.class);

        // The client sets this User-Agent itself; the test adds only X-Key.
        assertEquals("fiskheroes/2.4.0", json.get("agent"));
        assertEquals("secret", json.get("key"));
    }

    @Test
    public void onlyTwoHundredsPassTheHandler() throws Exception
    {
        // The handler receives the status message and the code, giving "404 Not Found".
        Exception e = assertThrows(Exception.class, () -> WebConnection.start(base + "/missing").orThrow((message, code) -> new Exception(code + " " + message)).stream());
        assertEquals("404 Not Found", e.getMessage());

        // Without a handler the connection's own error for the status is thrown.
        assertThrows(FileNotFoundException.class, () -> WebConnection.start(base + "/missing").stream());
    }
}
