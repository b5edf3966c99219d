/*
 * Screen side of UpLoadTextPresenter, called once the server has accepted the text.
 */
package textupload;

import mvp.BaseView;

public interface UpLoadTextView extends BaseView {
    void onUploadSuccess();
}
