package com.cyretor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.StubServer;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.NetClient;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import support.StandIn;
import support.Waits;

/**
 * The upload screens' tests: the stand-in backend with user 3 signed in, and small helpers to wait
 * for replies, click dialog rows and grid cells, and read what the stand-in stored for the user.
 */
public abstract class UploadScreenBase {
    protected StubServer server;
    protected User user;

    /** Starts the stand-in; edit (may be null) changes user 3's seed record (the third) first. */
    protected void start(Consumer<JSONObject> edit) throws IOException {
        server = StandIn.start(seed -> {
            if (edit != null) {
                edit.accept(seed.getJSONArray("users").getJSONObject(2));
            }
        });
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        user = new User();
        user.setId(3);
        RuntimeData.getInstance().setUser(user);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    protected static void await(BooleanSupplier done) {
        Waits.await(done);
    }

    /** User 3's record on the stand-in, with what the screens stored on it. */
    protected static JSONObject stored() throws InterruptedException {
        final JSONObject[] reply = new JSONObject[1];
        NetClient.post("user/getUserInfo", NetClient.params("uid", 3), new RequestDataCallback<JSONObject>() {
            @Override
            public void dataCallback(JSONObject obj) {
                reply[0] = obj;
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** A small local file standing for a recording, picture or video. */
    protected static String file(String suffix) throws IOException {
        Path file = Files.createTempFile("upload", suffix);
        Files.write(file, new byte[]{1, 2, 3, 4});
        return file.toString();
    }

    /** What the picker hands back for a file. */
    protected static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/" + path.hashCode());
        media.setRealPath(path);
        return media;
    }

    /** Clicks the row of the latest dialog showing text. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View row = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The bound cell at position, after a layout pass. */
    protected static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
