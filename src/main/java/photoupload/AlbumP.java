package photoupload;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Photo;

import java.util.List;

/**
 * The user's album: the photos' URLs, each as a Photo's content.
 */
public class AlbumP extends BaseProtocol {
    private List<Photo> photos;

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
