/*
 * Drives GroupChatActivity under Robolectric against a stub HTTP server started for each test, and
 * checks the widget's views, its presenter's message list, started intents, dialogs and toasts.
 * Each test calls open() first: it routes to group 7, captures the activity start the router
 * records, builds the activity from that intent and waits until the presenter holds messages. The
 * helpers then find views by text, lay out list rows, open long-press menus and pick members in
 * the member dialog. Shared state is the server, the signed-in user in RuntimeData (user 3 from
 * setUp, switched only in the mute test) and the fields open() fills, so helpers that read those
 * fields need open() to have run. Replies arrive on server threads, so the tests wait in real
 * time; timed UI moves forward by idling the main looper.
 */
package com.cyretor.groupchat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ansen.chatinput.ChatInput2;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.cyretor.dialog.RechargeDialog;
import com.cyretor.groupchat.R;
import com.cyretor.groupchat.totallist.TotalListDialog;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import audio.VoiceRecorder;
import backend.StubServer;
import hm.ActionDialog;
import hm.GroupInfoDialog;
import hq.GroupChatPresenter;
import kn.MentionSpan;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The group chat room's jobs, from GroupChatActivity against the backend stand-in (group 7). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatWidgetTest {
    private StubServer server;
    /**
     * Kept so a test can drive the activity's lifecycle down to destroy.
     */
    private ActivityController<GroupChatActivity> controller;
    private GroupChatActivity activity;
    /**
     * widget and presenter are set only by open(); helpers that read them throw before open() has
     * run.
     */
    private GroupChatWidget widget;
    private GroupChatPresenter presenter;

    @Before
    public void setUp() {
        // serverUrl must point at this server before any request goes out, or requests would go to
        // the configured host.
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        // Every test starts as user 3 with sex 0; the menu assertions about gifts and profiles
        // depend on that sex.
        signIn(3, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the global user with a fresh User that has only id and sex set, so any other fields
     * are left at their defaults.
     */
    private static void signIn(int id, int sex) {
        User me = new User();
        me.setId(id);
        me.setSex(sex);
        RuntimeData.getInstance().setUser(me);
    }

    /** Real time passes (replies come from the server's threads); the main looper runs. */
    private static void sleep(long ms) {
        // Wraps the checked interruption in an AssertionError, which fails the test.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens group 7 as the app does (loaded first, then handed over) and waits for its messages. */
    private void open() {
        // The router starts an activity; under Robolectric this only records the intent, which is
        // picked up below.
        RuntimeData.getInstance().getRouter().openGroupChatById("7", "Night owls");
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // The short-circuit stops polling once an intent is held, because getNextStartedActivity
        // removes each intent it returns.
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // setup() runs the activity up to resumed and visible, so the widget is attached and has
        // its presenter.
        controller = Robolectric.buildActivity(GroupChatActivity.class, started[0]).setup();
        activity = controller.get();
        widget = activity.findViewById(com.bravatro.assemble.R.id.widget_group_chat);
        presenter = (GroupChatPresenter) widget.getPresenter();
        // Waiting for a non-empty list means the first page reply has been applied before any test
        // reads messages.
        await(() -> presenter.getChatList().size() > 0);
    }

    private ChatInput2 input() {
        return widget.findViewById(R.id.chat_input);
    }

    /** The view under root showing text (the input's buttons have no ids). */
    private static View withText(View root, String text) {
        // Depth-first search in child order with an exact text match, so the first matching view
        // wins; returns null if none matches, and callers that tap the result then throw.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap the fast-click guard lets through. */
    private static void tap(View view) {
        // The 600 ms real-time pause comes before every click; performClick returns false when no
        // click listener is set, which fails the assertion.
        sleep(600);
        assertTrue(view.performClick());
    }

    private void send(String text) {
        input().getEtContent().setText(text);
        // Sets the text first, then taps the view labelled "发送", so the message sent is the text
        // just typed.
        tap(withText(input(), "发送"));
    }

    private Chat last() {
        return presenter.getChat(presenter.getChatList().size() - 1);
    }

    private void awaitLast(String content) {
        // Polls until the newest listed message carries content.
        await(() -> content.equals(last().getContent()));
    }

    /** The laid-out row of the message at position. */
    private View row(int position) {
        RecyclerView list = widget.findViewById(R.id.recyclerview);
        // Scrolling, then measuring and laying out at a fixed 480x800, makes the RecyclerView bind
        // the row; without layout, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int positionOf(String senderName, int type) {
        // Walks from the newest message back, so it returns the latest match; for example, with
        // two of Ben's type-0 texts at 5 and 12 it returns 12.
        for (int i = presenter.getChatList().size() - 1; i >= 0; i--) {
            Chat chat = presenter.getChat(i);
            if (chat.getType() == type && senderName.equals(chat.getSender().getNickname())) {
                return i;
            }
        }
        throw new AssertionError("no message of " + senderName);
    }

    private List<String> menuOf(int position) {
        // The menu comes from a long press on the row's avatar; each child of ll_items is cast to
        // TextView and its text is read in display order.
        assertTrue(row(position).findViewById(R.id.iv_avatar).performLongClick());
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        List<String> items = new ArrayList<>();
        LinearLayout rows = dialog.findViewById(R.id.ll_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            items.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return items;
    }

    private void pickInMemberDialog(String nickname, boolean gift) {
        // Opens the member dialog from the input's "@" view, waits until the member's nickname has
        // loaded, and uses that label's parent as the member row.
        tap(withText(input(), "@"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GroupInfoDialog);
        await(() -> withText(dialog.getWindow().getDecorView(), nickname) != null);
        View member = (View) withText(dialog.getWindow().getDecorView(), nickname).getParent();
        // gift selects the row's gift icon; otherwise the whole row is clicked, which mentions the
        // member.
        assertTrue(gift ? member.findViewById(R.id.iv_member_gift).performClick() : member.performClick());
        // Runs the main-looper work the click posted, so the mention or the gift panel is in place
        // when the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member other than the signed-in one opens the group. */
    private void enterAs(int uid) throws Exception {
        // Sends the group query as uid rather than as the signed-in user; the server reacts to it
        // as that member entering.
        StandIn.post(server, uid, "group/queryGroupChat", "group_id", "7");
    }

    @Test
    public void opensWithTitleFortuneUserAndNewestMessages() {
        open();
        assertEquals("Night owls", ((TextView) widget.findViewById(R.id.txt_top_center)).getText().toString());
        assertEquals("Cleo", presenter.getGroupChat().getFortune_user().getNickname());
        await(() -> ((ImageView) widget.findViewById(R.id.iv_fortune_avatar)).getDrawable() != null);
        // The newest page holds 20 entries; one is the user's own arrival, which is not listed.
        assertEquals(19, presenter.getChatList().size());
        assertEquals(2, last().getType());
        // The adapter's item count matches the presenter's list length, so the rows show the
        // presenter's messages.
        assertEquals(19, ((RecyclerView) widget.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void dragsLoadOneOlderPageAfterAnother() throws Exception {
        // The default server is replaced by one seeded with a page size of 9, and serverUrl is set
        // again to the new server's url.
        server.stop();
        server = StandIn.start(seed -> seed.put("page_size", 9));
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        open();
        // Each page holds 9 entries, and the first one drops the user's own arrival: 9 - 1 = 8,
        // then 8 + 9 = 17 and 17 + 9 = 26.
        assertEquals(8, presenter.getChatList().size());
        SmartRefreshLayout layout = widget.findViewById(R.id.refreshLayout);
        // autoRefresh starts the pull-down load in code and returns true once it has begun; settle
        // then waits for the list to reach the next size.
        assertTrue(layout.autoRefresh());
        settle(layout, () -> presenter.getChatList().size() == 17);
        assertTrue(layout.autoRefresh());
        settle(layout, () -> presenter.getChatList().size() == 26);
        // After two older pages, the welcome message is the oldest entry, at index 0.
        assertEquals("Welcome to Night owls", presenter.getChat(0).getContent());
    }

    @Test
    public void textWithMentionsCarriesTheirIds() {
        open();
        // Mentions Ben through the presenter, which puts "@Ben " into the input before the typed
        // text.
        presenter.atUser(presenter.getChat(positionOf("Ben", 0)).getSender());
        input().getEtContent().append("see you");
        assertEquals("@Ben see you", input().getEtContent().getText().toString());
        tap(withText(input(), "发送"));
        awaitLast("@Ben see you");
        // The sent message carries Ben's id 4 as a string, the id the mute test signs in with as
        // Ben.
        assertEquals("4", last().getAt_user_ids());
        assertEquals("", input().getEtContent().getText().toString());
    }

    @Test
    public void albumAndCameraPicturesAreSent() throws Exception {
        open();
        // A three-byte file stands in for the photo; its 30 by 40 size is what the camera send
        // later reports as "30X40".
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        media.setWidth(30);
        media.setHeight(40);
        ShadowActivity shadow = shadowOf(activity);
        // The count before sending, so each picture must add exactly one message: before + 1, then
        // before + 2.
        int before = presenter.getChatList().size();

        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        tap(withText(input(), "图片"));
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // Request code 15 for the album pick; the camera uses 909.
        assertEquals(15, album.requestCode);
        // Delivers the picked media to the activity as its result, which uploads and sends it.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        await(() -> presenter.getChatList().size() == before + 1);
        // The picture's big url is served under the stub server's /files/ path, so the upload went
        // to that server.
        assertTrue(last().isSelfSend() && last().getImage().getBig_url().startsWith(server.url() + "/files/"));

        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        ((GridView) ((View) input().findViewById(R.id.el_emoticon_panel).getParent()).findViewById(toolGridId())).performItemClick(null, 1, 1);
        // Tool-grid item 1 starts the camera pick.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(909, camera.requestCode);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // Both conditions are awaited, so the wait only ends on the image message itself.
        await(() -> presenter.getChatList().size() == before + 2 && last().isImage());
        // The size is width, "X", height: 30 and 40 give "30X40".
        assertEquals("30X40", last().getImage().getSize());
    }

    /** The tool grid: the input's GridView that is not the emoticon panel. */
    private int toolGridId() {
        // Only direct children of the input are checked; the first GridView whose id is not the
        // emoticon panel's is taken as the tool grid.
        ViewGroup bar = input();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof GridView && bar.getChildAt(i).getId() != R.id.el_emoticon_panel) {
                return bar.getChildAt(i).getId();
            }
        }
        throw new AssertionError("no tool grid");
    }

    @Test
    public void voiceMessageIsRecordedAndSent() throws Exception {
        // Permission is granted before opening, so pressing the hold-to-talk view starts a
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        tap(withText(input(), "语音"));
        View holdTalk = withText(input(), "按住 说话");
        // ACTION_DOWN on the hold view starts the recorder; ACTION_UP below ends it.
        holdTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The shadow recorder writes nothing: put bytes where it records.
        Field recorder = ChatInput2.class.getDeclaredField("recorder");
        // The recorder is a private field of ChatInput2, read through reflection to get the path
        // it writes to.
        recorder.setAccessible(true);
        Files.write(Paths.get(((VoiceRecorder) recorder.get(input())).getPath()), new byte[]{1, 2, 3});
        // 1100 ms of looper time passes between down and up, enough for a duration of at least 1
        // to be asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        holdTalk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        await(() -> last().isAudio() && last().isSelfSend());
        assertTrue(last().getAudio().getDuration() >= 1);
    }

    @Test
    public void commonWordComesBackAsResult28AndIsSent() {
        open();
        tap(withText(input(), "常用语"));
        ShadowActivity.IntentForResult words = shadowOf(activity).getNextStartedActivityForResult();
        // The "常用语" view starts a pick with request code 28, and its result carries the text under
        // "str".
        assertEquals(28, words.requestCode);
        shadowOf(activity).receiveResult(words.intent, Activity.RESULT_OK, new Intent().putExtra("str", "Good night all"));
        awaitLast("Good night all");
    }

    @Test
    public void diceOpensTheGamePageOfTheGroup() {
        open();
        // performItemClick skips tap(), so the pause the fast-click guard needs is taken here.
        sleep(600);
        ((GridView) input().findViewById(toolGridId())).performItemClick(null, 3, 3);
        // Tool-grid item 3 starts a VIEW intent whose url is the server's dice page with
        // group_id=7.
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, game.getAction());
        assertEquals(server.url() + "/game/dice?group_id=7", game.getDataString());
    }

    @Test
    public void memberPickedInTheDialogIsMentioned() {
        open();
        pickInMemberDialog("Dan", false);
        // The range 0 to 99 covers the whole input, so this counts every mention span in it.
        MentionSpan[] spans = input().getEtContent().getText().getSpans(0, 99, MentionSpan.class);
        assertEquals(1, spans.length);
        // Dan's id is 6, the same id the avatar test sees in his profile.
        assertEquals("6", spans[0].getUserId());
        assertEquals("@Dan ", input().getEtContent().getText().toString());
        // A backspace into the mention takes it out whole.
        input().getEtContent().getText().delete(3, 5);
        // "@Dan " is 5 characters; deleting 3 to 5 removes only "n ", yet the whole mention goes
        // and the input is empty.
        assertEquals("", input().getEtContent().getText().toString());
    }

    @Test
    public void giftGoesToTheMemberPickedAndCountsInTheRanking() {
        open();
        pickInMemberDialog("Ben", true);
        View panel = widget.findViewById(R.id.giftview);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("To Ben", ((TextView) panel.findViewById(R.id.tv_gift_target)).getText().toString());
        await(() -> withText(panel, "Heart") != null);
        assertEquals("5", ((TextView) panel.findViewById(R.id.tv_diamond)).getText().toString());
        tap((View) withText(panel, "Heart").getParent());
        tap(panel.findViewById(R.id.tv_gift_send));
        TextView combo = widget.findViewById(R.id.gift_combo_view);
        await(() -> combo.getVisibility() == View.VISIBLE);
        // After sending, the combo view names the gift, the count and the receiver, and the panel
        // closes.
        assertEquals("Heart x1 to Ben", combo.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void giftBeyondTheDiamondsIsRefused() {
        open();
        pickInMemberDialog("Ben", true);
        View panel = widget.findViewById(R.id.giftview);
        await(() -> withText(panel, "Rose") != null);
        tap((View) withText(panel, "Rose").getParent());
        tap(panel.findViewById(R.id.tv_gift_send));
        await(() -> "not enough diamonds".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, widget.findViewById(R.id.gift_combo_view).getVisibility());
    }

    @Test
    public void fortuneRankingDialogListsGiversThenReceivers() {
        open();
        tap(widget.findViewById(R.id.cl_fortune));
        TotalListDialog dialog = (TotalListDialog) ShadowDialog.getLatestDialog();
        LinearLayout ranking = dialog.findViewById(R.id.ll_ranking);
        // The first tab lists two givers, Cleo first; tv_charm switches to a list with Ben as its
        // only entry.
        await(() -> ranking.getChildCount() == 2);
        assertEquals("Cleo", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Dan", ((TextView) ranking.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        tap(dialog.findViewById(R.id.tv_charm));
        await(() -> ranking.getChildCount() == 1);
        assertEquals("Ben", ((TextView) ranking.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void managerMutesAndUnmutesAMember() {
        open();
        int ben = positionOf("Ben", 0);
        // Opens Ben's menu so its "Mute" item can be tapped in the same dialog.
        menuOf(ben);
        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        tap(withText(dialog.getWindow().getDecorView(), "Mute"));
        await(() -> "Ben is muted".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh long press is needed for the menu to show the new state; it also leaves that
        // dialog open for the unmute below.
        assertTrue(menuOf(ben).contains("Unmute"));

        // Switches to Ben (id 4, sex 1) so the send comes from the muted member.
        signIn(4, 1);
        presenter.sendText("let me talk", 0);
        await(() -> "you are muted in this group".equals(ShadowToast.getTextOfLatestToast()));
        // Back to user 3 before unmuting, since the unmute is made from the manager's menu left
        // open after the check at 390.
        signIn(3, 0);
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unmute"));
        await(() -> "Ben may speak again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(menuOf(ben).contains("Mute"));
    }

    @Test
    public void userMenuOffersWhatTheCodeLists() {
        open();
        int ben = positionOf("Ben", 0);
        // The expected order is the order the menu shows its items.
        assertEquals(List.of("Send a gift", "Mute", "@ mention", "View profile"), menuOf(ben));
        // Once Ben is mentioned, "@" is left out; a member of the same sex gets no gift or profile.
        presenter.atUser(presenter.getChat(ben).getSender());
        assertEquals(List.of("Send a gift", "Mute", "View profile"), menuOf(ben));
        assertEquals(List.of("Mute", "@ mention"), menuOf(positionOf("Cleo", 0)));
    }

    @Test
    public void pinnedMessageShowsUntilItsExpiry() {
        open();
        View banner = widget.findViewById(R.id.tmv_message_top_view);
        // The "10 diamonds" view marks the next message as pinned; the send then clears the input.
        TextView pin = (TextView) withText(input(), "10 diamonds");
        pin.performClick();
        send("Meeting at nine");
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Meeting at nine", ((TextView) banner.findViewById(R.id.tv_top_content)).getText().toString());
        assertEquals("", input().getEtContent().getText().toString());
        // 30 s of looper time pass before the second pin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A newer pin replaces the older one; the older one's expiry must not hide it.
        send("Bring the list");
        await(() -> "Bring the list".equals(((TextView) banner.findViewById(R.id.tv_top_content)).getText().toString()));
        // At this point the first pin is 65 s old and the second 35 s old; the banner still shows
        // the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(35));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // 30 s more puts the second pin at 65 s, and the banner is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void memberArrivalShows() throws Exception {
        open();
        // Member 5 enters; the banner names Cleo.
        enterAs(5);
        int listed = presenter.getChatList().size();
        TextView coming = widget.findViewById(R.id.mcv_coming);
        // 3 s of looper time pass before the arrival banner is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> coming.getVisibility() == View.VISIBLE);
        assertEquals("Cleo joined the group", coming.getText().toString());
        // The arrival shows only in the banner; the message list keeps its length.
        assertEquals(listed, presenter.getChatList().size());
    }

    @Test
    public void audioIsDownloadedThenPlayedAndImageIsPreviewed() throws Exception {
        open();
        // Ben's type-4 message is the audio entry.
        int audio = positionOf("Ben", 4);
        String url = presenter.getChat(audio).getAudio().getAudio_url();
        // Registers a 2000 ms duration for the local path the presenter downloads to, so the
        // shadow player can prepare that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(presenter.getAudioLocalPath(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View item = row(audio);
        assertTrue(item.findViewById(R.id.ll_content).performClick());
        // The progress view shows while the audio downloads.
        assertEquals(View.VISIBLE, item.findViewById(R.id.progress_status).getVisibility());
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Playback has started once the player takes the audio focus.
        await(() -> shadowOf(audioManager).getLastAudioFocusRequest() != null);
        assertTrue(presenter.isDownloaded(url));
        assertEquals(10, presenter.getChat(audio).getStatus());

        int image = positionOf("Cleo", 2);
        // The picker skips a start within 800 ms (wall clock) of the last one.
        Thread.sleep(850);
        assertTrue(row(image).findViewById(R.id.ll_content).performClick());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<LocalMedia> medias = preview.getParcelableArrayListExtra("previewSelectList");
        // The preview opens on the message's big image url.
        assertEquals(presenter.getChat(image).getImage().getBig_url(), medias.get(0).getPath());
    }

    /** Leaving the room stops the voice message that plays and the pinned banner's countdown. */
    @Test
    public void destroyStopsTheVoiceAndThePinnedBannerTimer() {
        // Each MediaPlayer created while this listener is set adds its shadow here, so the playing
        // player can be inspected after destroy.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open();
        View banner = widget.findViewById(R.id.tmv_message_top_view);
        ((TextView) withText(input(), "10 diamonds")).performClick();
        send("Meeting at nine");
        await(() -> banner.getVisibility() == View.VISIBLE);
        int audio = positionOf("Ben", 4);
        String url = presenter.getChat(audio).getAudio().getAudio_url();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(presenter.getAudioLocalPath(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        assertTrue(row(audio).findViewById(R.id.ll_content).performClick());
        // Exactly one player must exist and be started before the activity is torn down.
        await(() -> players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // Tears down in lifecycle order through destroy, which must release the player (END) and
        // cancel the pin countdown.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // 65 s is past when the pinned test sees the banner hidden, so a banner still showing
        // means the countdown was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void avatarTapOpensThatProfile() {
        open();
        assertTrue(row(positionOf("Dan", 0)).findViewById(R.id.iv_avatar).performClick());
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries Dan's id 6 in the UserForm under the router's data key.
        assertEquals(6, ((UserForm) profile.getSerializableExtra(BaseRouter.KEY_DATA)).userid);
    }

    @Test
    public void rechargeEntryOfTheGiftPanelOpensTheRecharge() {
        open();
        tap(widget.findViewById(R.id.iv_gift_group));
        View panel = widget.findViewById(R.id.giftview);
        await(() -> withText(panel, "Heart") != null);
        List<String> paid = new ArrayList<>();
        // The router callback records each payment result, so the recharge outcome can be awaited.
        RuntimeData.getInstance().getRouter().setRouterCallback((result, upload) -> paid.add(result));
        tap(panel.findViewById(R.id.tv_recharge));
        Dialog recharge = ShadowDialog.getLatestDialog();
        assertTrue(recharge instanceof RechargeDialog);
        // The label text, with its two spaces, must match the recharge option exactly.
        tap(withText(recharge.getWindow().getDecorView(), "60 diamonds  6.00"));
        await(() -> !paid.isEmpty());
        assertEquals("unpaid", paid.get(0));
    }
}
