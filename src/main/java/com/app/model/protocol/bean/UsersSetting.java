/*
 * Protocol response carrying the user's prices for audio, video and chat. Each of the three has an
 * int price and a separate text form, so the number and its text are set independently and can
 * disagree if only one of them is updated. The class inherits what BaseProtocol defines and adds
 * only plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UsersSetting extends BaseProtocol {
    /**
     * Prices that were never set read 0, and texts that were never set read null.
     */
    private int audio_price;
    private String audio_price_text;
    private int video_price;
    private String video_price_text;
    private int chat_price;
    private String chat_price_text;

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public int getVideo_price() {
        return video_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public void setChat_price_text(String chat_price_text) {
        this.chat_price_text = chat_price_text;
    }
}
