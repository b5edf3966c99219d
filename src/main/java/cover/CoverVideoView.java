/*
 * Callbacks through which CoverVideoPresenter reports upload success, upload failure and cover
 * deletion.
 */
package cover;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;

import mvp.BaseView;

public interface CoverVideoView extends BaseView {
    void onUploadSuccess(CoverVideo coverVideo);

    void onUploadFail();

    void onDeleteSuccess(BaseProtocol baseProtocol);
}
