package app.api;

import app.impl.CallApiProvider;
import app.impl.ChatApiProvider;
import app.impl.ChatView;
import app.impl.FastClickUtil;
import app.impl.GiftApiProvider;
import app.impl.NavigatorImpl;
import app.impl.UserApiProvider;
import app.impl.UserRepositoryProvider;

/**
 * Extending ApiProvider only makes its static getters reachable under this class name too; static
 * methods are hidden, not overridden.
 */
public class ServiceLocator extends ApiProvider {

    public static CallApi getCallApi2() {
        return CallApiProvider.getInstance();
    }

    /**
     * Returns a UserRepository, not an API for the type the name mentions.
     */
    public static UserRepository getRedBaoApi() {
        return UserRepositoryProvider.getInstance();
    }

    public static ChatApi getChatApi2() {
        return ChatApiProvider.getInstance();
    }

    public static GroupChatApi getGroupChatApi() {
        return FastClickUtil.getInstance();
    }

    public static GiftApi getGiftApi() {
        return GiftApiProvider.getInstance();
    }

    public static UserApi getPaymentApi() {
        return UserApiProvider.getInstance();
    }

    public static ImageApi getImageLoader() {
        return ChatView.getInstance();
    }

    /**
     * Throws ClassCastException if the SystemService is not a NavigatorImpl; a null SystemService
     * is returned as null.
     */
    public static NavigatorImpl getNavigator() {
        return (NavigatorImpl) ApiProvider.getCallApi().getSystemService();
    }
}
