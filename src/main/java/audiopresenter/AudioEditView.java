/*
 * Callbacks from AudioEditPresenter: getOptionSuccess once the option loads, onUploadSuccess after
 * saving.
 */
package audiopresenter;

import mvp.BaseView;

public interface AudioEditView extends BaseView {
    void onUploadSuccess();

    void getOptionSuccess();
}
