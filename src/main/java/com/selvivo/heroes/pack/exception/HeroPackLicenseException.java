package com.selvivo.heroes.pack.exception;

/**
 * A hero pack whose licence its user has not agreed to.
 */
public class HeroPackLicenseException extends HeroPackException
{
    /**
     * The domain of the pack and the file it came from.
     */
    public final String domain;
    public final String fileName;

    public HeroPackLicenseException(String message, String domain, String fileName)
    {
        super(message);
        this.domain = domain;
        this.fileName = fileName;
    }
}
