package com.selvivo.heroes.util.connection;

import java.io.IOException;

/**
 * A request failed, or was refused before connecting, because the TLS certificates could not be
 * installed or the server's certificate path could not be built.
 */
public class NoCertificateException extends IOException
{
    /**
     * Carries only a message, with no cause attached.
     */
    public NoCertificateException(String message)
    {
        super(message);
    }
}
