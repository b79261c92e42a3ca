package com.selvivo.heroes.util.connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Adds certificates to a copy of the JVM's trust store; close() makes that store the one the
 * default SSL context, and so every later HTTPS connection, trusts.
 */
public class TlsCertificateInstaller implements AutoCloseable
{
    private final KeyStore keyStore;

    private TlsCertificateInstaller(KeyStore keyStore)
    {
        this.keyStore = keyStore;
    }

    /**
     * Loads the trust store the JVM would use: javax.net.ssl.trustStore (with its password and
     * type) if set, otherwise jssecacerts or cacerts under java.home.
     */
    public static TlsCertificateInstaller open() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        String path = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword");
        // An explicit javax.net.ssl.trustStore is used as given; if that file is absent, open
        // throws an IOException instead of falling back.
        File file = path != null ? new File(path) : new File(System.getProperty("java.home"), "lib/security/jssecacerts");

        // jssecacerts is preferred over cacerts only when it exists as a file.
        if (path == null && !file.isFile())
        {
            file = new File(System.getProperty("java.home"), "lib/security/cacerts");
        }

        KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));

        try (InputStream input = new FileInputStream(file))
        {
            // Without a password the store still loads, but its integrity is not checked.
            keyStore.load(input, password != null ? password.toCharArray() : null);
        }

        return new TlsCertificateInstaller(keyStore);
    }

    /**
     * Reads one X.509 certificate (PEM or DER); a null input throws CertificateException.
     */
    public void install(String alias, InputStream input) throws CertificateException, KeyStoreException
    {
        // A trusted certificate already under this alias is overwritten.
        keyStore.setCertificateEntry(alias, CertificateFactory.getInstance("X.509").generateCertificate(input));
    }

    @Override
    public void close() throws KeyStoreException, NoSuchAlgorithmException, KeyManagementException
    {
        // Until close runs, installed certificates affect no connection.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered; null randomness means the
        // default SecureRandom is used.
        context.init(null, factory.getTrustManagers(), null);

        // HttpsURLConnection keeps its own copy of the default factory once it has made a
        // connection, so it is replaced too.
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
