/*
 * Checks app start-up: the application installs AppRouter and the default server URL, and
 * MainActivity resumes as the current activity. Two tests start a StubServer, point the config at
 * it, and wait for the nearby tab, by which time user 3 is signed in. They then check how the
 * router opens chats by id. They also check that an incoming message shows a top tip on the home
 * screen but not while another screen is in front. Both clear the signed-in user and stop the
 * server in finally, so a failure cannot leave them behind.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;
import static support.Waits.awaitWithClock;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.UserForm;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.cyretor.view.TopTipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.navigation.AppRouter;
import backend.StubServer;
import router.BaseRouter;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationRegistersRouterAndMainActivityResumes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        RuntimeData runtimeData = RuntimeData.getInstance();
        assertTrue(runtimeData.getRouter() instanceof AppRouter);
        // With no override, the config holds the application's default URL.
        assertEquals(MainApplication.DEFAULT_SERVER_URL, runtimeData.getAppConfig().serverUrl);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        // Resuming registers the activity as RuntimeData's current one.
        assertSame(activity, runtimeData.getCurrentActivity());
        assertFalse(activity.isMessageTabShowing());
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals(activity.getString(R.string.main_title), title.getText().toString());
    }

    @Test
    public void startSignsInTheSessionUserShowsTheHomeTabAndOpensTheReservedChats() throws InterruptedException {
        StubServer server = StubServer.start(0);
        try {
            RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waiting for the nearby tab also gives the sign-in time to finish before the id
            // check.
            await(() -> activity.getNearbyTab() != null);
            assertEquals(3, RuntimeData.getInstance().getUser().getId());
            assertTrue(activity.getNearbyTab().isAdded());

            // The reserved ids open the official and the service chat; others go to the user chat.
            for (String[] chat : new String[][] {{"1", "Official"}, {"2", "Service"}}) {
                RuntimeData.getInstance().getRouter().openChat(Integer.parseInt(chat[0]));
                Intent intent = shadowOf(activity).getNextStartedActivity();
                // The id travels as a string in KEY_PARAM; a system chat page is built from that
                // intent, and its title is polled until it reads the expected name.
                assertEquals(chat[0], intent.getStringExtra(BaseRouter.KEY_PARAM));
                ActivityController<SystemChatActivity> page = Robolectric.buildActivity(SystemChatActivity.class, intent).setup();
                await(() -> chat[1].equals(((TextView) page.get().findViewById(R.id.txt_top_center)).getText().toString()));
                // Each page is taken down before the next id is tried.
                page.pause().stop().destroy();
            }
            RuntimeData.getInstance().getRouter().openChat(4);
            // Any other id, here 4, opens the user chat.
            assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            RuntimeData.getInstance().setUser(null);
            server.stop();
        }
    }

    /** Another user sends the session's user (3) a text through the stand-in. */
    private static void send(StubServer server, int from, String text) throws Exception {
        // Posts as user from to chat/send with groupId -3 and type 0, nesting the text as escaped
        // JSON; "hi" becomes content {"content":"hi"}.
        StandIn.post(server, from, "chat/send", "message",
                "{\"groupId\":-3,\"type\":0,\"content\":\"{\\\"content\\\":\\\"" + text + "\\\"}\"}");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageFromAnotherUserShowsTheTipOnHomeAndFillsTheChatStrip() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> main.get().getNearbyTab() != null);
            AppRouter router = (AppRouter) RuntimeData.getInstance().getRouter();
            send(server, 4, "hi Ann");
            // The tip is reached through the router's topTipView, which stays null until the first
            // message arrives.
            awaitWithClock(() -> router.topTipView != null && router.topTipView.isShowing());
            assertEquals("Ben", text(router.topTipView, R.id.tv_nickname));
            assertEquals("hi Ann", text(router.topTipView, R.id.tv_content));
            // The same message also puts the sender's name in the home tab's message strip.
            assertEquals("Ben", text(main.get().getNearbyTab().getView(), R.id.tv_name_messages));
            router.topTipView.performClick();
            // Idling runs the click's work before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent chat = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(4, ((UserForm) chat.getSerializableExtra(BaseRouter.KEY_DATA)).userid);

            // With another screen on top the message comes in, but no tip shows.
            TopTipView tip = router.topTipView;
            main.pause().stop();
            Robolectric.buildActivity(FriendsActivity.class).setup();
            send(server, 6, "hello");
            // The chat list entry for user 6 shows the message arrived even though no tip was
            // shown.
            awaitWithClock(() -> ChatListDM.findByUserId(6) != null);
            // The router keeps the same tip view, and it stays hidden.
            assertSame(tip, router.topTipView);
            assertFalse(tip.isShowing());
        } finally {
            RuntimeData.getInstance().setUser(null);
            server.stop();
        }
    }
}
