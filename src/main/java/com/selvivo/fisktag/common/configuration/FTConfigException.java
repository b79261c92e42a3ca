package com.selvivo.fisktag.common.configuration;

/**
 * A configuration's maps could not be imported; the message says which repository failed and why.
 */
public class FTConfigException extends Exception
{
    public FTConfigException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying error as the cause, for the log.
     */
    public FTConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
