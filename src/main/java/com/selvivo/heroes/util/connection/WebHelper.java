/*
 * Keeps one process-wide flag that records whether TLS certificate setup has failed.
 * installCertificates loads a bundled certificate resource into a TlsCertificateInstaller and sets
 * the flag if that fails. WebConnection calls validateCertification before each request and
 * failCertificateCheck when a certificate path error appears, so after the first failure every
 * later request fails fast.
 */
package com.selvivo.heroes.util.connection;

import com.selvivo.heroes.pack.HeroPackEngine;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class WebHelper
{
    private static final String CERTIFICATE = "_.github.io";
    /**
     * Once set to true, nothing shown resets it.
     */
    private static boolean certInstallFailed;

    // Install the bundled GitHub TLS certificate
    public static void installCertificates()
    {
        try (TlsCertificateInstaller installer = TlsCertificateInstaller.open();
                InputStream input = TlsCertificateInstaller.class.getResourceAsStream("/certificates/" + CERTIFICATE + ".crt"))
        {
            installer.install(CERTIFICATE, input);
        }
        catch (IOException | CertificateException | KeyStoreException | NoSuchAlgorithmException | KeyManagementException e)
        {
            HeroPackEngine.LOGGER.error("Failed to install GitHub TLS certificates. If you encounter issues, please try using the newest version of Java 8!", e);

            certInstallFailed = true;
        }
    }

    /**
     * Sets the flag and returns the exception instead of throwing it, so callers throw it
     * themselves.
     */
    static NoCertificateException failCertificateCheck()
    {
        certInstallFailed = true;
        return new NoCertificateException("Manual installation of TLS certificates failed. Please use a newer version of Java 8. (Currently running " + System.getProperty("java.version") + ")");
    }

    static void validateCertification() throws NoCertificateException
    {
        if (certInstallFailed)
        {
            throw failCertificateCheck();
        }
    }

    public static boolean isURL(String path)
    {
        return path.startsWith("http://") || path.startsWith("https://") || path.startsWith("www.");
    }
}
