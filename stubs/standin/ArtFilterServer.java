// Stand-in for the art-filter server, which cannot be reached from here: it decodes the uploaded
// picture (a Base64 PNG form field), tints it with a colour chosen by the filter name, stores the
// result and answers {"file_link": ...}; the file is then served under /files/.
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

public class ArtFilterServer {
    /**
     * One entry per upload: the filter name and the size of the picture received, e.g.
     * "filte-57-hd 300x240".
     */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ArtFilterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload/", exchange -> {
            String filter = exchange.getRequestURI().getPath().substring("/upload/".length());
            BufferedImage picture = null;
            for (String field : new String(AdServer.readAll(exchange.getRequestBody()), StandardCharsets.US_ASCII).split("&")) {
                if (field.startsWith("fileToUpload=")) {
                    byte[] png = Base64.getMimeDecoder().decode(URLDecoder.decode(field.substring(13), "UTF-8"));
                    picture = ImageIO.read(new ByteArrayInputStream(png));
                }
            }
            if (picture == null) {
                AdServer.reply(exchange, 400, new byte[0]);
                return;
            }
            received.add(filter + " " + picture.getWidth() + "x" + picture.getHeight());
            String name = "art" + files.size() + ".png";
            files.put(name, tint(picture, filter.hashCode()));
            AdServer.reply(exchange, 200, ("{\"file_link\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
            AdServer.reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    /**
     * Mixes every pixel half and half with the colour made of the low 24 bits of the seed.
     */
    private static byte[] tint(BufferedImage picture, int seed) throws IOException {
        BufferedImage out = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                int mixed = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    mixed |= ((((rgb >> shift) & 0xff) + ((seed >> shift) & 0xff)) / 2) << shift;
                }
                out.setRGB(x, y, mixed);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return png.toByteArray();
    }

    public void stop() {
        server.stop(0);
    }
}
