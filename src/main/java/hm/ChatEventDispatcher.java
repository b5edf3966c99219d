package hm;

/**
 * Events of a confirm dialog, passed to its listener.
 */
public class ChatEventDispatcher {
    public interface EventListener {
        void onEvent(String event);

        void onAction(String event);

        void onEventWithExtra(String event, String desc);
    }
}
