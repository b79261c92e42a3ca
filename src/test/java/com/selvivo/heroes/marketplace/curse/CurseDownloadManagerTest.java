/*
 * Tests CurseDownloadManager against a local HTTP server on a free loopback port. manager builds a
 * CFFile from JSON with the given URL path, declared length and availability. start returns the
 * body stream and marks the download as in progress, and the tracker reports complete or errored
 * once the stream is closed. The cases are a full download, an unavailable file, a second start
 * while busy, an early close, a 404, and a body shorter than the declared length.
 */
package com.selvivo.heroes.marketplace.curse;

import static org.junit.Assert.*;

import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.RemoteMarketplace;
import com.selvivo.heroes.marketplace.curse.schemas.CFFile;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CurseDownloadManagerTest
{
    private static HttpServer server;

    /**
     * Serves "hello" at /a%20pack.zip; every other path is 404.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port, which manager reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            // The raw path still carries percent-encoding. The tests pass "/a pack.zip" with a
            // literal space, so a match shows the manager encoded the space.
            boolean found = exchange.getRequestURI().getRawPath().equals("/a%20pack.zip");
            // 5 is the byte length of "hello". With HttpServer, -1 means the 404 has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 5 : -1);

            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(found ? "hello".getBytes() : new byte[0]);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop(0);
    }

    private static CurseDownloadManager manager(String path, long length, boolean available)
    {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return new CurseDownloadManager(RemoteMarketplace.GSON.fromJson("{\"fileName\": \"pack\", \"fileLength\": " + length + ", \"downloadUrl\": \"" + url + "\", \"isAvailable\": " + available + "}", CFFile.class));
    }

    @Test
    public void downloadsAndTracksTheFile() throws Exception
    {
        CurseDownloadManager manager = manager("/a pack.zip", 5, true);

        try (InputStream input = manager.start())
        {
            assertTrue(manager.isInProgress());
            assertEquals("hello", IOUtils.toString(input, "UTF-8"));
        }

        assertTrue(manager.getTracker().isComplete());
        assertFalse(manager.isInProgress());
    }

    @Test
    public void refusesUnavailableBusyAndFailedDownloads() throws Exception
    {
        // An unavailable file is refused with this message before any connection is made.
        assertEquals("Download unavailable", assertThrows(MarketplaceException.class, manager("/a pack.zip", 5, false)::start).getMessage());

        CurseDownloadManager busy = manager("/a pack.zip", 5, true);

        try (InputStream input = busy.start())
        {
            assertEquals("Download already in progress", assertThrows(MarketplaceException.class, busy::start).getMessage());
        }

        // Closed before the end, the download is errored and may start again.
        assertTrue(busy.getTracker().isErrored());
        // After the error a new start is accepted; its stream is closed at once.
        busy.start().close();

        CurseDownloadManager missing = manager("/gone.zip", 5, true);
        assertTrue(assertThrows(MarketplaceException.class, missing::start).getMessage().contains("404 Not Found"));
        // A failed request leaves the manager free to start again.
        assertFalse(missing.isInProgress());
    }

    @Test
    public void streamEndingShortOfTheLengthIsErrored() throws Exception
    {
        // The length is declared as 6 while the server sends 5 bytes, so reading to the end leaves
        // the tracker errored, not complete.
        CurseDownloadManager manager = manager("/a pack.zip", 6, true);

        try (InputStream input = manager.start())
        {
            IOUtils.toByteArray(input);
        }

        assertTrue(manager.getTracker().isErrored());
        assertFalse(manager.getTracker().isComplete());
    }
}
