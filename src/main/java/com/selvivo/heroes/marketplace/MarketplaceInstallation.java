package com.selvivo.heroes.marketplace;

/**
 * The record of a pack installed from the marketplace: one JSON file in the marketplace folder,
 * beside the pack file it names.
 */
public class MarketplaceInstallation
{
    public String domain;
    /**
     * The pack file's name in the marketplace folder.
     */
    public String file;
    /**
     * Gson keeps this true when the record omits enabled.
     */
    public boolean enabled = true;
    /**
     * Null when the pack has no license to agree to.
     */
    public License license;

    public static class License
    {
        /**
         * False when the pack has a license that has not been agreed to.
         */
        public boolean agreed;
    }
}
