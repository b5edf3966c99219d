package tracker;

/**
 * Usage statistics hook. FriendAdapter creates one and keeps nothing of it.
 */
public class StatsTracker {
}
