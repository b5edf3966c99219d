package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

public interface UserRepository {
    /** Page 1 when cursor.getUsers() is null, else the page after cursor.getCurrent_page(). */
    void getFriendList(UserListP cursor, RequestDataCallback<UserListP> requestDataCallback);
}
