/*
 * Screen callbacks for the album editor; isEmpty tells whether no photos remain.
 */
package photoupload;

import mvp.BaseView;

public interface UploadPhotoView extends BaseView {
    void onItemClick(int position);

    void onPhotosChanged(boolean isEmpty);

    void onUploadSuccess();
}
