/*
 * Keeps the shared domain and the file names of both clashing packs beside the message, so a
 * handler can report which two files collide.
 */
package com.selvivo.heroes.pack.exception;

/**
 * Two hero packs with the same domain.
 */
public class HeroPackDuplicateException extends HeroPackException
{
    public final String domain;
    public final String fileName;
    public final String otherFileName;

    public HeroPackDuplicateException(String message, String domain, String fileName, String otherFileName)
    {
        super(message);
        this.domain = domain;
        this.fileName = fileName;
        this.otherFileName = otherFileName;
    }
}
