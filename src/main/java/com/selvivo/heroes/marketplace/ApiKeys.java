/*
 * Downloads a JSON key file into a static instance, parsing it with the marketplace Gson, and
 * exposes its curse value. load turns parse failures, connection failures reported through orThrow
 * or IOException, and a missing curse value into MarketplaceException. Until a load succeeds,
 * curseKey throws NullPointerException with a message.
 */
package com.selvivo.heroes.marketplace;

import com.selvivo.heroes.util.connection.WebConnection;
import com.google.common.base.Preconditions;
import com.google.gson.JsonParseException;

import java.io.IOException;

public class ApiKeys {
    private static final String KEYS_URL = "https://marketplace.example/raw/keys.json";

    private static ApiKeys instance;

    /**
     * Assigned by Gson from the parsed JSON.
     */
    private String curse;

    public static void load() throws MarketplaceException {
        try {
            instance = WebConnection.start(KEYS_URL)
                .orThrow((message, code) -> new MarketplaceException("Could not connect to API keys: " + code + " " + message))
                .readJson(RemoteMarketplace.GSON, ApiKeys.class);
        } catch (JsonParseException e) {
            throw new MarketplaceException("Could not parse API keys JSON: " + e, e);
        } catch (IOException e) {
            throw new MarketplaceException("Could not connect to API keys: " + e, e);
        }

        // A null instance or a missing curse field counts as a failed load, even though instance
        // may already have been assigned.
        if (instance == null || instance.curse == null) {
            throw new MarketplaceException("Could not load API keys: null");
        }
    }

    public static String curseKey() {
        return Preconditions.checkNotNull(instance != null ? instance.curse : null, "Cannot access API keys before they have been loaded");
    }
}
