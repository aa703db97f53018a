package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data, kept in memory. It starts from the one data file standin/data.json on the
 * class path: each top-level array is a collection of JSON objects ("users", ...). What the app
 * posts is added here and shows up in later replies; nothing is written back to the file.
 *
 * The objects handed out are the live ones. A servlet that reads, checks and then changes data
 * (for example "name not taken, then add") wraps the steps in synchronized (store) { ... }; the
 * methods here lock the same monitor.
 */
public class Store {

    public static final String DATA_FILE = "standin/data.json";

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    /** The collection's items in order (a copy of the list, the items themselves are live). */
    public synchronized List<JsonObject> list(String collection) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : array(collection)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    /** The first item whose field, read as text, equals value; null when there is none. */
    public synchronized JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest number in idField over the collection (1 for an empty one). */
    public synchronized int nextId(String collection, String idField) {
        int max = 0;
        for (JsonElement e : array(collection)) {
            JsonElement v = e.getAsJsonObject().get(idField);
            if (v != null && !v.isJsonNull()) {
                try {
                    max = Math.max(max, Integer.parseInt(v.getAsString()));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not take part
                }
            }
        }
        return max + 1;
    }

    /** Gives item a new number in idField, appends it to the collection and returns it. */
    public synchronized JsonObject add(String collection, String idField, JsonObject item) {
        item.addProperty(idField, nextId(collection, idField));
        array(collection).add(item);
        return item;
    }

    /** Keeps a posted file (an uploaded avatar ...) in memory under name; /files/name serves it. */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** A file kept by putFile, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /**
     * One page of a list. The app counts pages from 1 (pageNum = 1 on refresh, pageNum++ to load
     * more); a pageNum below 1 is read as 1 and a pageSize of 0 or less gives the whole list. A page
     * past the end is empty.
     */
    public static <T> List<T> page(List<T> all, int pageSize, int pageNum) {
        if (pageSize <= 0) {
            return new ArrayList<>(all);
        }
        long from = (long) (Math.max(pageNum, 1) - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        int to = (int) Math.min(all.size(), from + pageSize);
        return new ArrayList<>(all.subList((int) from, to));
    }

    private JsonArray array(String collection) {
        JsonElement e = data.get(collection);
        if (e == null || !e.isJsonArray()) {
            JsonArray created = new JsonArray();
            data.add(collection, created);
            return created;
        }
        return e.getAsJsonArray();
    }
}
