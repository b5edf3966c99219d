package app.api;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory store of loaded data by key, for the app's lifetime.
 */
public class DataCache {
    private static final DataCache INSTANCE = new DataCache();

    private final Map<String, Object> data = new HashMap<>();

    public static DataCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }
}
