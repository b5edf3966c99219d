/*
 * Fetches the friend list page by page, deriving the next page from the previous reply.
 */
package app.impl;

import static com.app.model.net.NetClient.params;
import static com.app.model.net.NetClient.post;

import app.api.UserRepository;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

/** UserRepository over the network layer: POST /api/user/getFriendList with the page asked for. */
public class UserRepositoryProvider implements UserRepository {

    private static final UserRepositoryProvider INSTANCE = new UserRepositoryProvider();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    @Override
    public void getFriendList(UserListP cursor, RequestDataCallback<UserListP> cb) {
        // No cursor, or no users in it, means page 1; otherwise the cursor's page plus one, e.g. 2
        // becomes 3.
        int page = cursor == null || cursor.getUsers() == null ? 1 : cursor.getCurrent_page() + 1;
        post("user/getFriendList", params("page", page), cb);
    }
}
