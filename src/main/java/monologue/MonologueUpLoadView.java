/*
 * Screen callbacks for monologue saves; message is the server's reply text.
 */
package monologue;

import mvp.BaseView;

public interface MonologueUpLoadView extends BaseView {
    void onUploadSuccess(String message);
}
