/*
 * Runs call flows on real call screens against StubServer and the RtcEngine test hooks. setUp
 * points the app at a fresh server and opens MainActivity, whose router and navigator start the
 * call screens. The private dial method places a video call to user 4, builds the
 * ImageChatActivity the app asked for, and records the channel it got. The tests then drive peers,
 * buttons, the router and the server heartbeat, and poll with until because work finishes on other
 * threads. tearDown destroys the screen, releases CallManager and waits for engine worker threads,
 * so one test's call cannot reach the next.
 */
package io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.api.ServiceLocator;
import app.rtc.RtcWorker;
import backend.StubServer;
import io.agora.rtc.RtcEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import router.BaseRouter;

/** The call jobs, each from a call screen, against the backend and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * A new server per test; setUp writes its URL into the app config before any screen makes a
     * request.
     */
    private StubServer server;
    private MainActivity main;
    private BaseRouter router;
    /**
     * Held as a controller rather than an activity so tearDown, or a test, can run the destroy
     * lifecycle.
     */
    private ActivityController<? extends CallActivity> screen;
    /**
     * The channel name the server assigned, read from the call screen after dial; tokens, peer
     * events and server calls are keyed by it.
     */
    private String channel;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        router = RuntimeData.getInstance().getRouter();
    }

    @After
    public void tearDown() throws InterruptedException {
        if (screen != null) {
            screen.destroy();
        }
        CallManager.getInstance().release();
        // Each released worker destroys the engine on its own thread: let it end before the next test's call.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof RtcWorker) {
                t.join(5000);
            }
        }
        server.stop();
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each of the up to 1000 rounds runs pending main-looper tasks, checks the condition and
        // then sleeps 10 ms. That gives roughly 10 s before failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /**
     * Compares a view's text with a string resource, so the checks follow the resources and do not
     * hardcode state texts.
     */
    private boolean showing(int id, int stringId) {
        return text(id).equals(screen.get().getString(stringId));
    }

    private RtcWorker worker() {
        // Returns the RtcManager's current worker; after a call ends this is null, which the
        // hang-up test asserts.
        return CallManager.getInstance().getRtcManager().worker;
    }

    /** Calls user 4 from the navigator and opens the video call screen the router asks for. */
    private void dial() throws InterruptedException {
        User ben = new User();
        ben.setId(4);
        ServiceLocator.getNavigator().videoCall(ben, "", "");
        AtomicReference<Intent> started = new AtomicReference<>();
        // The home tab may start other screens meanwhile: wait for the call screen.
        until(() -> started.updateAndGet(i -> i != null && ImageChatActivity.class.getName().equals(i.getComponent().getClassName())
                ? i : shadowOf(main).getNextStartedActivity()) != null
                && ImageChatActivity.class.getName().equals(started.get().getComponent().getClassName()));
        // setup runs the full create-to-resume lifecycle, which starts the join; the screen's
        // param string is the channel.
        screen = Robolectric.buildActivity(ImageChatActivity.class, started.get()).setup();
        channel = screen.get().getParamStr();
        // Returning only once the waiting state shows ensures the join has gone through before a
        // test acts.
        until(() -> showing(R.id.tv_call_state, R.string.call_waiting));
    }

    @Test
    public void dialedCallJoinsTheServersChannel() throws Exception {
        dial();
        assertTrue(CallManager.getInstance().isInCall());
        assertTrue(CallManager.getInstance().getRtcManager().isJoined());
        assertEquals(channel, worker().channelInfo.channelName);
        // The server's token for a channel is "token_" plus the channel name, so this shows the
        // token came from the server's reply.
        assertEquals("token_" + channel, worker().channelInfo.token);
        // The manager's encryption setting reaches the engine; turned off, the secret is empty.
        CallManager.getInstance().getRtcManager().setEncryption("k1", true);
        assertEquals("k1", RtcEngine.encryptionSecret());
        CallManager.getInstance().getRtcManager().setEncryption("k1", false);
        assertEquals("", RtcEngine.encryptionSecret());
    }

    @Test
    public void peerJoinsThenLeavingEndsTheCall() throws Exception {
        dial();
        // A peer with uid 7 joining moves the screen from waiting to talking; its leaving then
        // ends the call from the other side.
        RtcEngine.peerJoins(channel, 7);
        until(() -> showing(R.id.tv_call_state, R.string.call_talking));
        RtcEngine.peerLeaves(channel, 7);
        until(() -> screen.get().isFinishing());
        assertEquals("The other side hung up", ShadowToast.getTextOfLatestToast());
        assertTrue(text(R.id.tv_call_state).startsWith("Call ended"));
        assertFalse(CallManager.getInstance().isInCall());
    }

    @Test
    public void muteAndUnmuteTheMicrophone() throws Exception {
        dial();
        screen.get().findViewById(R.id.btn_call_mute).performClick();
        until(() -> showing(R.id.btn_call_mute, R.string.call_unmute));
        assertTrue(worker().isMuted());
        screen.get().findViewById(R.id.btn_call_mute).performClick();
        until(() -> showing(R.id.btn_call_mute, R.string.call_mute));
        assertFalse(worker().isMuted());
    }

    @Test
    public void speakerOnAndOff() throws Exception {
        dial();
        screen.get().findViewById(R.id.btn_call_speaker).performClick();
        until(() -> showing(R.id.btn_call_speaker, R.string.call_speaker_off));
        assertTrue(worker().channelInfo.speakerOn);
        screen.get().findViewById(R.id.btn_call_speaker).performClick();
        until(() -> showing(R.id.btn_call_speaker, R.string.call_speaker_on));
        assertFalse(worker().channelInfo.speakerOn);
    }

    @Test
    public void hangUpLeavesWithTheDurationAndClosesTheCall() throws Exception {
        dial();
        // Waiting just over a second makes the elapsed call time show as 1 s in the ended state.
        Thread.sleep(1100);
        screen.get().findViewById(R.id.btn_call_hang_up).performClick();
        until(() -> screen.get().isFinishing());
        assertEquals("Call ended (1 s)", text(R.id.tv_call_state));
        assertFalse(CallManager.getInstance().isInCall());
        assertNull(worker());
        // The close goes out as the call leaves; the server has it soon after.
        String status = "";
        // The status is polled up to 50 times because the close request is sent in the background.
        // Each round waits for its own reply, and the loop stops once the server reports "call
        // ended".
        for (int i = 0; i < 50 && !status.equals("call ended"); i++) {
            AtomicReference<BaseProtocol> reply = new AtomicReference<>();
            ServiceLocator.getCallApi().getCallStatus("3", channel, new RequestDataCallback<BaseProtocol>() {
                @Override
                public void dataCallback(BaseProtocol r) {
                    reply.set(r);
                }
            });
            until(() -> reply.get() != null);
            status = reply.get().getError_reason();
        }
        assertEquals("call ended", status);
    }

    @Test
    public void failedJoinReportsTheEngineError() throws Exception {
        // A channel name with a slash makes the engine refuse the join; the screen must show the
        // engine's error code and not be in a call.
        router.openAudioChat("bad/name");
        screen = Robolectric.buildActivity(AudioChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        until(() -> text(R.id.tv_call_state).equals("Call failed (-2)"));
        assertFalse(CallManager.getInstance().isInCall());
    }

    @Test
    public void routerRestoresTheCallDialogAndChecksTheCall() throws Exception {
        dial();
        // While the call screen is alive there is nothing to restore, so no dialog may appear.
        router.restoreCallDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        screen.destroy();
        screen = null;
        // Once the screen is destroyed with the call still running, restoring must bring up the
        // call dialog.
        router.restoreCallDialog();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // While the call continues, these router actions must not start another screen.
        router.checkInCall();
        router.openFullScreenPlay(new VideoForm());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The dialog's negative button ends the call, and the current dialog is then marked
        // closed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> !CallManager.getInstance().isInCall());
        assertTrue(CallManager.getInstance().getCurrentDialog().isClose());
    }

    @Test
    public void heartbeatRefusedByTheServerEndsTheCall() throws Exception {
        dial();
        // The other side ends the call on the server.
        AtomicReference<Close> closed = new AtomicReference<>();
        // The other party, user 4, closes the channel on the server first, so the next heartbeat
        // from this side is refused.
        ServiceLocator.getCallApi().fetchClose("4", channel, new RequestDataCallback<Close>() {
            @Override
            public void dataCallback(Close reply) {
                closed.set(reply);
            }
        });
        until(() -> closed.get() != null);
        // The main looper's clock advances by one heartbeat period so the scheduled heartbeat runs
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallManager.HEARTBEAT_MS));
        until(() -> screen.get().isFinishing());
        assertFalse(CallManager.getInstance().isInCall());
    }
}
