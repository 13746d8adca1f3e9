/*
 * State of the server stand-in: the seed data from stubs/seed.json and what requests change.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Store {

    /** The seed data, as read from stubs/seed.json. */
    public final JsonObject seed;

    Store() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The seed entries of one kind whose {@code field} equals {@code value}; all of them for a null value. */
    public List<JsonObject> where(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = seed.getAsJsonArray(kind);
        for (JsonElement element : all) {
            JsonObject entry = element.getAsJsonObject();
            if (value == null || (entry.has(field) && entry.get(field).getAsString().equals(value))) {
                found.add(entry);
            }
        }
        return found;
    }
}
