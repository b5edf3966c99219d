/*
 * Callbacks from AudioTagPresenter; onUploadSuccess receives the server reply's error_reason text.
 */
package audiopresenter;

import mvp.BaseView;

public interface AudioTagView extends BaseView {
    void onUploadSuccess(String message);

    void getOptionSuccess();
}
