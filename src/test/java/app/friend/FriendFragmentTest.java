/*
 * Robolectric tests that run FriendsActivity against a local stub server and check paging,
 * refresh, the empty state, row binding and the tap that opens a user's detail. open() points
 * RuntimeData at the server and signs in a User before the activity is built, so the list loaded
 * at startup comes from that server. Responses arrive asynchronously, so awaitPage and settle wait
 * for the presenter's list to reach the expected state before asserting.
 */
package app.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.settle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.util.BaseUtil;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.cyretor.friendship.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import router.BaseRouter;
import support.StandIn;

/** The friend list in FriendsActivity against the stand-in (seed: user 3 has friends 5 and 6). */
@RunWith(RobolectricTestRunner.class)
public class FriendFragmentTest {
    private StubServer server;
    private FriendsActivity activity;
    private FriendFragment fragment;

    /**
     * Stops the server that open() started, so each test starts its own.
     */
    @After public void tearDown() { server.stop(); }

    /** Starts the stand-in with the seed's page size set, signs in user me, opens the screen. */
    private void open(int pageSize, int me, int sex) throws Exception {
        // page_size sets how many friends come back per page: 1 splits user 3's two friends over
        // two pages, while 20 fits both on one.
        server = StandIn.start(seed -> seed.put("page_size", pageSize));
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        User user = new User();
        user.setId(me);
        user.setSex(sex);
        // The user is set before the activity is built, so the first list loaded belongs to this
        // user.
        RuntimeData.getInstance().setUser(user);
        activity = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        fragment = (FriendFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void awaitPage(int page) throws InterruptedException {
        // Both checks are needed: getUsers() is null until a response arrives, and current_page
        // tells a later page apart from the first.
        await(() -> fragment.presenter.getUserList().getUsers() != null
                && fragment.presenter.getUserList().getCurrent_page() == page);
    }

    /** The bound row at position, after a layout pass. */
    private View row(int position) {
        RecyclerView list = fragment.recyclerView;
        // The list is measured and laid out at a fixed size so its view holders exist; without
        // that, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test public void dragRefreshesAndPagesToTheLast() throws Exception {
        // With page size 1, page 1 holds only Cleo, and load-more adds Dan on page 2, which is the
        // last page.
        open(1, 3, 0);
        awaitPage(1);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("Cleo", fragment.presenter.getUser(0).getNickname());
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);

        assertTrue(layout.autoLoadMore());
        settle(layout, () -> fragment.presenter.getUserList().getCurrent_page() == 2);
        assertEquals(2, fragment.adapter.getItemCount());
        assertEquals("Dan", fragment.presenter.getUser(1).getNickname());
        assertTrue(fragment.presenter.getUserList().isLastPaged());

        // A refresh drops the list back to page 1 with one row and the empty view hidden, and
        // loading more still reaches page 2 afterwards.
        assertTrue(layout.autoRefresh());
        settle(layout, () -> fragment.presenter.getUserList().getCurrent_page() == 1);
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals(View.GONE, fragment.emptyView.getVisibility());
        assertTrue(layout.autoLoadMore());
        settle(layout, () -> fragment.presenter.getUserList().getCurrent_page() == 2);
    }

    @Test public void dragOnASinglePageListEnds() throws Exception {
        open(20, 3, 0);
        awaitPage(1);
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        Object before = fragment.presenter.getUserList();
        assertTrue(layout.autoRefresh());
        // On a single page, a refresh must replace the presenter's list object and still show both
        // rows.
        settle(layout, () -> fragment.presenter.getUserList() != before);
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test public void emptyListShowsTheEmptyText() throws Exception {
        // User 4 has no friends in the seed, so the list is empty and the empty view shows.
        open(20, 4, 1);
        awaitPage(1);
        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test public void rowShowsTheFriend() throws Exception {
        open(20, 3, 0);
        awaitPage(1);
        View cleo = row(0);
        View dan = row(1);
        assertEquals(BaseUtil.getDefaultAvatar(1),
                shadowOf(((ImageView) dan.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
        TextView nickname = cleo.findViewById(R.id.tv_nickname);
        assertEquals("Cleo", nickname.getText().toString());
        // Cleo's nickname is coloured and Dan's is black, and the badges below follow the same
        // split: all shown for Cleo, all gone for Dan.
        assertEquals(Color.parseColor("#FF3366"), nickname.getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) dan.findViewById(R.id.tv_nickname)).getCurrentTextColor());
        for (int id : new int[] {R.id.iv_vip, R.id.iv_zuanshi, R.id.tv_online, R.id.iv_auth, R.id.tv_intimacy}) {
            assertEquals(View.VISIBLE, cleo.findViewById(id).getVisibility());
            assertEquals(View.GONE, dan.findViewById(id).getVisibility());
        }
        assertEquals("12°C", ((TextView) cleo.findViewById(R.id.tv_intimacy)).getText().toString());
        assertEquals("22", ((TextView) cleo.findViewById(R.id.tv_age)).getText().toString());
        assertFalse(cleo.findViewById(R.id.tv_age).isSelected());
        assertTrue(dan.findViewById(R.id.tv_age).isSelected());
    }

    @Test public void tapLogsAndOpensTheUserDetail() throws Exception {
        open(20, 3, 0);
        awaitPage(1);
        // The log is cleared first, so the statistics line has to come from this tap.
        ShadowLog.clear();
        row(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("statistics").stream().anyMatch(l -> l.msg.equals("open:friend")));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is Dan, whose id is 6, and the UserForm reaches UserDetailActivity as the KEY_DATA
        // extra.
        assertEquals(6, ((UserForm) intent.getSerializableExtra(BaseRouter.KEY_DATA)).userid);
    }
}
