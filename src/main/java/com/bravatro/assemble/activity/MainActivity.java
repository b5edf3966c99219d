package com.bravatro.assemble.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.api.ServiceLocator;
import app.chat.ChatReceiver;
import app.nearby.NearbyTabFragment;
import permission.PermissionManager;
import uo.SpeedDatingListener;

/**
 * The launcher. With a signed-in user (else once the backend names the session's user) it starts
 * the chat receiver and shows the home tab (NearbyTabFragment), whose
 * BaseFragment lifecycle runs its visible and first-load hooks as the activity resumes and
 * pauses.
 */
public class MainActivity extends CoreActivity implements SpeedDatingListener {
    private static final String TAG_NEARBY = "nearby";
    private NearbyTabFragment nearbyTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (RuntimeData.getInstance().getUser() != null) {
            showNearbyTab();
        } else {
            loadSignedInUser();
        }
    }

    /** Asks the backend for the session's user (uid 0), then shows the home tab. */
    private void loadSignedInUser() {
        ServiceLocator.getUserApi().getUserInfo("0", "login", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user.isSuccess() && !isFinishing()) {
                    RuntimeData.getInstance().setUser(user);
                    showNearbyTab();
                }
            }
        });
    }

    private void showNearbyTab() {
        nearbyTab = (NearbyTabFragment) getSupportFragmentManager().findFragmentByTag(TAG_NEARBY);
        if (nearbyTab == null) {
            nearbyTab = new NearbyTabFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, nearbyTab, TAG_NEARBY).commitNow();
        }
        nearbyTab.setSpeedDatingListener(this);
        ChatReceiver.getInstance().start();
    }

    public NearbyTabFragment getNearbyTab() {
        return nearbyTab;
    }

    /** The home tab is the only tab, so the message tab is never showing. */
    public boolean isMessageTabShowing() {
        return false;
    }

    @Override
    public void onSpeedDatingClick(String type) {
        RuntimeData.getInstance().getRouter().startSpeedDating("", type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
