package event;

import java.util.List;

/**
 * Receives the data posted to EventCenter under a key it registered for.
 */
public interface EventListener {
    void onEvent(String key, List data);
}
