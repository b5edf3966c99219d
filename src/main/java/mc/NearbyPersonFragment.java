/*
 * A list page of users whose data lives in a presenter made on first use. The presenter is built
 * with the tab's style, loads on first visibility or on refreshData, and calls onUsersLoaded back,
 * which redraws the adapter and toggles the empty text. The adapter keeps no copy: its item count
 * and rows come straight from the presenter's user list. Scroll state changes and row taps go to
 * the optional listener; with no listener they are dropped. Subclasses change only the fallback
 * style, through getDefaultStyle.
 */
package mc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import core.ImageLoader;
import fs.FragmentLifecycleListener;
import nt.NearbyListener;

/**
 * "附近的人": a home list page of users. Its tab's style picks the list ("near" by default); a
 * tap on a user and the scroll state go to the home tab's listener.
 */
public class NearbyPersonFragment extends BaseFragment {
    public NearbyListener listener;
    public TabMenu tabMenu;
    public FragmentLifecycleListener lifecycleListener;
    public NearbyPersonPresenter presenter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public UserAdapter adapter;

    /**
     * Leaves the tab, lifecycle listener and listener null, so the page uses the default style and
     * forwards nothing.
     */
    public NearbyPersonFragment() {
    }

    public NearbyPersonFragment(NearbyListener listener) {
        this.listener = listener;
    }

    public NearbyPersonFragment(TabMenu tabMenu, FragmentLifecycleListener lifecycleListener, NearbyListener listener) {
        this.tabMenu = tabMenu;
        this.lifecycleListener = lifecycleListener;
        this.listener = listener;
    }

    /**
     * The list shown when no tab names one.
     */
    protected String getDefaultStyle() {
        return "near";
    }

    @Override
    public NearbyPersonPresenter getPresenter() {
        if (presenter == null) {
            // Built once, on first use. The style is fixed at that moment, so a tabMenu assigned
            // later does not change the list loaded. With no tab, getDefaultStyle decides, which
            // subclasses override.
            presenter = new NearbyPersonPresenter(this, tabMenu != null ? tabMenu.getStyle() : getDefaultStyle());
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_nearby_person);
        super.onCreateContent(savedInstanceState);
        recyclerView = findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (listener != null) {
                    listener.onScrollStateChanged(newState);
                }
            }
        });
    }

    // The home tab may pass visibility on before this page has its view.
    @Override
    public void onFirstLoad() {
        // Going through getPresenter makes sure the presenter exists even when this runs before
        // onCreateContent has built the adapter.
        getPresenter().loadUsers();
    }

    /**
     * Requests page 1 of the same style again; the presenter replaces its list rather than
     * appending to it.
     */
    public void refreshData() {
        getPresenter().loadUsers();
    }

    public void onUsersLoaded() {
        // No adapter means the views are not built yet. The data stays in the presenter, and an
        // adapter created later reads that list directly.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when the reply left the list with no users, for example when
        // the users field was null.
        emptyView.setVisibility(presenter.getUsers().isEmpty() ? View.VISIBLE : View.GONE);
    }

    public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> {
        private final ImageLoader imageLoader = new ImageLoader(-1);

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_user, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The user is captured as final so the click reports the row as it was bound.
            final User user = presenter.getUsers().get(position);
            imageLoader.displayCircleImage(user.getAvatar_url(), holder.avatar);
            holder.nickname.setText(user.getNickname());
            holder.age.setText(user.getAge());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(user);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getUsers().size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView nickname;
            final TextView age;

            Holder(View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.iv_avatar);
                nickname = itemView.findViewById(R.id.tv_nickname);
                age = itemView.findViewById(R.id.tv_age);
            }
        }
    }
}
