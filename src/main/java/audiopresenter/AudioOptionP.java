package audiopresenter;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The recording option from the server: the texts to read aloud and the allowed length in
 * seconds.
 */
public class AudioOptionP extends BaseProtocol {
    private int min_duration;
    private int max_duration;
    private List<String> contents;

    public int getMin_duration() {
        return min_duration;
    }

    public void setMin_duration(int min_duration) {
        this.min_duration = min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }

    public void setMax_duration(int max_duration) {
        this.max_duration = max_duration;
    }

    public List<String> getContents() {
        return contents;
    }

    public void setContents(List<String> contents) {
        this.contents = contents;
    }
}
