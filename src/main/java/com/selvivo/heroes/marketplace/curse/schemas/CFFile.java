package com.selvivo.heroes.marketplace.curse.schemas;

/**
 * A CurseForge file, as Gson reads it from the API.
 */
public class CFFile
{
    public String fileName;
    public long fileLength;
    /**
     * Null when the author does not allow downloads from outside CurseForge.
     */
    public String downloadUrl;
    public boolean isAvailable;

    public boolean isAvailable()
    {
        // A file can be downloaded only when it is available and has a URL.
        return isAvailable && downloadUrl != null;
    }

    /**
     * The API wraps every reply in {"data": ...}.
     */
    public static class Response
    {
        public CFFile data;
    }
}
