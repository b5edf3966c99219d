/*
 * Declares everything a caller can ask of a view: 84 methods, all returning void, so the view is
 * told what to do and hands no result back from any call. Most take no arguments. The rest take
 * strings, ints or model beans such as GroupChat, User, UserForm, UserTa, ReplyMessage, VideoForm,
 * RealPersonAuth and PicturePreviewData. Each static hook in ActionDispatcher receives an instance
 * of this interface.
 */
package app.api;

import app.picture.PicturePreviewData;

import com.app.model.form.VideoForm;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;

public interface ActionView {
    /**
     * Receives the GroupChat bean itself rather than an id.
     */
    void showGroupChat(GroupChat gChat);
    void showLoading();
    void showAlert(String vipText);
    void showTabIndex(int index);
    void refreshBadge();
    void openUrl(String content);
    void setBadgeCount(int size);
    void showBanner();
    void showBubble(String text);
    void clearGifts();
    void commitChanges();
    void deleteItem(String id);
    void displayInfo(String chatInfo);
    void dismissQueue();
    void dropRefresh();
    void disableSound();
    void editDone();
    void enableHint();
    void emptyMessage();
    void endOperation();
    void errorRetry(int index);
    void enterUrl(String url);
    void fillReply(ReplyMessage replyMessage);
    /**
     * Takes a String despite the parameter name, unlike notifyGift, which takes a real VideoForm
     * object.
     */
    void fetchJson(String videoForm);
    void flyAnimation();
    void gotoNext(UserForm user);
    void getToast(String content);
    void gazeView();
    void hideDialog();
    void highlightUser(User user);
    void hideSection(UserTa userTa);
    void hintText(String vipActivity);
    void idleDone();
    /**
     * Delivers a numeric code and a type string in one call, so an implementer can branch on
     * either or both.
     */
    void ioResult(int code, String type);
    void isSame(String first, String second);
    void jumpToKey();
    void jumpMenu();
    void jumpPage();
    void justUpdate();
    void jvmOff();
    void loadAvatar(String url);
    void lastTime();
    void lockUi();
    void loadWindow();
    void moveView();
    void muteAll();
    void nextEpisode();
    void notifyGift(VideoForm videoForm);
    void nothingHere();
    void nameIcon(String log, String message);
    void onHandle(UserForm userForm);
    void openPanel();
    void orderReset();
    void pauseZoom();
    void queueAction(String type);
    void quitInput();
    void ringKey();
    void reloadList();
    void resetIndex(int sNum);
    void setEnabled();
    void startTimer();
    void tellUser(User user);
    void toggleGroup(String name);
    void timeInit();
    void toolbarLayout();
    void topOffset(String key);
    void updateJoin();
    void unlockNotice();
    void updateOnline();
    void videoExit();
    void whenHeight(int size);
    void waitOverlay();
    void waitQueue();
    void writeAuth(RealPersonAuth realPersonAuth);
    void wrapZone();
    void cancelX();
    void updateX(String phone);
    void yesNo();
    void yellowOutline(String key);
    /**
     * The only method here that takes PicturePreviewData, which comes from the app picture package
     * rather than the protocol beans.
     */
    void yieldQuery(PicturePreviewData picData);
    void renderY();
    void zoomBar(UserForm userForm);
    /**
     * Carries an int level together with a key and value pair of strings in a single call.
     */
    void zoomLevel(int level, String key, String value);
    void zeroNumber();
}
