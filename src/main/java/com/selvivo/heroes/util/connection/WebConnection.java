/*
 * Opens an HTTP connection to one URL with settings chained in a fluent style. start picks the
 * URL, and timeout and property change the same instance. orThrow copies these settings into a new
 * instance whose handler turns non-2xx responses into an exception type the caller chooses. stream
 * runs the shared certificate check in WebHelper, then opens the connection; read and readJson
 * wrap the stream as a character reader or as a Gson-decoded object.
 */
package com.selvivo.heroes.util.connection;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertPathBuilderException;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("NullableProblems")
public class WebConnection<E extends Exception>
{
    private final URL url;
    private final ExceptionHandler<E> handler;

    /**
     * Extra request headers, created on the first property call; while null, only User-Agent is
     * sent. orThrow passes this same map to the new instance.
     */
    private Map<String, String> properties;

    /**
     * Timeouts in milliseconds, passed to HttpURLConnection: 10 seconds to connect and 30 seconds
     * per read.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 30000;

    private WebConnection(URL url, ExceptionHandler<E> handler)
    {
        this.url = url;
        this.handler = handler;
    }

    private WebConnection(URL url, ExceptionHandler<E> handler, Map<String, String> properties, int connectTimeout,
            int readTimeout)
    {
        this(url, handler);

        this.properties = properties;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Starts with no handler, so stream does not check the status code.
     */
    public static WebConnection<?> start(URL url)
    {
        return new WebConnection<>(url, null);
    }

    public static WebConnection<?> start(String url) throws MalformedURLException
    {
        return start(new URL(url));
    }

    public WebConnection<E> timeout(int connectTimeout, int readTimeout)
    {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;

        return this;
    }
    public WebConnection<E> property(String key, String value)
    {
        if (properties == null)
        {
            properties = new HashMap<>();
        }

        properties.put(key, value);

        return this;
    }

    /**
     * Returns a new instance instead of changing this one, so the type parameter can become F;
     * url, timeouts and the headers map carry over.
     */
    public <F extends Exception> WebConnection<F> orThrow(ExceptionHandler<F> handler)
    {
        return new WebConnection<>(url, handler, properties, connectTimeout, readTimeout);
    }

    public InputStream stream()
            throws E, IOException, NoCertificateException
    {
        try
        {
            // Fails at once if an earlier certificate install or check has failed.
            WebHelper.validateCertification();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Set before the custom properties, so a property with the same key replaces it.
            conn.setRequestProperty("User-Agent", "fiskheroes/2.4.0");
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            if (properties != null)
            {
                properties.forEach(conn::setRequestProperty);
            }

            if (handler != null)
            {
                // getResponseCode sends the request. For example, 404 / 100 = 4, so the handler's
                // exception is thrown, while 204 / 100 = 2 and passes.
                int code = conn.getResponseCode();

                if (code / 100 != 2)
                {
                    throw handler.handle(conn.getResponseMessage(), code);
                }
            }

            return conn.getInputStream();
        }

        catch (Exception e)
        {
            // A failure whose innermost cause is a CertPathBuilderException becomes a
            // NoCertificateException and also marks certificates as failed for later calls.
            if (isCertificateException(e))
            {
                throw WebHelper.failCertificateCheck();
            }

            throw e;
        }
    }

    /**
     * Follows getCause down to the deepest throwable and tests only that one.
     */
    private static boolean isCertificateException(Throwable t)
    {
        return t.getCause() != null ? isCertificateException(t.getCause()) : t instanceof CertPathBuilderException;
    }

    public Reader read() throws E, IOException, NoCertificateException
    {
        // Decodes with the platform default charset.
        return new InputStreamReader(stream());
    }

    public <T> T readJson(Gson gson, Class<T> type) throws E, IOException, NoCertificateException
    {
        // Closing the reader also closes the connection's stream, even if Gson throws.
        try (Reader reader = read())
        {
            return gson.fromJson(reader, type);
        }
    }

    @FunctionalInterface
    public interface ExceptionHandler<E>
    {
        E handle(String message, int code);
    }
}
