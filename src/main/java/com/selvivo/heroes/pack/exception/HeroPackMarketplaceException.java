package com.selvivo.heroes.pack.exception;

import com.selvivo.heroes.marketplace.MarketplaceInstallation;

/**
 * An installed marketplace pack that the marketplace no longer lists.
 */
public class HeroPackMarketplaceException extends HeroPackException
{
    private final MarketplaceInstallation installation;

    /**
     * reason is the marketplace's reason for the removal, or null when it gave none.
     */
    public HeroPackMarketplaceException(MarketplaceInstallation installation, String reason)
    {
        // installation must not be null, as its domain is read here. A null reason ends the
        // message after "marketplace".
        super("HeroPack " + installation.domain + " is no longer on the marketplace" + (reason != null ? ": " + reason : ""));
        this.installation = installation;
    }

    public MarketplaceInstallation getInfo()
    {
        return installation;
    }
}
