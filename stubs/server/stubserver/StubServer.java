// Replacement for the servers the app reaches and that can't be had here, started in-process by
// the tests and the launcher; stubs/hosts (jdk.net.hosts.file) points their names at 127.0.0.1:
// - acme.example (port 80): the settings file (settings.txt), a live audio stream, the privacy
//   page and the playlists (radio.m3u, radio.pls, radio.xspf);
// - www.radio-images.example (port 80): a solid-colour picture for every picture path asked;
// - play.google.com (port 443, TLS with the certificate the build makes): the store page listing
//   the version in store_version.txt;
// - pool.ntp.org (UDP port 123): an NTP reply with this machine's time.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String STREAM_URL = "http://acme.example/live/sana.wav";
    private static final File DIR = new File("stubs/server");
    private static final char[] PASS = "changeit".toCharArray();
    /** The version the store page lists; read from store_version.txt on start. */
    public static volatile String storeVersion;
    private static HttpServer http;
    private static HttpsServer https;
    private static DatagramSocket ntp;

    public static synchronized void start() throws Exception {
        if (http != null) return;
        storeVersion = new String(Files.readAllBytes(new File(DIR, "store_version.txt").toPath()), StandardCharsets.UTF_8).trim();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", StubServer::handle);
        http.setExecutor(pool);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/store/apps/details", StubServer::storePage);
        https.setExecutor(pool);
        https.start();
        ntp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 123));
        pool.execute(StubServer::answerNtp);
    }

    public static synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        https.stop(0);
        ntp.close();
        http = null;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host.startsWith("www.radio-images.example") && path.startsWith("/and_img/")) {
            picture(ex, path);
        } else if (!host.startsWith("acme.example")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (path.startsWith("/and_cfg/")) {
            send(ex, 200, "text/plain", Files.readAllBytes(new File(DIR, "settings.txt").toPath()));
        } else if (path.equals("/and_privacy/privacy.html")) {
            send(ex, 200, "text/html", ("<html><body><h3>Privacy policy</h3><p>The app keeps its settings and"
                    + " pictures on the device and sends no personal data.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/playlists/") && new File(DIR, path.substring(11)).isFile()) {
            send(ex, 200, "audio/x-mpegurl", Files.readAllBytes(new File(DIR, path.substring(11)).toPath()));
        } else if (path.equals("/live/sana.wav") || path.equals("/live/backup.wav")) {
            stream(ex);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A solid-colour PNG or JPEG whose colour comes from the name asked. */
    private static void picture(HttpExchange ex, String path) throws IOException {
        String format = path.endsWith(".png") ? "png" : "jpg";
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        send(ex, 200, "image/" + (format.equals("png") ? "png" : "jpeg"), out.toByteArray());
    }

    /** An endless 8 kHz 8-bit mono WAV of a 440 Hz tone, sent in real time until the client hangs up. */
    private static void stream(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] head = {'R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                    0x40, 0x1F, 0, 0, 0x40, 0x1F, 0, 0, 1, 0, 8, 0, 'd', 'a', 't', 'a', -1, -1, -1, -1};
            os.write(head);
            byte[] chunk = new byte[800];
            for (long n = 0; ; ) {
                for (int i = 0; i < chunk.length; i++, n++) chunk[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * n / 8000));
                os.write(chunk);
                os.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException hungUp) {
            // the client stopped listening
        }
    }

    /** The store page, with the "Current Version" block the app's update check reads. */
    private static void storePage(HttpExchange ex) throws IOException {
        String page = "<html><body><div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div><span class=\"htlgb\">"
                + "<div class=\"IQ1z0d\"><span class=\"htlgb\">" + storeVersion + "</span></div></span></div>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Requires Android</div><span class=\"htlgb\">"
                + "<div class=\"IQ1z0d\"><span class=\"htlgb\">4.1 and up</span></div></span></div></body></html>";
        send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers each NTP request with this machine's time as receive and transmit timestamps. */
    private static void answerNtp() {
        DatagramSocket socket = ntp;
        byte[] buf = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket req = new DatagramPacket(buf, buf.length);
                socket.receive(req);
                byte[] reply = new byte[48];
                reply[0] = (byte) ((buf[0] & 0x38) | 4); // the client's version, mode 4 (server)
                reply[1] = 1; // stratum 1
                System.arraycopy("LOCL".getBytes(StandardCharsets.US_ASCII), 0, reply, 12, 4);
                System.arraycopy(buf, 40, reply, 24, 8); // originate = the client's transmit time
                long now = System.currentTimeMillis();
                for (int offset = 16; offset <= 40; offset += 8) if (offset != 24) ntpTime(reply, offset, now);
                socket.send(new DatagramPacket(reply, reply.length, req.getSocketAddress()));
            } catch (IOException closed) {
                // stopped
            }
        }
    }

    private static void ntpTime(byte[] b, int offset, long millis) {
        long seconds = millis / 1000 + 2208988800L;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte) (seconds >>> (24 - 8 * i));
            b[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
        }
    }
}
