/*
 * Holds the profile of a viewed user and of the signed-in user, and turns view actions into
 * UserApi and ChatApi requests whose callbacks update the cached User and then call back into
 * UserDetailView. loadInfoList must succeed, or setUser be called, before user-dependent actions:
 * follow, unfollow, the blacklist calls and setRemark read the user id directly, while the toggles
 * and some others return early when no user is set. Feed likes address feeds by index into the
 * user's feed list, and abilities from loadAbilities are cached for lookup by type.
 */
package app.userdetail;

import android.text.TextUtils;

import app.api.ChatApi;
import app.api.ServiceLocator;
import app.api.UserApi;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatAskP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfoList;
import com.app.util.MLog;

import core.BasePresenter;

import link.LinkHandler;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

public class UserDetailPresenter extends BasePresenter {
    private User user;
    private User selfUser;
    private UserApi api;
    private UserDetailView view;
    private List<Album> albums;
    /**
     * Every successful loadInfoList appends the returned info entries here; getInfoList returns
     * the user's own list instead.
     */
    private List<UserInfoList> infoList = new ArrayList<>();
    /**
     * Empty after a successful profile load, the server's error reason after a failed one, and
     * null before any load.
     */
    private String errorMessage;
    private ChatApi chatApi = ServiceLocator.getChatApi();
    private List<GroupAbilitie> groupAbilities = new ArrayList<>();
    /**
     * Set by loadAbilities only when the reply has no error; findGroupAbility searches it.
     */
    private AbilitiesP abilities;

    /**
     * The anonymous handler accepts a link only when it is non-empty and starts with the gift
     * prefix, then opens the gift panel through the view field assigned just after it; every other
     * link returns false.
     */
    public UserDetailPresenter(UserDetailView view) {
        new LinkHandler() {
            @Override
            public boolean handleLink(Object link) {
                String url = (String) link;
                if (!TextUtils.isEmpty(url) && url.startsWith("app://gifts")) {
                    UserDetailPresenter.this.view.showGiftPanel();
                    return true;
                }
                return false;
            }

            @Override
            public void processLink(Object target) {
            }
        };
        this.view = view;
        api = ServiceLocator.getUserApi();
        new ArrayList<>();
        new ArrayList<>();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSelfUser(User selfUser) {
        this.selfUser = selfUser;
    }

    public User getUser() {
        if (user != null) {
            return user;
        }
        return null;
    }

    public User getSelfUser() {
        return selfUser;
    }

    public List<UserInfoList> getInfoList() {
        if (user != null) {
            return user.getInfo_list();
        }
        return null;
    }

    /**
     * Returns the feed at index i, or null when i is outside 0..size-1; user and its feed list
     * must be non-null. For a list of 3, getFeed(3) and getFeed(-1) both give null.
     */
    public Dynamic getFeed(int i) {
        List<Dynamic> datas = user.getFeeds();
        if (i < datas.size() && i >= 0) {
            return datas.get(i);
        }
        return null;
    }


    public List<Dynamic> getFeeds() {
        if (user != null) {
            return user.getFeeds();
        }
        return null;
    }

    /**
     * An out-of-range index returns before any request is sent.
     */
    public void likeFeed(int i) {
        Dynamic dynamic = getFeed(i);
        if (dynamic == null) {
            return;
        }
        likeDynamic(i, dynamic.getId());
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * 拨打视频
     */
    public void callVideo(String birthDay, String from_plus) {
        // Navigation receives the whole user object plus both strings unchanged.
        if (user == null) {
            return;
        }
        MLog.i("devlog", "拨打类型:video");
        ServiceLocator.getNavigator().videoCall(user, birthDay, from_plus);
    }


    public void reportUser(String content) {
        api.report(content, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                super.dataCallback(baseProtocol);
                // A null reply is ignored; any non-null reply ends the report state in the view
                // first, and a toast follows only if checkCallbackData accepts the reply.
                if (baseProtocol != null) {
                    view.onReportFinished();
                    if (checkCallbackData(baseProtocol, true)) {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }


    public void setRemark(final String remark) {
        api.setRemark(user.getId() + "", remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark reply) {
                // On success the view is told before the cached user takes the new remark and the
                // nickname the server returned; an error reply only shows its reason.
                if (checkCallbackData(reply, true)) {
                    if (reply.isErrorNone()) {
                        view.onRemarkChanged(remark);
                        getUser().setRemark(remark);
                        getUser().setNickname(reply.getNickname());
                    } else {
                        view.showToast(reply.getError_reason());
                    }
                }
            }
        });
    }


    /**
     * The statistics event is recorded when the request is sent, before its outcome is known.
     */
    public void toggleFollow() {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollow();
            RuntimeData.getInstance().addStatisticalEvent("userdetails", "取消关注");
        } else {
            follow();
            RuntimeData.getInstance().addStatisticalEvent("userdetails", "关注");
        }
    }


    /**
     * 关注用户
     */
    public void follow() {
        api.follow(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    // Success here is error code 0 while unfollow uses isSuccess; in both, the
                    // reason toast is shown whatever the outcome.
                    if (baseProtocol.getError() == 0) {
                        getUser().setFollowing(true);
                        view.onFollowChanged(getUser());
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }


    /**
     * 取消关注用户
     */
    public void unfollow() {
        api.unfollow(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        getUser().setFollowing(false);
                        view.onFollowChanged(getUser());
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void toggleBlacklist() {
        if (user == null) {
            return;
        }
        // Only the cached flag changes on success; unlike following, no view callback is made,
        // just the toast.
        if (user.isBlacking()) {
            removeFromBlacklist();
        } else {
            addToBlacklist();
        }
    }

    public void addToBlacklist() {
        api.addBlacklist(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        getUser().setBlacking(true);
                        view.showToast(baseProtocol.getError_reason());
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }

                }
            }
        });
    }

    public void removeFromBlacklist() {
        api.removeBlacklist(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        getUser().setBlacking(false);
                        view.showToast(baseProtocol.getError_reason());
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }

                }
            }
        });
    }


    public void recordPageVisit() {
        api.recordPage("details", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                super.dataCallback(baseProtocol);
            }
        });
    }


    /**
     * The feed is looked up again by index when the reply arrives, so the list order must not
     * change while the request is in flight; onDynamicAction gets the feed as it was before the
     * request, which may be null.
     */
    public void likeDynamic(final int i, String dynamicId) {
        Dynamic data = getFeed(i);

        onDynamicAction(data);

        api.like(dynamicId, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                // A rejected reply shows its reason; an accepted one with error code 0 updates the
                // count and like flag.
                if (checkCallbackData(like, false)) {
                    if (like.getError_code() == 0) {
                        updateLike(true, like, i);
                    } else {
                        view.showToast(like.getError_reason());
                    }
                }
            }
        });
    }


    /**
     * The like count comes from the server reply rather than being incremented locally, and the
     * view is told which index changed.
     */
    public void updateLike(boolean result, Like like, int i) {
        Dynamic data = getFeed(i);
        if (data == null) {
            return;
        }
        data.setLike_num(like.getLike_num());
        data.setIs_like(result);
        view.onLikeChanged(true, i);
    }

    public void sendGiftChatup() {
        if (user==null){
            return;
        }
        api.giftChatup("profile", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup reply) {
                if (checkCallbackData(reply, true)) {
                    if (reply.isSuccess()) {
                        view.onGiftChatupSuccess();
                        // A gift record in the reply is replayed as a Ring built from its image
                        // and svga URLs, with false as the second argument to showRing.
                        if (reply.getGift_history() != null) {
                            Ring ring = new Ring();
                            ring.setImage_url(reply.getGift_history().getImage_url());
                            ring.setSvga_url(reply.getGift_history().getSvga_url());
                            getView().showRing(ring, false);
                        }
                    } else {
                        view.showToast(reply.getError_reason());
                    }
                }
            }
        });
    }


    public void loadInfoList(int user_id, String isCall) {
        api.getUserDetail(String.valueOf(user_id), isCall, new RequestDataCallback<User>(false, true, this) {
            @Override
            public void dataCallback(User profile) {
                // The view's loading state ends before the reply is checked, so it also ends on a
                // failed or rejected load.
                view.requestDataFinish();
                if (checkCallbackData(profile, true)) {
                    if (profile.getError() == 0) {
                        errorMessage = "";
                        // The loaded profile replaces the cached user, so later actions use its
                        // id, feeds and gifts.
                        setUser(profile);
                        if (profile.getInfo_list() != null) {
                            infoList.addAll(profile.getInfo_list());
                        }
                        view.onUserLoaded(getUser());
                    } else {
                        view.showToast(profile.getError_reason());
                        errorMessage=profile.getError_reason();
                    }
                }
            }
        });
    }

    public void loadAbilities(int userId) {
        chatApi.loadAbilities("user_profile", userId, new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (checkCallbackData(abilitiesP, true)) {
                    if (abilitiesP.isErrorNone()) {
                        abilities = abilitiesP;
                        view.onAbilitiesLoaded(abilitiesP);
                    }
                    // The error reason is shown as a toast on success and failure alike once
                    // checkCallbackData accepts the reply.
                    getView().showToast(abilitiesP.getError_reason());
                }
            }
        });
    }

    /**
     * Returns the first cached ability whose type equals the argument and which has a tip popup;
     * abilities without one are skipped even when the type matches. TextUtils.equals makes a null
     * type match only an ability whose type is also null.
     */
    public GroupAbilitie findGroupAbility(String type) {
        if (abilities == null) {
            return null;
        }
        List<GroupAbilitie> mixAbilities = abilities.getAbilities();
        if (mixAbilities != null) {
            for (GroupAbilitie ability : mixAbilities) {
                if (ability.getTip_popup() != null) {
                    if (TextUtils.equals(type, ability.getType())) {
                        return ability;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Null until a user is set; GiftWallAdapter treats null as an empty list.
     */
    public List<Gift> getUserGifts() {
        if (user != null) {
            return user.getUser_gifts();
        }
        return null;
    }

    public List<GroupAbilitie> getGroupAbilities() {
        return groupAbilities;
    }

    public AbilitiesP getAbilities() {
        return abilities;
    }

    /**
     * Success passes the user id from the reply to the view; a null reply does nothing.
     */
    public void checkChatAsk() {
        api.chatAsk(new RequestDataCallback<ChatAskP>() {
            @Override
            public void dataCallback(ChatAskP chatAskP) {
                super.dataCallback(chatAskP);
                if (chatAskP != null) {
                    if (chatAskP.isSuccess()) {
                        view.onChatAskSuccess(chatAskP.getUser_id());
                    } else {
                        view.showToast(chatAskP.getError_reason());
                    }
                }
            }
        });
    }


    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Lets the view show why the last profile load failed.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

}
