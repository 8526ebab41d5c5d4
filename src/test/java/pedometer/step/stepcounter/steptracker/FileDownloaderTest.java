package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertArrayEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The music download writes the body a server on this machine answers with into the file. */
public class FileDownloaderTest {

    @Test
    public void writesTheServedFile() throws Exception {
        final byte[] body = "workout music".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/workout_bgm.mp3", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        File file = File.createTempFile("workout_bgm", ".mp3");
        file.delete();
        try {
            new FileDownloader().download("http://127.0.0.1:" + server.getAddress().getPort() + "/workout_bgm.mp3", file);
            for (int i = 0; i < 100 && file.length() < body.length; i++) Thread.sleep(50);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
            file.delete();
        }
    }
}
