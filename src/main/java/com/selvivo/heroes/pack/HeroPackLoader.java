/*
 * Rebuilds the loaded hero packs and the registries they feed, either from a local pack directory
 * plus marketplace installations or from a serializer. Each reload calls reset on the pack maps
 * and every registry and then gathers results into a fresh ReloadContainer. finalize then
 * publishes that container, and any exception calls restore before rethrowing. The reloading flag
 * is switched under RELOAD_LOCK, and loaded() checks it so callers avoid half-built data.
 * Runnables queued with postInit run once, after the next successful finalize, and are then
 * cleared.
 */
package com.selvivo.heroes.pack;

import com.selvivo.fisktag.RegistryReference;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.CreativeTabFiskHeroes;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.BackupMap;
import com.selvivo.heroes.common.damage.type.DamageTypeRegistry;
import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.common.event.ClientEventHandler;
import com.selvivo.heroes.common.fabricator.FabricatorRegistry;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.power.PowerRegistry;
import com.selvivo.heroes.marketplace.ApiKeys;
import com.selvivo.heroes.marketplace.LocalMarketplace;
import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.MarketplaceInstallation;
import com.selvivo.heroes.marketplace.RemoteMarketplace;
import com.selvivo.heroes.pack.exception.HeroPackDuplicateException;
import com.selvivo.heroes.pack.exception.HeroPackException;
import com.selvivo.heroes.pack.exception.HeroPackLicenseException;
import com.selvivo.heroes.pack.exception.HeroPackMarketplaceException;
import com.selvivo.heroes.pack.exception.HeroPackVersionException;
import com.selvivo.heroes.util.function.Conditional;
import com.selvivo.heroes.util.function.HandledPredicate;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public enum HeroPackLoader
{
    INSTANCE;

    public static final Object FILE_LOCK = new Object();

    /**
     * Guards the reloading flag together with the reset, finalize and restore steps, so a loaded()
     * check never runs partway through one of them.
     */
    private static final Object RELOAD_LOCK = new Object();

    private final BackupMap<String, PackReference> packs = new BackupMap<>();
    private final BackupMap<String, PackSounds> packSounds = new BackupMap<>();
    private final List<Runnable> postInit = new ArrayList<>();

    /**
     * Insertion order from the constructor is the order in which reset, inject and restore reach
     * each registry.
     */
    private final List<IRestorableRegistry> registries = new LinkedList<>();
    private PackReference.Filter packFilter;

    /**
     * True from reset until finalize or restore; isReloading reads it without taking the lock.
     */
    private boolean reloading;

    HeroPackLoader()
    {
        registries.add(DamageTypeRegistry.INSTANCE);
        registries.add(PowerRegistry.INSTANCE);
        registries.add(Hero.REGISTRY);
        registries.add(DataVar.REGISTRY);
        registries.add(FabricatorRegistry.INSTANCE);
        registries.add(FiskTagWeaponRegistry.INSTANCE);
        registries.add(FiskTagConfigRegistry.INSTANCE);
    }

    public static boolean isReloading()
    {
        return INSTANCE.reloading;
    }

    /**
     * Each returned Conditional takes RELOAD_LOCK on every call, so the chosen branch or supplier
     * runs with no reset or finalize interleaving; a null supplier result becomes an empty
     * Optional.
     */
    public static Conditional loaded()
    {
        return new Conditional()
        {
            @Override
            public void ifPresent(Runnable action, Runnable orElse)
            {
                synchronized (RELOAD_LOCK)
                {
                    (INSTANCE.reloading ? orElse : action).run();
                }
            }

            @Override
            public <T> Optional<T> get(Supplier<T> value)
            {
                synchronized (RELOAD_LOCK)
                {
                    return INSTANCE.reloading ? Optional.empty() : Optional.ofNullable(value.get());
                }
            }
        };
    }

    public Collection<PackReference> getPacks()
    {
        return packs.values();
    }

    public int getVisiblePacks()
    {
        return (int) packs.values().stream().filter(t -> !t.hidden).count();
    }

    public PackReference getPack(String domain)
    {
        return packs.get(domain);
    }

    public PackReference.Filter getPackFilter()
    {
        return packFilter;
    }

    public Collection<PackSounds> getSounds()
    {
        return packSounds.values();
    }

    public PackSounds getSounds(String domain)
    {
        return packSounds.get(domain);
    }

    /**
     * Queued actions run inside finalize after reloading is cleared, so they see fully injected
     * registries; a failed reload leaves them queued for the next one.
     */
    public void postInit(Runnable r)
    {
        postInit.add(r);
    }

    /**
     * Returns how many packs were loaded and injected. A null pred accepts every discovered pack.
     * When sensitive, version, duplicate, license and other read errors propagate; otherwise they
     * are logged and that file is skipped. A null directory, or one that cannot be created, always
     * throws.
     */
    private int reloadFromFiles(File packs, boolean sensitive, boolean marketplace, HandledPredicate<HeroPackInfo, HeroPackException> pred, AbstractHeroPackSerializer serializer, ReloadContainer reload) throws HeroPackException
    {
        int packCount = 0;

        if (packs != null && (packs.isDirectory() || packs.mkdirs()))
        {
            File[] files = packs.listFiles(HeroPackInfo.PACK_FILTER);

            if (files != null)
            {
                List<File> list = new LinkedList<>(Arrays.asList(files));
                // Sorting by path fixes the load order, which decides which of two clashing files
                // is reported as the duplicate: for a.zip and b.zip sharing domain x, b.zip throws
                // and names a.zip.
                list.sort(Comparator.naturalOrder());

                for (File file : list)
                {
                    try
                    {
                        HeroPackInfo info = new HeroPackInfo(file, false);

                        if (info.isValid())
                        {
                            HeroPackEngine.LOGGER.info("Discovered {}", file.getName());
                        }
                        // Only packs whose discover call returns true are considered; the isValid
                        // check above only controls logging.
                        if (info.discover(null))
                        {
                            if (pred != null && !pred.test(info))
                            {
                                continue;
                            }
                            // Checks domains already injected in this reload, so a marketplace
                            // pack also clashes with local packs and natives loaded earlier.
                            if (reload.packs.containsKey(info.getDomain()))
                            {
                                String other = reload.packs.values().stream().filter(t -> {
                                    return t.domain.equals(info.domain);
                                }).map(t -> t.fileName).findAny().orElse(null);

                                throw new HeroPackDuplicateException("Duplicate heropack domain: " + info.domain + " - " + info.fileLocation.getName() + ", " + other, info.domain, info.fileLocation.getName(), other);
                            }

                            HeroPack pack = new HeroPack(file, marketplace, HeroPackDomainFilter.filterDataOrWarn(info.getDomain()));
                            HeroPackEngine.LOGGER.info("Loading {}...", file.getName());

                            // A false result skips the pack silently and does not add it to the
                            // count.
                            if (pack.reload(serializer, reload))
                            {
                                if (pack.getHeroes() != null)
                                {
                                    reload.heroes.putAll(pack.getHeroes());
                                }

                                reload.inject(pack);

                                HeroPackEngine.LOGGER.info("Loaded HeroPack {} ({})", pack.getName(), file.getName());
                                packCount++;
                            }
                        }
                    }
                    catch (HeroPackMarketplaceException e)
                    {
                        // A pack removed from the remote marketplace is recorded as missing and
                        // loading continues with the next file.
                        HeroPackEngine.LOGGER.info("Skipping loading of marketplace installation {}, as it no longer exists on the marketplace", file.getName());
                        HeroPackEngine.getMissingMarketplacePacks().add(e.getInfo());
                    }
                    catch (HeroPackVersionException | HeroPackDuplicateException | HeroPackLicenseException e)
                    {
                        // Parsed as sensitive || (server side && license error): license errors
                        // are always rethrown on a server, while other errors are rethrown only
                        // when sensitive.
                        if (sensitive || FMLCommonHandler.instance().getSide().isServer() && e instanceof HeroPackLicenseException)
                        {
                            throw e;
                        }

                        if (FMLCommonHandler.instance().getSide().isClient())
                        {
                            e.logError(ClientEventHandler.INSTANCE::addMessage);
                        }

                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        if (sensitive)
                        {
                            throw new HeroPackException(String.format("HeroPack %s failed to read properly", file.getName()), e);
                        }

                        HeroPackEngine.warnWithGivenPath(file.getName(), "HeroPack {} failed to read properly, it will be ignored", file.getName());
                        e.printStackTrace();
                    }
                }
            }

            return packCount;
        }

        // Reached when the directory is null or mkdirs fails.
        throw new HeroPackException("Failed to create HeroPack directory: " + packs);
    }

    /**
     * Returns 0 when no marketplace directory can be set up or when indexing fails. Errors
     * reported to the LocalMarketplace.load callback are rethrown as RuntimeException and logged
     * below instead of aborting the whole reload.
     */
    private int reloadFromMarketplace(File packs, AbstractHeroPackSerializer serializer, ReloadContainer reload) throws HeroPackException
    {
        HeroPackEngine.LOGGER.info("Indexing marketplace files...");
        File dir = LocalMarketplace.setupDirectory(packs);

        if (dir == null)
        {
            return 0;
        }

        try
        {
            LocalMarketplace marketplace = LocalMarketplace.load(dir, e -> {
                throw new RuntimeException(e);
            });

            // 0 = not yet validated, 1 = remote marketplace loaded, -1 = connection failed
            AtomicInteger validate = new AtomicInteger();
            // Remote data is fetched on the executor while local files are indexed, and it is
            // awaited only once a pack first needs validation.
            Future<Void> validator = RemoteMarketplace.EXECUTOR.submit(() -> {
                ApiKeys.load();
                RemoteMarketplace.load();
                return null;
            });

            HeroPackEngine.LOGGER.info("Searching marketplace installations...");

            // Uses sensitive=false, so apart from server-side license errors, failing marketplace
            // packs are logged and skipped.
            return reloadFromFiles(dir, false, true, t -> {
                if (marketplace.isDisabled(t.fileLocation.getName()))
                {
                    return false;
                }

                MarketplaceInstallation installation = marketplace.getInstallation(t.domain);

                if (installation == null)
                {
                    return false;
                }

                // Only the first pack that gets this far blocks on the fetch; after that the state
                // is fixed, so a failed connection skips validation for every later pack as well.
                if (validate.get() == 0)
                {
                    try
                    {
                        validator.get();
                        validate.set(1);
                    }
                    catch (InterruptedException | ExecutionException e)
                    {
                        HeroPackEngine.LOGGER.warn("Connecting to marketplace failed, skipping validation step", e);
                        validate.set(-1);
                    }
                }
                // When the remote list has loaded, an installed domain that is absent from it
                // throws, and reloadFromFiles catches that as a missing marketplace pack.
                if (validate.get() > 0 && !RemoteMarketplace.getCachedPacks().stream().anyMatch(pack -> t.domain.equals(pack.domain)))
                {
                    throw new HeroPackMarketplaceException(installation, RemoteMarketplace.getRemovalReason(t.domain));
                }

                // An unagreed license only throws away from the client, and there reloadFromFiles
                // rethrows it because the side is a server.
                if (installation.license != null && !installation.license.agreed)
                {
                    if (!FMLCommonHandler.instance().getSide().isClient())
                    {
                        throw new HeroPackLicenseException("License has not been approved by user: " + t.domain + ", " + t.fileLocation.getName(), t.domain, t.fileLocation.getName());
                    }
                }

                return true;
            }, serializer, reload);
        }
        catch (MarketplaceException | RuntimeException e)
        {
            HeroPackEngine.LOGGER.error("Loading marketplace HeroPacks FAILED!", e);
            return 0;
        }
    }

    /**
     * Loads natives first, then local files, then marketplace installs, so a marketplace pack
     * reusing an earlier domain is the one rejected as a duplicate. The returned count includes
     * natives.
     */
    public int reload(File packs, boolean sensitive, AbstractHeroPackSerializer serializer) throws HeroPackException
    {
        HeroPackEngine.LOGGER.info("Reloading HeroPacks...");
        CreativeTabFiskHeroes.filter = null;

        try
        {
            ReloadContainer reload = new ReloadContainer();
            // Clears state before any loading, so packs from the previous load never count as
            // duplicates.
            reset();

            int packCount = Hero.REGISTRY.reloadNatives(reload);

            HeroPackEngine.LOGGER.info("Searching local files...");

            packCount += reloadFromFiles(packs, sensitive, false, null, serializer, reload);
            packCount += reloadFromMarketplace(packs, serializer, reload);

            // Publishing happens only after every source has finished, so a failure in any source
            // leaves nothing half-injected.
            finalize(reload);
            HeroPackEngine.LOGGER.info("Successfully loaded {} HeroPack(s)! ({} heroes and {} powers)", packCount, Hero.REGISTRY.size(), PowerRegistry.size());
            return packCount;
        }
        catch (Exception e)
        {
            // Calls restore on any failure before rethrowing.
            restore();
            HeroPackEngine.LOGGER.error("Loading HeroPacks FAILED!");

            // Only HeroPackException or unchecked exceptions can reach here, which lets the method
            // rethrow without wrapping.
            throw e;
        }
    }

    /**
     * Same reset, finalize and restore cycle as reload, but the pack data comes from the
     * serializer instead of the file system.
     */
    public int reloadFrom(AbstractHeroPackSerializer serializer) throws HeroPackException
    {
        if (serializer == null)
        {
            throw new HeroPackException("serializer must not be null!", new NullPointerException());
        }

        HeroPackEngine.LOGGER.info("Reloading HeroPacks...");
        CreativeTabFiskHeroes.filter = null;

        try
        {
            ReloadContainer reload = new ReloadContainer();
            reset();

            int packCount = Hero.REGISTRY.reloadNatives(reload);
            packCount += serializer.reload(reload);

            finalize(reload);
            HeroPackEngine.LOGGER.info("Successfully loaded {} HeroPack(s)! ({} heroes and {} powers)", packCount, Hero.REGISTRY.size(), PowerRegistry.size());
            return packCount;
        }
        catch (Exception e)
        {
            restore();
            HeroPackEngine.LOGGER.error("Loading HeroPacks FAILED!");

            throw e;
        }
    }

    /**
     * Holds RELOAD_LOCK for the whole step. Pack references are published before registries
     * receive the container, and reloading is cleared before the postInit actions. Because the
     * lock is reentrant, a loaded() call made from a postInit action on this thread runs its
     * action branch.
     */
    private void finalize(ReloadContainer reload)
    {
        synchronized (RELOAD_LOCK)
        {
            injectPackRefs(reload.packs.values());
            registries.forEach(t -> t.inject(reload));

            reloading = false;
            packSounds.putAll(reload.sounds);
            postInit.forEach(Runnable::run);
            postInit.clear();

            HeroPackEngine.INSTANCE.injectSounds(reload.sounds);
            System.gc();
        }
    }

    private void injectPackRefs(Collection<PackReference> collection)
    {
        // Sorts on the boolean "not fiskheroes", false before true, so that domain comes first and
        // the rest follow by name: fiskheroes, then alpha, then zeta.
        Comparator<PackReference> c = Comparator.comparing(t -> !"fiskheroes".equals(t.domain));
        PackReference[] refs = collection.stream().sorted(c.thenComparing(Comparator.comparing(t -> t.name))).toArray(PackReference[]::new);

        List<PackReference> filter = new ArrayList<>();
        // Slot 0 of the filter is null, and visible packs are numbered from 1, so each visible
        // pack's pageNum equals its index in the filter array.
        filter.add(null);

        int i = 0;

        for (PackReference ref : refs)
        {
            // Keeps only the first reference for any domain in sorted order; hidden packs are
            // stored but get neither a page number nor a filter slot.
            if (!packs.containsKey(ref.domain))
            {
                if (!ref.hidden)
                {
                    filter.add(ref);
                    ref.pageNum = ++i;
                }

                packs.put(ref.domain, ref);
            }
        }

        packFilter = new PackReference.Filter(filter.toArray(new PackReference[0]));
        // Runs after the packs map is filled, so the tracker reloads against the new pack set.
        FiskHeroes.proxy.getMarketplaceHandler().tracker.reload();
    }

    /**
     * Sets reloading before clearing anything, so loaded() callers never see the emptied maps and
     * registries as loaded.
     */
    private void reset()
    {
        synchronized (RELOAD_LOCK)
        {
            reloading = true;
            packs.reset();
            packSounds.reset();
            registries.forEach(IRestorableRegistry::reset);
            RegistryReference.refreshAll();
        }
    }

    /**
     * Clears reloading only after calling restore on the pack maps and every registry.
     */
    private void restore()
    {
        synchronized (RELOAD_LOCK)
        {
            packs.restore();
            packSounds.restore();
            registries.forEach(IRestorableRegistry::restore);
            reloading = false;
        }
    }
}
