// Stub back end: a stand-in for the app's REST server, used by the tests and for local runs.
// It is no part of the app. This file loads its starting state from data/seed.json.
package apps.medicine.medquicker.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/** Reads the data folder: seed.json and the placeholder images beside it. */
public final class Seed {

    private Seed() {
    }

    /** The data folder: system property "stub.data", else stubs/server/data under the working directory. */
    public static Path dataDir() {
        String dir = System.getProperty("stub.data");
        return Paths.get(dir != null && !dir.isEmpty() ? dir : "stubs/server/data");
    }

    public static Store load(Path dataDir) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("stub server: cannot read " + dataDir.resolve("seed.json").toAbsolutePath(), e);
        }
        Store s = new Store();
        JsonObject client = seed.getAsJsonObject("oauth_client");
        s.clientId = client.get("client_id").getAsString();
        s.clientSecret = client.get("client_secret").getAsString();
        s.config = seed.getAsJsonObject("config");

        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            Store.User u = new Store.User();
            u.id = o.get("id").getAsInt();
            u.userType = str(o, "user_type");
            u.email = str(o, "email");
            u.mobile = str(o, "mobile");
            u.password = str(o, "password");
            u.active = o.has("active") && o.get("active").getAsBoolean();
            u.fullName = str(o, "full_name");
            u.genderId = str(o, "gender_id");
            u.bloodGroup = str(o, "blood_group");
            u.dob = str(o, "dob");
            u.fatherName = str(o, "father_name");
            u.motherName = str(o, "mother_name");
            u.spouseName = str(o, "spouse_name");
            s.users.add(u);
        }

        for (JsonElement r : seed.getAsJsonArray("regions")) {
            JsonObject region = r.getAsJsonObject();
            s.regions.add(plain(region, "cities"));
            for (JsonElement c : region.getAsJsonArray("cities")) {
                JsonObject city = plain(c.getAsJsonObject(), "areas");
                city.addProperty("region_id", region.get("id").getAsInt());
                s.cities.add(city);
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                    JsonObject area = a.getAsJsonObject().deepCopy();
                    area.addProperty("city_id", city.get("id").getAsInt());
                    s.areas.add(area);
                }
            }
        }

        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject cat = c.getAsJsonObject();
            s.categories.add(plain(cat, "sub_categories"));
            if (cat.has("sub_categories")) {
                for (JsonElement sc : cat.getAsJsonArray("sub_categories")) {
                    JsonObject sub = sc.getAsJsonObject().deepCopy();
                    sub.addProperty("parent_id", cat.get("id").getAsInt());
                    s.categories.add(sub);
                }
            }
        }

        addAll(s.companies, seed, "companies");
        addAll(s.productTypes, seed, "product_types");
        addAll(s.priceTypes, seed, "price_types");
        addAll(s.infoTypes, seed, "info_types");
        addAll(s.generics, seed, "generics");
        addAll(s.tags, seed, "tags");
        addAll(s.banners, seed, "banners");
        addAll(s.pages, seed, "pages");
        addAll(s.products, seed, "products");
        return s;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A copy of o without the nested list under key. */
    private static JsonObject plain(JsonObject o, String key) {
        JsonObject copy = o.deepCopy();
        copy.remove(key);
        return copy;
    }

    private static void addAll(List<JsonObject> list, JsonObject seed, String key) {
        JsonArray array = seed.getAsJsonArray(key);
        for (JsonElement e : array) list.add(e.getAsJsonObject());
    }
}
