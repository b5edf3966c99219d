/*
 * Loads the friend list page by page through the user repository and keeps the accumulated users
 * for the adapter. refresh and loadMore both send the current userList to getFriendList with one
 * shared callback. That callback merges each response into users and tells the view whether the
 * result is empty.
 */
package app.friend;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.ServiceLocator;
import app.api.UserRepository;

import core.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

public class FriendPresenter extends BasePresenter {
    public UserListP userList;
    public FriendListView view;
    public List<User> users;
    public UserRepository repository;

    public FriendPresenter(FriendListView view) {
        this.view = view;
        users = new ArrayList<>();
        userList = new UserListP();
        repository = ServiceLocator.getUserRepository();
        ServiceLocator.getUserApi();
    }

    public User getUser(int position) {
        if (null != users && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    public void refresh() {
        // Nulling the users marks the next response as a fresh first load, and the callback then
        // empties the accumulated list.
        userList.setUsers(null);
        view.showProgress();
        repository.getFriendList(userList, userListCallback);
    }

    public void loadMore() {
        view.showProgress();
        // Once the last page is reached, no request is sent and the view is only told that loading
        // finished.
        if (userList.isLastPaged() == true) {
            view.requestDataFinish();
        } else {
            repository.getFriendList(userList, userListCallback);
        }
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true, this) {
        @Override
        public void dataCallback(UserListP responseInfo) {
            view.requestDataFinish();
            if (checkCallbackData(responseInfo, true)) {
                if (responseInfo.getError() == 0) {
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // On a paging request, a response for the page already held is dropped so the
                    // same users are not appended twice, as when two load-more replies both carry
                    // page 3.
                    if (userList.getUsers() != null && userList.getCurrent_page() == responseInfo.getCurrent_page()) {
                        return;
                    }
                    userList = responseInfo;
                    if (responseInfo.getUsers() != null) {
                        users.addAll(responseInfo.getUsers());
                    }
                    view.setEmptyVisible(users.isEmpty());
                } else {
                    view.showToast(responseInfo.getError_reason());
                }
            }
        }
    };

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    public UserListP getUserList() {
        return userList;
    }
}
