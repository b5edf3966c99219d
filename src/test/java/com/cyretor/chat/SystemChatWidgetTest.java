/*
 * Drives SystemChatWidget and its ChatPresenter end to end. Each test starts a fresh StubServer on
 * a free port, points the app config at it, signs in user 5, then opens SystemChatActivity with a
 * partner id as param and waits for the partner's profile. Actions go through the widget's views
 * (input buttons, row long-press menus, dialogs) or straight to presenter methods. Results are
 * checked in the presenter's message list, the adapter, the local ChatMsgDM and ChatListDM tables
 * and, through StandIn.post as either user, on the server. Waits.await and settle run the main
 * looper until a condition holds, and tearDown destroys the activity before stopping the server.
 */
package com.cyretor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.settle;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ansen.chatinput.ChatInput2;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.ChatPresenter;
import audio.VoiceRecorder;
import backend.StubServer;
import db.DbManager;
import io.CallManager;
import router.BaseRouter;
import support.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The system chat's jobs, from SystemChatActivity (param "4": Ben) against the backend stand-in; me = Cleo (5). */
@RunWith(RobolectricTestRunner.class)
public class SystemChatWidgetTest {
    /**
     * New for each test on port 0; uploaded file urls are expected to start with its url.
     */
    private StubServer server;
    /**
     * Null until open is called; tests that reopen destroy the previous activity first.
     */
    private ActivityController<SystemChatActivity> controller;
    private SystemChatWidget widget;
    /**
     * Taken from widget.presenter on each open, so a reopen replaces both widget and presenter.
     */
    private ChatPresenter presenter;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        // Signed in before any screen is built; loadsAbilities signs in again as 3 before opening.
        signIn(5);
    }

    @After
    public void tearDown() {
        // Null when the test never opened the chat.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static void signIn(int id) {
        // Only the id is set on the session user.
        User me = new User();
        me.setId(id);
        RuntimeData.getInstance().setUser(me);
    }

    /** The system chat with Ben, once his profile has arrived. */
    private void open() {
        open("4");
    }

    /** The system chat with user id, once the profile has arrived. */
    private void open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemChatActivity.class);
        // The partner id goes in as a string under BaseRouter.KEY_PARAM.
        intent.putExtra(BaseRouter.KEY_PARAM, id);
        controller = Robolectric.buildActivity(SystemChatActivity.class, intent).setup();
        widget = controller.get().findViewById(com.bravatro.assemble.R.id.widget_system_chat);
        presenter = widget.presenter;
        // presenter.user is filled once the partner's profile reply arrives, and every test acts
        // only after that.
        await(() -> presenter.user != null);
    }

    /** A request to the stand-in as user asUser. */
    private JSONObject post(int asUser, String path, String... keyValues) throws Exception {
        // keyValues are alternating names and values; asUser lets a test act as the partner (4) or
        // as the signed-in user (5) on the server.
        return StandIn.post(server, asUser, path, keyValues);
    }

    private ChatMsgDM last() {
        // Throws IndexOutOfBoundsException on an empty list.
        return presenter.getMessages().get(presenter.getMessages().size() - 1);
    }

    private void clickText(View root, String text) {
        // Throws NullPointerException when no TextView under root shows exactly this text.
        findText(root, text).performClick();
    }

    private static View findText(View view, String text) {
        // Depth first, and the first exact match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The laid-out row at position. */
    private View row(int position) {
        RecyclerView list = widget.recyclerView;
        // A 20000 px exact height lays out many rows at once, so a holder exists for positions far
        // down the list; a position outside the laid-out rows gives null and throws on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void sendText(String text) throws InterruptedException {
        // Taps within the fast-click window (500 ms) of the last one are dropped.
        Thread.sleep(510);
        // The count is taken before sending, so the wait sees the appended message.
        int count = presenter.getMessages().size();
        widget.chatInput.getEtContent().setText(text);
        clickText(widget.chatInput, "发送");
        // Waits until the new message is last and its status has left 0; callers then check 1 for
        // a delivered send or -1 for a refused one.
        await(() -> presenter.getMessages().size() > count && last().getStatus() != 0);
    }

    /** Picks the long-press menu entry of the row at position. */
    private void longPressAction(int position, String action) {
        // A long-press on the bubble opens an AlertDialog whose items are the action names.
        row(position).findViewById(R.id.ll_bubble).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        // Clicks each item equal to action; when none matches, nothing is clicked.
        for (int i = 0; i < items.length; i++) {
            if (action.contentEquals(items[i])) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    @Test
    public void opensWithPartnerAndOneUserCard() {
        open();
        assertEquals("Ben", ((TextView) widget.findViewById(R.id.txt_top_center)).getText().toString());
        assertTrue(presenter.getMessage(0).isUsercard());
        // Destroyed before reopening, so the second open builds a fresh activity over the same
        // local tables.
        controller.pause().stop().destroy();
        open();
        // limit(1) in the card lookup: reopening finds the card instead of adding another.
        int cards = 0;
        // Counts the user cards among user 4's stored messages after two opens.
        for (ChatMsgDM m : ChatMsgDM.getUserMessages(4, 0)) {
            cards += m.isUsercard() ? 1 : 0;
        }
        assertEquals(1, cards);
    }

    @Test
    public void showsLocalHistoryAndPagesOlder() {
        // 25 messages from user 4 are stored before opening, created at 1000 to 25000 ms, each
        // with status 1.
        for (int i = 1; i <= 25; i++) {
            ChatMsgDM m = new ChatMsgDM();
            m.setGroupId(-4);
            m.setSender_id(4);
            m.setCreated_at(i * 1000L);
            m.setContent("{\"content\":\"m" + i + "\"}");
            m.setStatus(1);
            m.create();
        }
        open();
        // Only the newest 20 show first, m6 through m25, so position 0 is m6 and the user card is
        // not yet loaded.
        assertEquals(20, widget.chatAdapter.getItemCount());
        assertEquals("m6", presenter.getMessage(0).getTextContent());
        SmartRefreshLayout layout = widget.findViewById(R.id.refreshLayout);
        // Starts the refresh that loads older messages; settle runs until the adapter holds 26,
        // the 25 messages plus the user card, which comes first.
        assertTrue(layout.autoRefresh());
        settle(layout, () -> widget.chatAdapter.getItemCount() == 26);
        assertTrue(presenter.getMessage(0).isUsercard());
    }

    @Test
    public void sendsText() throws Exception {
        open();
        sendText("hello Ben");
        assertEquals(1, last().getStatus());
        // Finding the same id in the table shows that the sent message was stored locally.
        assertEquals(last().getId(), ChatMsgDM.findById(last().getId()).getId());
        // Read as user 4, the inbox holds the text wrapped as a JSON content field.
        JSONObject inbox = post(4, "chat/receive");
        assertEquals("{\"content\":\"hello Ben\"}", inbox.getJSONArray("chats").getJSONObject(0).getString("content"));
        // The sender's diamond balance on the server reads 28 after this one send.
        assertEquals(28, post(5, "user/getUserInfo", "uid", "5").getIntValue("diamond"));
    }

    @Test
    public void sendsPhotoFromAlbumAndCamera() throws Exception {
        open();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getAbsolutePath());
        media.setWidth(4);
        media.setHeight(3);
        ShadowActivity activity = shadowOf(controller.get());
        // The same 4 by 3 photo is handed back for both the album and the camera button.
        for (String button : new String[]{"图片", "拍照"}) {
            // The picker skips a start within 800 ms (wall clock) of the last one.
            Thread.sleep(850);
            clickText(widget.chatInput, button);
            ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
            // The album button starts PictureSelectorActivity with request code 15; the camera
            // button starts PictureSelectorCameraEmptyActivity with 909.
            assertEquals((button.equals("图片") ? PictureSelectorActivity.class : PictureSelectorCameraEmptyActivity.class).getName(),
                    started.intent.getComponent().getClassName());
            assertEquals(button.equals("图片") ? 15 : 909, started.requestCode);
            // Feeds the picker's result intent back to the activity, as if the picker had returned
            // the media list.
            activity.receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
            await(() -> last().isImage() && last().getStatus() == 1);
            // Uploaded: the big url points under the server's /files/.
            assertTrue(last().getImage().getBig_url().startsWith(server.url() + "/files/"));
            // The size is width X height: 4 and 3 give "4X3".
            assertEquals("4X3", last().getImage().getSize());
        }
    }

    @Test
    public void sendsVoiceMessage() throws Exception {
        // Granted before opening, so the hold-to-talk press can record.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        // Switches the input to voice mode; the hold-to-talk view is then found by its label.
        clickText(widget.chatInput, "语音");
        View talk = findText(widget.chatInput, "按住 说话");
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Field field = ChatInput2.class.getDeclaredField("recorder");
        field.setAccessible(true);
        // The shadow recorder writes no file: put the recorded bytes where it records.
        Files.write(new File(((VoiceRecorder) field.get(widget.chatInput)).getPath()).toPath(), new byte[]{7, 7});
        // 2500 ms of looper time between down and up comes out below as an audio duration of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        await(() -> last().isAudio() && last().getStatus() == 1);
        assertEquals(2, last().getAudio().getDuration());
        assertTrue(last().getAudio().getAudio_url().startsWith(server.url() + "/files/"));
    }

    @Test
    public void sendsGuessingGameAndDice() {
        open();
        // 15 and 16 send the finger-guessing game and the dice, as the following waits on
        // isGameFinger and isGameDice show.
        presenter.sendGame(15);
        await(() -> last().isGameFinger() && last().getStatus() == 1);
        assertTrue(last().getGame().getResult().matches("rock|scissors|paper"));
        presenter.sendGame(16);
        await(() -> last().isGameDice() && last().getStatus() == 1);
        assertTrue(last().getGame().getResult().matches("[1-6]"));
    }

    @Test
    public void receivesMessageIntoOpenChat() throws Exception {
        open();
        // Sent as user 4 with groupId -5, the text wrapped as a JSON content field.
        post(4, "chat/send", "message", "{\"groupId\":-5,\"type\":0,\"content\":\"{\\\"content\\\":\\\"hi Cleo\\\"}\"}");
        // Advances the main looper 3 s so that the chat's delayed tasks run before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> "hi Cleo".equals(last().getTextContent()));
        // The adapter and the list agree in size, so the new message reached the view.
        assertEquals(widget.chatAdapter.getItemCount(), presenter.getMessages().size());
        // Read receipt reported for it.
        await(() -> last().getStatus() == 3);
        // The conversation row for user 4 is left with no unread count.
        assertEquals(0, ChatListDM.findByUserId(4).getUnReadCount());
    }

    @Test
    public void resendsFailedMessage() throws Exception {
        open();
        // While user 4 blacklists 5, the next send ends with status -1.
        post(4, "user/addBlacklist", "uid", "5");
        sendText("are you there");
        assertEquals(-1, last().getStatus());
        int position = presenter.getMessages().size() - 1;
        // The failed row shows its status view, and clicking it once the blacklist is lifted
        // resends the message.
        assertEquals(View.VISIBLE, row(position).findViewById(R.id.tv_status).getVisibility());
        post(4, "user/removeBlacklist", "uid", "5");
        row(position).findViewById(R.id.tv_status).performClick();
        await(() -> last().getStatus() == 1);
    }

    /** A batch sends what was queued before it; one queued meanwhile waits. A refused batch fails its messages. */
    @Test
    public void sendsQueuedBatch() throws Exception {
        open();
        // Passing false leaves the message queued with status 0 until sendQueued sends it.
        presenter.sendText("first", false);
        ChatMsgDM first = last();
        presenter.sendQueued();
        // Queued after the batch started, so that batch does not carry it.
        presenter.sendText("second", false);
        ChatMsgDM second = last();
        await(() -> first.getStatus() == 1);
        assertEquals(0, second.getStatus());
        // pendingMessages holds exactly the later message.
        assertEquals(List.of(second), presenter.pendingMessages);
        post(4, "user/addBlacklist", "uid", "5");
        // The second batch is refused while user 4 blacklists 5: pending empties and the message
        // ends at -1.
        presenter.sendQueued();
        await(() -> presenter.pendingMessages.isEmpty());
        assertEquals(-1, second.getStatus());
    }

    @Test
    public void recallsOwnMessage() throws Exception {
        open();
        sendText("oops");
        longPressAction(presenter.getMessages().size() - 1, "Recall");
        // A recall turns the message into type 1, which the row shows as a system line.
        await(() -> last().getType() == 1);
        assertEquals("You recalled a message",
                ((TextView) row(presenter.getMessages().size() - 1).findViewById(R.id.tv_system)).getText().toString());
        // The partner's inbox is empty, so the recall reached the server too.
        assertTrue(post(4, "chat/receive").getJSONArray("chats").isEmpty());
    }

    @Test
    public void deletesOwnMessageWhenConfirmedButNoneOfTheOfficialAccount() throws Exception {
        // A message from sender 1 is stored before opening the chat with user 1.
        ChatMsgDM official = new ChatMsgDM();
        official.setGroupId(-1);
        official.setSender_id(1);
        official.setContent("{\"content\":\"welcome\"}");
        official.setStatus(1);
        official.create();
        open("1");
        sendText("delete me");
        ChatMsgDM mine = last();
        int position = presenter.getMessages().size() - 1;
        longPressAction(position, "Delete");
        // The negative button cancels, so the message stays last.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(mine, last());
        longPressAction(position, "Delete");
        // The positive button deletes it from the list, the adapter and the table.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(presenter.getMessages().contains(mine));
        assertEquals(presenter.getMessages().size(), widget.chatAdapter.getItemCount());
        assertNull(ChatMsgDM.findById(mine.getId()));

        controller.pause().stop().destroy();
        // Reopening from the tables does not bring the deleted message back.
        open("1");
        for (ChatMsgDM m : presenter.getMessages()) {
            assertNotEquals(mine.getId(), m.getId());
        }
        // The official account's message: Delete asks nothing (the menu stays the latest dialog).
        int welcome = 0;
        // Finds the position of the first message sent by 1.
        while (presenter.getMessage(welcome).getSender_id() != 1) {
            welcome++;
        }
        longPressAction(welcome, "Delete");
        // The latest dialog still has items, so it is the menu and no confirmation was opened, and
        // the message text is unchanged.
        assertNotNull(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals("welcome", presenter.getMessage(welcome).getTextContent());
    }

    @Test
    public void copiesText() throws Exception {
        open();
        sendText("copy me");
        longPressAction(presenter.getMessages().size() - 1, "Copy");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the text on the clipboard's primary clip and shows a toast.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinsAndUnpinsConversation() {
        open();
        // The conversation row for user 4 is made by hand; toggleTop sets its status to 1, then
        // back to 0.
        ChatListDM row = new ChatListDM();
        row.setUserId(4);
        row.create();
        presenter.toggleTop(row);
        // Clearing the DAO session's cache makes findByUserId read the table, not a cached entity.
        DbManager.getDaoSession().clear();
        assertEquals(1, ChatListDM.findByUserId(4).getStatus());
        assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
        presenter.toggleTop(ChatListDM.findByUserId(4));
        DbManager.getDaoSession().clear();
        assertEquals(0, ChatListDM.findByUserId(4).getStatus());
    }

    @Test
    public void tellsTypingState() {
        open();
        widget.chatInput.getEtContent().setText("typ");
        // Typing records two commands on the server: types "0" then "1", and the second names user
        // 4 and the kind "text".
        await(() -> server.records("commands").size() == 2);
        List<JSONObject> commands = server.records("commands");
        assertEquals("0", commands.get(0).getString("type"));
        assertEquals("1", commands.get(1).getString("type"));
        assertEquals("4", commands.get(1).getString("to_uid"));
        assertEquals("text", commands.get(1).getString("text"));
    }

    @Test
    public void sendsGift() throws Exception {
        open();
        presenter.setNote("Rose");
        // setNote picks the gift by name; the wait polls user 5's balance until it is 20.
        presenter.sendGift("");
        await(() -> {
            try {
                // The post runs inside the wait, and its checked exception becomes an
                // AssertionError to fit BooleanSupplier.
                return post(5, "user/getUserInfo", "uid", "5").getIntValue("diamond") == 20;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void exchangesWeixinAndLocation() throws Exception {
        open();
        presenter.sendWeixin("my wx");
        await(() -> "request sent".equals(ShadowToast.getTextOfLatestToast()));
        // User 4 makes a weixin request to 5; the key it gets back is what agreeWeixin answers.
        String key = post(4, "user/sendRequest", "type", "weixin", "to_uid", "5", "content", "ben_wx").getString("key");
        presenter.agreeWeixin("ok", key);
        await(() -> "agreed".equals(ShadowToast.getTextOfLatestToast()));
        key = post(4, "user/sendLocationRequest", "type", "location", "to_uid", "5", "key", "", "location", "here").getString("key");
        presenter.agreeLocation("there", key);
        // Three toasts so far (sent, agreed, agreed), so the count tells the location agreement
        // apart from the weixin one with the same text.
        await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("agreed", ShadowToast.getTextOfLatestToast());
        // A second answer to the same key is refused.
        presenter.agreeLocation("there", key);
        await(() -> "already answered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followsAndUnfollows() throws Exception {
        open();
        presenter.toggleFollow();
        await(() -> presenter.user.isFollowing());
        // The follow is checked in presenter.user and on the server, as user 5 sees user 4.
        assertTrue(post(5, "user/getUserInfo", "uid", "4").getBooleanValue("following"));
        presenter.toggleFollow();
        await(() -> !presenter.user.isFollowing());
    }

    @Test
    public void blocksAndUnblocks() throws Exception {
        open();
        presenter.toggleBlack();
        await(() -> presenter.user.isBlacking());
        // The block is checked the same way, through the blacking flag.
        assertTrue(post(5, "user/getUserInfo", "uid", "4").getBooleanValue("blacking"));
        presenter.toggleBlack();
        await(() -> !presenter.user.isBlacking());
    }

    @Test
    public void clearsHistoryOnServer() throws Exception {
        open();
        sendText("forget this");
        presenter.clearHistory();
        await(() -> "chat history cleared".equals(ShadowToast.getTextOfLatestToast()));
        // After clearing, user 4's inbox on the server is empty.
        assertTrue(post(4, "chat/receive").getJSONArray("chats").isEmpty());
    }

    @Test
    public void setsRemark() throws Exception {
        open();
        presenter.setRemark("Benny");
        await(() -> "Benny".equals(presenter.user.getRemark()));
        // The remark is set on presenter.user and stored on the server for user 5's view of user
        // 4.
        assertEquals("Benny", post(5, "user/getUserInfo", "uid", "4").getString("remark"));
    }

    @Test
    public void reportsUser() {
        open();
        presenter.reportUser(4);
        await(() -> server.records("reports").size() == 1);
        // The server records one report with scene "chat".
        assertEquals("chat", server.records("reports").get(0).getString("scene"));
    }

    @Test
    public void loadsConsentFromUserCard() {
        open();
        // Clicking the user card's bubble at position 0 loads the consent.
        row(0).findViewById(R.id.ll_bubble).performClick();
        await(() -> presenter.getConsent() != null);
    }

    @Test
    public void addsDynamicCardOnce() {
        open();
        UserDynamic dynamic = new UserDynamic();
        dynamic.setId("d1");
        dynamic.setClick_url("app://dynamic/d1");
        presenter.sendDynamicCard(dynamic);
        // The second send of the same dynamic adds no card: one type 17 message in all, with the
        // notice text just before it.
        presenter.sendDynamicCard(dynamic);
        int cards = 0;
        for (ChatMsgDM m : presenter.getMessages()) {
            cards += m.getType() == 17 ? 1 : 0;
        }
        assertEquals(1, cards);
        assertEquals("对方发布了动态", presenter.getMessage(presenter.getMessages().size() - 2).getTextContent());
    }

    @Test
    public void loadsAbilities() {
        // Signed in as user 3 for this test only, in place of setUp's 5.
        signIn(3);
        open();
        presenter.loadAbilities(4);
        await(() -> presenter.getAbilities() != null);
        // Ann (5 diamonds) can't pay Ben's video call (20) but can pay a message (2).
        assertNotNull(presenter.findAbility("video_call"));
        assertNull(presenter.findAbility("chat"));
    }

    @Test
    public void startsVideoCall() {
        open();
        // startVideoCall sets CallManager's current dialog to the given channel and starts an
        // activity from the chat.
        presenter.startVideoCall("token_1", "channel_1");
        assertEquals("channel_1", CallManager.getInstance().getCurrentDialog().getChannel_name());
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
