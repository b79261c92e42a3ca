/*
 * Sends requests carrying the API key header to the CurseForge API and decodes the JSON replies.
 * connect prefixes the path with the API host. query calls connect, parses the body into the
 * requested type with the shared marketplace Gson, and turns error statuses, I/O and parse
 * failures, and rejected results into MarketplaceException.
 */
package com.selvivo.heroes.marketplace.curse;

import com.selvivo.heroes.marketplace.ApiKeys;
import com.selvivo.heroes.marketplace.MarketplaceException;
import com.selvivo.heroes.marketplace.RemoteMarketplace;
import com.selvivo.heroes.util.connection.WebConnection;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.function.Predicate;

public class CurseForge
{
    public static WebConnection<?> connect(String path) throws IOException
    {
        return WebConnection.start("https://api.curseforge.com" + path).property("x-api-key", ApiKeys.curseKey());
    }

    public static <T> T query(Class<T> type, String path, Predicate<T> validate) throws MarketplaceException
    {
        // The try-with-resources closes the reader on every path, including when parsing or
        // validation throws.
        try (Reader reader = connect(path).orThrow((message, code) -> new MarketplaceException("Could not connect to " + path + ": " + code + " " + message)).read())
        {
            T ret = RemoteMarketplace.GSON.fromJson(reader, type);

            // A null result and a result that the caller's predicate rejects both fail with the
            // same "null" message.
            if (ret != null && validate.test(ret))
            {
                return ret;
            }
            else
            {
                throw new MarketplaceException("Could not load " + path + ": null");
            }
        }
        catch (JsonParseException e)
        {
            throw new MarketplaceException("Could not parse marketplace index JSON: " + e, e);
        }
        catch (IOException e)
        {
            throw new MarketplaceException("Could not connect to marketplace index: " + e, e);
        }
    }
}
