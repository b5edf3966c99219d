/*
 * Robolectric tests of FeeSettingActivity against a StubServer on a free port. The signed-in User
 * has id 3 and video price 0, shown as "free". setUp waits until each of the three option rows
 * holds three options. One test picks new prices and expects the labels, the selection, the local
 * User and the server's record to follow. The other stops the server first and expects a "network
 * error" toast, with price and selection unchanged.
 */
package useroption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.Waits.await;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.impl.UserApiProvider;
import backend.StubServer;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.FeeSettingActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The price settings of the signed-in user 1 against the stand-in (seed options: voice 0/10/20,
 * video 0/20/40, message 0/1/2).
 */
@RunWith(RobolectricTestRunner.class)
public class FeeSettingActivityTest {
    private StubServer server;
    private User me;
    private FeeSettingActivity activity;

    @Before public void setUp() throws Exception {
        server = StubServer.start(0);
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        me = new User();
        me.setId(3);
        me.setVideo_price(0);
        me.setVideo_price_text("free");
        RuntimeData.getInstance().setUser(me);
        activity = Robolectric.buildActivity(FeeSettingActivity.class).setup().get();
        // The option rows fill in only after replies pass through the main looper. A count of 3 in
        // each row matches the seed's three options per kind.
        await(() -> options(R.id.ll_audio_price).getChildCount() == 3
                && options(R.id.ll_video_price).getChildCount() == 3
                && options(R.id.ll_chat_price).getChildCount() == 3);
    }

    @After public void tearDown() { server.stop(); }

    private LinearLayout options(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test public void optionsLoadAndAChoiceIsStoredWithTheServersText() throws Exception {
        // Index 2 is the third video option (0/20/40). Index 0 starts selected because the user's
        // video price is 0.
        assertEquals("40", ((TextView) options(R.id.ll_video_price).getChildAt(2)).getText().toString());
        assertTrue(options(R.id.ll_video_price).getChildAt(0).isSelected());

        // These clicks pick audio 10 (index 1), video 40 (index 2) and message 2 (index 2).
        options(R.id.ll_audio_price).getChildAt(1).performClick();
        options(R.id.ll_video_price).getChildAt(2).performClick();
        options(R.id.ll_chat_price).getChildAt(2).performClick();
        await(() -> "2 diamonds/message".equals(text(R.id.tv_chat_price))
                && "40 diamonds/min".equals(text(R.id.tv_video_price))
                && "10 diamonds/min".equals(text(R.id.tv_audio_price)));
        // Choosing an option moves the selection: the new child is selected and the old one no
        // longer is.
        assertTrue(options(R.id.ll_video_price).getChildAt(2).isSelected());
        assertFalse(options(R.id.ll_video_price).getChildAt(0).isSelected());
        // The signed-in User object itself carries the new prices, not only the labels.
        assertEquals(40, me.getVideo_price());
        assertEquals(2, me.getChat_price());

        // The stand-in kept them.
        AtomicReference<User> kept = new AtomicReference<>();
        // The record is read back from the server for user "3", independently of the local User,
        // to prove the choices were stored.
        UserApiProvider.getInstance().getUserDetail("3", "0", new RequestDataCallback<User>() {
            @Override public void dataCallback(User user) { kept.set(user); }
        });
        await(() -> kept.get() != null);
        assertEquals(10, kept.get().getAudio_price());
        assertEquals(40, kept.get().getVideo_price());
        assertEquals(2, kept.get().getChat_price());
    }

    @Test public void anErrorReplyShowsItsReasonAndKeepsThePrice() throws Exception {
        // With the server stopped, the save request fails at the network level rather than with an
        // error reply.
        server.stop();
        options(R.id.ll_video_price).getChildAt(2).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("network error"));
        // After the failure, the local price, its label and the selected option all stay at their
        // starting values.
        assertEquals(0, me.getVideo_price());
        assertEquals("free", text(R.id.tv_video_price));
        assertTrue(options(R.id.ll_video_price).getChildAt(0).isSelected());
    }
}
