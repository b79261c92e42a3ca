package com.selvivo.heroes.marketplace.curse.schemas;

import java.util.List;

/**
 * A CurseForge project, as Gson reads it from the API.
 */
public class CFMod
{
    public int id;
    /**
     * Null when the reply lacks it; MarketplacePack.query rejects such a reply.
     */
    public List<CFFileIndex> latestFilesIndexes;

    /**
     * The API wraps every reply in {"data": ...}.
     */
    public static class Response
    {
        public CFMod data;
    }
}
