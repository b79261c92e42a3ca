package com.selvivo.heroes.marketplace.curse.schemas;

import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.curse.CurseForge;

/**
 * An entry of a CurseForge project's latest files; query() fetches the file it points to.
 */
public class CFFileIndex
{
    public int fileId;
    /**
     * The project the file belongs to, which the index itself does not name; set by
     * MarketplacePack.query().
     */
    public transient int modId;

    private transient volatile CFFile file;
    private transient volatile boolean loading;

    public CFFile getFile()
    {
        return file;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public void query() throws MarketplaceException
    {
        // Volatile so other threads can poll isLoading while the request runs.
        loading = true;

        try
        {
            // modId must be set first; left at 0, it names no project.
            file = CurseForge.query(CFFile.Response.class, "/v1/mods/" + modId + "/files/" + fileId, t -> t.data != null).data;
        }
        finally
        {
            // Cleared even when the query throws; file then keeps its old value.
            loading = false;
        }
    }
}
