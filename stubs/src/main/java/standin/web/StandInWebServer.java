/* Stand-in for the web servers the code downloads from (raw.githubusercontent.com, the marketplace
   host and CurseForge's API): they can't be reached here. */
package standin.web;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the files under <folder>/<host>/<path> over HTTPS on 127.0.0.1:443 with its own
 * certificate (the key store /standin/server.p12 on the class path); a missing file answers 404,
 * a folder answers with its index.json.
 * The JVMs that call it resolve the hosts to 127.0.0.1 with stubs/standin/hosts and trust it with
 * stubs/standin/truststore.p12.
 */
public class StandInWebServer
{
    private static final char[] PASSWORD = "standin".toCharArray();

    /**
     * Usage: StandInWebServer [folder], the folder being stubs/standin/www if not given.
     */
    public static void main(String[] args) throws Exception
    {
        File folder = new File(args.length > 0 ? args[0] : "stubs/standin/www");
        start(folder);
        System.out.println("Serving " + folder.getAbsolutePath() + " on https://127.0.0.1:443");
    }

    public static HttpsServer start(File folder) throws Exception
    {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        try (InputStream input = StandInWebServer.class.getResourceAsStream("/standin/server.p12"))
        {
            keyStore.load(input, PASSWORD);
        }

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", exchange ->
        {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            File file = new File(new File(folder, host), exchange.getRequestURI().getPath());

            // A path that is also a folder (an API's /mods/1 beside /mods/1/files/2) is served
            // from the folder's index.json.
            if (file.isDirectory())
            {
                file = new File(file, "index.json");
            }

            if (file.isFile())
            {
                exchange.sendResponseHeaders(200, file.length());

                try (OutputStream out = exchange.getResponseBody())
                {
                    Files.copy(file.toPath(), out);
                }
            }
            else
            {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
