package com.selvivo.heroes.pack.exception;

import java.util.function.Consumer;

public class HeroPackException extends Exception
{
    public HeroPackException(String message)
    {
        super(message);
    }

    public HeroPackException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Hands the message to an in-game log, such as the client's chat.
     */
    public void logError(Consumer<String> log)
    {
        // Only the message is passed on; any cause is not logged.
        log.accept(getMessage());
    }
}
