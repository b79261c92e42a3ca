/*
 * Decides under which domains a hero pack may register data objects and resources, and how ignored
 * registrations are reported. ALLOW_ALL accepts every domain. filterAllOrIgnore accepts only its
 * own domain for both kinds and logs nothing. filterDataOrWarn restricts data to its own domain,
 * accepts resources from any domain, and its log writes a warning that names the ignored id.
 */
package com.selvivo.heroes.pack;

import net.minecraft.util.ResourceLocation;

public interface HeroPackDomainFilter
{
    HeroPackDomainFilter ALLOW_ALL = new HeroPackDomainFilter()
    {
        public boolean isAllowedData(String domain)
        {
            return true;
        }

        public boolean isAllowedResource(String domain)
        {
            return true;
        }

        public void log(IHeroPackObjectLoader loader, ResourceLocation id)
        {
        }
    };

    boolean isAllowedData(String domain);

    boolean isAllowedResource(String domain);

    void log(IHeroPackObjectLoader loader, ResourceLocation id);

    static HeroPackDomainFilter filterAllOrIgnore(String domain)
    {
        return new HeroPackDomainFilter()
        {
            public boolean isAllowedData(String otherDomain)
            {
                // The match is exact and case-sensitive: with domain "abc", the domain "ABC" is
                // rejected.
                return domain.equals(otherDomain);
            }

            public boolean isAllowedResource(String otherDomain)
            {
                return domain.equals(otherDomain);
            }

            public void log(IHeroPackObjectLoader loader, ResourceLocation id)
            {
            }
        };
    }

    static HeroPackDomainFilter filterDataOrWarn(String domain)
    {
        return new HeroPackDomainFilter()
        {
            public boolean isAllowedData(String otherDomain)
            {
                return domain.equals(otherDomain);
            }

            public boolean isAllowedResource(String otherDomain)
            {
                // Resources pass from any domain; only data registrations are held to the pack's
                // own domain.
                return true;
            }

            public void log(IHeroPackObjectLoader loader, ResourceLocation id)
            {
                // The push and back calls bracket the warning, so the id is on the navigator only
                // while the warning is written.
                HeroPackEngine.getNavigator().push(id.toString());
                HeroPackEngine.warnWithPath("Ignored cross-domain registration by {}: {}", domain, id);
                HeroPackEngine.getNavigator().back();
            }
        };
    }
}
