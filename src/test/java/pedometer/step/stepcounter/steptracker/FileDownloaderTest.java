/*
 * Tests FileDownloader against endpoints on the loopback address. `serve` answers one path with a
 * fixed status and body on a free port and counts down a latch once the body is written. `target`
 * supplies a unique path that does not exist yet. `download` returns before the file is complete,
 * so every check polls with bounded sleeps. The second test adds a raw socket that promises more
 * bytes than it sends and then hangs up.
 */
package pedometer.step.stepcounter.steptracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music download writes the body a server on this machine answers with into the file. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * Creating and then deleting the temp file gives a unique path that is absent, so any file
     * that appears there later can only come from the downloader.
     */
    private static File target() throws Exception {
        File file = File.createTempFile("workout_bgm", ".mp3");
        file.delete();
        return file;
    }

    private static HttpServer serve(int status, byte[] body, CountDownLatch answered) throws Exception {
        // Port 0 makes the system pick a free port, which callers read back through `getAddress`
        // to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/workout_bgm.mp3", exchange -> {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The count drops only after the body is written and its stream closed, so a waiter
            // knows the whole response has gone out.
            answered.countDown();
        });
        server.start();
        return server;
    }

    @Test
    public void writesTheServedFile() throws Exception {
        final byte[] body = "workout music".getBytes(StandardCharsets.UTF_8);
        HttpServer server = serve(200, body, new CountDownLatch(1));
        File file = target();
        try {
            new FileDownloader().download("http://127.0.0.1:" + server.getAddress().getPort() + "/workout_bgm.mp3", file);
            // Polls 100 times at 50 ms, about 5 s at most, until the file reaches the body's
            // length. Reading it earlier could catch a partial write.
            for (int i = 0; i < 100 && file.length() < body.length; i++) Thread.sleep(50);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
            file.delete();
        }
    }

    /** An error page is no music, and a cut-off body leaves no file that would pass for it. */
    @Test
    public void keepsNoErrorPageAndNoCutOffFile() throws Exception {
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer server = serve(404, "not found".getBytes(StandardCharsets.UTF_8), answered);
        File file = target();
        try {
            new FileDownloader().download("http://127.0.0.1:" + server.getAddress().getPort() + "/workout_bgm.mp3", file);
            assertTrue(answered.await(5, TimeUnit.SECONDS));
            // The latch only says the 404 was sent, so half a second more gives the downloader
            // time to act on it before the file's absence is checked.
            Thread.sleep(500);
            assertFalse(file.exists());
        } finally {
            server.stop(0);
        }

        // The listening socket allows a backlog of 1 on loopback. The downloader's connection
        // waits there until `accept`, which runs after `download` has been called.
        try (ServerSocket cutting = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new FileDownloader().download("http://127.0.0.1:" + cutting.getLocalPort() + "/workout_bgm.mp3", file);
            try (Socket client = cutting.accept()) {
                // The header promises 1000 bytes but only the five bytes of "music" follow.
                // Leaving the try block closes the socket and cuts the body short.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nmusic".getBytes(StandardCharsets.UTF_8));
                // Waits up to 5 s for the partly written file to appear before the connection is
                // cut, so its later disappearance means something.
                for (int i = 0; i < 100 && !file.exists(); i++) Thread.sleep(50);
            }
            // After the cut, waits up to 5 s for the downloader to remove the incomplete file.
            for (int i = 0; i < 100 && file.exists(); i++) Thread.sleep(50);
            assertFalse(file.exists());
        } finally {
            file.delete();
        }
    }
}
