package router;

/**
 * Reads what the router handed over through its data holder.
 */
public class IntentHelper {

    /**
     * The value under key, or null; with remove true the value is taken out of the holder.
     */
    public Object getSerializable(String key, boolean remove) {
        if (remove) {
            return DataHolder.getInstance().remove(key);
        }
        return DataHolder.getInstance().get(key);
    }
}
