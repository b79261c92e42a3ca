package com.selvivo.heroes.marketplace;

import com.selvivo.heroes.marketplace.curse.CurseForge;
import com.selvivo.heroes.marketplace.curse.schemas.CFFileIndex;
import com.selvivo.heroes.marketplace.curse.schemas.CFMod;

/**
 * A pack listed in the marketplace repository JSON; query() adds its CurseForge project.
 */
public class MarketplacePack
{
    public String domain;
    public int curseId;

    /**
     * Set by query(); transient so the repository JSON can't fill it.
     */
    public transient CFMod project;

    public void query() throws MarketplaceException
    {
        // The check demands data and latestFilesIndexes; the loop below uses both.
        CFMod mod = CurseForge.query(CFMod.Response.class, "/v1/mods/" + curseId, t -> t.data != null && t.data.latestFilesIndexes != null).data;

        for (CFFileIndex index : mod.latestFilesIndexes)
        {
            // The indexes don't carry the project id, and CFFileIndex.query needs it.
            index.modId = mod.id;
        }

        // Set last, so a query that throws leaves project as it was.
        project = mod;
    }
}
