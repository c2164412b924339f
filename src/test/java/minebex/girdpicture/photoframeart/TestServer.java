package minebex.girdpicture.photoframeart;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URI;

/**
 * Starts the content server stand-in (stubs/server) on 127.0.0.1, at the port of the
 * photoframeart.server setting that the build gives the tests, once for the whole run.
 */
public class TestServer {

    public static synchronized void start() throws IOException {
        URI server = URI.create(MyConfig.SERVER);
        try (Socket ignored = new Socket(server.getHost(), server.getPort())) {
            return;
        } catch (IOException notRunningYet) {
            // start it below
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        final Process process = new ProcessBuilder(java, "stubs/server/ContentServer.java", "stubs/server/data",
                String.valueOf(server.getPort())).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        if (line == null || !line.startsWith("ContentServer listening")) {
            throw new IOException("content server did not start: " + line);
        }
    }
}
