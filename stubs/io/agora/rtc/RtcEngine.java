// Stand-in for io.agora.rtc.RtcEngine of the Agora RTC SDK 3.x (classic API; not served by Maven
// Central, and the served 4.x needs Android's native libraries and lacks this API). No audio moves:
// it keeps the channel state and encryption secret, answers each call as the SDK documents (0 or a
// negative error) and reports the events a real engine would on its own callback thread: connection
// state, joined, audio route, peers joining / leaving / muting, quality and call stats every 2 s,
// left.
// Remote users are simulated by the static peer* hooks (used by tests).
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.agora.rtc.IRtcEngineEventHandler.RemoteAudioStats;
import io.agora.rtc.IRtcEngineEventHandler.RtcStats;

public abstract class RtcEngine {

    // Characters and length the SDK accepts in a channel name.
    private static final Pattern CHANNEL_NAME = Pattern.compile("[A-Za-z0-9 !#$%&()+\\-:;<=.>?@\\[\\]^_{}|~,]{1,64}");
    private static final Object LOCK = new Object();
    // Remote users in each channel, as the peer hooks left them.
    private static final Map<String, Set<Integer>> peers = new HashMap<>();
    private static Engine engine;

    public static String getSdkVersion() {
        return "3.7.0";
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        synchronized (LOCK) {
            if (context == null || appId == null || appId.isEmpty()) {
                throw new Exception("NEED TO check rtc sdk init fatal error: invalid context or app id");
            }
            if (engine == null) {
                engine = new Engine();
            }
            engine.handler = handler;
            return engine;
        }
    }

    /** Ends the engine: no callback comes after this returns. */
    public static void destroy() {
        Engine old;
        synchronized (LOCK) {
            old = engine;
            engine = null;
        }
        if (old != null) {
            old.callbacks.shutdownNow();
            try {
                old.callbacks.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A remote user joins channel; the engine in it reports onUserJoined. */
    public static void peerJoins(String channel, final int uid) {
        synchronized (LOCK) {
            if (peersOf(channel).add(uid) && inChannel(channel)) {
                final Engine e = engine;
                e.post(() -> e.handler.onUserJoined(uid, e.elapsed()));
            }
        }
    }

    /** A remote user leaves channel (reason 0, quit); the engine in it reports onUserOffline. */
    public static void peerLeaves(String channel, final int uid) {
        synchronized (LOCK) {
            if (peersOf(channel).remove(uid) && inChannel(channel)) {
                final Engine e = engine;
                e.post(() -> e.handler.onUserOffline(uid, 0));
            }
        }
    }

    /** A remote user in channel mutes or unmutes the microphone; reported as onUserMuteAudio. */
    public static void peerMutes(String channel, final int uid, final boolean muted) {
        synchronized (LOCK) {
            if (peersOf(channel).contains(uid) && inChannel(channel)) {
                final Engine e = engine;
                e.post(() -> e.handler.onUserMuteAudio(uid, muted));
            }
        }
    }

    private static Set<Integer> peersOf(String channel) {
        return peers.computeIfAbsent(channel, k -> new LinkedHashSet<>());
    }

    /** The secret the engine encrypts with; "" when encryption is off (used by tests). */
    public static String encryptionSecret() {
        synchronized (LOCK) {
            return engine == null ? "" : engine.secret;
        }
    }

    private static boolean inChannel(String channel) {
        return engine != null && channel.equals(engine.channel);
    }

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int switchChannel(String token, String channelName);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteRemoteAudioStream(int uid, boolean muted);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract int enableLastmileTest();

    public abstract int disableLastmileTest();

    public abstract int setLogFile(String filePath);

    public abstract int setParameters(String parameters);

    public abstract int enableWebSdkInteroperability(boolean enabled);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setChannelProfile(int profile);

    public abstract int setEncryptionSecret(String secret);

    private static final class Engine extends RtcEngine {
        final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "rtc-engine-callbacks");
            t.setDaemon(true);
            return t;
        });
        volatile IRtcEngineEventHandler handler;
        String channel;
        int uid;
        long joinedAt;
        boolean speaker;
        int channelProfile;
        String secret = "";
        ScheduledFuture<?> stats;

        void post(Runnable r) {
            if (!callbacks.isShutdown()) {
                callbacks.execute(r);
            }
        }

        int elapsed() {
            return (int) (System.currentTimeMillis() - joinedAt);
        }

        RtcStats stats() {
            RtcStats s = new RtcStats();
            s.totalDuration = elapsed() / 1000;
            s.txKBitRate = 40;
            s.rxKBitRate = 40;
            s.lastmileDelay = 20;
            return s;
        }

        @Override
        public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            synchronized (LOCK) {
                if (channelName == null || !CHANNEL_NAME.matcher(channelName).matches()) {
                    return -2; // ERR_INVALID_ARGUMENT
                }
                if (channel != null) {
                    return -17; // ERR_JOIN_CHANNEL_REJECTED: already in a channel
                }
                final String ch = channelName;
                final int me = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
                final List<Integer> present = new ArrayList<>(peersOf(ch));
                final int route = speaker ? 3 : 1;
                channel = ch;
                uid = me;
                joinedAt = System.currentTimeMillis();
                post(() -> {
                    handler.onConnectionStateChanged(2, 0); // connecting
                    handler.onConnectionStateChanged(3, 1); // connected, join success
                    handler.onJoinChannelSuccess(ch, me, elapsed());
                    handler.onAudioRouteChanged(route); // 1 earpiece, 3 speakerphone
                    for (int peer : present) {
                        handler.onUserJoined(peer, elapsed());
                    }
                });
                stats = callbacks.scheduleAtFixedRate(this::reportStats, 2, 2, TimeUnit.SECONDS);
                return 0;
            }
        }

        /** Every 2 s in a channel: call stats, network quality (uid 0 = local) and each peer's audio. */
        void reportStats() {
            RtcStats s;
            List<Integer> present;
            synchronized (LOCK) {
                if (channel == null) {
                    return;
                }
                s = stats();
                present = new ArrayList<>(peersOf(channel));
            }
            handler.onRtcStats(s);
            handler.onNetworkQuality(0, 1, 1);
            for (int peer : present) {
                handler.onNetworkQuality(peer, 1, 1);
                RemoteAudioStats a = new RemoteAudioStats();
                a.uid = peer;
                a.quality = 1;
                a.networkTransportDelay = 40;
                handler.onRemoteAudioStats(a);
            }
        }

        @Override
        public int switchChannel(String token, String channelName) {
            synchronized (LOCK) {
                // Only an audience member of a live broadcast (profile 1) may switch.
                if (channelProfile != 1 || channel == null) {
                    return -5; // ERR_REFUSED
                }
                leaveChannel();
                return joinChannel(token, channelName, "", uid);
            }
        }

        @Override
        public int leaveChannel() {
            synchronized (LOCK) {
                if (channel == null) {
                    return 0;
                }
                final RtcStats s = stats();
                channel = null;
                stats.cancel(false);
                post(() -> {
                    handler.onConnectionStateChanged(1, 5); // disconnected, left the channel
                    handler.onLeaveChannel(s);
                });
                return 0;
            }
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            return 0;
        }

        @Override
        public int muteRemoteAudioStream(int uid, boolean muted) {
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            synchronized (LOCK) {
                if (enabled != speaker) {
                    speaker = enabled;
                    if (channel != null) {
                        post(() -> handler.onAudioRouteChanged(enabled ? 3 : 1));
                    }
                }
                return 0;
            }
        }

        @Override
        public int enableLastmileTest() {
            post(() -> handler.onLastmileQuality(1));
            return 0;
        }

        @Override
        public int disableLastmileTest() {
            return 0;
        }

        @Override
        public int setLogFile(String filePath) {
            return 0;
        }

        @Override
        public int setParameters(String parameters) {
            return 0;
        }

        @Override
        public int enableWebSdkInteroperability(boolean enabled) {
            return 0;
        }

        @Override
        public int setAudioProfile(int profile, int scenario) {
            return 0;
        }

        @Override
        public int setChannelProfile(int profile) {
            channelProfile = profile;
            return 0;
        }

        @Override
        public int setEncryptionSecret(String secret) {
            synchronized (LOCK) {
                // An empty or null secret turns encryption off.
                this.secret = secret == null ? "" : secret;
                return 0;
            }
        }
    }
}
