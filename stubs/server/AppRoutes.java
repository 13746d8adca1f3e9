/*
 * Server stand-in routes for the start: the launch ad and the images the seed data names.
 */
package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import static server.StubServer.map;

class AppRoutes {

    static void register(final StubServer server) {
        final Store store = server.store;
        // The launch ads of the asked position.
        server.route("/kzapi/start", request -> {
            JsonObject app = store.seed.getAsJsonObject("app");
            List<JsonObject> ads = store.where("ads", "position", request.param("position"));
            return map("status", 10000, "data", map(
                    "clinic_open", app.get("clinic_open"),
                    "customer_phone", app.get("customer_phone"),
                    "version", app.get("version"),
                    "describe", app.get("describe"),
                    "data", ads));
        });
        // Any image: a plain square whose colour follows its path.
        server.route("/images/", request -> new StubServer.Raw("image/png", square(new Color(request.path.hashCode() | 0x404040))));
    }

    static byte[] square(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
