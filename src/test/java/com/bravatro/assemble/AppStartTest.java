package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static support.Waits.await;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.AppRouter;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRegistersRouterAndMainActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        RuntimeData runtimeData = RuntimeData.getInstance();
        assertTrue(runtimeData.getRouter() instanceof AppRouter);
        assertEquals(MainApplication.DEFAULT_SERVER_URL, runtimeData.getAppConfig().serverUrl);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertSame(activity, runtimeData.getCurrentActivity());
        assertFalse(activity.isMessageTabShowing());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.main_title), title.getText().toString());
    }

    @Test
    public void startSignsInTheSessionUserAndShowsTheHomeTab() throws InterruptedException {
        StubServer server = StubServer.start(0);
        try {
            RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> activity.getNearbyTab() != null);
            assertEquals(1, RuntimeData.getInstance().getUser().getId());
            assertTrue(activity.getNearbyTab().isAdded());
        } finally {
            RuntimeData.getInstance().setUser(null);
            server.stop();
        }
    }
}
