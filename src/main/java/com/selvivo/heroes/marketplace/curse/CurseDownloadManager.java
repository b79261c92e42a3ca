/*
 * Opens a download stream for one CurseForge file and keeps a progress tracker for that download.
 * start() checks that no tracked download is running and that the file is available. It then
 * creates a tracker sized to the file length, connects to the file's URL and returns the stream
 * wrapped by the tracker. If the connection fails, the tracker is reset to null. getTracker and
 * isInProgress read the shared tracker under a separate lock.
 */
package com.selvivo.heroes.marketplace.curse;

import com.selvivo.heroes.common.ProgressTracker;
import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.curse.schemas.CFFile;
import com.selvivo.heroes.util.connection.WebConnection;

import java.io.IOException;
import java.io.InputStream;

public class CurseDownloadManager
{
    public final CFFile file;
    /**
     * Guards the tracker field. It is a different monitor from the one start() holds, so
     * getTracker and isInProgress do not wait while start() is connecting.
     */
    private final Object lock = new Object();
    private ProgressTracker tracker;

    public CurseDownloadManager(CFFile file)
    {
        this.file = file;
    }

    public ProgressTracker getTracker()
    {
        synchronized (lock)
        {
            return tracker;
        }
    }

    public boolean isInProgress()
    {
        synchronized (lock)
        {
            return tracker != null && !tracker.isComplete() && !tracker.isErrored();
        }
    }

    /**
     * Synchronized on the instance, so two start calls cannot both pass the in-progress check and
     * each create a tracker. A tracker that has completed or errored does not count as in
     * progress, so a new start replaces it.
     */
    public synchronized InputStream start() throws MarketplaceException
    {
        if (isInProgress())
        {
            throw new MarketplaceException("Download already in progress");
        }

        if (!file.isAvailable())
        {
            throw new MarketplaceException("Download unavailable");
        }

        synchronized (lock)
        {
            tracker = new ProgressTracker(file.fileLength);
        }

        String url = file.downloadUrl;

        // Only spaces are escaped, so "My Pack.zip" becomes "My%20Pack.zip"; every other character
        // is left unchanged.
        if (url.indexOf(' ') > -1)
        {
            url = url.replace(" ", "%20");
        }

        try
        {
            return tracker.track(WebConnection.start(url)
                    .orThrow((message, code) -> new MarketplaceException("Could not connect to CurseForge file " + file.fileName + ": " + code + " " + message))
                    .stream());
        }
        catch (MarketplaceException e)
        {
            // An error status comes from the handler above, not as an IOException; it is a
            // connection failure too, so the tracker is cleared the same way.
            synchronized (lock)
            {
                tracker = null;
            }

            throw e;
        }
        catch (IOException e)
        {
            synchronized (lock)
            {
                tracker = null;
            }

            throw new MarketplaceException("Could not connect to CurseForge file " + file.fileName + ": " + e, e);
        }
    }
}
