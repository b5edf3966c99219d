/*
 * Process-wide event bus with a single instance. Each registration records an owner class, a key,
 * a thread choice and a listener. post first collects the matching entries while holding the lock,
 * then delivers outside it: either posted to the main thread or called directly on the posting
 * thread. unregister removes all of an owner's entries at once, so callers register under a class
 * and clean up with that same class.
 */
package event;

import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;

/**
 * Keyed event bus. Listeners register under an owner class and a key; post hands the data to
 * every listener of that key, on the main thread for listeners registered with mainThread true.
 */
public class EventCenter {
    private static EventCenter instance;

    /**
     * Kept in registration order, so listeners for the same key are called in the order they
     * registered; duplicates are allowed and each one is called.
     */
    private final List<Entry> entries = new ArrayList<>();

    public static synchronized EventCenter getInstance() {
        if (instance == null) {
            instance = new EventCenter();
        }
        return instance;
    }

    public synchronized void register(Class<?> owner, String key, boolean mainThread, EventListener listener) {
        entries.add(new Entry(owner, key, mainThread, listener));
    }

    /**
     * Removes every listener registered under the owner class.
     */
    public synchronized void unregister(Class<?> owner) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Owners are compared by identity, so every registration made under this class is
            // removed, including those from other instances that used the same class.
            if (entries.get(i).owner == owner) {
                entries.remove(i);
            }
        }
    }

    public void post(final String key, final List data) {
        // The copy is made under the lock and delivery happens outside it, so a listener can
        // register or unregister without changing the list being iterated.
        List<Entry> targets = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : entries) {
                // The key is matched with equals; a key with no listeners simply delivers nothing.
                if (entry.key.equals(key)) {
                    targets.add(entry);
                }
            }
        }
        for (final Entry entry : targets) {
            if (entry.mainThread) {
                ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        entry.listener.onEvent(key, data);
                    }
                });
            } else {
                // Runs synchronously on whatever thread called post.
                entry.listener.onEvent(key, data);
            }
        }
    }

    private static class Entry {
        final Class<?> owner;
        final String key;
        final boolean mainThread;
        final EventListener listener;

        Entry(Class<?> owner, String key, boolean mainThread, EventListener listener) {
            this.owner = owner;
            this.key = key;
            this.mainThread = mainThread;
            this.listener = listener;
        }
    }
}
