package link;

/**
 * Handles a link (e.g. an "app://…" url): handleLink answers whether this handler took it,
 * processLink acts on a link that was taken.
 */
public abstract class LinkHandler {

    public abstract boolean handleLink(Object link);

    public abstract void processLink(Object target);
}
