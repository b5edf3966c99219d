/*
 * Sends price changes and option lookups for the current user through the UserApi and hands the
 * results to a UserOptionView. updatePrice chooses the request by the item name and, on success,
 * copies the new price and its text onto the current user before notifying the view; loadOption
 * passes the loaded option back under the same name. Error replies reach the view only as a toast
 * with their reason.
 */
package useroption;

import app.api.ServiceLocator;
import app.api.UserApi;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

import core.BasePresenter;

import mvp.BaseView;

public class UserOptionPresenter extends BasePresenter
{
    public UserOptionView view;
    public UserApi service;

    public UserOptionPresenter(UserOptionView view)
    {
        this.view = view;
        this.service = ServiceLocator.getUserApi();
    }

    /**
     * Only "audio_price", "video_price" and "chat_price" send a request; any other name does
     * nothing, and a null name throws NullPointerException.
     */
    public void updatePrice(final String name, UserOptionP.Price price) {
        if (name.equals("audio_price")) {
            // The audio price goes in the second slot and the video price in the third, with the
            // other two slots left at -1.
            service.updatePrices(-1, price.getPrice(), -1, new RequestDataCallback<UsersSetting>() {
                @Override
                public void dataCallback(UsersSetting obj) {
                    // An error reply only shows its reason. If the check fails, neither the user
                    // nor the view is updated.
                    if (obj != null && !obj.isErrorNone()) {
                        view.showToast(obj.getError_reason());
                    } else if (checkCallbackData(obj, true)) {
                        // The current user is changed in place and the same object is handed to
                        // the view together with the item name.
                        User user = getCurrentUser();
                        user.setAudio_price(obj.getAudio_price());
                        user.setAudio_price_text(obj.getAudio_price_text());

                        view.onUserUpdated(name, user);
                    }
                }
            });
        } else if (name.equals("video_price")) {
            service.updatePrices(-1, -1, price.getPrice(), new RequestDataCallback<UsersSetting>() {
                @Override
                public void dataCallback(UsersSetting obj) {
                    if (obj != null && !obj.isErrorNone()) {
                        view.showToast(obj.getError_reason());
                    } else if (checkCallbackData(obj, true)) {
                        User user = getCurrentUser();
                        user.setVideo_price(obj.getVideo_price());
                        user.setVideo_price_text(obj.getVideo_price_text());

                        view.onUserUpdated(name, user);
                    }
                }
            });
        } else if (name.equals("chat_price")) {
            // Chat prices use their own endpoint, which takes only the price; the reply is handled
            // as for audio and video.
            service.updateChatPrice(price.getPrice(), new RequestDataCallback<UsersSetting>() {
                @Override
                public void dataCallback(UsersSetting obj) {
                    if (obj != null && !obj.isErrorNone()) {
                        view.showToast(obj.getError_reason());
                    } else if (checkCallbackData(obj, true)) {
                        User user = getCurrentUser();
                        user.setChat_price(obj.getChat_price());
                        user.setChat_price_text(obj.getChat_price_text());

                        view.onUserUpdated(name, user);
                    }
                }
            });
        }
    }

    public void loadOption(final String name) {
        service.loadUserOption(name, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP obj) {
                // Here the check runs first and the error flag second, the reverse of updatePrice,
                // so a reply that fails the check shows no toast.
                if (checkCallbackData(obj, true)) {
                    if (obj.isErrorNone()) {
                        view.onOptionLoaded(name, obj);
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView()
    {
        return view;
    }
}
