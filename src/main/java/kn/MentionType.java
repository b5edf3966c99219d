package kn;

/**
 * Kinds of mention and the mark written before the name.
 */
public enum MentionType {
    AT("@");

    private final String mark;

    MentionType(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
}
