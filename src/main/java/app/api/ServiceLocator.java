/*
 * Extends ApiProvider with static getters for the call, user repository, chat, group-chat, gift,
 * user and image APIs. Each getter returns its provider class's getInstance result, typed as the
 * interface.
 */
package app.api;

import app.impl.CallApiProvider;
import app.impl.ChatApiProvider;
import app.impl.GiftApiProvider;
import app.impl.GroupChatApiProvider;
import app.impl.ImageApiProvider;
import app.impl.NavigatorImpl;
import app.impl.UserApiProvider;
import app.impl.UserRepositoryProvider;

public class ServiceLocator extends ApiProvider {

    public static CallApi getCallApi() {
        return CallApiProvider.getInstance();
    }

    public static UserRepository getUserRepository() {
        return UserRepositoryProvider.getInstance();
    }

    public static ChatApi getChatApi() {
        return ChatApiProvider.getInstance();
    }

    public static GroupChatApi getGroupChatApi() {
        return GroupChatApiProvider.getInstance();
    }

    public static GiftApi getGiftApi() {
        return GiftApiProvider.getInstance();
    }

    public static UserApi getUserApi() {
        return UserApiProvider.getInstance();
    }

    public static ImageApi getImageApi() {
        return ImageApiProvider.getInstance();
    }

    public static NavigatorImpl getNavigator() {
        // Reaches the navigator through AppNavigator.getSystemService and casts the SystemService
        // to NavigatorImpl, so any other implementation throws ClassCastException here.
        return (NavigatorImpl) ApiProvider.getAppNavigator().getSystemService();
    }
}
