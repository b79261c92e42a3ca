/*
 * Fetches a pack list from a remote JSON repository and hands matching packs to callers from a
 * two-thread daemon pool. init runs ApiKeys.load and then load on that pool, queries each pack the
 * predicate accepts, passes it to add, runs finish, and routes failures to error. The loaded
 * instance is cached statically for getCachedPacks and getRemovalReason. getOrQueryFile reuses the
 * error consumer from the most recently started init task for its background queries.
 */
package com.selvivo.heroes.marketplace;

import com.selvivo.heroes.marketplace.curse.schemas.CFFile;
import com.selvivo.heroes.marketplace.curse.schemas.CFFileIndex;
import com.selvivo.heroes.util.connection.WebConnection;
import com.selvivo.heroes.util.function.HandledRunnable;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class RemoteMarketplace {
    /**
     * The threads are daemons, so pending marketplace work does not keep the JVM running.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactoryBuilder()
        .setNameFormat("fiskheroes-marketplace").setDaemon(true).build());
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").create();

    private static final String REPO_URL = "https://marketplace.example/raw/packs.json";

    private static RemoteMarketplace instance;
    private static Consumer<MarketplaceException> exceptionHandler;

    /**
     * Assigned only by Gson when the repository JSON is parsed.
     */
    @SuppressWarnings("unused")
    private List<MarketplacePack> data;

    @SuppressWarnings("unused")
    private Map<String, String> removalReasons;

    private RemoteMarketplace() {

    }

    public static void load() throws MarketplaceException {
        try {
            instance = WebConnection.start(REPO_URL)
                .orThrow((message, code) -> new MarketplaceException("Could not connect to marketplace repository: " + code + " " + message))
                .readJson(GSON, RemoteMarketplace.class);
        } catch (JsonParseException e) {
            throw new MarketplaceException("Could not parse marketplace repository JSON: " + e, e);
        } catch (IOException e) {
            throw new MarketplaceException("Could not connect to marketplace repository: " + e, e);
        }

        if (instance == null || instance.data == null) {
            throw new MarketplaceException("Could not load marketplace repository: null");
        }
    }

    public static void init(Predicate<MarketplacePack> predicate, Consumer<MarketplacePack> add, HandledRunnable<Exception> finish, Consumer<MarketplaceException> error) {
        EXECUTOR.submit(() -> {
            try {
                // Stored so that later getOrQueryFile tasks report errors through this consumer.
                exceptionHandler = error;

                try {
                    ApiKeys.load();
                    load();

                    // pack.query runs on this worker thread, so add receives packs that are
                    // already queried, one at a time in repository order.
                    for (MarketplacePack pack : instance.data) {
                        if (predicate.test(pack)) {
                            pack.query();
                            add.accept(pack);
                        }
                    }
                } catch (MarketplaceException e) {
                    e.printStackTrace();
                    error.accept(e);
                } finally {
                    // finish runs whether or not loading failed, after any error callback.
                    finish.run();
                }
            } catch (Exception e) {
                e.printStackTrace();
                error.accept(new MarketplaceException(e.getMessage(), e));
            }
        });
    }

    public static void init(Consumer<MarketplacePack> add, HandledRunnable<Exception> finish, Consumer<MarketplaceException> error) {
        init(t -> true, add, finish, error);
    }

    public static void initAndSearch(String domain, Consumer<MarketplacePack> finish, Consumer<MarketplaceException> error) {
        AtomicReference<MarketplacePack> pack = new AtomicReference<>();
        // Keeps the last pack whose domain matches; finish receives null if none matched or
        // loading failed.
        init(t -> t.domain.equals(domain), pack::set, () -> finish.accept(pack.get()), error);
    }

    public static Collection<MarketplacePack> getCachedPacks() {
        // Returns an immutable snapshot, or an empty collection before any load.
        return instance != null ? ImmutableList.copyOf(instance.data) : Collections.emptyList();
    }

    public static String getRemovalReason(String domain) {
        return instance != null ? instance.removalReasons.get(domain) : null;
    }

    public static CFFile getOrQueryFile(CFFileIndex index) {
        // Locking on the index serializes this check across concurrent callers.
        synchronized (index) {
            if (index.getFile() != null) {
                return index.getFile();
            }

            // Callers get null while the file is unknown. A background query is submitted only
            // when the index is not already loading, so callers poll until getFile returns a
            // value.
            if (!index.isLoading()) {
                EXECUTOR.submit(() -> {
                    try {
                        index.query();
                    } catch (MarketplaceException e) {
                        e.printStackTrace();
                        exceptionHandler.accept(e);
                    }
                });
            }

            return null;
        }
    }
}
