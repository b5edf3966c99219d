/*
 * Drives AppRouter's dialog, tip, recharge, speed-dating and chat-routing entry points from a
 * running MainActivity, with RuntimeData pointed at a local StubServer and a signed-in user whose
 * id is 5. Each test calls one router method and then reads Robolectric shadow state: the latest
 * or all shown dialogs, the next started activity, the latest toast, or SPManager counters. The
 * router callback installed in setup appends each reported url to the callbacks list, so button
 * taps and payment results show up there in call order. Tests that idle the main looper do so
 * because those router calls post their dialog rather than show it at once.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Waits.await;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dialog.ChatSpeedDatingDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.util.SPManager;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.bravatro.cyretor.dialog.RechargeDialog;
import com.bravatro.cyretor.dialog.RechargeVipDialog;
import com.bravatro.cyretor.dialog.WebRechargeDialog;
import com.bravatro.cyretor.view.TopTipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import popup.TipPopupDialog;
import promotion.LinkDialog;
import promotion.PosterDialog;
import router.BaseRouter;
import tipdialog.CoreTipDialog;

/** AppRouter's jobs besides opening pages, from the running app (MainActivity on top). */
@RunWith(RobolectricTestRunner.class)
public class AppRouterDialogsTest {
    /**
     * A new server is started for every test and stopped in stop().
     */
    private StubServer server;
    private MainActivity main;
    private AppRouter router;
    /**
     * Holds the url argument of each router callback. JUnit builds a new instance per test, so the
     * list starts empty in every test.
     */
    private final List<String> callbacks = new ArrayList<>();

    @Before
    public void startMain() {
        server = StubServer.start(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is set after MainActivity is built, so only requests made after setup are sent to
        // this server.
        RuntimeData.getInstance().getAppConfig().serverUrl = server.url();
        User me = new User();
        me.setId(5);
        // Id 5 is the signed-in user; startChatPicksSystemOrUserChat relies on it when chatting
        // with id 5 starts nothing.
        RuntimeData.getInstance().setUser(me);
        router = (AppRouter) RuntimeData.getInstance().getRouter();
        // Replaces any callback left from an earlier test, since the router comes from the shared
        // RuntimeData.
        router.setRouterCallback((url, result) -> callbacks.add(url));
    }

    @After
    public void stop() {
        // Clears the shared user so the next test does not inherit it.
        RuntimeData.getInstance().setUser(null);
        server.stop();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted dialog work finishes before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> cls) {
        // Consumes the intent. A second call sees the next one, and a call with nothing started
        // fails on the null.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static TipPopup tip() {
        Button ok = new Button();
        ok.setContent("OK");
        ok.setStyle("background");
        TipPopup tip = new TipPopup();
        tip.setTitle("Notice");
        // The content carries HTML markup; coreTipDialogShowsTheTip expects only "Hello" to be
        // displayed.
        tip.setContent("<b>Hello</b>");
        tip.setButtons(Collections.singletonList(ok));
        return tip;
    }

    @Test
    public void promotionDialogShowsOnMainThreadForPosterAndLinkOnly() {
        router.showPromotionDialog("poster");
        // showPromotionDialog posts to the main thread, so nothing is shown until idle() runs.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        Dialog poster = ShadowDialog.getLatestDialog();
        assertTrue(poster instanceof PosterDialog);
        assertEquals("poster", text(poster.getWindow().getDecorView(), R.id.tv_content));

        router.showPromotionDialog("link");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LinkDialog);

        // "banner" is neither poster nor link, so the count of shown dialogs stays at the two from
        // before.
        router.showPromotionDialog("banner");
        idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tipPopupReportsTappedButtonToRouterCallback() {
        // Unlike promotions, the tip popup shows at once without idling.
        router.showTipPopup(tip());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipPopupDialog);
        assertEquals("Notice", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        ((LinearLayout) dialog.findViewById(R.id.ll_buttons)).getChildAt(0).performClick();
        // The tapped button's content is what the callback receives as its url.
        assertEquals(Collections.singletonList("OK"), callbacks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void coreTipDialogShowsTheTip() {
        router.showCoreTipDialog(tip());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CoreTipDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Hello", text(dialog.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void speedDatingDialogShows() {
        router.showSpeedDatingDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChatSpeedDatingDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void chatTipShowsSenderAndTapOpensTheChat() {
        User sender = new User();
        sender.setId(8);
        sender.setNickname("Eve");
        ChatMsgDM msg = new ChatMsgDM();
        msg.setSender(sender);
        msg.setContent("{\"content\":\"hi there\"}");

        // Without the prompts flag the message produces no top tip view at all.
        router.showChatTip(msg);
        assertNull(router.topTipView);

        msg.setPrompts(true);
        router.showChatTip(msg);
        TopTipView tipView = router.topTipView;
        ViewGroup content = main.findViewById(android.R.id.content);
        assertSame(content, tipView.getParent());
        assertEquals("Eve", text(tipView, R.id.tv_nickname));
        assertEquals("hi there", text(tipView, R.id.tv_content));

        // A second tip while one is showing reuses the same TopTipView rather than adding another.
        router.showChatTip(msg);
        assertSame(tipView, router.topTipView);

        tipView.performClick();
        idle();
        assertFalse(tipView.isShowing());
        // The tap hides the tip and opens ChatActivity for the sender, id 8.
        assertEquals(8, ((UserForm) started(ChatActivity.class).getSerializableExtra(BaseRouter.KEY_DATA)).userid);
    }

    @Test
    public void rechargeBranchesAndPaymentAnswersUnpaid() {
        Recharge recharge = new Recharge();
        recharge.setType("android_diamond");
        recharge.setFee_fr("chat");
        Product product = new Product();
        product.setId("p1");
        product.setName("60 diamonds");
        product.setPrice("6");
        recharge.setProducts(Collections.singletonList(product));
        router.showRecharge(recharge);
        Dialog diamond = ShadowDialog.getLatestDialog();
        assertTrue(diamond instanceof RechargeDialog);
        LinearLayout items = diamond.findViewById(R.id.ll_items);
        // The item text is the product name, two spaces, then the price.
        assertEquals("60 diamonds  6", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        // Tapping a product reports "unpaid" to the callback and closes the dialog.
        assertEquals(Collections.singletonList("unpaid"), callbacks);
        assertFalse(diamond.isShowing());

        recharge.setType("android_vip");
        router.showRecharge(recharge);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeVipDialog);

        recharge.setType("normal_web");
        recharge.setRecharge_url("https://pay.example/recharge");
        router.showRecharge(recharge);
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof WebRechargeDialog);
        // Showing a web recharge again keeps the dialog already on screen.
        router.showRecharge(recharge);
        assertSame(web, ShadowDialog.getLatestDialog());

        recharge.setType("web");
        // Type "web" opens the recharge url in an external view intent instead of a dialog.
        router.showRecharge(recharge);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://pay.example/recharge", page.getDataString());
    }

    @Test
    public void speedDatingCountsAndOpensByType() {
        // One video and two audio starts are expected to be counted, and "text" neither opens a
        // page nor changes a counter, giving videonumber 1 and audionumber 2.
        router.startSpeedDating("", "video");
        started(VideoSpeedActivity.class);
        router.startSpeedDating("", "audio");
        started(SpeedDatingActivity.class);
        router.startSpeedDating("", "audio");
        started(SpeedDatingActivity.class);
        router.startSpeedDating("", "text");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(1, SPManager.getInstance().getInt("videonumber", 0));
        assertEquals(2, SPManager.getInstance().getInt("audionumber", 0));
    }

    @Test
    public void startChatPicksSystemOrUserChat() {
        // Id 5 is the signed-in user, so chatting with oneself starts nothing.
        router.startChat(new UserForm(5, "", ""));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Id 2 is routed to SystemChatActivity, with the id passed as a string param.
        router.startChat(new UserForm(2, "", ""));
        assertEquals("2", started(SystemChatActivity.class).getStringExtra(BaseRouter.KEY_PARAM));
        router.startChat(new UserForm(9, "", ""));
        assertEquals(9, ((UserForm) started(ChatActivity.class).getSerializableExtra(BaseRouter.KEY_DATA)).userid);
    }

    @Test
    public void unhandledRouteFallsBackToMain() {
        // An unknown route still counts as handled and falls back to MainActivity.
        assertTrue(router.handleRoute("app://nowhere", "", null));
        started(MainActivity.class);
    }

    @Test
    public void groupChatByIdLoadsAndOpensOrToastsTheReason() throws InterruptedException {
        // The group is loaded from the server asynchronously, so the result is polled for.
        router.openGroupChatById("7", "Owls");
        Intent[] intent = new Intent[1];
        // The array lets the lambda keep the intent once found; getNextStartedActivity consumes
        // it, so a later poll would return null.
        await(() -> intent[0] != null || (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(GroupChatActivity.class.getName(), intent[0].getComponent().getClassName());
        // The loaded group is stored in the router's data holder under "groupChat", with the
        // server's notice.
        GroupChat group = (GroupChat) router.getDataHolder().get("groupChat");
        assertEquals(7, group.getId());
        assertEquals("Owls", group.getName());
        assertEquals("Be kind", group.getSystem_notice());

        // Group 8 is unknown to the server, so its error text is toasted and no page opens.
        router.openGroupChatById("8", "Gone");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("no group 8", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
