/*
 * Exercises the nearby home tab inside MainActivity against a local StubServer. It covers labels
 * and tiles chosen by the user's sex, the pager built from the first load or from its fallback,
 * pull-to-refresh, the user card, the speed-dating entries, the headline ticker, the recent-chat
 * strip, the guide, and visibility reaching child pages. Setup starts the server and grants audio
 * and camera permissions, and each test then calls start or startLoaded, which sets the
 * RuntimeData user before the activity is built. Asynchronous loads are waited on with await or
 * settle, and timers are advanced with later, which moves the main looper's clock. Teardown
 * destroys any activity still held, clears the user and stops the server.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.settle;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.dialog.SpeedDialog;
import com.app.dialog.TaskDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.Headline;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.cyretor.yuanfen.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.api.DataCache;
import backend.StubServer;
import mc.NearbyPersonFragment;
import support.StandIn;
import tipdialog.CoreTipDialog;

/** The home tab's jobs, from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {
    /**
     * Replaced in the middle of fallbackTabsAndPullRefreshesCurrentPage; teardown stops whichever
     * instance is current.
     */
    private StubServer server;
    /**
     * Left null by tests that destroy the activity themselves, so teardown does not destroy it
     * twice.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private NearbyTabFragment tab;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        // Granted on the application before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        RuntimeData.getInstance().setUser(null);
        server.stop();
    }

    /**
     * Every test user is Ann with id 3; only the sex differs, and the tests use 0 and 1.
     */
    private static User user(int sex) {
        User user = new User();
        user.setId(3);
        user.setSex(sex);
        user.setNickname("Ann");
        return user;
    }

    private void start(User user) {
        // The user is set before building, so the tab created during setup already sees it.
        RuntimeData.getInstance().setUser(user);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tab = main.getNearbyTab();
    }

    /** Starts and waits for the first load's tabs (3 from the stand-in, 2 without it). */
    private void startLoaded(User user, int pages) {
        start(user);
        // Waits until the adapter exists and holds the expected page count.
        await(() -> tab.tabAdapter != null && tab.tabAdapter.getCount() == pages);
    }

    private static void later(long ms) {
        // Runs every main-looper task due within the given number of milliseconds, which drives
        // animations, countdowns and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return tab.getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idles after the click so any work the handler posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        // Consumes the next started intent, or returns null when none is left.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertStarted(Class<?> cls) {
        Intent intent = started();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The floating icon TaskPopupHelper put on the root with this image. */
    private ImageView floatIcon(int drawable) {
        // Only direct children of the root are scanned. The first ImageView whose drawable was
        // created from the given resource wins, and null is returned when none matches.
        RelativeLayout root = view(R.id.rl_root_view);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
                return (ImageView) child;
            }
        }
        return null;
    }

    // Labels and tiles by sex; the slider is sized and stopped on destroy.
    @Test
    public void tabShowsBySex() {
        start(user(0));
        assertEquals("语音赚钱", text(R.id.tv_audio_speed_dating));
        assertEquals("邀请好友赚现金", text(R.id.tv_chatSpeed_dating_content));
        assertEquals("guangbo.svga", ((SVGAImageView) view(R.id.svga_radio_bg)).getAsset());
        assertEquals(View.VISIBLE, view(R.id.ll_video_speed_dating).getVisibility());
        ViewGroup.LayoutParams slider = view(R.id.slider).getLayoutParams();
        // The slider spans the screen width minus 20 dp and is 100 dp tall.
        assertEquals(DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20), slider.width);
        assertEquals(DisplayHelper.dp2px(100), slider.height);
        assertTrue(EventBus.getDefault().isRegistered(tab));
        // Destroying unregisters the tab from EventBus. The controller is cleared so teardown
        // skips it.
        controller.pause().stop().destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(tab));

        User man = user(1);
        // With this flag the video tile is hidden for this user.
        man.setVideo_speed_hidden(true);
        start(man);
        assertEquals("视频约会", text(R.id.tv_chat_speed_dating));
        assertEquals("美女任你挑选", text(R.id.tv_chatSpeed_dating_content));
        assertEquals(View.GONE, view(R.id.ll_video_speed_dating).getVisibility());
        // With no stored chats in this test, the recent-chat strip stays gone.
        assertEquals(View.GONE, view(R.id.rl_messages).getVisibility());
    }

    // The first load brings the server tabs, the popups and the pages.
    @Test
    public void firstLoadBuildsTabsAndPopups() {
        startLoaded(user(0), 3);
        // The first load leaves its result in DataCache under "yuanfen".
        assertNotNull(DataCache.getInstance().get("yuanfen"));
        assertEquals("缘分在线", tab.tabAdapter.getPageTitle(0));
        assertEquals("我喜欢的", tab.tabAdapter.getPageTitle(2));
        // Page 0 is the tab's own onlineFragment instance, not a copy.
        assertSame(tab.onlineFragment, tab.tabAdapter.getItem(0));
        assertEquals("audio_top_menu.svga", ((SVGAImageView) view(R.id.svga_audio_speed)).getAsset());
        assertEquals("group_chat.svga", ((SVGAImageView) view(R.id.svga_group_chat)).getAsset());
        SVGAImageView tip = view(R.id.svga_yindao);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("group_chat_nv.svga", tip.getAsset());
        // The page on screen lists the other sex (Ben, Dan).
        await(() -> tab.onlineFragment.presenter != null && tab.onlineFragment.presenter.getUsers().size() == 2);
        assertEquals("Ben", tab.onlineFragment.presenter.getUsers().get(0).getNickname());

        // The cash icon opens the task dialog.
        floatIcon(com.bravatro.assemble.R.mipmap.icon_get_cash).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDialog);

        // The group-chat tile hides its guide and opens the group chats.
        click(R.id.ll_group_chat);
        // Tapping the tile hides the guide animation before opening the list.
        assertEquals(View.GONE, tip.getVisibility());
        assertStarted(GroupChatListActivity.class);
    }

    // Without the server the pager falls back to two pages; a pull refreshes the page on screen.
    @Test
    public void fallbackTabsAndPullRefreshesCurrentPage() {
        // The server is stopped before the activity starts, so the first load fails and the pager
        // falls back to its two local pages.
        server.stop();
        startLoaded(user(0), 2);
        assertSame(tab.nearbyFragment, tab.tabAdapter.getItem(0));
        assertEquals(main.getString(R.string.nearby_person), tab.tabAdapter.getPageTitle(0));
        assertEquals(main.getString(R.string.yuanfen_online), tab.tabAdapter.getPageTitle(1));

        // A new server lets the coming pull succeed; its url must be set again because the port
        // changes.
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        SmartRefreshLayout refresh = view(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        // Gives autoRefresh time to start the reload before polling.
        later(100);
        // Tab 0 is the nearby page: it reloads (everyone but me), the online page does not.
        await(() -> tab.nearbyFragment.presenter.getUsers().size() == 5);
        assertEquals(0, tab.onlineFragment.getPresenter().getUsers().size());
        // Advances past the refresh finish so the layout returns to the None state.
        later(1600);
        assertEquals(RefreshState.None, refresh.getState());
    }

    // A pull reloads the server tab on screen and no other page.
    @Test
    public void pullRefreshesTheServerTabOnScreen() throws Exception {
        startLoaded(user(0), 3);
        // Pages 1 and 2 are NearbyPersonFragment instances kept from the adapter for later checks.
        NearbyPersonFragment near = (NearbyPersonFragment) tab.tabAdapter.getItem(1);
        NearbyPersonFragment like = (NearbyPersonFragment) tab.tabAdapter.getItem(2);
        tab.viewPager.setCurrentItem(1, false);
        await(() -> near.presenter != null && near.presenter.getUsers().size() == 5);
        SmartRefreshLayout refresh = view(R.id.refreshLayout);

        // Ann, id 3, blocks user 4 on the server, so the next reload of this page should drop that
        // user.
        StandIn.post(server, 3, "user/addBlacklist", "uid", "4");
        assertTrue(refresh.autoRefresh());
        // Waits for the refresh to finish and the list to reach the expected size.
        settle(refresh, () -> near.presenter.getUsers().size() == 4);
        assertTrue(near.presenter.getUsers().stream().noneMatch(u -> u.getId() == 4));
        // The liked page was never shown, so the pull did not load it.
        assertTrue(like.getPresenter().getUsers().isEmpty());

        // 我喜欢的 lists Cleo and Dan; after Cleo is blocked a pull there drops her, and the
        // hidden 附近的人 list still has her.
        tab.viewPager.setCurrentItem(2, false);
        await(() -> like.presenter.getUsers().size() == 2);
        // Blocks user 5, Cleo. The pull must reload only the page on screen, so the hidden list
        // keeps her.
        StandIn.post(server, 3, "user/addBlacklist", "uid", "5");
        assertTrue(refresh.autoRefresh());
        settle(refresh, () -> like.presenter.getUsers().size() == 1);
        assertEquals("Dan", like.presenter.getUsers().get(0).getNickname());
        assertTrue(near.presenter.getUsers().stream().anyMatch(u -> u.getId() == 5));
    }

    // A tapped user shows the card; the card opens the profile.
    @Test
    public void userTapShowsCardThatOpensProfile() {
        startLoaded(user(0), 3);
        NearbyPersonFragment page = tab.onlineFragment;
        await(() -> page.presenter != null && page.presenter.getUsers().size() == 2);
        // Lets the list lay out its rows before the first one is clicked.
        later(100);
        page.recyclerView.getChildAt(0).performClick();
        assertEquals("Ben", ((TextView) view(R.id.rl_root_bottom).findViewById(R.id.tv_nickname)).getText().toString());
        // The first row is Ben, id 4, and he becomes the selected user.
        assertEquals(4, tab.presenter.getSelectedUser().getId());
        // The card is checked only after 400 ms of looper time, once it is visible.
        later(400);
        assertEquals(View.VISIBLE, view(R.id.rl_root_bottom).getVisibility());

        // Tapping the card hides it, clears the selection and opens that user's profile.
        click(R.id.rl_root_bottom);
        assertEquals(View.GONE, view(R.id.rl_root_bottom).getVisibility());
        assertNull(tab.presenter.getSelectedUser());
        Intent intent = started();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, ((UserForm) intent.getSerializableExtra("data")).userid);
    }

    // Audio speed dating resets the video tile and opens the voice page; codes 8 / 6 drive the audio tile.
    @Test
    public void audioSpeedDatingOpensVoicePage() {
        startLoaded(user(0), 3);
        // Event code 8 turns the audio tile into its back state: back label shown, animation
        // hidden.
        EventBus.getDefault().post(8);
        assertEquals(View.VISIBLE, view(R.id.tv_audio_back).getVisibility());
        assertEquals(View.GONE, view(R.id.svga_audio_speed).getVisibility());
        EventBus.getDefault().post(35);
        click(R.id.ll_audio_speed_dating);
        assertEquals(View.GONE, view(R.id.tv_video_back).getVisibility());
        assertStarted(SpeedDatingActivity.class);
        // Code 6 undoes code 8 and restores the tile's animation.
        EventBus.getDefault().post(6);
        assertEquals(View.GONE, view(R.id.tv_audio_back).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.svga_audio_speed).getVisibility());
    }

    // Video speed dating matches on the server, shows "matching", then opens the video page.
    @Test
    public void videoSpeedDatingMatchesAndOpensVideoPage() {
        startLoaded(user(0), 3);
        view(R.id.ll_video_speed_dating).performClick();
        // Status 0 right after the tap means matching is under way. The polls below wait for -1,
        // the state after the server answers.
        assertEquals(0, tab.presenter.getMatchingStatus());
        assertEquals(View.VISIBLE, view(R.id.tv_video_back).getVisibility());
        await(() -> tab.presenter.getMatchingStatus() == -1);
        // The video back label shows only while matching and is hidden again once it ends.
        assertEquals(View.GONE, view(R.id.tv_video_back).getVisibility());
        assertStarted(VideoSpeedActivity.class);
    }

    // Error path: nobody to match gives the server's reason and no page.
    @Test
    public void videoSpeedDatingWithoutMatchShowsReason() throws Exception {
        startLoaded(user(0), 3);
        // Ann (3) blocks both men.
        StandIn.post(server, 3, "user/addBlacklist", "uid", "4");
        StandIn.post(server, 3, "user/addBlacklist", "uid", "6");
        click(R.id.svga_speed_dating);
        await(() -> tab.presenter.getMatchingStatus() == -1);
        assertEquals("no one to match", ShadowToast.getTextOfLatestToast());
        // A failed match shows the toast and starts no activity.
        assertNull(started());
    }

    // The bottom button starts video matching; the list's scroll state slides it.
    @Test
    public void bottomButtonStartsVideoMatching() {
        startLoaded(user(0), 3);
        view(R.id.ll_bottom_supei).performClick();
        assertEquals(0, tab.presenter.getMatchingStatus());
        await(() -> tab.presenter.getMatchingStatus() == -1);
        assertStarted(VideoSpeedActivity.class);
        View button = view(R.id.ll_bottom_supei);
        // Scroll state 0 slides the button out by 95% of its width. The tolerance of half a pixel
        // absorbs float rounding after 500 ms of animation.
        tab.navListener.onScrollStateChanged(0);
        later(500);
        assertEquals(button.getWidth() * 0.95f, button.getTranslationX(), 0.5f);
        // Scroll state 1 slides it back to no offset.
        tab.navListener.onScrollStateChanged(1);
        later(500);
        assertEquals(0f, button.getTranslationX(), 0.01f);
    }

    // The floating ball opens the speed dialog; its audio entry starts voice dating and brings the ball back.
    @Test
    public void speedDialogAudioEntry() {
        startLoaded(user(0), 3);
        click(R.id.tv_supei);
        // Opening the speed dialog hides the floating ball until an entry is chosen.
        assertEquals(View.GONE, view(R.id.tv_supei).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SpeedDialog);
        dialog.findViewById(com.bravatro.assemble.R.id.tv_speed_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertStarted(SpeedDatingActivity.class);
        assertEquals(View.VISIBLE, view(R.id.iv_supei_nv).getVisibility());
        // After the audio entry, the ball reappears and the hidden flag is cleared.
        assertFalse(tab.supeiHidden);
    }

    // The headline ticker counts down, slides to the next, stops at the last; a pushed headline restarts it.
    @Test
    public void headlineTickerRotates() {
        startLoaded(user(0), 3);
        await(() -> text(R.id.html_content).contains("Ben"));
        String lock = text(R.id.tv_lock);
        // The countdown label must start at 2 or 3 seconds, per the pattern.
        assertTrue(lock, lock.matches("[23]秒后切换"));
        later(1000);
        // One second later the leading digit has dropped by one. This char arithmetic only works
        // for single-digit counts.
        assertEquals(lock.charAt(0) - 1, text(R.id.tv_lock).charAt(0));
        later(2500);
        await(() -> text(R.id.html_content).contains("Dan"));
        later(3500);
        // After the last headline the countdown label is hidden.
        assertEquals(View.GONE, view(R.id.tv_lock).getVisibility());

        Headline pushed = new Headline();
        pushed.setContent_girl("Eve joined");
        pushed.setDuration(2);
        // The headline is posted from a background thread. The test waits for that thread to end,
        // then advances the looper so the tab's handling has run.
        Thread poster = new Thread(() -> EventBus.getDefault().post(pushed));
        poster.start();
        await(() -> !poster.isAlive());
        later(700);
        assertEquals("Eve joined", text(R.id.html_content));
        assertEquals(View.VISIBLE, view(R.id.tv_lock).getVisibility());
    }

    // The recent-chat strip rotates; a click opens the chat shown; resume and code 10 reread the chats.
    @Test
    public void chatStripRotatesAndOpensShownUser() {
        // Chat rows can already exist, so the final size check is made relative to this count.
        int before = ChatListDM.findAll().size();
        chat(5, "Cleo");
        chat(6, "Dan");
        startLoaded(user(0), 3);
        assertEquals(View.VISIBLE, view(R.id.rl_messages).getVisibility());
        // Dan, the most recently created row, is shown first.
        assertEquals("Dan", text(R.id.tv_name_messages));
        // After 2400 ms the strip has rotated to Cleo.
        later(2400);
        assertEquals("Cleo", text(R.id.tv_name_messages));
        // A reread while the timer runs shows the newest again; the click opens that one.
        EventBus.getDefault().post(10);
        assertEquals("Dan", text(R.id.tv_name_messages));
        click(R.id.rl_messages);
        assertEquals(6, ((UserForm) started().getSerializableExtra("data")).userid);

        chat(4, "Ben");
        // Pause and resume reread the list, so Ben, created last, is shown and the count grows by
        // three.
        controller.pause().resume();
        assertEquals("Ben", text(R.id.tv_name_messages));
        assertEquals(before + 3, tab.presenter.getChatList().size());
        // The test also expects a status bar color of 0 after resume.
        assertEquals(0, main.getWindow().getStatusBarColor());
    }

    private static void chat(int userId, String name) {
        ChatListDM row = new ChatListDM();
        row.setUserId(userId);
        row.setName(name);
        // Stores the row through the model's create(), so the tab's reread finds it.
        row.create();
    }

    // The video tile plays by sex with the other sex's avatars in slots 1 and 4.
    @Test
    public void videoTileGetsAvatars() {
        startLoaded(user(0), 3);
        SVGAImageView video = view(R.id.svga_video_speed);
        // Waits until both dynamic avatar images are attached. The keys "1" and "4" are the slots
        // filled with the other sex's avatars.
        await(() -> video.getDynamicEntity() != null && video.getDynamicEntity().getDynamicImages().size() == 2);
        assertEquals("svga_nv_video.svga", video.getAsset());
        assertNotNull(video.getDynamicEntity().getDynamicImages().get("1"));
        assertNotNull(video.getDynamicEntity().getDynamicImages().get("4"));
        assertEquals(2, tab.presenter.getAvatarUrls().size());
    }

    // The earning guide runs by itself once, then again from the guide icon.
    @Test
    public void guideRunsAndFinishes() {
        User me = user(0);
        // The fate_guide flag makes the guide start by itself after loading.
        me.setFate_guide(true);
        startLoaded(me, 3);
        later(600);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Counts the content children without the guide overlay, which is the last child.
        int withoutOverlay = content.getChildCount() - 1;
        for (int step = 0; step < 4; step++) {
            // Each step clicks child 1 of the topmost overlay; four clicks finish the guide and
            // remove the overlay.
            ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            overlay.getChildAt(1).performClick();
        }
        assertEquals(withoutOverlay, content.getChildCount());
        // Finishing clears the flag on the user and stores false under "show_guide_yuanfen".
        assertFalse(me.isFate_guide());
        assertFalse(SPManager.getInstance().getBoolean("show_guide_yuanfen", true));

        floatIcon(com.bravatro.assemble.R.mipmap.icon_guide_page).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof CoreTipDialog);
        ViewGroup buttons = tip.findViewById(com.bravatro.assemble.R.id.ll_buttons);
        // The tip's first button starts the guide again, adding one overlay.
        buttons.getChildAt(0).performClick();
        assertEquals(withoutOverlay + 1, content.getChildCount());
    }

    // The chat tile opens the invitation page for sex 0, and asks the host for video otherwise.
    @Test
    public void chatTileBySex() {
        startLoaded(user(0), 3);
        click(R.id.ll_chat_speed_dating);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // For sex 0 the tile opens the invitation page on the configured server.
        assertEquals(server.url() + "/m/invitation", web.getDataString());
        // The controller is not cleared here; start() replaces it, so teardown destroys only the
        // second activity.
        controller.pause().stop().destroy();

        start(user(1));
        click(R.id.ll_chat_speed_dating);
        assertStarted(VideoSpeedActivity.class);
    }

    // The red packet plays until tapped; the tap opens the tasks page, and the next resume shows the static icon.
    @Test
    public void redPacketOpensTasks() {
        start(user(0));
        SVGAImageView red = view(R.id.svga_redpacket_guide);
        assertEquals("svga_redpacket_guide.svga", red.getAsset());
        click(R.id.svga_redpacket_guide);
        // The tap opens the tasks page with refresh=1 as a view intent.
        assertEquals(server.url() + "/m/tasks?refresh=1", started().getDataString());
        controller.pause().resume();
        // On the next resume the animation asset is cleared and the icon is set to 16 dp wide.
        assertNull(red.getAsset());
        assertEquals(DisplayHelper.dp2px(16), red.getLayoutParams().width);
    }

    // Visibility reaches every child page.
    @Test
    public void visibilityReachesChildPages() {
        startLoaded(user(0), 3);
        List<Fragment> pages = tab.tabAdapter.getFragments();
        NearbyPersonFragment like = (NearbyPersonFragment) pages.get(2);
        assertEquals(0, like.getPresenter().getUsers().size());
        // The liked page stays empty until the tab is told it is visible, and that load brings
        // Ann's two followed users, Cleo first.
        tab.onFragmentVisibleChange(true);
        // The users Ann follows.
        await(() -> like.getPresenter().getUsers().size() == 2);
        assertEquals("Cleo", like.getPresenter().getUsers().get(0).getNickname());
    }
}
