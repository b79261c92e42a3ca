package com.selvivo.heroes.common;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through a tracked stream against the expected total. It is complete once
 * the total has been read, and errored if a read fails or the stream ends or is closed before
 * that, so a stopped transfer never stays in progress.
 */
public class ProgressTracker
{
    private final long total;
    /**
     * Volatile so another thread polling isComplete or isErrored sees the reading thread's
     * updates.
     */
    private volatile long progress;
    private volatile boolean errored;

    public ProgressTracker(long total)
    {
        this.total = total;
    }

    public boolean isComplete()
    {
        // A total of 0 or less counts as complete before any read.
        return progress >= total;
    }

    public boolean isErrored()
    {
        return errored;
    }

    public InputStream track(InputStream input)
    {
        return new FilterInputStream(input)
        {
            @Override
            public int read() throws IOException
            {
                byte[] b = new byte[1];
                // Goes through the array read so counting and error marking stay in one place.
                return read(b, 0, 1) == -1 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException
            {
                int read;

                try
                {
                    read = in.read(b, off, len);
                }
                catch (IOException e)
                {
                    errored = true;
                    throw e;
                }

                if (read == -1)
                {
                    // Ending short of the total marks an error; |= keeps an earlier error set.
                    errored |= !isComplete();
                }
                else
                {
                    progress += read;
                }

                return read;
            }

            @Override
            public void close() throws IOException
            {
                // Closing after the full total leaves errored as it was.
                errored |= !isComplete();
                in.close();
            }
        };
    }
}
