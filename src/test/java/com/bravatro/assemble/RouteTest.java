/*
 * Checks that BaseRouter, taken from RuntimeData once MainActivity is set up, starts the right
 * screen and that the argument arrives there. Each test calls one router method, takes the intent
 * Robolectric recorded on the main activity's shadow, checks its target class and then builds that
 * activity from it. A param arrives as a string, a data object by identity, some screens open for
 * a result with a request code, and the group chat travels through the router's data holder.
 */
package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.AlbumActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.TagActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import router.BaseRouter;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private MainActivity main;
    private BaseRouter router;

    @Before
    public void startMain() {
        // The router is read after setup, and started intents are looked for on this activity's
        // shadow.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        router = RuntimeData.getInstance().getRouter();
    }

    /** Starts the activity the router asked for, with the intent it built. */
    private <T extends CoreActivity> T open(Class<T> cls, Intent intent) {
        // Fails on a mismatched target before any activity is built from the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void paramReachesTheScreen() {
        router.openUserPolicy(3);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // The int 3 comes back as the string "3".
        assertEquals("3", open(UserPolicyActivity.class, intent).getParamStr());
    }

    @Test
    public void dataObjectReachesTheScreen() {
        User user = new User();
        router.openGiftWall(user);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // assertSame: the screen holds the very User instance passed in.
        assertSame(user, open(GiftWallActivity.class, intent).getParam());
    }

    @Test
    public void requestCodeIsPassed() {
        router.openTag();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        open(TagActivity.class, started.intent);
    }

    @Test
    public void dataHolderCarriesTheGroupChat() {
        GroupChat groupChat = new GroupChat();
        router.openGroupChat(groupChat);
        // The group chat is read from the data holder under the key "groupChat", by identity,
        // before the screen opens.
        assertSame(groupChat, router.getDataHolder().get("groupChat"));
        open(GroupChatActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void albumOpensForResultWithoutFlags() {
        router.openAlbum();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(27, started.requestCode);
        // A flags value of 0 means no launch flag was set on the intent.
        assertEquals(0, started.intent.getFlags());
        open(AlbumActivity.class, started.intent);
    }
}
