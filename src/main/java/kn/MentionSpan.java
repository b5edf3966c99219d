package kn;

import android.text.style.ForegroundColorSpan;

/**
 * Marks "@nickname" in the input as a mention of the user with that id.
 */
public class MentionSpan extends ForegroundColorSpan {
    private static final int COLOR = 0xFF3F7EF5;

    private final String userId;
    private final String nickname;

    public MentionSpan(String userId, String nickname) {
        super(COLOR);
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
