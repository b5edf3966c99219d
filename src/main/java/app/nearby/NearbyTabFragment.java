/*
 * Runs the home "nearby" tab: a top row of speed-dating, group-chat and invitation tiles, a
 * headline broadcast bar, a rotating recent-chat card, a bottom user card and a ViewPager of
 * user-list tabs. The lazily created NearbyPresenterImpl loads data and answers through the
 * NearbyView callbacks (onUserListLoaded, onAvatarsUpdated, onChatIndexChanged, showHeadline),
 * which fill the views looked up in onCreateContent. Integer EventBus posts switch the audio and
 * video tiles between idle and matching states, and Headline posts feed the broadcast queue. Two
 * CountDownTimers pace the headline hold and the chat rotation; onDestroy cancels both and drops
 * the EventBus registration.
 */
package app.nearby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenLinearLayout;
import com.ansen.shape.AnsenRelativeLayout;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseFragment;
import com.app.dialog.ChatSpeedDatingDialog;
import com.app.dialog.SpeedDialog;
import com.app.dialog.TaskDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Headline;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.views.HtmlTextView;
import com.cyretor.yuanfen.R;
import com.daimajia.slider.library.SliderLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.cyretor.view.HintView;
import com.bravatro.cyretor.view.LoadingTextView;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import dz.TaskPopupHelper;

import app.api.DataCache;

import app.core.ImageManager;

import fs.FragmentLifecycleListener;

import hm.ChatEventDispatcher;
import tipdialog.CoreTipDialog;

import core.BasePresenter;
import core.ImageLoader;

import listener.BaseClickListener;

import ke.BannerSlider;

import kr.GuideHelper;

import mc.NearbyPersonFragment;

import mz.EmoticonEntry;

import ns.YuanfenOnlineFragment;

import nt.NearbyListener;

import pz.TabPagerAdapter;

import executor.ExecutorHolder;

import uo.SpeedDatingListener;

import xm.DynamicAvatarEntity;

import zn.EmoticonLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近首页
 */
public class NearbyTabFragment extends BaseFragment implements NearbyView, FragmentLifecycleListener {
    public SlidingTabLayout tabLayout;
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;
    /**
     * Set after a null user list has built the default tabs, so a later null response does not
     * call loadTabs again.
     */
    public boolean tabsRequested = false;
    /**
     * Assigned on the first getPresenter call; the rest of this class reads it without null
     * checks.
     */
    public NearbyPresenterImpl presenter;
    public ImageLoader imageLoader;
    public SliderLayout slider;
    public SVGAImageView audioSvga;
    public SVGAImageView chatSpeedSvga;
    public SVGAImageView groupChatSvga;
    public AnsenRelativeLayout chatSpeedLayout;
    public RelativeLayout audioSpeedLayout;
    public AnsenRelativeLayout groupChatLayout;
    public SVGAImageView groupChatGuideSvga;
    /**
     * Non-null while a chat-rotation countdown is pending; startMessageTimer checks it so timers
     * never stack, and onFinish resets it to null.
     */
    public CountDownTimer messageTimer;
    public AnsenImageView messageAvatar;
    public AnsenTextView messageNameText;
    public RelativeLayout newsLayout;
    /**
     * Snapshot of the presenter's chat list taken by onChatIndexChanged; it is set to null before
     * each rotation step.
     */
    public List<ChatListDM> chatList;
    public int nextChatIndex;
    public RecyclerView topOptionList;
    public AnsenLinearLayout bottomSupeiLayout;
    public AnsenTextView lockText;
    public RelativeLayout contentLayout;
    public AnsenImageView avatarImage;
    public HtmlTextView htmlContent;
    /**
     * Non-null while a headline is being held on screen; showHeadline and startLockCountdown both
     * return early while it is set, so playHeadlineSlide must clear it before the next headline
     * can start.
     */
    public CountDownTimer lockTimer = null;
    public LoadingTextView audioBackText;
    public SVGAImageView radioBgSvga;
    public RelativeLayout bottomRootLayout;
    public AnsenImageView bottomAvatar;
    public TextView nicknameText;
    /**
     * One handler shared by every view registered in addViewAction; it dispatches on the clicked
     * view's id.
     */
    public BaseClickListener clickListener = new BaseClickListener() {

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_audio_speed_dating) {
                // Type 1 is audio in startSpeedDating; permission is requested before anything
                // starts.
                startSpeedDating(1);
            } else if (view.getId() == R.id.ll_group_chat) {
                // The group-chat guide animation is hidden on the first tap so it does not stay
                // over the tile after the user has found it.
                groupChatGuideSvga.setVisibility(View.GONE);
                presenter.getRouter().openGroupChatList();
                RuntimeData.getInstance().addStatisticalEvent("group_chat", "首页顶部");
            } else if (view.getId() == R.id.svga_redpacket_guide) {
                // Records when the red-packet guide was tapped, then opens the task page with a
                // refresh flag.
                SPManager.getInstance().putLong("last_show_redpacket_guide_time", System.currentTimeMillis());
                presenter.getRouter().openUrl("url://m/tasks?refresh=1");
            } else if (view.getId() == R.id.ll_chat_speed_dating) {
                // For sex 0 this tile is relabelled as an invitation entry in onCreateContent, so
                // the tap opens the invitation page instead of reaching the speed-dating listener.
                if (presenter.getCurrentUser().getSex() == 0) {
                    presenter.getRouter().openUrl("url://m/invitation");
                    return;
                }
                // The listener is optional; without a host that set it through
                // setSpeedDatingListener, the video tap does nothing.
                if (speedDatingListener != null) {
                    speedDatingListener.onSpeedDatingClick("video");
                }
            } else if (view.getId() == R.id.tv_supei || view.getId() == R.id.iv_supei_nv) {
                // Passes the current flag; toggleSpeedDialog flips it, so repeated taps alternate
                // between opening and dismissing the dialog.
                toggleSpeedDialog(supeiHidden);
            } else if (view.getId() == R.id.ll_video_speed_dating) {
                startSpeedDating(2);
            } else if (view.getId() == R.id.view_close) {
                closeChatUp();
            } else if (view.getId() == R.id.rl_root_bottom) {
                // Hides the bottom card and opens the profile of the user it showed, then clears
                // the selection so onUserClick will show that user again later.
                bottomRootLayout.setVisibility(View.GONE);
                if (presenter.getSelectedUser() != null) {
                    presenter.getRouter().openUserDetailById(presenter.getSelectedUser().getId());
                    presenter.setSelectedUser(null);
                }
            } else if (view.getId() == R.id.ll_bottom_supei) {
                // Audio (1) is picked only when currentTabTag equals "audio"; a null or any other
                // tag starts video (2).
                startSpeedDating(!TextUtils.equals(currentTabTag, "audio") ? 2 : 1);
            } else if (view.getId() == R.id.tv_screening) {

            } else if (view.getId() == R.id.rl_messages) {
                // The card shows the message before nextChatIndex, so the guard skips the tap when
                // nothing has been shown yet.
                List<ChatListDM> chatList = presenter.getChatList();
                // nextChatIndex 指向下一条消息，当前显示的是前一条
                if (nextChatIndex > 0) {
                    int peerId = chatList.get(nextChatIndex - 1).getUserId();
                    presenter.getRouter().openUserDetailById(peerId);
                }
            } else if (view.getId() == R.id.svga_speed_dating) {
                startSpeedDating(2);
            }
        }
    };
    /**
     * Passed to every tab page so their scroll and user taps can drive this screen's bottom button
     * and card.
     */
    public NearbyListener navListener = new NearbyListener() {
        @Override
        public void onScrollStateChanged(int state) {
            // At state 0 the bottom button slides right by 95% of its width, leaving a sliver on
            // screen; a 200 px wide button ends at translationX 190. Any other state slides it
            // fully back.
            if (state == 0) {
                bottomSupeiLayout.animate().translationX(bottomSupeiLayout.getWidth() * 0.95f);
            } else {
                bottomSupeiLayout.animate().translationX(0);
            }
        }

        @Override
        public void onUserClick(User user) {
            // A tap on the user the card already shows is ignored, so the open animation is not
            // replayed.
            if (presenter.getSelectedUser() != null && presenter.getSelectedUser().getId() == user.getId()) {
                return;
            }
            showUser(user);
        }
    };
    /**
     * Loaded once in onCreateContent and handed to the headline text view for rendering emoticons.
     */
    public Map<String, EmoticonEntry> emoticonMap;
    public RelativeLayout videoSpeedLayout;
    public SVGAImageView videoSpeedSvga;
    public LoadingTextView videoSpeedDatingText;
    public LoadingTextView audioSpeedDatingText;
    public AppBarLayout appBar;
    public LoadingTextView videoBackText;
    public NearbyPersonFragment nearbyFragment;
    public YuanfenOnlineFragment onlineFragment;
    public LoadingTextView chatSpeedDatingText;
    public LoadingTextView groupChatText;
    /**
     * True while the speed dialog is treated as open; toggleSpeedDialog flips it and the dialog's
     * show and onDismiss callbacks reset it through clearSupeiHidden.
     */
    public boolean supeiHidden;
    public SpeedDialog speedDialog;
    public SVGAImageView redPacketSvga;
    public SpeedDatingListener speedDatingListener;
    /**
     * Four guide images, one per guide step, in the same order as guideViews: video, audio, group
     * chat, invitation.
     */
    public int[] iconIds = new int[]{R.mipmap.icon_guide_yuanfen_video,
            R.mipmap.icon_guide_yuanfen_audio, R.mipmap.icon_guide_yuanfen_groupchat,
            R.mipmap.icon_guide_yuanfen_invi};
    /**
     * These three lists are parallel by index and are filled lazily the first time runGuideOverlay
     * runs, then reused.
     */
    public List<View> guideViews = new ArrayList<>();
    public List<HintView.HintPosition> hintPositions = new ArrayList<>();
    public List<Integer> guideIcons = new ArrayList<>();
    /**
     * Read by the bottom speed-dating button to choose between audio and video.
     */
    public String currentTabTag;

    public NearbyTabFragment() {
        new BannerSlider.ClickListener() {
            @Override
            public void onSliderClick(BannerSlider item) {
                String url = item.getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (adSliderClick(item)) {
                        return;
                    }
                    presenter.getApp().getRouter().openUrl(url);
                }
            }
        };
        new ChatEventDispatcher.EventListener() {

            @Override
            public void onEvent(String event) {
                if (!TextUtils.equals(event, "close_video_speed")) {
                    TextUtils.equals(event, "close_voice_speed");
                }
            }

            @Override
            public void onAction(String event) {
                if (TextUtils.equals(event, "close_throw_ball")) {
                    EventBus.getDefault().post(6);
                }
            }

            @Override
            public void onEventWithExtra(String event, String desc) {
            }
        };
    }

    /**
     * Floats a guide icon over the root view; tapping it opens a CoreTipDialog built from
     * buildTipPopup, whose confirm button replays the guide overlay and whose cancel does nothing.
     */
    public final void showGuidePage() {
        TaskPopupHelper.showFloatIcon(getActivity(),
                findViewById(R.id.rl_root_view), R.mipmap.icon_guide_page, 220,
                18, new BaseClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        final CoreTipDialog coreTipDialog = new CoreTipDialog(getContext(), buildTipPopup());
                        coreTipDialog.setGuidePopupListener(new CoreTipDialog.GuidePopupListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                runGuideOverlay();
                            }
                        });
                        coreTipDialog.show();
                    }
                });
    }

    public void setSpeedDatingListener(SpeedDatingListener speedDatingListener) {
        this.speedDatingListener = speedDatingListener;
    }

    /**
     * 构建攻略提示弹框
     */
    public TipPopup buildTipPopup() {
        // Builds a two-button prompt: the first button, styled "background", replays the guide and
        // the second defers it; the content is HTML that CoreTipDialog renders.
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> btns = new ArrayList<Button>();
        Button btn = new Button();
        btn.setContent("再次体验攻略");
        btn.setStyle("background");
        btns.add(btn);
        // A fresh Button is created so the list holds two separate entries rather than the same
        // object twice.
        btn = new Button();
        btn.setContent("一会在看");
        btns.add(btn);
        tipPopup.setButtons(btns);
        tipPopup.setTitle("温馨提示");
        tipPopup.setContent(
                "<font color='#666666'> <b>赚不到钱？感觉有疑问？<br></br> 需要再次体验一次<br></br>赚钱攻略吗? </b></font>");
        return tipPopup;
    }

    /**
     * [页面初始化]
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before any view lookup below; every lookup assumes fragment_nearby_tab
        // contains those ids.
        setContentView(R.layout.fragment_nearby_tab);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Registered here and unregistered in onDestroy, so the subscriber methods only receive
        // events while the fragment exists.
        EventBus.getDefault().register(this);
        imageLoader = new ImageLoader(-1);
        slider = rootView.findViewById(R.id.slider);
        audioSvga = rootView.findViewById(R.id.svga_audio_speed);
        chatSpeedSvga = rootView.findViewById(R.id.svga_chat_speed);
        groupChatSvga = rootView.findViewById(R.id.svga_group_chat);
        redPacketSvga = rootView.findViewById(R.id.svga_redpacket_guide);
        tabLayout = rootView.findViewById(R.id.slidingTabLayout);
        audioSpeedDatingText = rootView.findViewById(R.id.tv_audio_speed_dating);
        videoSpeedDatingText = rootView.findViewById(R.id.tv_audio_video_dating);
        chatSpeedDatingText = rootView.findViewById(R.id.tv_chat_speed_dating);
        groupChatText = rootView.findViewById(R.id.tv_group_chat);
        newsLayout = findViewById(R.id.rl_news);
        messageAvatar = findViewById(R.id.iv_avatar_messages);
        messageNameText = findViewById(R.id.tv_name_messages);
        // Sex 0 relabels the tiles to earning and invitation wording; other users keep the
        // layout's labels for audio, video and group chat and get a video-date label on the chat
        // tile.
        if (presenter.getCurrentUser().getSex() == 0) {
            audioSpeedDatingText.setText("语音赚钱");
            videoSpeedDatingText.setText("视频赚钱");
            chatSpeedDatingText.setText("邀请有奖");
            groupChatText.setText("聊天室赚钱");
            setText(R.id.tv_chatSpeed_dating_content, "邀请好友赚现金");
        } else {
            chatSpeedDatingText.setText("视频约会");
            setText(R.id.tv_chatSpeed_dating_content, "美女任你挑选");
        }
        audioBackText = rootView.findViewById(R.id.tv_audio_back);
        viewPager = rootView.findViewById(R.id.viewpager);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Keeps up to two pages on each side of the current one alive, so with the two default
        // tabs neither page is destroyed when swiping.
        viewPager.setOffscreenPageLimit(2);
        chatSpeedLayout = rootView.findViewById(R.id.ll_chat_speed_dating);
        audioSpeedLayout = rootView.findViewById(R.id.ll_audio_speed_dating);
        groupChatLayout = rootView.findViewById(R.id.ll_group_chat);
        groupChatGuideSvga = findViewById(R.id.svga_yindao);
        topOptionList = rootView.findViewById(R.id.recyclerview_top_option);
        // Without an item animator, adapter updates redraw the option row without change
        // animations.
        topOptionList.setItemAnimator(null);
        topOptionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        topOptionList.setAdapter(new TopOptionAdapter(getContext(), presenter));
        setNeedStatistical(false);
        // The audio back text starts in its loading state here; event 6 later stops the loading
        // and restores the idle tile.
        audioBackText.setText("速配中");
        audioBackText.startLoading();
        radioBgSvga = findViewById(R.id.svga_radio_bg);
        radioBgSvga.playAsset("guangbo.svga");
        //广播
        avatarImage = findViewById(R.id.iv_avatar);
        htmlContent = findViewById(R.id.html_content);
        lockText = findViewById(R.id.tv_lock);
        contentLayout = findViewById(R.id.rl_content_all);
        emoticonMap = EmoticonLoader.loadEmoticons(getContext());
        htmlContent.setEmoticonMap(emoticonMap);
        bottomRootLayout = findViewById(R.id.rl_root_bottom);
        bottomAvatar = findViewById(R.id.iv_avatar_bottom);
        nicknameText = findViewById(R.id.tv_nickname);
        bottomSupeiLayout = findViewById(R.id.ll_bottom_supei);
        appBar = findViewById(R.id.app_bar);
        videoSpeedLayout = findViewById(R.id.ll_video_speed_dating);
        videoSpeedSvga = findViewById(R.id.svga_video_speed);
        videoBackText = findViewById(R.id.tv_video_back);
        // The same flag makes adjustLayoutWeight split the row width into three shares instead of
        // four.
        if (presenter.isVideoSpeedHidden()) {
            videoSpeedLayout.setVisibility(View.GONE);
        } else {
            videoSpeedLayout.setVisibility(View.VISIBLE);
        }
        // The floating guide icon appears only for sex 0 when the video tile is visible.
        if (!presenter.isVideoSpeedHidden() && presenter.getCurrentUser().getSex() == 0) {
            showGuidePage();
        }
        // The result comes back through onChatIndexChanged, which fills and starts rotating the
        // message card.
        presenter.refreshChatList();
        // The message card is hidden for men; onChatIndexChanged applies the same check again
        // whenever the card is refreshed.
        if (presenter.getCurrentUser().isMan()) {
            setVisibility(R.id.rl_messages, View.GONE);
        } else {
            setVisibility(R.id.rl_messages, View.VISIBLE);
        }
    }

    /**
     * Slides the current headline out the top and, when that ends, slides the next one in from the
     * bottom; it does nothing when the fragment has no context.
     */
    public void playHeadlineSlide() {
        if (getContext() != null) {
            if (getContext().getResources() == null) {
                return;
            }
            Animation outTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
            final Animation inBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            contentLayout.startAnimation(outTop);
            outTop.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contentLayout.startAnimation(inBottom);
                    // The head is dropped only when another headline follows, so the queue never
                    // empties and a single headline is shown again.
                    if (presenter.getCurrentUser().getHeadlines().size() > 1) {
                        presenter.getCurrentUser().getHeadlines().remove(0);
                    }
                    // Must be cleared before showHeadline, which returns early while a countdown
                    // is recorded; without this the next headline would never start.
                    lockTimer = null;
                    showHeadline();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Sizes the audio tile animation to 80x45 dp and plays it; called once the user list has
     * loaded.
     */
    public void refreshAudioSvga() {
        ViewGroup.LayoutParams layoutParams = audioSvga.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(80);
        layoutParams.height = DisplayHelper.dp2px(45);
        audioSvga.playAsset("audio_top_menu.svga");
        audioSvga.setLayoutParams(layoutParams);
    }

    /**
     * Plays the close animation; the selection is cleared and the card hidden only when it ends,
     * which lets onUserClick show that same user again.
     */
    public void closeChatUp() {
        Animation slideOutBottom = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        slideOutBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                presenter.setSelectedUser(null);
                bottomRootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation plus start schedules the animation to run on the card's next draw.
        bottomRootLayout.setAnimation(slideOutBottom);
        slideOutBottom.start();
    }

    /**
     * Holds the current headline for the given seconds, showing the remaining time in place of the
     * "ooo" placeholder of the lock string; with 5 seconds the timer runs 5000 ms, ticking each
     * 1000 ms.
     */
    public final void startLockCountdown(final int seconds) {
        // When the fragment has no context yet, it retries every 500 ms until it does.
        if (getContext() == null) {
            lockText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLockCountdown(seconds);
                }
            }, 500);
            return;
        }
        // A running countdown is never replaced; headlines arriving meanwhile wait in the queue.
        if (lockTimer != null) {
            return;
        }
        lockText.setVisibility(View.VISIBLE);
        lockText.setText(getString(R.string.yuanfen_lock_content).replace("ooo", Integer.toString(seconds)));
        lockTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (isAdded()) {
                    // l / 1000 truncates, so 3999 ms left shows 3.
                    lockText.setText(getString(R.string.yuanfen_lock_content).replace("ooo", Long.toString(l / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // With a single headline the lock text is hidden and no slide follows; lockTimer
                // stays set, and a hidden lock text is what lets onHeadlineEvent start a slide
                // again.
                if (presenter.getCurrentUser().getHeadlines().size() == 1) {
                    lockText.setVisibility(View.GONE);
                    return;
                }
                playHeadlineSlide();
            }
        }.start();
    }

    /**
     * Sizes the group-chat tile animation to 80x45 dp and plays it after the user list loads.
     */
    public void refreshGroupChatSvga() {
        ViewGroup.LayoutParams layoutParams = groupChatSvga.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(80);
        layoutParams.height = DisplayHelper.dp2px(45);
        groupChatSvga.playAsset("group_chat.svga");
        groupChatSvga.setLayoutParams(layoutParams);
    }


    /**
     * Records the selected user, fills the bottom card's avatar and nickname, and slides the card
     * in, making it visible when the animation starts.
     */
    public void showUser(User user) {
        presenter.setSelectedUser(user);
        imageLoader.displayCircleImage(user.getAvatar_url(), bottomAvatar);
        nicknameText.setText(user.getNickname());
        Animation slideInBottom = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        slideInBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomRootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomRootLayout.setAnimation(slideInBottom);
        slideInBottom.start();
    }

    /**
     * Plays the group-chat guide variant used for users other than sex 1, sized 150x60 dp.
     */
    public final void refreshGroupChatNvSvga() {
        ViewGroup.LayoutParams layoutParams = groupChatGuideSvga.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(150);
        layoutParams.height = DisplayHelper.dp2px(60);
        groupChatGuideSvga.playAsset("group_chat_nv.svga");
        groupChatGuideSvga.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeadlineEvent(Headline headline) {
        // New headlines join the queue; past 30 entries the one at index 1, the oldest waiting, is
        // removed while index 0, the one on screen, stays. At 31 entries this leaves 30.
        List<Headline> headlines = presenter.getCurrentUser().getHeadlines();
        headlines.add(headline);
        if (headlines.size() > 30) {
            headlines.remove(1);
        }
        // A hidden lock text means no headline is being held, so the slide starts now; otherwise
        // the new headline waits for the running countdown.
        if (lockText.getVisibility() == View.GONE) {
            playHeadlineSlide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        try {
            ((Integer) event).intValue();
        } catch (Exception e) {
            return;
        }
        int evt = (Integer) event;
        // Codes 8 and 35 switch the audio and video tiles to their "matching" look, 6 and 36
        // restore them, and 10 reloads the chat list.
        if (evt == 8) {
            setVisibility(R.id.svga_audio_speed, View.GONE);
            setVisibility(R.id.tv_audio_speed_dating, View.GONE);
            setVisibility(R.id.tv_audio_back, View.VISIBLE);
            audioBackText.setText("速配中");
            setVisibility(R.id.tv_audio_content, View.GONE);
            audioBackText.startLoading();
        } else if (evt == 6) {
            audioBackText.stopLoading();
            setVisibility(R.id.svga_audio_speed, View.VISIBLE);
            setVisibility(R.id.tv_audio_speed_dating, View.VISIBLE);
            setVisibility(R.id.tv_audio_back, View.GONE);
            setVisibility(R.id.tv_audio_content, View.VISIBLE);
        } else if (evt == 35) {
            videoBackText.setVisibility(View.VISIBLE);
            videoBackText.setText("速配中");
            videoBackText.startLoading();
            videoSpeedSvga.setVisibility(View.GONE);
            setVisibility(R.id.tv_video_content, View.GONE);
            setVisibility(R.id.tv_audio_video_dating, View.GONE);
        } else if (evt == 36) {
            videoBackText.stopLoading();
            setVisibility(videoBackText, View.GONE);
            setVisibility(videoSpeedSvga, View.VISIBLE);
            setVisibility(R.id.tv_audio_video_dating, View.VISIBLE);
            setVisibility(R.id.tv_video_content, View.VISIBLE);
        } else if (evt == 10) {
            presenter.refreshChatList();
        }
    }

    public final void startMessageTimer(final int index) {
        // Only one rotation timer runs at a time. onChatIndexChanged calls made during a rotation
        // do not restart it.
        // nextChatIndex points at the message that will be shown next, which is why the click
        // handler opens nextChatIndex - 1.
        nextChatIndex = index + 1;
        if (messageTimer != null) {
            return;
        }
        // A 2000 ms countdown with no per-tick work; only onFinish matters.
        messageTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared first so the onChatIndexChanged call at the end of the animation can
                // start the next timer.
                messageTimer = null;
                // If the fragment has lost its context the rotation stops here, since no later
                // step reschedules it until onChatIndexChanged runs again.
                if (getContext() != null) {
                    if (getContext().getResources() == null) {
                        return;
                    }
                    Animation outTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top);
                    final Animation inBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                    newsLayout.startAnimation(outTop);
                    outTop.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            newsLayout.startAnimation(inBottom);
                            // Wraps to the first message after the last. With 3 chats, showing
                            // index 2 sets nextChatIndex to 3, which equals the size, so rotation
                            // restarts at 0.
                            if (presenter.getChatList().size() == nextChatIndex) {
                                chatList = null;
                                onChatIndexChanged(0);
                            } else {
                                chatList = null;
                                onChatIndexChanged(nextChatIndex);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Sizes the video tile animation to 70x45 dp and picks the asset by sex: sex 1 gets one, every
     * other value the other.
     */
    public void refreshVideoSpeedSvga() {
        ViewGroup.LayoutParams layoutParams = videoSpeedSvga.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(70);
        layoutParams.height = DisplayHelper.dp2px(45);
        if (presenter.getCurrentUser().getSex() == 1) {
            videoSpeedSvga.playAsset("svga_video_speed.svga");
        } else {
            videoSpeedSvga.playAsset("svga_nv_video.svga");
        }
        videoSpeedSvga.setLayoutParams(layoutParams);
    }

    /**
     * The red-packet icon is refreshed on each resume, so returning from the task page shows the
     * state matching isRedPacketGuideShown.
     */
    public void onResume() {
        super.onResume();
        refreshRedPacketSvga();
        onShown();
    }

    /**
     * [刷新红包图标]
     */
    public void refreshRedPacketSvga() {
        ViewGroup.LayoutParams layoutParams = redPacketSvga.getLayoutParams();
        // Until the guide counts as shown, an animated 22x24 dp icon plays; afterwards the
        // animation stops and a static 16x18 dp image is used.
        if (!presenter.isRedPacketGuideShown()) {
            layoutParams.width = DisplayHelper.dp2px(22);
            layoutParams.height = DisplayHelper.dp2px(24);
            redPacketSvga.playAsset("svga_redpacket_guide.svga");
        } else {
            layoutParams.width = DisplayHelper.dp2px(16);
            layoutParams.height = DisplayHelper.dp2px(18);
            redPacketSvga.stopAnimation();
            redPacketSvga.setImageResource(R.mipmap.icon_yuanfen_tab_redpacket);
        }
        redPacketSvga.setLayoutParams(layoutParams);
    }

    public void onShown() {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The page on screen reloads, whichever tab it is.
        int index = getCurrentFragmentIndex();
        // The adapter and bounds check give null when tabs are not built or the index is out of
        // range; refreshData is called only for a NearbyPersonFragment page, and other pages are
        // not reloaded here.
        Fragment page = tabAdapter != null && index < tabAdapter.getCount() ? tabAdapter.getItem(index) : null;
        if (page instanceof NearbyPersonFragment) {
            ((NearbyPersonFragment) page).refreshData();
        }
        // The refresh spinner closes after a fixed 1500 ms, regardless of whether the page reload
        // has finished.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.finishRefresh();
            }
        }, 1500);
    }

    @Override
    public void onFragmentHidden() {

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            if (tabAdapter != null) {
                List<Fragment> fragments = tabAdapter.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onFragmentVisibleChange(isVisible);
                    }
                }
            }
            StatusBarHelper.setStatusBarColor(getActivity(),
                    R.color.transparent, true);
            presenter.refreshChatList();
            onShown();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first request, so the presenter exists before onCreateContent reads it.
        if (presenter == null) {
            presenter = new NearbyPresenterImpl(this);
        }
        return presenter;
    }

    @Override
    public void onFirstLoad() {
        className = "YuanFenTabFragment";
        presenter.loadUserList();
        presenter.loadAvatars();
        presenter.refreshChatList();
        presenter.loadHeadlines();
    }

    @Override
    public void onUserListLoaded(UserListP userList) {
        // A null list falls back to the default two tabs, once.
        if (userList == null) {
            if (!tabsRequested) {
                loadTabs(null);
                tabsRequested = true;
            }
            return;
        }
        // The loaded list is cached under "yuanfen" before the tabs are built from its menus.
        DataCache.getInstance().put("yuanfen", userList);
        loadTabs(userList.getTabs());
        refreshAudioSvga();
        refreshGroupChatSvga();
        refreshChatSvga();
        refreshGroupTip(userList);
        if (userList.isTasks_popup()) {
            showTaskPopup();
        }
        // The guide overlay runs 500 ms later for sex 0 users with the video tile visible and the
        // fate-guide flag set, unless the "show_guide_yuanfen" preference is false; it defaults to
        // true and onGuideFinished sets it false, so it runs until the guide is completed.
        if (!presenter.isVideoSpeedHidden() && presenter.getCurrentUser().getSex() == 0
                && presenter.getCurrentUser().isFate_guide()) {
            boolean isShow = SPManager.getInstance().getBoolean("show_guide_yuanfen", true);
            if (isShow) {
                videoSpeedLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runGuideOverlay();
                    }
                }, 500);
            }
        }
    }

    /**
     * Floats a cash icon over the root view; tapping it opens the task dialog.
     */
    public final void showTaskPopup() {
        TaskPopupHelper.showFloatIcon(getActivity(),
                findViewById(R.id.rl_root_view), R.mipmap.icon_get_cash, 147, 18, new BaseClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        new TaskDialog(getContext()).show();
                    }
                });
    }

    /**
     * Sex 0 gets a static invitation image; other users get an 80x45 dp animation.
     */
    public void refreshChatSvga() {
        if (presenter.getCurrentUser().getSex() == 0) {
            chatSpeedSvga.setImageResource(R.mipmap.icon_invitation_friend);
        } else {
            ViewGroup.LayoutParams layoutParams = chatSpeedSvga.getLayoutParams();
            layoutParams.width = DisplayHelper.dp2px(80);
            layoutParams.height = DisplayHelper.dp2px(45);
            chatSpeedSvga.playAsset("svga_yuanfen_video_title.svga");
            chatSpeedSvga.setLayoutParams(layoutParams);
        }
    }

    /**
     * Plays the group-chat guide used for sex 1 users, sized 150x60 dp.
     */
    public final void refreshGroupGuideSvga() {
        ViewGroup.LayoutParams layoutParams = groupChatGuideSvga.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(150);
        layoutParams.height = DisplayHelper.dp2px(60);
        groupChatGuideSvga.playAsset("group_chat_guide.svga");
        groupChatGuideSvga.setLayoutParams(layoutParams);
    }

    public synchronized void loadTabs(List<TabMenu> tabMenus) {
        // 未附加时稍后重试
        if (!isAdded()) {
            ExecutorHolder.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTabs(tabMenus);
                }
            }, 100);
            return;
        }
        // The adapter is built once; any later call returns here, so a second user list does not
        // rebuild the tabs.
        if (tabAdapter != null) {
            return;
        }
        tabAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabAdapter.bindViewPager(viewPager, tabLayout);
        // Server menus build their pages through reInitFragments; a null or empty menu list gets
        // the two default pages.
        if (tabMenus != null && tabMenus.size() > 0) {
            reInitFragments(tabMenus);
        } else {
            nearbyFragment = new NearbyPersonFragment(navListener);
            tabAdapter.addFragment(nearbyFragment, getString(R.string.nearby_person));
            onlineFragment = new YuanfenOnlineFragment(navListener);
            tabAdapter.addFragment(onlineFragment, getString(R.string.yuanfen_online));

            tabAdapter.notifyTabChanged();
        }
    }

    /**
     * Loads up to three avatars asynchronously into the slots "1", "4" and "7" and returns the
     * entity at once; images fill in as the callbacks arrive, and a failed load uses the default
     * avatar image. Returns null for a null or empty list, which the caller skips.
     */
    public final DynamicAvatarEntity buildAvatarDynamic() {
        List<String> urls = presenter.getAvatarUrls();
        if (urls == null || urls.size() == 0) {
            return null;
        }
        app.api.ImageLoader bitmapLoader = ImageManager.getInstance();
        final DynamicAvatarEntity dynamicEntity = new DynamicAvatarEntity();
        bitmapLoader.loadBitmap(urls.size() > 0 ? urls.get(0) : presenter.getCurrentUser().getAvatar_url(),
                false, new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap obj) {
                        Bitmap bitmap = obj == null ? BitmapFactory.decodeResource(getContext().getResources(),
                                R.mipmap.icon_avatar_center) : obj;
                        dynamicEntity.setDynamicImage(bitmap, "1");
                    }
                });
        if (urls.size() > 1) {
            bitmapLoader.loadBitmap(urls.get(1), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    Bitmap bitmap = obj == null ? BitmapFactory.decodeResource(getContext().getResources(),
                            R.mipmap.icon_avatar_center) : obj;
                    dynamicEntity.setDynamicImage(bitmap, "4");
                }
            });
        }
        if (urls.size() > 2) {
            bitmapLoader.loadBitmap(urls.get(2), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    Bitmap bitmap = obj == null ? BitmapFactory.decodeResource(getContext().getResources(),
                            R.mipmap.icon_avatar_center) : obj;
                    dynamicEntity.setDynamicImage(bitmap, "7");
                }
            });
        }
        return dynamicEntity;
    }

    @Override
    public void onAvatarsUpdated(Avatars avatars) {
        // The video animation is restarted first, then the avatar entity is attached to it.
        refreshVideoSpeedSvga();
        DynamicAvatarEntity dynamicEntity = buildAvatarDynamic();
        if (dynamicEntity != null) {
            videoSpeedSvga.setDynamicEntity(dynamicEntity);
        }
    }

    public final void refreshGroupTip(UserListP userList) {
        // The group tip view follows the server flag; sex 1 users get the guide asset and everyone
        // else the variant.
        setVisibility(R.id.svga_yindao, userList.isGroup_tip());
        if (userList.isGroup_tip()) {
            if (presenter.getCurrentUser().getSex() == 1) {
                groupChatGuideSvga.setVisibility(View.VISIBLE);
                refreshGroupGuideSvga();
            } else {
                refreshGroupChatNvSvga();
            }
        }
    }

    /**
     * Stops the slider cycling, cancels both timers and unregisters from EventBus, so no callback
     * runs into a destroyed view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slider != null) {
            slider.stopAutoCycle();
        }
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        if (messageTimer != null) {
            messageTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void reInitFragments(List<TabMenu> menus) {
        // A null or empty menu list, or a missing adapter, leaves the current tabs unchanged.
        if (menus == null) {
            return;
        }

        if (tabAdapter == null) {
            return;
        }

        if (menus.size() == 0) {
            return;
        }
        Fragment fragment;
        // An existing page for a tab is reused through findFragment, so reloading the menus does
        // not recreate pages. "near" and "like" both produce NearbyPersonFragment. Other styles get
        // no fragment here.
        for (TabMenu tab : menus) {
            if ("recommend".equals(tab.getStyle())) {
                fragment = tabAdapter.findFragment(tab);
                if (fragment == null) {
                    // The field keeps the last page of each kind created here; when both "near"
                    // and "like" tabs exist, nearbyFragment refers to whichever was created later.
                    fragment = onlineFragment = new YuanfenOnlineFragment(tab, this, navListener);
                }
                tab.setFragment(fragment);
            } else if ("near".equals(tab.getStyle())) {
                fragment = tabAdapter.findFragment(tab);
                if (fragment == null) {
                    fragment = nearbyFragment = new NearbyPersonFragment(tab, this, navListener);
                }
                tab.setFragment(fragment);
            } else if ("like".equals(tab.getStyle())) {
                fragment = tabAdapter.findFragment(tab);
                if (fragment == null) {
                    fragment = nearbyFragment = new NearbyPersonFragment(tab, this, navListener);
                }
                tab.setFragment(fragment);
            }
        }
        // The menus are passed on even when some styles got no fragment.
        tabAdapter.setTabMenus(menus);
    }

    @Override
    public void onChatIndexChanged(int chatIndex) {
        // Index -1 or an empty list stops the rotation; the card is hidden only when the list is
        // empty.
        if (chatIndex == -1 || presenter.getChatList().size() == 0) {
            if (presenter.getChatList().size() == 0) {
                setVisibility(R.id.rl_messages, View.GONE);
            }
            return;
        }
        if (presenter.getCurrentUser().isMan()) {
            setVisibility(R.id.rl_messages, View.GONE);
        } else {
            setVisibility(R.id.rl_messages, View.VISIBLE);
            chatList = presenter.getChatList();
            // An index past the end wraps to 0; if the list shrank to 2 entries and index 3
            // arrives, the first message is shown.
            if (chatList.size() <= chatIndex) {
                chatIndex = 0;
            }
            ChatListDM chatListDM = chatList.get(chatIndex);
            imageLoader.displayImage(chatListDM.getAvatar_url(), messageAvatar);
            messageNameText.setText(chatListDM.getName());
            // Starts the 2-second timer that advances to the next message; if one is already
            // pending only nextChatIndex is updated.
            startMessageTimer(chatIndex);
        }
    }

    @Override
    public void onVideoMatched() {
        // A video match opens the speed-dating screen in "change" mode for video.
        presenter.getRouter().startSpeedDating("change", "video");
    }


    @Override
    public int getCurrentFragmentIndex() {
        // Returns 0 before the tab layout has been found.
        if (tabLayout != null) {
            return tabLayout.getCurrentTab();
        }
        return 0;
    }

    /**
     * [设置界面点击监听]
     */
    @Override
    public void addViewAction() {
        // Every listed id is routed to the shared clickListener; ids absent from its dispatch
        // chain do nothing on tap.
        setViewClickListener(R.id.ll_chat_speed_dating, clickListener);
        setViewClickListener(R.id.ll_audio_speed_dating, clickListener);
        setViewClickListener(R.id.ll_group_chat, clickListener);
        setViewClickListener(R.id.svga_redpacket_guide, clickListener);
        setViewClickListener(R.id.ll_video_speed_dating, clickListener);
        setViewClickListener(R.id.tv_supei, clickListener);
        setViewClickListener(R.id.iv_supei_nv, clickListener);
        setViewClickListener(R.id.view_close, clickListener);
        setViewClickListener(R.id.rl_root_bottom, clickListener);
        setViewClickListener(R.id.ll_bottom_supei, clickListener);
        setViewClickListener(R.id.tv_screening, clickListener);
        setViewClickListener(R.id.rl_messages, clickListener);
        setViewClickListener(R.id.svga_speed_dating, clickListener);
    }

    @Override
    public void showHeadline() {
        // Nothing is shown while the queue is empty or another headline is being held.
        if (presenter.getCurrentUser().getHeadlines().size() == 0) {
            return;
        }
        if (lockTimer != null) {
            return;
        }
        Headline headline = presenter.getCurrentUser().getHeadlines().get(0);
        imageLoader.displayImage(headline.getAvatar_url(), avatarImage);
        // The headline text is chosen by sex: sex 0 sees the girl variant, every other value the
        // man variant.
        if (presenter.getCurrentUser().getSex() == 0) {
            htmlContent.setHtmlText(headline.getContent_girl());
        } else {
            htmlContent.setHtmlText(headline.getContent_man());
        }
        // The headline's duration is the hold time in seconds.
        startLockCountdown(headline.getDuration());
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(),
                R.color.transparent, true);
        ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
        // The banner is screen width minus 20 dp and 100 dp tall; at 1080 px wide and density 3
        // that is 1020 px.
        layoutParams.width = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20);
        layoutParams.height = DisplayHelper.dp2px(100);
        slider.setLayoutParams(layoutParams);
        adjustLayoutWeight(groupChatLayout);
        adjustLayoutWeight(audioSpeedLayout);
        adjustLayoutWeight(chatSpeedLayout);
        adjustLayoutWeight(videoSpeedLayout);
    }

    public void adjustLayoutWeight(View layout) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // Every tile gets the same weight, so they split the row equally; at 1080 px and density 3
        // each weight is (1080 - 180) / 4 = 225, or 300 when the video tile is hidden and three
        // share the row.
        params.weight = presenter.isVideoSpeedHidden() ? (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 3 : (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(60)) / 4;
        params.height = DisplayHelper.dp2px(100);
        layout.setLayoutParams(params);
    }

    public final void clearSupeiHidden() {
        // Called from both the dialog's show and onDismiss callbacks.
        supeiHidden = false;
    }

    /**
     * 展示顶部功能引导
     */
    public final void runGuideOverlay() {
        // The app bar offset is reset to 0, so the bar is fully expanded and the top tiles are on
        // screen before they are highlighted.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
        if (guideViews.size() == 0) {
            guideViews.add(videoSpeedLayout);
            guideViews.add(audioSpeedLayout);
            guideViews.add(groupChatLayout);
            guideViews.add(chatSpeedLayout);
        }
        if (hintPositions.size() == 0) {
            hintPositions.add(HintView.HintPosition.RIGHT_BOTTOM);
            hintPositions.add(HintView.HintPosition.LEFT_BOTTOM);
            hintPositions.add(HintView.HintPosition.LEFT_BOTTOM);
            hintPositions.add(HintView.HintPosition.LEFT_BOTTOM);
        }
        if (guideIcons.size() == 0) {
            guideIcons.add(R.mipmap.icon_guide_nextone);
            guideIcons.add(R.mipmap.icon_guide_nextone);
            guideIcons.add(R.mipmap.icon_guide_nextone);
            guideIcons.add(R.mipmap.icon_guide_finish);
        }
        // Steps run from the video tile to the invitation tile; the last step uses the finish
        // icon, and completing all steps calls onGuideFinished.
        new GuideHelper(getActivity(), guideViews, iconIds, hintPositions, guideIcons)
                .setStartIndex(0).show(() -> onGuideFinished());
    }

    private void onGuideFinished() {
        // The presenter is told and the preference is cleared, so the automatic guide in
        // onUserListLoaded does not run again.
        presenter.finishGuide();
        SPManager.getInstance().putBoolean("show_guide_yuanfen", false);
    }

    public final void toggleSpeedDialog(boolean hidden) {
        // True dismisses any open dialog; false hides the floating button views and opens a new
        // dialog whose show callback restores the button that matches the user's sex.
        if (hidden) {
            if (speedDialog != null) {
                speedDialog.dismiss();
            }
        } else {
            setVisibility(R.id.tv_supei, View.GONE);
            setVisibility(R.id.iv_yinying, View.GONE);
            setVisibility(R.id.iv_supei_nv, View.GONE);
            speedDialog = new SpeedDialog(getContext());
            speedDialog.setPresenter(presenter);
            speedDialog.setSpeedDialogListener(new SpeedDialog.SpeedDialogListener() {
                @Override
                public void onChatSpeedDatingClick() {
                    new ChatSpeedDatingDialog(getContext()).show();
                    RuntimeData.getInstance().addStatisticalEvent("chat_marry", "悬浮球");
                }

                @Override
                public void onVideoSpeedDatingClick() {
                    startSpeedDating(2);
                }

                @Override
                public void onDismiss() {
                    clearSupeiHidden();
                }

                @Override
                public void show() {
                    setVisibility(R.id.iv_yinying, View.VISIBLE);
                    if (presenter.getCurrentUser().getSex() == 1) {
                        setVisibility(R.id.tv_supei, View.VISIBLE);
                        setVisibility(R.id.iv_supei_nv, View.GONE);
                    } else {
                        setVisibility(R.id.iv_supei_nv, View.VISIBLE);
                        setVisibility(R.id.tv_supei, View.GONE);
                    }
                    clearSupeiHidden();
                }

                @Override
                public void onAudioSpeedDatingClick() {
                    startSpeedDating(1);
                    RuntimeData.getInstance().addStatisticalEvent("speed_dating", "悬浮球");
                }
            });
            speedDialog.show();
        }
        // From false, a tap opens the dialog and sets the flag to true; the next tap dismisses it
        // and sets it back to false.
        supeiHidden = !hidden;
    }

    /**
     * 申请权限后开始速配，1 语音，2 视频
     */
    public final void startSpeedDating(final int type) {
        PermissionManager.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                if (type == 1) {
                    // Posting 36 restores the video tile's idle state before the audio screen
                    // opens.
                    EventBus.getDefault().post(36);
                    presenter.getRouter().startSpeedDating("change", "audio");
                } else if (type == 2 && presenter.getMatchingStatus() == -1) {
                    EventBus.getDefault().post(6);
                    presenter.startMatching();
                    presenter.setMatchingType(1);
                }
                // Recorded whenever permissions are granted, including when a video request skips
                // matching.
                RuntimeData.getInstance().addStatisticalEvent("speed_dating", "首页顶部");
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> list) {
            }
        });
    }
}
