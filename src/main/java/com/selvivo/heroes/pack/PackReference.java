package com.selvivo.heroes.pack;

/**
 * What stays known of a loaded hero pack: its domain, file and name, and its page in the pack list
 * when it is shown there.
 */
public class PackReference
{
    public final String domain;
    public final String fileName;
    public final String name;
    public final boolean hidden;

    /**
     * The only mutable field; it is the pack's page in the pack list.
     */
    public int pageNum;

    public PackReference(String domain, String fileName, String name, boolean hidden)
    {
        this.domain = domain;
        this.fileName = fileName;
        this.name = name;
        this.hidden = hidden;
    }

    /**
     * The visible packs by page number; page 0 is all packs and holds null.
     */
    public static class Filter
    {
        /**
         * Index 0 is null, so code reading pages has to skip or handle it.
         */
        public final PackReference[] pages;

        public Filter(PackReference[] pages)
        {
            this.pages = pages;
        }
    }
}
