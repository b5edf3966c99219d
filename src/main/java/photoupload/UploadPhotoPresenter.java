package photoupload;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Photo;

import java.util.ArrayList;
import java.util.List;

import app.route.RouteCallback;
import common.UploadResult;
import core.BasePresenter;

/**
 * The user's album being edited: the server's photos (content = URL) followed by newly picked
 * ones (content = local path, selected). Saving uploads the picked files and adds them to the
 * album; deleting a server photo removes it from the album at once.
 */
public class UploadPhotoPresenter extends BasePresenter {
    private static final int MAX_COUNT = 9;

    private final UploadPhotoView view;
    private final List<Photo> photos = new ArrayList<>();

    public UploadPhotoPresenter(UploadPhotoView view) {
        this.view = view;
    }

    @Override
    public UploadPhotoView getView() {
        return view;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Photo getPhoto(int position) {
        return photos.get(position);
    }

    public int getMaxCount() {
        return MAX_COUNT;
    }

    /** The picked photos not uploaded yet. */
    public List<Photo> getUploadPhotos() {
        List<Photo> list = new ArrayList<>();
        for (Photo photo : photos) {
            if (photo.isSelected()) {
                list.add(photo);
            }
        }
        return list;
    }

    public void loadPhotos() {
        post("album/getPhotos", params(), new RequestDataCallback<AlbumP>() {
            @Override
            public void dataCallback(AlbumP obj) {
                if (!checkCallbackData(obj, true)) {
                    return;
                }
                if (!obj.isSuccess()) {
                    view.showToast(obj.getError_reason());
                    return;
                }
                photos.clear();
                if (obj.getPhotos() != null) {
                    photos.addAll(obj.getPhotos());
                }
                view.onPhotosChanged(photos.isEmpty());
            }
        });
    }

    public void uploadPhotos() {
        view.showProgress();
        upload(getUploadPhotos(), new ArrayList<String>());
    }

    /** Uploads the files one after the other, then adds all their URLs to the album. */
    private void upload(final List<Photo> list, final List<String> urls) {
        if (urls.size() == list.size()) {
            addToAlbum(list, urls);
            return;
        }
        uploadFile(list.get(urls.size()).getContent(), "album", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult result) {
                urls.add(url);
                upload(list, urls);
            }
        });
    }

    private void addToAlbum(final List<Photo> list, final List<String> urls) {
        postChange("album/addPhotos", params("urls", urls), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setContent(urls.get(i));
                    list.get(i).setSelected(false);
                }
                view.onUploadSuccess();
            }
        });
    }

    /**
     * A picked photo is only dropped; an album photo is deleted on the server first. Ends the
     * progress the screen showed.
     */
    public void deletePhoto(final int position) {
        final Photo photo = photos.get(position);
        if (photo.isSelected()) {
            photos.remove(photo);
            view.hideProgress();
            view.onPhotosChanged(photos.isEmpty());
            return;
        }
        postChange("album/deletePhoto", params("url", photo.getContent()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                photos.remove(photo);
                view.onPhotosChanged(photos.isEmpty());
            }
        });
    }
}
