package app.listener;

public interface VoiceRecordListener<A, B> {
}
