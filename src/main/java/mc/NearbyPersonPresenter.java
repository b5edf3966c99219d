/*
 * Fetches page 1 of one home list for the style given at construction and keeps the users in a
 * list the fragment's adapter reads directly. A successful reply replaces the list's contents,
 * then notifies the fragment through onUsersLoaded. A reply marked unsuccessful shows the server's
 * reason and leaves the list as it was.
 */
package mc;

import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import core.BasePresenter;
import mvp.BaseView;

/**
 * Loads one home list (by tab style: "near", "like" or "recommend") from the server.
 */
public class NearbyPersonPresenter extends BasePresenter {
    private final NearbyPersonFragment view;
    private final String style;
    /**
     * The same list object lasts for the presenter's life and is read by the adapter, so it is
     * cleared and refilled, never reassigned.
     */
    private final List<User> users = new ArrayList<>();

    public NearbyPersonPresenter(NearbyPersonFragment view, String style) {
        this.view = view;
        this.style = style;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    public void loadUsers() {
        NetClient.post("home/getUserList", NetClient.params("style", style, "page", 1), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP reply) {
                if (!checkCallbackData(reply, true)) {
                    return;
                }
                if (!reply.isSuccess()) {
                    view.showToast(reply.getError_reason());
                    return;
                }
                users.clear();
                if (reply.getUsers() != null) {
                    users.addAll(reply.getUsers());
                }
                view.onUsersLoaded();
            }
        });
    }
}
