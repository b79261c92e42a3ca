package com.selvivo.heroes.util.connection;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WebHelperTest
{
    private static File dir;
    private static HttpsServer server;
    private static String url;
    private static SSLContext defaultContext;

    /**
     * A self-signed certificate for 127.0.0.1, made with keytool, serves an HTTPS server that the
     * JVM's trust store does not trust.
     */
    @BeforeClass
    public static void startServer() throws Exception
    {
        dir = Files.createTempDirectory("certs").toFile();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        String store = new File(dir, "server.p12").getPath();

        run(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "server", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store, "-storepass", "password");
        run(keytool, "-exportcert", "-rfc", "-alias", "server", "-keystore", store, "-storepass", "password", "-file", new File(dir, "server.crt").getPath());

        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        try (InputStream input = new FileInputStream(store))
        {
            keyStore.load(input, "password".toCharArray());
        }

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "password".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange ->
        {
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(200, 2);

            try (OutputStream out = exchange.getResponseBody())
            {
                out.write("ok".getBytes());
            }
        });
        server.start();
        url = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        defaultContext = SSLContext.getDefault();
    }

    private static void run(String... command) throws Exception
    {
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "keytool.log")).start().waitFor());
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop(0);
        FileUtils.deleteDirectory(dir);
    }

    /**
     * The failure flag and the default SSL context are shared by the whole JVM.
     */
    @After
    public void reset() throws Exception
    {
        Field failed = WebHelper.class.getDeclaredField("certInstallFailed");
        failed.setAccessible(true);
        failed.set(null, false);
        SSLContext.setDefault(defaultContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultContext.getSocketFactory());
    }

    @Test
    public void installedCertificateIsTrusted() throws Exception
    {
        try (TlsCertificateInstaller installer = TlsCertificateInstaller.open();
                InputStream input = new FileInputStream(new File(dir, "server.crt")))
        {
            installer.install("test", input);
        }

        assertEquals("ok", IOUtils.toString(WebConnection.start(url).read()));
    }

    @Test
    public void untrustedServerGivesNoCertificateException()
    {
        assertThrows(NoCertificateException.class, () -> WebConnection.start(url).stream());
    }

    /**
     * The bundled (placeholder) certificate reads and installs, so requests are not blocked.
     */
    @Test
    public void bundledCertificateInstalls() throws Exception
    {
        WebHelper.installCertificates();
        WebHelper.validateCertification();
    }

    /**
     * A trust store that can't be read fails the install, and every later request is refused
     * before it connects.
     */
    @Test
    public void failedInstallBlocksLaterRequests()
    {
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "missing.p12").getPath());

        try
        {
            WebHelper.installCertificates();
        }
        finally
        {
            System.clearProperty("javax.net.ssl.trustStore");
        }

        assertThrows(NoCertificateException.class, () -> WebConnection.start("http://127.0.0.1:1/").stream());
    }
}
