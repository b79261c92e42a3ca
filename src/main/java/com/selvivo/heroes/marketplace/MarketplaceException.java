package com.selvivo.heroes.marketplace;

/**
 * A marketplace step failed: connecting, reading JSON or the local installation records.
 */
public class MarketplaceException extends Exception
{
    public MarketplaceException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, such as the IOException behind an unreadable record.
     */
    public MarketplaceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
