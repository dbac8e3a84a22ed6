// Stand-in for the object storage (OSS) that upload.OssSimpleUpload puts exported works to: stores each PUT and serves it back.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

/**
 * Path-style addressing, as the OSS SDK uses for an IP endpoint: /bucket/objectKey, kept as files
 * under the root folder. Requests are not signed-checked.
 */
public class OssServer {

    private final HttpServer server;

    public OssServer(int port, final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            File file = new File(root, ex.getRequestURI().getPath());
            try {
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    send(ex, 400, null);
                } else if ("PUT".equals(ex.getRequestMethod())) {
                    file.getParentFile().mkdirs();
                    Files.copy(ex.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
                    ex.getResponseHeaders().set("ETag", "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"");
                    send(ex, 200, new byte[0]);
                } else {
                    // Every method other than PUT is answered like a GET, so a DELETE returns the
                    // object instead of removing it as OSS does, and a missing key gets a bare 404
                    // with no body, where OSS sends an XML NoSuchKey error.
                    send(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
                }
            } catch (Exception e) {
                send(ex, 500, null);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

}
