/*
 * Drives a one-to-one chat screen: it keeps the in-memory message list for the conversation with
 * chatUserId, stores each message as a ChatMsgDM row whose groupId is the negated user id, and
 * tells ChatView what to redraw. An outgoing message is built locally with status 0, stored,
 * appended and then either sent at once (sendNow, then uploadAndSend for media, then sendMessage)
 * or queued (queueMessage, then sendQueued); the server response moves it to status 1 or -1.
 * Incoming messages, receipts, interactions and recharge orders arrive through EventCenter and are
 * filtered in onEvent. setChatUser must run first, because nearly every call reads chatUserId.
 * loadChatUser fills user, which sending, card building and the follow and blacklist toggles
 * depend on.
 */
package app.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserCard;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.WLog;
import com.cyretor.chat.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.api.ChatApi;
import app.api.GiftApi;
import app.api.ServiceLocator;
import app.api.UserApi;

import core.BasePresenter;

import common.JsonUtil;
import common.UploadResult;

import clipboard.ClipboardUtil;

import tool.ChatTool;

import mvp.BaseView;

import app.route.RouteCallback;

import event.EventCenter;
import event.EventListener;

import db.QueryCallback;

import executor.ExecutorHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatPresenter extends BasePresenter implements EventListener {

    /**
     * Id of the other party. Stored messages of this chat carry groupId -chatUserId, and the ids 1
     * and 2 mark the official and service chats (see isOfficialChat and isServiceChat).
     */
    public int chatUserId;

    public ChatApi chatApi;
    public ChatView view;
    public UserApi userApi;
    /**
     * Backing list of the view, with the oldest message first; every position the view passes in
     * indexes this list.
     */
    public List<ChatMsgDM> messages;
    public GiftApi giftApi;
    /**
     * Position in selectedMedia of the photo being sent. A finished image send advances it, and it
     * returns to 0 once the last photo is done.
     */
    public int mediaIndex = 0;
    /**
     * Photos chosen for a multi-photo send; null when no chain is running.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Last abilities response that reported no error; null until loadAbilities succeeds.
     */
    public AbilitiesP abilitiesData;
    /**
     * Profile of the other party; null until loadChatUser succeeds, and sendNow and queueMessage
     * do nothing while it is null.
     */
    public User user;
    public List<GroupAbilitie> groupAbilities;
    public List<String> greets;
    public List<ChatTool> chatTools;
    public Recharge recharge;
    /**
     * created_at of the newest message reported as read; reportLastRead skips any message that is
     * not newer than this.
     */
    public long lastReportedAt;
    public Consetall consent;
    /**
     * created_at and local id of the earliest loaded message, set by reloadMessages and
     * loadOlderMessages, and by the send paths when the first message of an empty chat is created.
     */
    public long minCreateAt = 0;
    public long minLocalId = 0;
    /**
     * Sent as a parameter of the sendGift request; set through setNote.
     */
    public String note;
    /**
     * Messages built by queueMessage that wait for sendQueued; sendQueued removes each batch once
     * its response arrives.
     */
    public List<ChatMsgDM> pendingMessages;

    public ChatPresenter(ChatView chatView) {
        // new Handler() binds to the Looper of the calling thread, so the constructor must run on
        // a thread that has one, normally the main thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {

                // Code 1001 redraws the whole list; codes 1002 and 1003 show or hide one item,
                // whose position must be carried in msg.obj as an Integer.
                if (msg.what == 1001) {
                    view.notifyDataChanged(messages.isEmpty(), true);
                } else if (msg.what == 1002) {
                    view.showItem((int) msg.obj);
                } else if (msg.what == 1003) {
                    view.hideItem((int) msg.obj);
                }

            }
        };
        view = chatView;
        messages = new ArrayList<>();
        chatTools = new ArrayList<>();
        userApi = ServiceLocator.getUserApi();
        chatApi = ServiceLocator.getChatApi();
        ServiceLocator.getImageApi();
        giftApi = ServiceLocator.getGiftApi();
        groupAbilities = new ArrayList<>();
        new ArrayList<>();
        greets = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        // Registers this presenter for four keys, all delivered to onEvent; onDestroy removes them
        // together because it unregisters by class.
        EventCenter.getInstance().register(ChatPresenter.class, "chat", true, this);
        EventCenter.getInstance().register(ChatPresenter.class, "dialog", false, this);
        EventCenter.getInstance().register(ChatPresenter.class, "interaction", false, this);
        EventCenter.getInstance().register(ChatPresenter.class, "order", false, this);
    }

    /**
     * Adds the guessing game and dice tools except for chat user ids 1 and 2. The list is never
     * cleared here, so every call appends another pair.
     */
    public void initChatTools() {
        if (!isServiceChat() && !isOfficialChat()) {
            chatTools.add(new ChatTool("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
            chatTools.add(new ChatTool("dice", R.mipmap.icon_dice, R.string.dice));
        }
    }

    public AbilitiesP getAbilities() {
        if (abilitiesData == null) {
            return null;
        }
        return abilitiesData;
    }

    /**
     * Returns the first ability whose type equals type and that has a tip popup; an ability of the
     * right type without tip_popup is skipped. Returns null when abilities are not loaded yet or
     * none matches.
     */
    public GroupAbilitie findAbility(String type) {
        AbilitiesP abilitiesData = getAbilities();
        if (abilitiesData == null) {
            return null;
        }
        List<GroupAbilitie> groupAbilities = abilitiesData.getAbilities();
        if (groupAbilities != null) {
            for (GroupAbilitie groupAbilitie : groupAbilities) {
                if (groupAbilitie.getTip_popup() == null) {
                    continue;
                }
                if (TextUtils.equals(type, groupAbilitie.getType())) {
                    return groupAbilitie;
                }
            }
        }
        return null;
    }

    public void setChatUser(int userId) {
        // The id is stored before initChatTools and clearUnread because both read it.
        this.chatUserId = userId;
        initChatTools();
        MLog.i("marlo", "当前聊天用户：" + chatUserId);
        // Marks this user as the open chat in ChatListDM; onDestroy sets it back to 0.
        ChatListDM.setCurrentChatUserId(this.chatUserId);
        clearUnread();
    }

    public void refreshList() {
        view.refresh();
    }

    /**
     * Only queues the audio; nothing goes out until sendQueued runs.
     */
    public void sendAudioMessage(String audioUrl, long duration, boolean firstShow) {
        queueMessage(4, "", audioUrl, duration, "", firstShow);
    }

    /**
     * Sends the photo immediately through sendNow only when firstShow is false; with firstShow
     * true the call does nothing.
     */
    public void sendPhotoMessage(String localUrl, String size, boolean firstShow) {
        if (!firstShow) {
            sendNow(2, "", localUrl, 0, size);
        }
    }

    /**
     * Queues the image only when networkImage is false; for a network image nothing happens.
     */
    public void sendImageMessage(String netUrl, String size, boolean networkImage, boolean firstShow) {
        if (!networkImage) {
            queueMessage(2, "", netUrl, 0, size, firstShow);
        }
    }

    /**
     * Calls sendImageMessage with networkImage false, so the image is always queued for sendQueued
     * rather than sent.
     */
    public void sendImageAndSave(String localUrl, String size, int type) {
        sendImageMessage(localUrl, size, false, true);
    }

    /**
     * Sent immediately through sendNow, unlike sendText, which only queues.
     */
    public void sendTextMessage(String content) {
        sendNow(0, content, "", 0, "");
    }

    public void sendAudio(String audioUrl, long duration) {
        sendNow(4, "", audioUrl, duration, "");
    }

    public void sendPhoto(String localUrl, String size) {
        sendPhotoMessage(localUrl, size, false);
    }

    /**
     * Adds the dynamic as a card message of type 17, preceded by a system notice. The card takes
     * the dynamic's own id, so the lookup below finds it on the next call and nothing is added
     * twice. The lookup filters by id only, not by groupId.
     */
    public void sendDynamicCard(final UserDynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        //动态是否已经添加?
        ChatMsgDM dm = ChatMsgDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder qb) {
                qb.where(ChatMsgDMDao.Properties.Id.eq(dynamic.getId()));
            }
        });
        if (dm != null) {
            MLog.i("kelvo", "动态已存在，不再添加");
            return;
        }
        // The notice goes in before the card, so it sits just above the card in both the list and
        // the database.
        addSystemMessage("对方发布了动态");
        ChatMsgDM chat = new ChatMsgDM();
        chat.setId(dynamic.getId());
        chat.setAction(dynamic.getClick_url());
        chat.setContent(JsonUtil.toJSONString(dynamic));
        chat.setStatus(1);
        chat.setType(17);
        chat.setCreated_at(System.currentTimeMillis());
        chat.setGroupId(-chatUserId);
        chat.setSender_id(getCurrentUser().getId());
        chat.setSender(getCurrentUser());
        chat.setReceiver(user);
        // Stored as already sent (status 1) and read (read_status 3), so it never shows as pending
        // or unread.
        chat.setRead_status(3);
        chat.create();
        messages.add(chat);
        view.updateList(messages.isEmpty());
    }

    /**
     * Needs user to be loaded; with user null this throws.
     */
    public void loadCurrentAbilities() {
        loadAbilities(user.getId());
    }

    public void loadAbilities(int userId) {
        // The response is stored and shown only when it reports no error, but the error reason is
        // toasted whenever checkCallbackData passes.
        chatApi.loadAbilities("chat", userId, new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (!checkCallbackData(abilitiesP, true)) {
                    return;
                }
                if (abilitiesP.isErrorNone()) {
                    abilitiesData = abilitiesP;
                    view.showAbilities(abilitiesP);
                }
                getView().showToast(abilitiesP.getError_reason());
            }
        });
    }

    @Override
    public void onStart() {
        // Sends input command 0 for "text" before the base start.
        sendInputEnd("text");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(ChatPresenter.class);
        // Clears the open-chat marker that setChatUser set.
        ChatListDM.setCurrentChatUserId(0);
    }

    public void openUrl(String url) {
        ServiceLocator.getNavigator().openUrl(url);
    }

    /**
     * Sends a request of type "weixin" with the given text to the chat user. Once
     * checkCallbackData passes, onWeixinRequested is called and the server's reason is toasted.
     */
    public void sendWeixin(final String weixinText) {
        userApi.sendRequest("weixin", String.valueOf(chatUserId), weixinText, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                view.onWeixinRequested();
                getView().showToast(baseP.getError_reason());
            }
        });
    }

    public void dialVoice(String name) {
        view.dialVoice(name);
        RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
    }

    public void agreeWeixin(final String weixinText, String key) {
        // Answers an earlier "weixin" request with "agree"; key is passed through to identify that
        // request.
        userApi.respondRequest("weixin", "agree", key, String.valueOf(chatUserId), weixinText, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                getView().showToast(baseP.getError_reason());
            }
        });
    }

    public void showMenu(View view, int position) {
        this.view.showMenu(view, position);
    }

    /**
     * True for the first row, for a row created more than 5 minutes (300000 ms) after the row
     * above, and for row 1 when row 0 is the user card. Example: rows at 1000000 and 1300001 ms
     * differ by 300001, which is more than 300000, so the header shows; exactly 300000 does not.
     * Position 0 returns first, so position - 1 is never read as -1.
     */
    public boolean needsTimeHeader(int position) {
        ChatMsgDM messageDM = getMessage(position);
        if (position == 0
                || (messageDM != null && (messageDM.getCreated_at() - getMessage(position - 1).getCreated_at()) > (5 * 60 * 1000))
                || (position == 1 && getMessage(position - 1).isUsercard())) {
            return true;
        }
        return false;
    }

    public void startVideoCall(String agoraToken, String channel) {
        // Does nothing while the profile is not loaded.
        if (user == null) {
            return;
        }
        MLog.i("tavin", "拨打类型:" + "video");
        ServiceLocator.getNavigator().startVideoCall(user, agoraToken, channel);
    }

    /**
     * Copies the card fields from user, which must be loaded. The location comes from
     * getLocation_description.
     */
    public UserCard buildUserCard() {
        UserCard userCard = new UserCard();
        userCard.setAge(user.getAge());
        userCard.setId(user.getId());
        userCard.setNickname(user.getNickname());
        userCard.setAvatar_url(user.getAvatar_url());
        userCard.setSex(user.getSex());
        userCard.setReal_person_status(user.getReal_person_status());
        userCard.setDegree(user.getDegree());
        userCard.setIdcard_auth(user.getIdcard_auth());
        userCard.setInfo_text(user.getInfo_text());
        userCard.setDating(user.getDating());
        userCard.setDating_purpose(user.getDating_purpose());
        userCard.setCohabitation(user.getCohabitation());
        userCard.setLocation(user.getLocation_description());
        return userCard;
    }

    /**
     * Keeps the user card as the earliest message of this chat, adding it when the
     * earliest stored message is not a card.
     */
    public synchronized ChatMsgDM saveUserCard(final UserCard userCard) {
        // Reads the earliest row of this chat by created_at. A card is stored with created_at -1,
        // which sorts ahead of every real timestamp, so an existing card is always the row found
        // here.
        ChatMsgDM firstMessage = ChatMsgDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder qb) {
                qb.where(ChatMsgDMDao.Properties.GroupId.eq(-chatUserId)).orderAsc(ChatMsgDMDao.Properties.Created_at).limit(1);
            }
        });
        // Empty chat: the card is created and the list is reloaded from the database. null is
        // returned because no row existed before.
        if (firstMessage == null) {
            ChatMsgDM userCardMsg = new ChatMsgDM();
            userCardMsg.setContent(JsonUtil.toJSONString(userCard));
            userCardMsg.setStatus(1);
            userCardMsg.setType(22);
            userCardMsg.setCreated_at(-1);
            userCardMsg.setGroupId(-chatUserId);
            userCardMsg.setSender_id(chatUserId);
            userCardMsg.setSender(user);
            userCardMsg.setReceiver(getCurrentUser());
            userCardMsg.setRead_status(3);
            userCardMsg.create();
            // Clearing first makes reloadMessages pass a count of 0 to getUserMessages.
            messages.clear();
            reloadMessages();
            // Announces the whole reloaded list as inserted at position 0.
            view.insertItems(0, messages.size());
            return firstMessage;
        }
        MLog.i("user_card", String.valueOf(firstMessage));
        // The earliest row is not a card: a new card is inserted ahead of it and the list
        // reloaded, but the returned value is still that earlier row.
        if (firstMessage.getType() != 22) {
            ChatMsgDM _userCardMsg = new ChatMsgDM();
            _userCardMsg.setContent(JsonUtil.toJSONString(userCard));
            _userCardMsg.setStatus(1);
            _userCardMsg.setType(22);
            _userCardMsg.setCreated_at(-1);
            _userCardMsg.setGroupId(-chatUserId);
            _userCardMsg.setSender_id(chatUserId);
            _userCardMsg.setSender(user);
            _userCardMsg.setReceiver(getCurrentUser());
            _userCardMsg.setRead_status(3);
            _userCardMsg.create();
            messages.clear();
            reloadMessages();
            view.insertItems(0, messages.size());
        } else {
            MLog.i("tavin", "动态卡片已存在，不再添加");
            // An existing card is refreshed in place with the new profile; a null userCard leaves
            // it untouched.
            if (userCard != null) {
                firstMessage.setCreated_at(-1);
                firstMessage.setContent(JsonUtil.toJSONString(userCard));
                firstMessage.update();
                view.notifyDataChanged(messages.isEmpty(), true);
            }
        }
        return firstMessage;
    }

    /**
     * Stores a notice of type 1 sent by the current user and appends it to the list, but does not
     * notify the view; callers refresh it themselves, as sendDynamicCard does.
     */
    public final void addSystemMessage(String content) {
        ChatMsgDM chat = new ChatMsgDM();
        chat.setContent(JsonUtil.toJSONString(new Content(content)));
        chat.setStatus(1);
        chat.setType(1);
        chat.setCreated_at(System.currentTimeMillis());
        chat.setGroupId(-chatUserId);
        chat.setSender_id(getCurrentUser().getId());
        chat.setSender(getCurrentUser());
        chat.setReceiver(user);
        chat.setRead_status(3);
        chat.create();
        messages.add(chat);
    }

    /**
     * index must be within greets, or get throws; a null entry gives "".
     */
    public String getGreet(int index) {
        return greets.get(index) == null ? "" : greets.get(index);
    }

    /**
     * Sends a "normal" gift to the chat user with note as a request parameter; the content
     * argument is not used.
     */
    public void sendGift(final String content) {
        giftApi.sendGift("normal", String.valueOf(chatUserId), note, 1, "", new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift bean) {
                // Progress is hidden before the data check, so it also closes when the response
                // fails the check.
                view.hideProgress();
                if (!checkCallbackData(bean, true)) {
                    return;
                }
                WLog.i("tavin", "sendGift ErrorCode " + bean.getError_code());
                WLog.i("tavin", "sendGift Error_reason " + bean.getError_reason());
                // Only error 0 counts as sent and is recorded as a statistics event; any other
                // value shows the reason.
                if (bean.getError() == 0) {
                    view.onGiftSent(bean);
                    RuntimeData.getInstance().addStatisticalEvent("send_gift", "送礼物");
                } else {
                    view.showToast(bean.getError_reason());
                }
            }
        });
    }

    /**
     * Handles "recall" and "copy"; any other action does nothing. For "copy" only text is copied,
     * but the success toast appears in both cases.
     */
    public void onMenuAction(String action, ChatMsgDM chat) {
        if (action.equals("recall")) {
            recallMessage(chat);
        } else if (TextUtils.equals(action, "copy")) {
            if (chat.isText()) {
                ClipboardUtil.copy(chat.getTextContent());
            }
            view.showToast(R.string.copy_success);
        }
    }

    /**
     * Sends every message collected by queueMessage in one request. Status becomes 1 on success
     * and -1 on failure, and the sent messages leave the pending list either way once the response
     * arrives. Messages queued meanwhile stay pending for the next call.
     */
    public void sendQueued() {
        // A snapshot of the queue: messages queued while the request is in flight are not in it,
        // so the callback neither updates nor removes them.
        final List<ChatMsgDM> batch = new ArrayList<>(pendingMessages);
        chatApi.sendBatch(batch,
                new RequestDataCallback<ChatP>() {
                    @Override
                    public void dataCallback(ChatP json) {
                        // The scroll happens before any result check, so it runs on both success
                        // and failure.
                        view.scrollToBottom();
                        // The result of the check is not used; both branches below test json
                        // themselves.
                        checkCallbackData(json, true);
                        if (json != null && json.getError() == 0) {
                            // The i-th chat in the response is applied to the i-th batch
                            // message, so the response must list the same number of chats, in the
                            // order they were queued.
                            for (int i = 0; i < batch.size(); i++) {
                                ChatMsgDM chat = batch.get(i);
                                chat.setStatus(1);
                                // The server's timestamp and id replace the local ones; the id is
                                // what recall and read reporting need later.
                                chat.setCreated_at(json.getChats().get(i).getCreated_at());
                                chat.setId(json.getChats().get(i).getId());
                                if (chat.isAudio()) {
                                    Audio audio = chat.getAudio();
                                    audio.setAudio_url(json.getChats().get(i).getAudio().getAudio_url());
                                    chat.setContent(JsonUtil.toJSONString(audio));
                                } else if (chat.isImage()) {
                                    Image image = chat.getImage();
                                    Image sentImage = json.getChats().get(i).getImage();
                                    image.setPreview_url(sentImage.getPreview_url());
                                    image.setBig_url(sentImage.getBig_url());
                                    chat.setContent(JsonUtil.toJSONString(image));
                                } else if (chat.isGameDice() || chat.isGameFinger()) {
                                    Game game = chat.getGame();
                                    Game sentGame = json.getChats().get(i).getGame();
                                    game.setContent(sentGame.getContent());
                                    game.setResult(sentGame.getResult());
                                    chat.setContent(JsonUtil.toJSONString(game));
                                }
                                // Each chat overwrites the diamond amount, so after the loop it
                                // holds the value from the last chat in the response.
                                if (null != getCurrentUser().getDiamond_info()) {
                                    getCurrentUser().getDiamond_info().setAmount(json.getChats().get(i).getDiamond());
                                }
                                view.onSendSuccess(json.getChats().get(i));
                            }
                            // Rows are written only after all fields of every message are set, so
                            // each row is saved once with its final content.
                            for (int i = 0; i < batch.size(); i++) {
                                batch.get(i).update();
                            }
                            view.notifyDataChanged(messages.isEmpty(), true);
                            for (int i = 0; i < batch.size(); i++) {
                                ChatMsgDM chat = batch.get(i);
                                if (chat.isGameDice() || chat.isGameFinger()) {
                                    view.hideProgress();
                                }
                                // Each successful image in the batch may start the next photo of
                                // the selection. For example, with 3 photos and mediaIndex 0, it
                                // sends index 1; when index 2 completes, the chain ends and
                                // selectedMedia becomes null.
                                if (chat.isImage()) {
                                    // continue with the next selected photo, if any
                                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                                        mediaIndex = mediaIndex + 1;
                                        sendPhoto(selectedMedia.get(mediaIndex).getRealPath(), describeMedia(selectedMedia.get(mediaIndex)));
                                    } else {
                                        selectedMedia = null;
                                        mediaIndex = 0;
                                    }
                                }
                            }
                        } else {
                            // On failure every message of the batch becomes -1. When the response
                            // still lists chats, their timestamps are copied, and that list must
                            // be at least as long as the batch.
                            for (int i = 0; i < batch.size(); i++) {
                                ChatMsgDM chat = batch.get(i);
                                chat.setStatus(-1);
                                if (json != null && json.getChats() != null) {
                                    chat.setCreated_at(json.getChats().get(i).getCreated_at());
                                }
                            }
                            view.notifyDataChanged(messages.isEmpty(), true);
                            if (json != null && json.getError_code() == -1) {
                                view.showToast(json.getError_reason());
                            }
                        }
                        // Removed after both branches, so a failed batch is not retried from here;
                        // failed messages stay in the list with status -1.
                        pendingMessages.removeAll(batch);
                    }
                }
        );
    }

    /**
     * Sends one message and applies the response to it: status 1 with the server's id, time, media
     * URLs and game result on success, status -1 on failure.
     */
    public final void sendMessage(final ChatMsgDM chat) {
        chatApi.send(chat,
                new RequestDataCallback<Chat>() {
                    @Override
                    public void dataCallback(Chat json) {
                        checkCallbackData(json, true);
                        view.scrollToBottom();
                        if (json != null && json.getError() == 0) {
                            chat.setStatus(1);
                            // The server time and id replace the local values, so the row sorts by
                            // server time afterwards.
                            chat.setCreated_at(json.getCreated_at());
                            chat.setId(json.getId());
                            if (chat.isAudio()) {
                                Audio audio = chat.getAudio();
                                // The server's audio URL replaces the local file path that sendNow
                                // stored.
                                audio.setAudio_url(json.getAudio().getAudio_url());
                                chat.setContent(JsonUtil.toJSONString(audio));
                            } else if (chat.isImage()) {
                                Image image = chat.getImage();
                                Image sentImage = json.getImage();
                                image.setPreview_url(sentImage.getPreview_url());
                                image.setBig_url(sentImage.getBig_url());
                                chat.setContent(JsonUtil.toJSONString(image));
                            } else if (chat.isGameDice() || chat.isGameFinger()) {
                                Game game = chat.getGame();
                                Game sentGame = json.getGame();
                                game.setContent(sentGame.getContent());
                                game.setResult(sentGame.getResult());
                                chat.setContent(JsonUtil.toJSONString(game));
                            }
                            if (null != getCurrentUser().getDiamond_info()) {
                                getCurrentUser().getDiamond_info().setAmount(json.getDiamond());
                            }
                            view.onSendSuccess(json);
                        } else {
                            chat.setStatus(-1);
                            // On failure the server timestamp is still copied when a response
                            // arrived.
                            if (json != null && chat != null) {
                                chat.setCreated_at(json.getCreated_at());
                            }
                            view.notifyDataChanged(messages.isEmpty(), true);
                            if (json != null && json.getError_code() == -1) {
                                view.showToast(json.getError_reason());
                            }
                        }
                        // Runs after both branches, so the new status, 1 or -1, is always
                        // persisted.
                        chat.update();
                        view.notifyDataChanged(messages.isEmpty(), true);
                        if (chat.isGameDice() || chat.isGameFinger()) {
                            view.hideProgress();
                        }
                        // Runs on failure too, so a photo that fails does not stop the remaining
                        // photos of the selection.
                        if (chat.isImage()) {
                            // continue with the next selected photo, if any
                            if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                                mediaIndex = mediaIndex + 1;
                                sendPhoto(selectedMedia.get(mediaIndex).getRealPath(), describeMedia(selectedMedia.get(mediaIndex)));
                            } else {
                                selectedMedia = null;
                                mediaIndex = 0;
                            }
                        }
                    }
                });
    }

    /**
     * Input commands carry type 0 for end and 1 for start, and the call takes no callback.
     */
    public void sendInputEnd(String text) {
        sendChatCommand(0, text);
    }

    public void sendInputStart(String text) {
        sendChatCommand(1, text);
    }

    public void sendChatCommand(int type, String text) {
        // The type travels as a string, so 0 becomes "0".
        chatApi.sendCommand(chatUserId, "" + type, text, null);
    }

    /**
     * Replaces the list with rows from the database. The current size is passed before clearing,
     * so a reload requests as many rows as were loaded. The first row becomes the new earliest
     * marker.
     */
    public void reloadMessages() {
        List<ChatMsgDM> list = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        messages.clear();
        if (list != null && list.size() > 0) {
            minCreateAt = list.get(0).getCreated_at();
            minLocalId = list.get(0).getLocalId();
            messages.addAll(list);
        }
        // With a null argument markRead changes no message.
        markRead(null);
        view.notifyDataChanged(messages.isEmpty(), true);
        view.scrollToBottom();
    }

    /**
     * Prepends the rows getUserMessages returns for the current list size and announces them as
     * inserted at 0, which shifts every existing position by the number added.
     */
    public void loadOlderMessages() {
        MLog.i("marlo", "minCreateAt:" + minCreateAt + "---" + "minLocalId:" + minLocalId);
        List<ChatMsgDM> list = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        if (list != null && list.size() > 0) {
            minCreateAt = list.get(0).getCreated_at();
            minLocalId = list.get(0).getLocalId();
            messages.addAll(0, list);
            view.insertItems(0, list.size());
        }
        // Called even when nothing was loaded, so the view can stop its loading indicator.
        view.requestDataFinish();
    }

    public List<ChatMsgDM> getAllImageMessages() {
        return ChatMsgDM.getAllImageMessagesByUserId(chatUserId);
    }

    public void pickImage() {
        PictureSelectUtil.selectImage(1, false, false, true, 15);
    }

    /**
     * Starts at the current mediaIndex with firstShow false, so the first photo goes out at once
     * and the rest follow from the send callbacks.
     */
    public void sendPhotos(List<LocalMedia> selectedMedia) {
        sendSelectedPhotos(selectedMedia, false);
    }

    /**
     * Only queues; sendTextMessage is the immediate variant.
     */
    public void sendText(String content, boolean firstShow) {
        queueMessage(0, content, "", 0, "", firstShow);
    }

    /**
     * Builds a message with status 0 (pending), stores it and sends it at once. Image and audio
     * are uploaded first, and all other types go straight to sendMessage. Does nothing while user
     * is null.
     */
    public void sendNow(int type, String content, String url, long duration, String size) {
        if (user == null) {
            return;
        }
        ChatMsgDM chat = new ChatMsgDM();
        chat.setStatus(0);
        chat.setType(type);
        if (chat.isText()) {
            Content _content = new Content();
            _content.setContent(content);
            chat.setContent(JsonUtil.toJSONString(_content));
        } else if (chat.isImage()) {
            Image _image = new Image();
            _image.setBig_url(url);
            _image.setPreview_url(url);
            _image.setLocal_url(url);
            _image.setSize(size);
            chat.setContent(JsonUtil.toJSONString(_image));
        } else if (chat.isAudio()) {
            Audio _audio = new Audio();
            _audio.setAudio_url(url);
            // Converts milliseconds to whole seconds with a minimum of 1. For example, 3500 gives
            // 3, 800 gives 1, and exactly 1000 gives 1, because only values above 1000 are
            // divided.
            duration = duration > 1000 ? duration / 1000 : 1;
            _audio.setDuration(duration);
            chat.setContent(JsonUtil.toJSONString(_audio));
        } else if (chat.isGameFinger()) {
            Game game = new Game();
            game.setContent("猜拳");
            chat.setContent(JsonUtil.toJSONString(game));
        } else if (chat.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            chat.setContent(JsonUtil.toJSONString(game));
        }
        chat.setGroupId(-chatUserId);
        chat.setSender_id(getCurrentUser().getId());
        chat.setCreated_at(System.currentTimeMillis());
        chat.setSender(getCurrentUser());
        chat.setReceiver(user);
        MLog.i("kelvo", "插入数据库前的chat：" + chat.toString());
        // The message is appended and shown before create() so it appears at once, while still
        // pending.
        messages.add(chat);
        view.clearInput();
        // Game messages skip the list update; they show a progress dialog instead, which
        // sendMessage hides.
        if (!chat.isGameDice() && !chat.isGameFinger()) {
            view.updateList(messages.isEmpty());
        }
        chat.create();
        // When this is the only message, the id that create() just assigned becomes the
        // earliest-row marker.
        if (messages != null && messages.size() == 1) {
            MLog.i("kelvo", "getLocalId:" + chat.getLocalId());
            minLocalId = chat.getLocalId();
            minCreateAt = chat.getCreated_at();
        }
        if (chat.isImage() || chat.isAudio()) {
            uploadAndSend(chat);
        } else {
            if (chat.isGameDice() || chat.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            sendMessage(chat);
        }
    }

    /**
     * Builds and stores a message like {@link #sendNow}, but only queues it for
     * {@link #sendQueued()} instead of sending it right away.
     */
    public void queueMessage(int type, String content, String url, long duration, String size, boolean firstShow) {
        if (user == null) {
            return;
        }
        ChatMsgDM chat = new ChatMsgDM();
        chat.setStatus(0);
        chat.setType(type);
        if (chat.isText()) {
            Content _content = new Content();
            _content.setContent(content);
            chat.setContent(JsonUtil.toJSONString(_content));
        } else if (chat.isImage()) {
            Image _image = new Image();
            _image.setBig_url(url);
            _image.setPreview_url(url);
            _image.setLocal_url(url);
            // Unlike sendNow, the given URL is also stored as file_oss_url, so queued media are
            // not uploaded here first.
            _image.setFile_oss_url(url);
            _image.setSize(size);
            chat.setContent(JsonUtil.toJSONString(_image));
        } else if (chat.isAudio()) {
            Audio _audio = new Audio();
            _audio.setAudio_url(url);
            _audio.setFile_oss_url(url);
            duration = duration > 1000 ? duration / 1000 : 1;
            _audio.setDuration(duration);
            chat.setContent(JsonUtil.toJSONString(_audio));
        } else if (chat.isGameFinger()) {
            Game game = new Game();
            game.setContent("猜拳");
            chat.setContent(JsonUtil.toJSONString(game));
        } else if (chat.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            chat.setContent(JsonUtil.toJSONString(game));
        }
        chat.setGroupId(-chatUserId);
        chat.setSender_id(getCurrentUser().getId());
        chat.setCreated_at(System.currentTimeMillis());
        chat.setSender(getCurrentUser());
        chat.setReceiver(user);
        MLog.i("kelvo", "插入数据库前的chat：" + chat.toString());
        messages.add(chat);
        view.clearInput();
        if (!chat.isGameDice() && !chat.isGameFinger()) {
            view.updateList(messages.isEmpty());
        }
        chat.create();
        if (messages != null && messages.size() == 1) {
            MLog.i("kelvo", "getLocalId:" + chat.getLocalId());
            minLocalId = chat.getLocalId();
            minCreateAt = chat.getCreated_at();
        }
        // The progress shown for games is hidden by sendQueued when the batch response arrives.
        if (chat.isGameDice() || chat.isGameFinger()) {
            view.showProgress(R.string.loading, false, true);
        }
        pendingMessages.add(chat);
    }

    /**
     * Uploads the local file of an image or audio message, stores the returned URL as
     * file_oss_url, then sends the message. A message with no local path returns here and keeps
     * status 0.
     */
    public void uploadAndSend(final ChatMsgDM msg) {
        String localPath = "";
        if (msg.isImage()) {
            Image image = msg.getImage();
            localPath = image.getBig_url();
        } else if (msg.isAudio()) {
            Audio audio = msg.getAudio();
            localPath = audio.getAudio_url();
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        ServiceLocator.getImageApi().upload(localPath, "chat", new RouteCallback() {
            @Override
            public void weexCallback(String url, UploadResult uploadResult) {
                // An empty URL means the upload failed: the message is saved with status -1, and
                // the view refresh and toast are posted to the main thread.
                if (TextUtils.isEmpty(url)) {
                    msg.setStatus(-1);
                    msg.update();
                    ExecutorHolder.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.notifyDataChanged(messages.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });
                } else {
                    MLog.i("kelvo", "阿里云文件1：" + url);
                    if (msg.isImage()) {
                        Image image = msg.getImage();
                        image.setFile_oss_url(url);
                        msg.setContent(JsonUtil.toJSONString(image));
                    } else if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        audio.setFile_oss_url(url);
                        msg.setContent(JsonUtil.toJSONString(audio));
                    }
                    // Sends only after file_oss_url has been written into the content, so the
                    // request carries the uploaded URL.
                    sendMessage(msg);
                }
            }
        }, null);
    }

    public void sendGame(int type) {
        // The game type comes from the caller and is sent immediately; a progress dialog shows
        // until sendMessage finishes.
        sendNow(type, "", "", 0, "");
    }

    /**
     * Uses getWidth() + "X" + getHeight() when both are non-zero, for example 720 and 1280 give
     * "720X1280". Otherwise it reads the size from the file at getRealPath().
     */
    public final String describeMedia(LocalMedia media) {
        return media.getWidth() == 0 || media.getHeight() == 0 ? ImageUtil.getBitmapSize(media.getRealPath()) : (media.getWidth() + "X" + media.getHeight());
    }

    /**
     * Stores the selection and sends only the photo at mediaIndex; the list must not be empty and
     * mediaIndex must be within it. With firstShow true nothing is sent, but the selection stays
     * stored.
     */
    public void sendSelectedPhotos(List<LocalMedia> selectedMedia, boolean firstShow) {
        this.selectedMedia = selectedMedia;
        LocalMedia chatMedia = selectedMedia.get(mediaIndex);
        String oriAbsolutePath = chatMedia.getRealPath();
        String size = describeMedia(chatMedia);
        sendPhotoMessage(oriAbsolutePath, size, firstShow);
    }

    /**
     * Reports the newest message as read, but only while the app is in the foreground and the
     * message has a server id, is newer than lastReportedAt, is not already read, was not sent by
     * the current user and is not audio.
     */
    public void reportLastRead() {
        if (RuntimeData.getInstance().isBack()) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            final ChatMsgDM chat = messages.get(messages.size() - 1);
            if (TextUtils.isEmpty(chat.getId())) {
                return;
            }
            if (chat.getCreated_at() <= lastReportedAt) {
                return;
            }
            if (chat.stateIsRead()) {
                MLog.i("kelvo", "已读消息 已经上报");
                return;
            }
            if (chat.isSelfSend()) {
                MLog.i("kelvo", "自己发送的不上报");
                return;
            }
            if (!chat.isAudio()) {
                chatApi.reportRead(chat.getId(), new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP json) {
                        if (!checkCallbackData(json, true)) {
                            return;
                        }
                        if (json.getError() == 0) {
                            // The marker moves only on success, so a failed report is tried again
                            // on the next call.
                            lastReportedAt = chat.getCreated_at();
                            chat.setStatus(3);
                            chat.update(false);
                        } else {
                            view.showToast(json.getError_reason());
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the message at position back to pending and sends it again. A media message is uploaded
     * again only if it has no file_oss_url yet; otherwise the stored URL is reused.
     */
    public void resendMessage(int position) {
        ChatMsgDM chat = getMessage(position);
        chat.setStatus(0);
        // The re_send flag makes onEvent skip this message when it comes back as a chat event.
        chat.setRe_send(true);
        view.notifyItemChanged(position);
        if ((chat.isAudio() && TextUtils.isEmpty(chat.getAudio().getFile_oss_url()))
                || (chat.isImage() && TextUtils.isEmpty(chat.getImage().getFile_oss_url()))) {
            uploadAndSend(chat);
        } else {
            sendMessage(chat);
        }
    }

    @Override
    public void onEvent(String key, List data) {
        // A "chat" event carries ChatMsgDM items. Messages of other chats and recalled or seen
        // ones are ignored, read receipts mark the list read, and other messages are appended
        // unless a loaded message has the same id.
        if ("chat".equals(key)) {
            for (int i = 0; i < data.size(); i++) {
                ChatMsgDM chat = (ChatMsgDM) data.get(i);
                if (chat.getGroupId() != -chatUserId || chat.isRecall() || chat.isSee()) {
                    continue;
                }
                if (chat.isRead()) {
                    markRead(chat);
                } else {
                    // Resent messages and description updates already exist in the list, so they
                    // are not appended again.
                    if (chat.isRe_send() || chat.isUpdateDesc()) {
                        continue;
                    }
                    if (chat.isCupid()) {
                        view.showCupid(chat);
                    }
                    handleRingGift(chat);
                    if (!containsMessage(chat.getId())) {
                        messages.add(chat);
                        view.onNewMessage();
                        view.onMessagesChanged();
                        view.scrollToBottom();
                    }
                }
            }
            // Runs after the loop even when nothing was added, and then reports the newest message
            // as read.
            view.updateList(messages.isEmpty());
            reportLastRead();
        } else if (TextUtils.equals(key, "dialog")) {
            // dialog events need no handling here
        } else if (TextUtils.equals(key, "interaction")) {
            // The first item must be an InterAction; it is shown only when it comes from the chat
            // user.
            InterAction action = (InterAction) data.get(0);
            if (action.getUser_id() != chatUserId) {
                return;
            }
            MLog.i("tavin", action.toString());
            view.showInteraction(action);
        } else if (key.equals("order")) {
            // The first item must be a RechargeOrder. A "diamond" balance updates the shown count,
            // and a "vip" balance sets the current user as VIP.
            RechargeOrder order = (RechargeOrder) data.get(0);
            if (order == null) {
                return;
            }
            if (TextUtils.equals(order.getBalance().getType(), "diamond")) {
                view.updateDiamond(order.getBalance().getAmount());
            } else if (TextUtils.equals(order.getBalance().getType(), "vip")) {
                getCurrentUser().setVip(true);
                view.onVipOpened();
            }
        }
    }

    @Override
    public void onScrolled(int scrollY) {

    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Only a non-null argument changes anything: every loaded message gets read_status 3 in
     * memory, and nothing is written to the database here.
     */
    public final void markRead(ChatMsgDM chat) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM chatDM = messages.get(i);
            if (chat != null) {
                chatDM.setRead_status(3);
            }

            if (chatDM.isSelfSend()) {
                if (chatDM.isAudio() || chatDM.isText() || chatDM.isImage() || chatDM.isGift()) {

                    if (chatDM.getRead_status() == 3) {
                        chatDM.getStatus();
                    }
                }
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the list.
     */
    public ChatMsgDM getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Recalls a message. A message without a server id never reached the server, so it is marked
     * recalled locally with a fixed text; otherwise the server is asked, and the content returned
     * on success is used.
     */
    public void recallMessage(final ChatMsgDM chat) {
        if (chat == null) {
            return;
        }
        if (TextUtils.isEmpty(chat.getId())) {
            markRecalled(chat, null);
            view.requestDataFinish();
            view.updateList(messages.isEmpty());
            return;
        }
        chatApi.recall(chat.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat json) {
                // Called before the check, so the loading state ends even for a failed response.
                view.requestDataFinish();
                if (!checkCallbackData(json, false)) {
                    return;
                }
                if (json.getError() == 0) {
                    markRecalled(chat, json);
                    view.updateList(messages.isEmpty());
                } else {
                    view.showToast(json.getError_reason());
                }
            }
        });
    }

    /**
     * Wraps the old content and type in a Recall so they are kept inside the new content, then
     * changes the type to 1 and saves the row.
     */
    public final void markRecalled(ChatMsgDM chat, Chat json) {
        if (json == null) {
            chat.setContent(JsonUtil.toJSONString(new Recall("您撤回了一条消息", chat.getContent(), chat.getType())));
            chat.setAction("recall");
        } else {
            Recall recall = new Recall(json.getContent(), chat.getContent(), chat.getType());
            chat.setContent(JsonUtil.toJSONString(recall));
            chat.setAction(json.getAction());
        }
        chat.setType(1);
        chat.update();
    }

    public void deleteMessage(int position) {
        ChatMsgDM chat = getMessage(position);
        // Messages sent by user id 1 or 2 cannot be deleted; for others the view asks for
        // confirmation, and the removal itself is not done here.
        if (chat.getSender_id() == 1 || chat.getSender_id() == 2) {
            return;
        }
        view.confirmDelete(position);
    }

    public void updateMessage(int position) {
        ChatMsgDM chat = getMessage(position);
        // Persists the message at position, passing false to update.
        chat.update(false);
    }

    public void toggleTop(ChatListDM chat) {
        if (chat == null) {
            return;
        }
        // Status 1 counts as pinned, so the call toggles between pinned and unpinned.
        if (chat.getStatus() == 1) {
            chat.cancelTopChatListDM();
            view.showToast("取消置顶成功");
        } else {
            chat.setTopChatListDM();
            view.showToast("置顶成功");
        }
    }

    public void clearUnread() {
        ChatListDM row = ChatListDM.findByUserId(chatUserId);
        // The reset is skipped when there is no row or nothing unread.
        if (row == null || row.getUnReadCount() <= 0) {
            return;
        }
        row.resetUnReadCount();
    }

    /**
     * The getters below return the presenter's own lists, which it keeps changing, not copies.
     */
    public List<ChatTool> getTools() {
        return chatTools;
    }

    public List<GroupAbilitie> getGroupAbilities() {
        return groupAbilities;
    }

    public List<String> getGreetList() {
        return greets;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public Consetall getConsent() {
        return consent;
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    public void loadLoversGift() {
        userApi.getLoversGift(String.valueOf(chatUserId), new RequestDataCallback<LoversGift>() {
            @Override
            public void dataCallback(LoversGift loversGift) {
                super.dataCallback(loversGift);
                if (loversGift == null || !loversGift.isSuccess()) {
                    return;
                }
                view.showLoversGift(loversGift);
            }
        });
    }

    /**
     * Loads the chat user's profile and shows progress only on the first load. On success it
     * caches the recharge data and user, updates the chat-list row, replaces the greetings, shows
     * the user and stores the user card unless the card is hidden.
     */
    public void loadChatUser(final boolean isFirstload) {
        if (isFirstload) {
            view.showProgress();
        }
        userApi.getUserInfo(String.valueOf(chatUserId), "chat_card", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User json) {
                // Called before the check, so the progress ends whatever the response is.
                view.requestDataFinish();
                if (!checkCallbackData(json, true)) {
                    return;
                }
                if (0 == json.getError()) {
                    recharge = json.getRecharge();
                    user = json;
                    ChatListDM.updateUserInfo(user);
                    // A null greeting list keeps the previous greetings; a non-null one replaces
                    // them.
                    if (json.getGreet() != null) {
                        if (greets.size() > 0) {
                            greets.clear();
                        }
                        greets.addAll(json.getGreet());
                    }
                    view.showUser(user);
                    UserCard userCard = buildUserCard();
                    if (!user.isHidden_card()) {
                        saveUserCard(userCard);
                    }
                    view.showCupid(null);
                } else {
                    view.showToast(json.getError_reason());
                }
            }
        });
    }

    public boolean isOfficialChat() {
        return 1 == chatUserId;
    }

    public boolean isServiceChat() {
        return 2 == chatUserId;
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public User getUser() {
        return this.user;
    }

    public boolean isChatNoticeEmpty() {
        // True while the profile is not loaded.
        return user == null ? true : TextUtils.isEmpty(user.getChat_notice());
    }

    public void unfollowUser() {
        // The success branch writes to user, so the profile must be loaded; toggleFollow checks
        // this first.
        userApi.unfollow(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol json) {
                if (!checkCallbackData(json, true)) {
                    return;
                }
                view.showToast(json.getError_reason());
                if (json.getError() == 0) {
                    user.setFollowing(false);
                    view.onUnfollowed();
                } else {
                    view.showToast(json.getError_reason());
                }
            }
        });
    }

    public void followUser() {
        userApi.follow(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol json) {
                if (!checkCallbackData(json, true)) {
                    return;
                }
                view.showToast(json.getError_reason());
                if (json.getError() == 0) {
                    user.setFollowing(true);
                    view.onFollowed();
                }
            }
        });
    }

    /**
     * Follows or unfollows depending on the cached following flag; does nothing before the profile
     * loads.
     */
    public void toggleFollow() {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    public void refreshView() {
        view.refreshView();
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * On success the cached user is marked as blacklisted; the server's reason is shown in both
     * cases.
     */
    public void addToBlacklist() {
        userApi.addBlacklist(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                if (baseP.getError() == 0) {
                    user.setBlacking(true);
                    view.showToast(baseP.getError_reason());
                } else {
                    view.showToast(baseP.getError_reason());
                }
            }
        });
    }

    public void unblockUser() {
        userApi.removeBlacklist(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                if (baseProtocol.getError() == 0) {
                    user.setBlacking(false);
                    view.showToast(baseProtocol.getError_reason());
                } else {
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    /**
     * Chooses between blacklisting and unblocking from the cached flag; does nothing before the
     * profile loads.
     */
    public void toggleBlack() {
        if (user == null) {
            return;
        }
        if (user.isBlacking()) {
            unblockUser();
        } else {
            addToBlacklist();
        }
    }

    /**
     * Only asks the server and shows its reply; the loaded list and local rows are not changed
     * here.
     */
    public void clearHistory() {
        userApi.clearHistory("" + chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                getView().showToast(baseP.getError_reason());
            }
        });
    }

    /**
     * The message at position must be a user card, because its card id is what the request uses. A
     * reply without error is cached for getConsent before the view is told.
     */
    public void loadConsent(int position) {
        ChatMsgDM chat = getMessage(position);
        final UserCard userCard = chat.getUserCard();
        userApi.getConsent(userCard.getId(), new RequestDataCallback<Consetall>() {
            @Override
            public void dataCallback(Consetall json) {
                if (!checkCallbackData(json, true)) {
                    return;
                }
                if (json.isErrorNone()) {
                    consent = json;
                    view.showConsent();
                }
            }
        });
    }

    public void shareLocation(String location) {
        // Sends a "location" request to the chat user with the given location and shows the
        // server's reason.
        userApi.sendLocationRequest("location", String.valueOf(chatUserId), "", location, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                super.dataCallback(baseP);
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                getView().showToast(baseP.getError_reason());
            }
        });
    }

    public void agreeLocation(String location, String key) {
        // Answers an earlier "location" request with "agree"; key identifies that request.
        userApi.respondLocationRequest("location", "agree", "", String.valueOf(chatUserId), key, location, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                super.dataCallback(baseP);
                if (!checkCallbackData(baseP, true)) {
                    return;
                }
                getView().showToast(baseP.getError_reason());
            }
        });
    }

    /**
     * Needs a loaded user. On success the new remark goes to both the view and the cached profile.
     */
    public void setRemark(final String remark) {
        userApi.setRemark("" + user.getId(), remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark json) {
                if (!checkCallbackData(json, true)) {
                    return;
                }
                if (json.isErrorNone()) {
                    view.showRemark(remark);
                    getUser().setRemark(remark);
                } else {
                    view.showToast(json.getError_reason());
                }
            }
        });
    }

    /**
     * Reports the given user id from the "chat" context; only a reply without error reaches the
     * view.
     */
    public void reportUser(int id) {
        userApi.report(String.valueOf(id), "chat", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol json) {
                if (!checkCallbackData(json, true)) {
                    return;
                }
                if (json.isErrorNone()) {
                    view.onReportSuccess();
                }
            }
        });
    }

    public void scrollTo(int pos) {
        view.scrollTo(pos);
    }

    /**
     * Scans the whole list. A null id also counts as found when any loaded message has a null id,
     * for example a pending local message.
     */
    public final boolean containsMessage(String id) {
        boolean result = false;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(id, messages.get(i).getId())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Shows a ring using the gift image, but only for a ring gift whose receiver is the current
     * user; in every other case it returns without effect.
     */
    public final void handleRingGift(ChatMsgDM chat) {
        if (chat == null || !chat.isGift() || !chat.isRing()) {
            return;
        }
        if (chat.getGift() == null) {
            return;
        }
        User receiver = chat.getGift().getReceiver();
        if (receiver == null) {
            return;
        }
        if (receiver.getId() != getCurrentUser().getId()) {
            return;
        }
        Ring ring = new Ring();
        ring.setImage_url(chat.getGift().getImage_url());
        getView().showRing(ring, true);
    }
}
