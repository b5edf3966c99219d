/*
 * Screen side of VoiceUploadPresenter; the string is the server's error_reason.
 */
package voiceupload;

import mvp.BaseView;

public interface VoiceUploadView extends BaseView {
    void onUploadFinished(String toast);
}
