package uo;

/**
 * Implemented by the home tab's host: a speed-dating tile asked for a match of this type.
 */
public interface SpeedDatingListener {
    void onSpeedDatingClick(String type);
}
