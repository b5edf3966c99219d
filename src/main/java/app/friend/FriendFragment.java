/*
 * Hosts the friend list screen. onCreateContent inflates fragment_friend and finds the list, the
 * refresh layout and the empty label. onAfterCreate then wires a linear layout manager, 1 dp row
 * spacing and a FriendAdapter over the presenter. Pull-to-refresh, load-more and every onResume
 * forward to the presenter, which reports back through setEmptyVisible. The views have to exist
 * before onAfterCreate runs, and the adapter is built from the presenter field, so getPresenter
 * must have created it first.
 */
package app.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.cyretor.friendship.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FriendFragment extends BaseFragment implements FriendListView {
    public FriendPresenter presenter;
    public RecyclerView recyclerView;
    public FriendAdapter adapter;
    public WLinearLayoutManager layoutManager;
    public TextView emptyView;

    @Override
    public FriendPresenter getPresenter() {
        if (null == presenter) {
            presenter = new FriendPresenter(this);
        }

        return presenter;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // With the item animator off, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new WLinearLayoutManager(BaseRuntimeData.getInstance().getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
        adapter = new FriendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_friend);
        super.onCreateContent(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refresh();
    }

    @Override
    public void onResume() {
        className = "FriendFragment";
        super.onResume();
        // Reloads from the first page each time the fragment becomes visible.
        presenter.refresh();
    }

    public final void refreshList() {
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
            // Ends the loading state, passing the presenter's last-page flag from the most recent
            // response.
            requestDataFinish(presenter.getUserList().isLastPaged());
        }
    }

    @Override
    public void setEmptyVisible(boolean show) {
        // The list is redrawn before the empty label is toggled, so a list that has become empty
        // clears its old rows.
        refreshList();
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
