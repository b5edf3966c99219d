package fs;

/**
 * A parent fragment as its child pages see it.
 */
public interface FragmentLifecycleListener {
    void onFragmentHidden();

    // Index of the page on screen.
    int getCurrentFragmentIndex();
}
