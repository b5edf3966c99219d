package tool;

/**
 * One entry of the chat input's tool grid: its type (what a tap does), icon and name.
 */
public class ChatTool {
    private String type;
    private int iconResId;
    private int nameResId;

    public ChatTool(String type, int iconResId, int nameResId) {
        this.type = type;
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }

    public String getType() {
        return type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
