package ab;

import com.ansen.chatinput.ChatInput2;

/**
 * What the chat input's extra buttons do on a screen that offers none of them: nothing. Screens
 * that offer one handle it in their own callback.
 */
public class ChatInputHelper {

    public static void onVoice(ChatInput2.ChatInputCallback callback) {
    }

    public static void onVideoCall(ChatInput2.ChatInputCallback callback) {
    }

    public static void onSticker(ChatInput2.ChatInputCallback callback) {
    }

    public static void onLocation(ChatInput2.ChatInputCallback callback) {
    }

    public static void onFile(ChatInput2.ChatInputCallback callback) {
    }

    public static void onCall(ChatInput2.ChatInputCallback callback) {
    }

    public static void onVideo(ChatInput2.ChatInputCallback callback) {
    }
}
