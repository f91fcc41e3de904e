// Part of the stand-in for the app's REST backend: the in-memory data it holds, seeded from stubs/backend/data.json.
package stubbackend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public class Store {

    /** Tables by name, each a JSON array of rows; every row has a string "id". */
    public final JSONObject tables;
    /** Login tokens and the user id each stands for. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** OSS objects by key. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);

    public Store(JSONObject tables) {
        this.tables = tables;
    }

    public static Store load(File file) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Store store = new Store(new JSONObject(new JSONTokener(text)));
        // The seed's OSS objects are the files under objects/ beside it, keyed by their path there.
        Path objects = file.toPath().resolveSibling("objects");
        if (Files.isDirectory(objects)) {
            try (Stream<Path> files = Files.walk(objects)) {
                for (Path object : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    store.objects.put(objects.relativize(object).toString().replace(File.separatorChar, '/'), Files.readAllBytes(object));
                }
            }
        }
        return store;
    }

    public synchronized JSONArray table(String name) throws JSONException {
        if (!tables.has(name)) tables.put(name, new JSONArray());
        return tables.getJSONArray(name);
    }

    public synchronized List<JSONObject> rows(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = table(table);
        for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    public synchronized List<JSONObject> where(String table, String key, Object value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (String.valueOf(value).equals(row.opt(key) == null ? null : String.valueOf(row.opt(key)))) found.add(row);
        }
        return found;
    }

    public synchronized JSONObject find(String table, String key, Object value) throws JSONException {
        List<JSONObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the row with a new id and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
        row.put("id", newId());
        table(table).put(row);
        return row;
    }

    public synchronized boolean delete(String table, String id) throws JSONException {
        JSONArray array = table(table);
        for (int i = 0; i < array.length(); i++) {
            if (id.equals(String.valueOf(array.getJSONObject(i).opt("id")))) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }
}
