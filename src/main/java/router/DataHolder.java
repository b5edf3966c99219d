package router;

import java.util.HashMap;
import java.util.Map;

/**
 * Hand-over store between the router and the opened page: the router puts a value under a key,
 * the page reads it back (IntentHelper).
 */
public class DataHolder {
    private static DataHolder instance;

    private final Map<String, Object> data = new HashMap<>();

    public static synchronized DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized Object remove(String key) {
        return data.remove(key);
    }

    public synchronized void clear() {
        data.clear();
    }
}
