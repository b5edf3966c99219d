/*
 * Runs UserDetailActivity against a StubServer seeded with users, checking what the profile shows
 * and what each action sends and keeps. setUp points the app config at a new server and signs in
 * user 3 before every test, and tearDown stops that server. open builds the activity with a
 * UserForm for the uid and waits for the nickname to fill. The tests then click views and poll
 * with await or awaitToast until the asynchronous replies land. Reopening a profile afterwards
 * checks that a change was stored on the server, not just shown.
 */
package app.userdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.CallManager;
import router.BaseRouter;

/**
 * The profile screen against the stand-in (seed: user 3 "Ann" is signed in with 5 diamonds; user
 * 4 "Ben" has two album photos, a gift wall of Rose x3 and Ring x1, two dynamics, video price 20).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    /**
     * Replaced before each test and stopped after it.
     */
    private StubServer server;

    @Before public void setUp() {
        server = StubServer.start(0);
        // Set before any activity is built so that its requests reach this server.
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        User me = new User();
        me.setId(3);
        // User 3 is the viewer whose follows, reports and diamonds the tests check.
        RuntimeData.getInstance().setUser(me);
    }

    @After public void tearDown() { server.stop(); }

    /**
     * Keeps polling until the latest toast carries exactly this text.
     */
    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the profile of uid as AppRouter.openUserDetail does and waits until it is shown. */
    private static UserDetailActivity open(int uid) throws InterruptedException {
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), UserDetailActivity.class);
        // The router key carries a UserForm with the uid and empty strings for its other two
        // fields.
        intent.putExtra(BaseRouter.KEY_DATA, new UserForm(uid, "", ""));
        // setup drives the activity through create, start and resume before get returns it.
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        // An empty nickname means the profile reply has not been applied yet.
        await(() -> text(activity, R.id.tv_nickname).length() > 0);
        return activity;
    }

    private static String text(UserDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(UserDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test public void profileShowsUserAlbumsGiftWallAndFeedsAndRecordsTheVisit() throws Exception {
        UserDetailActivity activity = open(4);
        assertEquals("Ben", text(activity, R.id.tv_nickname));
        assertEquals("Follow", text(activity, R.id.tv_follow));
        // Opening the profile records exactly one visit, with page "details".
        assertEquals(1, server.records("visits").size());
        assertEquals("details", server.records("visits").get(0).getString("page"));

        RecyclerView albums = activity.findViewById(R.id.rv_album);
        // The adapter already counts both seeded photos before any image has loaded.
        assertEquals(2, albums.getAdapter().getItemCount());
        // Loaded photos replace the placeholder; with more than one photo, four fit across.
        await(() -> albums.getChildCount() == 2 && photoWidth(albums.getChildAt(1)) == 4
                && photoWidth(albums.getChildAt(0)) == 3);
        // Each cell is a quarter of the screen width less 5 dp; for a 1080 px screen where
        // dp2px(5) is 15, that is (1080 - 15) / 4 = 266 px.
        assertEquals((DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4, albums.getChildAt(0).getLayoutParams().width);

        RecyclerView gifts = activity.findViewById(R.id.rv_gift);
        // One cell per gift kind: Rose x3 first, then Ring x1.
        await(() -> gifts.getChildCount() == 2);
        assertEquals("Rose", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("x3", ((TextView) gifts.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        // The divider shows under every cell but the last.
        assertEquals(View.VISIBLE, gifts.getChildAt(0).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, gifts.getChildAt(1).findViewById(R.id.view_line).getVisibility());

        LinearLayout feeds = activity.findViewById(R.id.ll_feeds);
        assertEquals(2, feeds.getChildCount());
        // A feed line is its text, a heart and the like count, which is 0 before any like.
        assertEquals("Hiking at dawn \u2665 0", ((TextView) feeds.getChildAt(0)).getText().toString());
    }

    /**
     * Reads the width of the bitmap behind a cell's rounded image; the seeded photos differ in
     * width, so this tells which one a cell holds.
     */
    private static int photoWidth(View row) {
        RoundedImageView image = row.findViewById(R.id.iv_image);
        return ((RoundedDrawable) image.getDrawable()).getSourceBitmap().getWidth();
    }

    /**
     * The server has no user 99: its error reason reaches a toast, and the nickname stays empty
     * because open's wait would never end.
     */
    @Test public void profileErrorShowsItsReason() throws Exception {
        Intent intent = new Intent(RuntimeData.getInstance().getContext(), UserDetailActivity.class);
        intent.putExtra(BaseRouter.KEY_DATA, new UserForm(99, "", ""));
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
        awaitToast("no user 99");
        assertEquals("", text(activity, R.id.tv_nickname));
    }

    @Test public void followAndUnfollowAreKeptAndLoggedUnderTheirOwnLabels() throws Exception {
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_follow);
        awaitToast("followed");
        assertEquals("Unfollow", text(activity, R.id.tv_follow));
        // A freshly opened profile of the same user also shows Unfollow, so the follow was stored
        // and not only shown.
        assertEquals("Unfollow", text(open(4), R.id.tv_follow));

        click(activity, R.id.tv_follow);
        awaitToast("unfollowed");
        assertEquals("Follow", text(activity, R.id.tv_follow));
        // The last two statistics entries are the follow label, then the unfollow label.
        List<ShadowLog.LogItem> stats = ShadowLog.getLogsForTag("statistics");
        assertEquals("userdetails:关注", stats.get(stats.size() - 2).msg);
        assertEquals("userdetails:取消关注", stats.get(stats.size() - 1).msg);
    }

    @Test public void addToAndRemoveFromBlacklist() throws Exception {
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_blacklist);
        awaitToast("blocked");
        assertEquals("Unblock", text(activity, R.id.tv_blacklist));
        // A fresh profile shows Unblock too, so the block is kept on the server.
        assertEquals("Unblock", text(open(4), R.id.tv_blacklist));

        click(activity, R.id.tv_blacklist);
        awaitToast("unblocked");
        assertEquals("Block", text(activity, R.id.tv_blacklist));
    }

    @Test public void remarkIsShownAndKept() throws Exception {
        UserDetailActivity activity = open(4);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("Benny");
        click(activity, R.id.tv_save_remark);
        // The remark line stays hidden until the save reply arrives.
        await(() -> activity.findViewById(R.id.tv_remark).getVisibility() == View.VISIBLE);
        assertEquals("Remark: Benny", text(activity, R.id.tv_remark));
        // The presenter's user takes the remark as its nickname.
        assertEquals("Benny", activity.getPresenter().getUser().getNickname());
        assertEquals("Remark: Benny", text(open(4), R.id.tv_remark));
    }

    @Test public void reportIsKeptAndAnEmptyOneShowsTheReason() throws Exception {
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_report);
        // An empty report is refused with a toast, and nothing is stored.
        awaitToast("say what is wrong");
        assertTrue(server.records("reports").isEmpty());

        ((EditText) activity.findViewById(R.id.et_report)).setText("spam");
        click(activity, R.id.tv_report);
        awaitToast("report received");
        JSONObject report = server.records("reports").get(0);
        assertEquals("spam", report.getString("content"));
        // The report names user 3, signed in by setUp, as its sender.
        assertEquals(3, report.getIntValue("from_uid"));
    }

    @Test public void likeADynamicOnce() throws Exception {
        UserDetailActivity activity = open(4);
        TextView feed = (TextView) ((LinearLayout) activity.findViewById(R.id.ll_feeds)).getChildAt(0);
        feed.performClick();
        // One like raises the count from 0 to 1 and marks the line selected.
        await(() -> feed.getText().toString().endsWith("\u2665 1"));
        assertTrue(feed.isSelected());

        // A second like is refused with a toast, and the count stays at 1.
        feed.performClick();
        awaitToast("already liked");
        assertEquals("Hiking at dawn \u2665 1", feed.getText().toString());
    }

    @Test public void giftChatupPlaysTheGiftAndJoinsTheGiftWallOnce() throws Exception {
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_chatup);
        // After greeting, the button reads Greeted and the ring icon shows.
        await(() -> "Greeted".equals(text(activity, R.id.tv_chatup)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ring).getVisibility());
        RecyclerView gifts = activity.findViewById(R.id.rv_gift);
        // The first gift cell goes from x3 to x4, so the greeting's gift joined the existing
        // entry.
        await(() -> gifts.getChildCount() > 0
                && "x4".equals(((TextView) gifts.getChildAt(0).findViewById(R.id.tv_num)).getText().toString()));

        // A second greeting is refused with a toast naming the user.
        click(activity, R.id.tv_chatup);
        awaitToast("you already greeted Ben");
    }

    @Test public void chatAskOpensTheChatWithTheUserFound() throws Exception {
        // Ben (4) would be the first man found; once blocked, Dan (6) is.
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_blacklist);
        awaitToast("blocked");
        click(activity, R.id.tv_chat_ask);
        // The chat opens only after the server's answer arrives, so the started intent is polled
        // for.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // User 6 is found because user 4 is now blocked.
        assertEquals(6, ((UserForm) started.getSerializableExtra(BaseRouter.KEY_DATA)).getUserid());
    }

    @Test public void abilitiesRefuseAVideoCallOverMyDiamondsWithTheirTip() throws Exception {
        UserDetailActivity activity = open(4);
        UserDetailPresenter presenter = activity.getPresenter();
        // Abilities load after the profile; the click below needs them present.
        await(() -> presenter.getAbilities() != null);
        // The seed gives Ben a video_call group ability but none for chat.
        assertNotNull(presenter.findGroupAbility("video_call"));
        assertNull(presenter.findGroupAbility("chat"));

        click(activity, R.id.tv_video_call);
        // Idling the main looper lets the click's work show the tip dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertEquals("Not enough diamonds", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        // The tip compares Ben's price of 20 with the 5 diamonds of user 3.
        assertEquals("video call with Ben costs 20 diamonds, you have 5",
                ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test public void videoCallFromTheProfileOpensTheCallScreen() throws Exception {
        // Dan (6) has no prices, so the abilities let the call through.
        UserDetailActivity activity = open(6);
        await(() -> activity.getPresenter().getAbilities() != null);
        click(activity, R.id.tv_video_call);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageChatActivity.class.getName(), started.getComponent().getClassName());
        // The same channel name goes to the call screen and is kept as CallManager's current
        // dialog.
        assertEquals("call_3_6_1", started.getStringExtra(BaseRouter.KEY_PARAM));
        assertEquals("call_3_6_1", CallManager.getInstance().getCurrentDialog().getChannel_name());
    }

    @Test public void giftWallOpensWithTheUser() throws Exception {
        UserDetailActivity activity = open(4);
        click(activity, R.id.tv_gift_wall);
        // The gift wall starts straight from the click, so no polling is needed; its activity is
        // built from that intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class, started).setup().get();
        assertEquals("Ben's gift wall", ((TextView) wall.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView gifts = wall.findViewById(R.id.rv_gift);
        await(() -> gifts.getChildCount() == 2);
        assertEquals("Ring", ((TextView) gifts.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Both gifts are listed, so the empty label stays hidden.
        assertEquals(View.GONE, wall.findViewById(R.id.tv_empty).getVisibility());
    }
}
