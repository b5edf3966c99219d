/*
 * Exercises NetClient, the user, repository and image providers, and core.ImageLoader against a
 * StubServer, and against an okhttp MockWebServer for a 500 reply. Every call is asynchronous: its
 * callback stores the result in an AtomicReference, and the await helper polls until that
 * reference is non-null. Failures are expected through the same callback, as a reply carrying an
 * error code and reason rather than as an exception. setUp points the config at a new server, and
 * one test stops it early to make a connection fail.
 */
package com.app.model.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import app.impl.ImageApiProvider;
import app.impl.UserApiProvider;
import app.impl.UserRepositoryProvider;
import backend.StubServer;
import support.Waits;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The network layer, the providers and the image loader against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetClientTest {
    private StubServer server;

    @Before public void setUp() {
        server = StubServer.start(0);
        // Providers read this URL on each request, so it must be set before the first one.
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
    }

    @After public void tearDown() { server.stop(); }

    /** Runs the main looper until the callback has fired; fails after 10 s. */
    private static <T> T await(AtomicReference<T> ref) {
        // Null means the callback has not fired yet; any non-null result ends the wait.
        Waits.await(() -> ref.get() != null);
        return ref.get();
    }

    @Test public void profileFollowRoundTripOnMainThread() throws Exception {
        AtomicReference<User> before = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        UserApiProvider.getInstance().getUserDetail("4", "0", new RequestDataCallback<User>() {
            @Override public void dataCallback(User user) {
                // Records whether the callback ran on the main looper; the test requires that it
                // did.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                before.set(user);
            }
        });
        assertEquals("Ben", await(before).getNickname());
        assertTrue(onMain.get());
        // Ben starts out not followed.
        assertFalse(before.get().isFollowing());

        AtomicReference<BaseProtocol> follow = new AtomicReference<>();
        UserApiProvider.getInstance().follow(4, new RequestDataCallback<BaseProtocol>() {
            @Override public void dataCallback(BaseProtocol reply) { follow.set(reply); }
        });
        assertTrue(await(follow).isSuccess());

        AtomicReference<User> after = new AtomicReference<>();
        UserApiProvider.getInstance().getUserDetail("4", "0", new RequestDataCallback<User>() {
            @Override public void dataCallback(User user) { after.set(user); }
        });
        // Reloading the profile shows that the follow was stored on the server.
        assertTrue(await(after).isFollowing());

        // Ben now follows back both ways: he joins the friend list (seed: 5 and 6 already).
        AtomicReference<UserListP> friends = new AtomicReference<>();
        UserRepositoryProvider.getInstance().getFriendList(new UserListP(), new RequestDataCallback<UserListP>() {
            @Override public void dataCallback(UserListP list) { friends.set(list); }
        });
        // Three users: the two seeded friends plus Ben, all on page 1.
        assertEquals(3, await(friends).getUsers().size());
        assertEquals(1, friends.get().getCurrent_page());
    }

    @Test public void unknownRequestAndMissingUserAreErrors() throws Exception {
        AtomicReference<BaseProtocol> reply = new AtomicReference<>();
        UserApiProvider.getInstance().follow(99, new RequestDataCallback<BaseProtocol>() {
            @Override public void dataCallback(BaseProtocol r) { reply.set(r); }
        });
        // A missing user comes back as error 404, with the server's reason text.
        assertEquals(404, await(reply).getError());
        assertEquals("no user 99", reply.get().getError_reason());

        AtomicReference<BaseProtocol> unknown = new AtomicReference<>();
        // An unknown path still reaches the callback, with a reply that is not a success.
        NetClient.post("user/nothing", NetClient.params(), new RequestDataCallback<BaseProtocol>() {
            @Override public void dataCallback(BaseProtocol r) { unknown.set(r); }
        });
        assertFalse(await(unknown).isSuccess());
    }

    @Test public void http500AndRefusedConnectionReachCallbackAsErrors() throws Exception {
        MockWebServer mock = new MockWebServer();
        // A single queued 500 reply; the client must turn it into error 500 with reason "HTTP 500"
        // on the User passed to the callback.
        mock.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        mock.start();
        RuntimeData.getInstance().getAppConfig().serverUrl = mock.url("/").toString();
        AtomicReference<User> failed = new AtomicReference<>();
        UserApiProvider.getInstance().getUserDetail("4", "0", new RequestDataCallback<User>() {
            @Override public void dataCallback(User user) { failed.set(user); }
        });
        assertEquals(500, await(failed).getError());
        assertEquals("HTTP 500", failed.get().getError_reason());
        mock.shutdown();

        // Stopping the server and reusing its URL makes the next connection fail. That must show
        // as a nonzero error whose reason starts with "network error".
        server.stop();
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        AtomicReference<User> refused = new AtomicReference<>();
        UserApiProvider.getInstance().getUserDetail("4", "0", new RequestDataCallback<User>() {
            @Override public void dataCallback(User user) { refused.set(user); }
        });
        assertNotEquals(0, await(refused).getError());
        assertTrue(refused.get().getError_reason().startsWith("network error"));
    }

    @Test public void uploadReturnsStoredUrlWithProgressAndImageLands() throws Exception {
        // An 8x6 PNG written to a temp file, so the upload and the later download can be compared
        // byte for byte.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png.toByteArray());

        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<Float> progress = new AtomicReference<>(0f);
        // The first callback receives the stored URL; the progress listener keeps the last
        // percent, which must end at 1.
        ImageApiProvider.getInstance().upload(file.getPath(), "chat", (u, result) -> url.set(u),
                (current, total, percent) -> progress.set(percent));
        assertTrue(await(url).startsWith(server.url() + "/files/"));
        assertEquals(1f, progress.get(), 0f);
        // Fetching the returned URL with the same client gives back exactly the uploaded bytes.
        okhttp3.Response stored = NetClient.client().newCall(new okhttp3.Request.Builder().url(url.get()).build()).execute();
        assertArrayEquals(png.toByteArray(), stored.body().bytes());

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The loader decodes that URL into the view; a width of 8 shows the bitmap came from the
        // uploaded file.
        new core.ImageLoader().displayImage(url.get(), view);
        Waits.await(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        AtomicReference<String> missing = new AtomicReference<>();
        // This is checked without waiting, so for a missing file the callback must run with an
        // empty URL before upload returns, and no progress listener is needed.
        ImageApiProvider.getInstance().upload("/no/such/file.png", "chat", (u, result) -> missing.set(u), null);
        assertEquals("", missing.get());
    }
}
