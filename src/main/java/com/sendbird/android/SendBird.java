package com.sendbird.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sendbird.android.shadow.com.google.gson.JsonArray;
import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * EN: The main class for managing user sessions.
 *     You can register connection handlers and channel handlers to receive related events.
 * KO: 사용자 세션을 관리하기 위한 메인 클래스입니다.
 *     연결 관련 이벤트와 채널 이벤트를 리시브 하기 위해 커넥션 핸들러와 채널 핸들러를 등록 할 수 있습니다.
 * </p>
 *
 * @see ChannelHandler
 * @see ConnectionHandler
 */
public final class SendBird {
    // SDK
    static final BuildConfig BUILD_CONFIG = BuildConfig.RELEASE;

    public enum ConnectionState {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    // Custom hosts
    static String CUSTOM_API_HOST = null;
    static String CUSTOM_WS_HOST = null;

    // Constructor
    private SendBird(String appId, Context appContext) {
        // Reached only from init, which passes the application context. Network tracking needs a
        // non-null context. Lifecycle tracking needs API 14 or later and an Application context.
        mAppId = appId;
        mAppContext = appContext;

        // Host preferences are keyed per app id. For example, app id "abc" stores the API host
        // under "com.sendbird.abc.PREF_API_HOST".
        PREF_API_HOST = "com.sendbird." + mAppId + ".PREF_API_HOST";
        PREF_WS_HOST = "com.sendbird." + mAppId + ".PREF_WS_HOST";

        // Network awareness.
        if (mAppContext != null) {
            mConnectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Register BroadcastReceiver to track network connection changes.
            mNetworkReceiver = new NetworkReceiver();
            // init builds at most one instance, so the receiver is registered at most once.
            mAppContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        // Application state handler
        if (Build.VERSION.SDK_INT >= 14) {
            if (mAppContext instanceof Application) {
                ((Application) (mAppContext)).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        // These callbacks are registered in the constructor, before init installs
                        // mApplicationStateHandler, so they must handle a null tracker.
                        if (mApplicationStateHandler == null) {
                            return;
                        }

                        Logger.d("onActivityResumed: " + activity.getPackageName() + ":" + activity.getLocalClassName());
                        mApplicationStateHandler.onActivityResumed();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (mApplicationStateHandler == null) {
                            return;
                        }

                        Logger.d("onActivityPaused: " + activity.getPackageName() + ":" + activity.getLocalClassName());
                        mApplicationStateHandler.onActivityPaused();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }
                });
            }
        }
    }

    /**
     * <p>
     * EN: Returns Android OS version
     * KO: Android OS 버전 조회
     * </p>
     *
     * @return
     *      <p>EN: Android OS version, Example: "22"</p>
     *      <p>KO: 안드로이드 OS 버전, ex) "22"</p>
     */
    public static String getOSVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getApplicationId() {
        return getInstance().mAppId;
    }

    public static final int LOGGER_NONE = 0;
    public static final int LOGGER_INFO = 1;

    /**
     * Sets SDK logger level.
     * SDK 로그 레벨을 설정합니다.
     */
    public static void setLoggerLevel(int level) {
        // The level is stored as given, with no range check.
        Logger.sLevel = level;
    }

    /**
     * An existing global timer is canceled first, so only one runs. It is started after each
     * successful connect login and canceled by disconnect(true).
     */
    private void startGlobalTimer() {
        if (mGlobalTimer != null) {
            mGlobalTimer.cancel();
            mGlobalTimer = null;
        }

        mGlobalTimer = new CountDownTimer(1000, 100, true);
        mGlobalTimer.setEventHandler(new CountDownTimer.CountDownTimerEventHandler() {
            long tickCount = 0;

            @Override
            public void onTick(int delay, int remain) {
                tickCount++;

                // Handle typing status indicator lifecycle every 1 second.
                if (tickCount % 10 == 0) {
                    if (GroupChannel.sCachedChannels != null) {
                        for (final GroupChannel channel : GroupChannel.sCachedChannels.values()) {
                            // Only channels for which invalidateTypingStatus returns true are
                            // reported to handlers.
                            if (channel.invalidateTypingStatus()) {
                                runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (ChannelHandler handler : mChannelHandlers.values()) {
                                            handler.onTypingStatusUpdated(channel);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

                if (tickCount % 20 == 0) {
                }
                if (tickCount % 50 == 0) {
                }
            }

            @Override
            public void onTimeout() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
            }
        });

        mGlobalTimer.start();
    }

    /**
     * All handler callbacks go through here. They are posted to the main thread in the order they
     * were posted, even when the caller is already on the main thread.
     */
    protected static void runOnUIThread(Runnable r) {
        // Run blocks on the main thread.
        if (sUIThreadHandler != null) {
            sUIThreadHandler.post(r);
        }
        else {
            r.run();
        }
    }

    // Application state
    private abstract static class ApplicationStateHandler {
        abstract void start();

        abstract void stop();

        abstract void onActivityResumed();

        abstract void onActivityPaused();
    }

    // Timers
    private static final int CMD_ACK_TIMEOUT = 10000;    // 10 seconds.
    /**
     * A reconnect delay equal to this value fires at once, with no ticks.
     */
    private static final int INITIAL_DELAY = 0;

    // Instance variables.
    private static final String VERSION = "3.0.43";
    private static SendBird sInstance;

    private static final Handler sUIThreadHandler = new Handler(Looper.getMainLooper());
    private final String mAppId;
    private final Context mAppContext;
    private User mCurrentUser;
    private WSClient mWSClient;
    private CountDownTimer mGlobalTimer;
    private CountDownTimer mLoginTimer;
    private SendBirdException mLoginException;
    private final Object mLoginTimerLock = new Object();
    private CountDownTimer mReconnectTimer;
    private final Object mReconnectTimerLock = new Object();
    /**
     * Backoff in ms for the next reconnect attempt; 0 means immediate.
     */
    private int mReconnectDelay = 0;
    /**
     * Attempts in the current reconnect run; 0 when no run is active.
     */
    private int mReconnectCount;
    private final Object mWSClientLock = new Object();

    private String mPushToken;

    /**
     * Keyed by request id. Each value holds a "handler" and a "timer".
     */
    private final HashMap<String, HashMap<String, Object>> mAckStateMap = new HashMap<>();

    /**
     * ConcurrentHashMap lets handlers be added or removed from any thread while callbacks iterate
     * over them on the main thread.
     */
    final ConcurrentHashMap<String, ChannelHandler> mChannelHandlers = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, ConnectionHandler> mConnectionHandlers = new ConcurrentHashMap<>();

    private boolean mIsTrackingApplicationState = true;
    private boolean mIsNetworkAwarenessReconnection = true;

    // Network awareness
    private ConnectivityManager mConnectivityManager;
    private NetworkReceiver mNetworkReceiver;

    // Application state
    private ApplicationStateHandler mApplicationStateHandler;

    // Preference keys
    private final String PREF_API_HOST;
    private final String PREF_WS_HOST;

    // Static interfaces
    protected static synchronized SendBird getInstance() {
        // Every public call that reaches getInstance throws before init(). getConnectionState
        // avoids this by checking isInitialized first.
        if (sInstance == null) {
            Logger.e("SendBird instance hasn't been initialized. Try SendBird.init().");
            throw new RuntimeException("SendBird instance hasn't been initialized.");
        }

        return sInstance;
    }

    protected static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    /**
     * <p>EN: Initializes the SendBird session.</p>
     * <p>KO: SendBird 세션을 초기화 합니다.</p>
     *
     * @param appId
     * <p>
     *      EN: The application ID in the SendBird Dashboard.
     *      KO: SendBird 대시보드 상의 애플리케이션 ID.
     * </p>
     * @param context
     * <p>
     *      EN: The context of the application. The context runtime can be provided using <code>getApplicationContext()</code>.
     *      KO: 애플리케이션의 Context 객체입니다. Context 런타임은  <code>getApplicationContext()</code>를 사용하여 제공 할 수 있습니다.
     * </p>
     */
    public static synchronized void init(String appId, Context context) {
        // The first call creates the singleton with the application context. Later calls keep that
        // instance and its app id and only reset the state below.
        if (sInstance == null) {
            sInstance = new SendBird(appId, context.getApplicationContext());
            APIClient.init();
        }

        // Every init ends any session and clears its data, including a session started after an
        // earlier init.
        disconnect(true, null);

        // Application state tracker
        if (sInstance.mApplicationStateHandler != null) {
            // The old tracker's looper is quit before the tracker is replaced.
            sInstance.mApplicationStateHandler.stop();
        }

        // init turns both automatic behaviors back on, overriding earlier setter calls.
        sInstance.mIsTrackingApplicationState = true;
        sInstance.mIsNetworkAwarenessReconnection = true;

        sInstance.mApplicationStateHandler = new ApplicationStateHandler() {
            // isBackground and tryConnect are touched only by the two runnables, and both run on
            // this tracker's own looper thread.
            boolean isBackground = false;
            boolean tryConnect = false;
            Handler handler;
            // handler is created inside the thread, so it stays null until the looper is prepared.
            // Pause and resume events that come earlier are dropped.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    handler = new Handler();
                    Looper.loop();
                }
            };

            Runnable reconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isBackground == true) {
                        Logger.d("Application is on foreground.");
                        isBackground = false;

                        if (SendBird.getConnectionState() == ConnectionState.CLOSED &&
                                tryConnect == true &&
                                getInstance().mCurrentUser != null) {
                            // The count is read before disconnect() resets it. A nonzero count
                            // means a reconnect run was underway and should not announce a new
                            // start.
                            final boolean notifyStarted = getInstance().mReconnectCount == 0;
                            // Any half-finished attempt is cleared before a fresh run starts; user
                            // data stays.
                            disconnect(false, null);

                            reconnectWS(getInstance().mCurrentUser.getUserId(), notifyStarted);
                        }
                    }
                }
            };

            Runnable disconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isBackground == false) {
                        Logger.d("Application is on background.");

                        // This remembers whether to reconnect when the app returns: yes if the
                        // socket was not closed or a reconnect run was underway.
                        if (SendBird.getConnectionState() != ConnectionState.CLOSED ||
                                getInstance().mReconnectCount > 0) {
                            tryConnect = true;
                            disconnect(false, null);
                        }
                        else {
                            tryConnect = false;
                        }

                        isBackground = true;
                    }
                }
            };

            @Override
            void start() {
                thread.start();
            }

            @Override
            void stop() {
                if (handler != null && handler.getLooper() != null) {
                    handler.getLooper().quit();
                }
            }

            @Override
            public void onActivityResumed() {
                if (getAutoBackgroundDetection()) {
                    if (handler == null) {
                        return;
                    }

                    // Resume cancels a pending background disconnect, so moving between activities
                    // within 500 ms never drops the socket.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(reconnectRunnable);
                }
            }

            @Override
            public void onActivityPaused() {
                if (getAutoBackgroundDetection()) {
                    if (handler == null) {
                        return;
                    }

                    handler.removeCallbacksAndMessages(null);
                    // Going to the background takes effect only if no resume follows within 500
                    // ms.
                    handler.postDelayed(disconnectRunnable, 500);
                }
            }
        };

        sInstance.mApplicationStateHandler.start();
    }

    /**
     * Sends a notification that the Activity will be resumed for OS versions lower than Android 4.0 (API level 14).
     */
    public static void notifyActivityResumedForOldAndroids() {
        // On API 14 and later the lifecycle callbacks already forward these events, so this call
        // does nothing there.
        if (Build.VERSION.SDK_INT < 14 && getInstance().mApplicationStateHandler != null) {
            getInstance().mApplicationStateHandler.onActivityResumed();
        }
    }

    /**
     * Sends a notification that the Activity will be paused for OS versions lower than Android 4.0 (API level 14).
     */
    public static void notifyActivityPausedForOldAndroids() {
        if (Build.VERSION.SDK_INT < 14 && getInstance().mApplicationStateHandler != null) {
            getInstance().mApplicationStateHandler.onActivityPaused();
        }
    }

    /**
     * <p>
     * EN: Sets auto background connection mode. The default value is true.
     *     When this mode is configured and enabled,
     *     the Activity methods are called onActivityPaused and onActivityResumed to call the <code>connect</code> and <code>disconnect</code> methods automatically.
     * KO: 자동적으로 백그라운드 연결 여부를 설정합니다. [기본값]=true.
     *     이 모드가 켜져 있으면 onActivityPaused 와 onActivityResumed 에서 자동으로 연결 해제 및 재연결을 합니다.
     * </p>
     * <p>
     * EN: The <code>onPause</code> and <code>onResume</code> methods must be called from every activity to support Android versions lower than Android 4.0. (API level 14)
     * KO: 안드로이드 OS 버전이 4.0 (API level 14) 버전 이하에서 아래와 같이 <code>onPause</code> 와 <code>onResume</code> 메소드를 호출해야 합니다.
     * </p>
     *
     * <pre>
     * <code>
     *     public void onResume() {
     *         super.onResume();
     *         SendBird.notifyActivityResumedForOldAndroids();
     *     }
     *
     *     ...
     *
     *     public void onPause() {
     *         super.onPause();
     *         SendBird.notifyActivityPausedForOldAndroids();
     *     }
     * </code>
     * </pre>
     *
     */
    public static void setAutoBackgroundDetection(boolean isEnabled) {
        // This flag is checked on each pause and resume. A disconnect or reconnect that was
        // already posted still runs after it is disabled.
        getInstance().mIsTrackingApplicationState = isEnabled;
    }

    public static boolean getAutoBackgroundDetection() {
        return getInstance().mIsTrackingApplicationState;
    }

    /**
     * <p>
     * EN: Sets Network Awareness Reconnection Mode. The default value is <code>true</code>.
     *     If the network becomes unavailable, SendBird reconnects automatically when the network becomes available again.
     *     If false, you need to reconnect by yourself.
     * KO: 기본값은 true 입니다.
     *     네트워크를 이용할 수 없게 되었다가 다시 이용할 수 있을 때 자동으로 재연결을 합니다.
     *     만약 false 일 경우, 재연결을 위해서는 직접 메소드를 호출 해야 합니다.
     * </p>
     */
    public static void setNetworkAwarenessReconnection(boolean isEnabled) {
        getInstance().mIsNetworkAwarenessReconnection = isEnabled;
    }

    public static boolean getNetworkAwarenessReconnection() {
        return getInstance().mIsNetworkAwarenessReconnection;
    }

    public static ConnectionState getConnectionState() {
        // This never throws. An uninitialized SDK, a missing client or a failing lookup all read
        // as CLOSED.
        if (isInitialized() == false) {
            return ConnectionState.CLOSED;
        }

        try {
            if (getInstance().mWSClient == null) {
                return ConnectionState.CLOSED;
            }

            return getInstance().mWSClient.getConnectionState();
        }
        catch (RuntimeException e) {
            return ConnectionState.CLOSED;
        }
    }

    // Connect methods
    public interface ConnectHandler {
        /**
         * <p>EN: Callback for <code>connect</code> method. It called after connect executed.</p>
         * <p>KO: <code>connect</code> 메소드의 콜백 메소드 입니다. <code>connect</code> 처리 이 후 호출 됩니다.</p>
         *
         * @param user
         *      <p>EN: The current user information.</p>
         *      <p>KO: 나의 유저 정보.</p>
         * @param e
         *      <p>EN: The result of success or failure.</p>
         *      <p>KO: 성공 여부.</p>
         */
        void onConnected(User user, SendBirdException e);
    }

    /**
     * <p>
     * EN: Creates a WebSocket connection.
     * KO: WebSocket 커넥션을 생성합니다.
     * </p>
     * <p>
     * EN: Connection-related events can be handled with <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code>.
     * KO: <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code> 를 사용해서 커넥션 관련 이벤트를 위한 핸들러를 등록할 수 있습니다.
     * </p>
     *
     * @param userId
     *         <p>EN: The unique ID for the user.</p>
     *         <p>KO: 사용자에 대해 부여된 고유 아이디.</p>
     * @param handler
     *         <p>EN: The callback method for <code>connect</code> method.</p>
     *         <p>KO: <code>connect</code> 메소드의 콜백 메소드 입니다.</p>
     */
    public static void connect(final String userId, final ConnectHandler handler) {
        _connect(userId, null, null, null, handler);
    }

    /**
     * <p>
     * EN: Creates a WebSocket connection.
     * KO: WebSocket 커넥션을 생성합니다.
     * </p>
     * <p>
     * EN: Connection-related events can be handled with <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code>.
     * KO: <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code> 를 사용해서 커넥션 관련 이벤트를 위한 핸들러를 등록할 수 있습니다.
     * </p>
     *
     * @param userId
     *          <p>EN: The unique ID for the user.</p>
     *          <p>KO: 사용자에 대해 부여된 고유 아이디.</p>
     * @param accessToken
     *          <p>EN: The access token for API authentication.</p>
     *          <p>KO: API 인증을 위한 액세스 토큰.</p>
     * @param handler
     *          <p>EN: The callback method for <code>connect</code> method.</p>
     *          <p>KO: <code>connect</code> 메소드의 콜백 메소드 입니다.</p>
     */
    public static void connect(final String userId, final String accessToken,
            final ConnectHandler handler) {
        _connect(userId, accessToken, null, null, handler);
    }

    /**
     * <p>
     * EN: Creates a WebSocket connection.
     * KO: WebSocket 커넥션을 생성합니다.
     * </p>
     * <p>
     * EN: Connection-related events can be handled with <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code>.
     * KO: <code>addConnectionHandler(CONNECTION_HANDLER_ID, ConnectionHandler)</code> 를 사용해서 커넥션 관련 이벤트를 위한 핸들러를 등록할 수 있습니다.
     * </p>
     *
     * @param userId
     *          <p>EN: The unique ID for the user.</p>
     *          <p>KO: 사용자에 대해 부여된 고유 아이디.</p>
     * @param accessToken
     *          <p>EN: The access token for API authentication.</p>
     *          <p>KO: API 인증을 위한 액세스 토큰.</p>
     * @param customApiHost
     *          <p>EN: Optional. Custom API host to override the default API host.</p>
     *          <p>KO: 선택형. 기본 값을 오버라이드 하는 커스톰 API 호스트.</p>
     * @param customWsHost
     *          <p>EN: Optional. Custom WebSocket host to override the default WebSocket host.</p>
     *          <p>KO: 선택형. 기본 웹소켓 호스트를 오버라이드 하는 커스톰 웹소켓 호스트.</p>
     * @param handler
     *          <p>EN: Callback method for <code>connect</code> method.</p>
     *          <p>KO: <code>connect</code> 메소드의 콜백 메소드 입니다.</p>
     */
    public static void connect(final String userId, final String accessToken,
            final String customApiHost, final String customWsHost,
            final ConnectHandler handler) {
        _connect(userId, accessToken, customApiHost, customWsHost, handler);
    }

    private static void _connect(final String userId, final String accessToken,
            final String customApiHost, final String customWsHost,
            final ConnectHandler handler) {
        // Custom hosts are stored before the arguments are checked, so even a rejected call
        // replaces them, and passing null clears them.
        CUSTOM_API_HOST = customApiHost;
        CUSTOM_WS_HOST = customWsHost;

        // A null or empty user id fails with 800110 on the main thread.
        if (userId == null || userId.length() == 0) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onConnected(null, new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }

            return;
        }

        disconnect(false, null);

        if (SendBird.getCurrentUser() != null) {
            // For the same user as the cached one, the socket reconnects without the access token
            // argument and local data is kept. For a different user, all data of the previous user
            // is cleared first.
            if (SendBird.getCurrentUser().getUserId().equals(userId)) {
                APIClient.getInstance().evictAllConnections();
                connectWS(SendBird.getCurrentUser().getUserId(), null, handler);
            }
            else {
                if (SendBird.getCurrentUser() != null && SendBird.getCurrentUser().getUserId().equals(userId) == false) {
                    disconnect(true, null);
                }

                APIClient.getInstance().evictAllConnections();
                connectWS(userId, accessToken, handler);
            }
        }
        else {
            APIClient.getInstance().evictAllConnections();
            connectWS(userId, accessToken, handler);
        }
    }

    /**
     * <p>
     * EN: Reconnects the WebSocket connection to SendBird server.<br/>
     *     Reconnection is possible only if the current user and the session key exist.
     * KO: SendBird 서버와의 WebSocket 커넥션을 다시 연결 합니다.<br/>
     *     현재 유저 정보와 세션 키가 있을 때만 재연결이 가능합니다.
     * </p>
     *
     * @return
     *     <p>EN: Returns <code>true</code> if the user information exists and the reconnect function is called. Otherwise, returns <code>false</code></p>
     *     <p>KO: 유저 정보가 있어 재연결을 시작하면 <code>true</code>, 그렇지 않으면 <code>false</code> 를 리턴 합니다.</p>
     */
    public static synchronized boolean reconnect() {
        // Returns false without side effects when there is no current user or no session key.
        if (getCurrentUser() == null || APIClient.getInstance().getSessionKey() == null) {
            return false;
        }

        // The count is read before disconnect() resets it, so a run already in progress does not
        // announce reconnect-started again.
        final boolean notifyStarted = getInstance().mReconnectCount == 0;
        disconnect(false, null);
        APIClient.getInstance().evictAllConnections();
        reconnectWS(getCurrentUser().getUserId(), notifyStarted);

        return true;
    }

    // Channel handlers
    public abstract static class ChannelHandler {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        }

        public void onMessageDeleted(BaseChannel channel, long msgId) {
        }

        public void onChannelChanged(BaseChannel channel) {
        }

        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
        }

        public void onChannelFrozen(OpenChannel channel) {
        }

        public void onChannelUnfrozen(OpenChannel channel) {
        }

        public void onChannelHidden(GroupChannel channel) {
        }

        public void onReadReceiptUpdated(GroupChannel channel) {
        }

        public void onTypingStatusUpdated(GroupChannel channel) {
        }

        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {
        }

        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {
        }

        public void onUserJoined(GroupChannel channel, User user) {
        }

        public void onUserLeft(GroupChannel channel, User user) {
        }

        public void onUserEntered(OpenChannel channel, User user) {
        }

        public void onUserExited(OpenChannel channel, User user) {
        }

        public void onUserMuted(OpenChannel channel, User user) {
        }

        public void onUserUnmuted(OpenChannel channel, User user) {
        }

        public void onUserBanned(OpenChannel channel, User user) {
        }

        public void onUserUnbanned(OpenChannel channel, User user) {
        }

        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaDataMap) {
        }

        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaDataMap) {
        }

        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {
        }

        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounterMap) {
        }

        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounterMap) {
        }

        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {
        }
    }

    /**
     * <p>EN: Sets channel handler for various channel events.</p>
     * <p>KO: 새로운 채널 및 사용자 이벤트 핸들러를 설정합니다.</p>
     *
     * @param channelHandlerId
     *         <p>EN: The handler ID that can be used for removing the <code>ChannelHandler</code>.</p>
     *         <p>KO: 삭제 가능한 핸들러 아이디.</p>
     * @param handler
     *         <p>EN: The callback method for a <code>ChannelHandler</code> object.</p>
     *         <p>KO: 채널핸들러 객체의 콜백 메소드.</p>
     * @see ChannelHandler
     */
    public static void addChannelHandler(final String channelHandlerId, final ChannelHandler handler) {
        // Null or empty ids and null handlers are ignored silently. An existing id is replaced.
        if (channelHandlerId == null || channelHandlerId.length() == 0 || handler == null) {
            return;
        }

        getInstance().mChannelHandlers.put(channelHandlerId, handler);
    }

    /**
     * <p>EN: Removes a channel handler.</p>
     * <p>KO: 채널 핸들러를 삭제합니다.</p>
     *
     * @param channelHandlerId
     *         <p>EN: The handler ID can be used for removing the <code>ChannelHandler</code> object.</p>
     *         <p>KO: 삭제할 핸들러의 아이디.</p>
     * @return
     *     <p>EN: The removed <code>ChannelHandler</code>, or <code>null</code> if none was registered with <code>channelHandlerId</code>.</p>
     *     <p>KO: <code>channelHandlerId</code> 로 등록된 <code>ChannelHandler</code> 를 돌려 줍니다. 없으면 <code>null</code>.</p>
     * @see #addChannelHandler(String, ChannelHandler)
     */
    public static ChannelHandler removeChannelHandler(final String channelHandlerId) {
        if (channelHandlerId == null || channelHandlerId.length() == 0) {
            return null;
        }

        return getInstance().mChannelHandlers.remove(channelHandlerId);
    }

    /**
     * <p>EN: Removes all channel handlers.</p>
     * <p>KO: 모든 채널 핸들러 삭제.</p>
     *
     * @see #addChannelHandler(String, ChannelHandler)
     */
    public static void removeAllChannelHandlers() {
        getInstance().mChannelHandlers.clear();
    }

    // Connection handlers
    public interface ConnectionHandler {
        /**
         * <p>EN: Called when reconnection has started.</p>
         * <p>KO: 재연결이 시작되었을 때 호출 됩니다.</p>
         */
        void onReconnectStarted();

        /**
         * <p>EN: Called when reconnection has succeeded.</p>
         * <p>KO: 재연결이 성공했을 때 호출 됩니다.</p>
         */
        void onReconnectSucceeded();

        /**
         * <p>EN: Called when reconnection has failed.</p>
         * <p>KO: 재연결이 실패했을 때 호출 됩니다.</p>
         */
        void onReconnectFailed();
    }

    /**
     * <p>EN: Adds a connection handler for receiving connection-related event.</p>
     * <p>KO: 커넥션 관련 이벤트를 수신하기 위한 핸들러를 등록 합니다.</p>
     *
     * @param connectionHandlerId
     *         <p>EN: The handler ID that can be used for removing the connection handler.</p>
     *         <p>KO: 삭제 가능한 핸들러 아이디.</p>
     * @param handler
     *         <p>EN: The callback method for a connection callback object.</p>
     *         <p>KO: 커넥션 핸들러 객체의 콜백 메소드.</p>
     * @see ConnectionHandler
     */
    public static void addConnectionHandler(final String connectionHandlerId,
            final ConnectionHandler handler) {
        if (connectionHandlerId == null ||
                connectionHandlerId.length() == 0 ||
                handler == null) {
            return;
        }

        getInstance().mConnectionHandlers.put(connectionHandlerId, handler);
    }

    /**
     * <p>EN: Deletes a connection handler and returns the handler whose ID matches connectionHandlerId.</p>
     * <p>KO: 등록되어 있는 커넥션 핸들러 중 <code>connectionHandlerId</code> 와 일치하는 객체를 삭제하고 돌려 줍니다.</p>
     *
     * @param connectionHandlerId
     *         <p>EN: The unique ID of the connection handler.</p>
     *         <p>KO: 커넥션 핸들러의 유니크 ID.</p>
     * @return
     *     <p>EN: The existing connection handler. Returns <code>null</code> if such a handler doesn't exist.</p>
     *     <p>KO: 등록된 커넥션 핸들러. 등록되지 않은 경우, <code>null</code></p>
     * @see #addConnectionHandler(String, ConnectionHandler)
     */
    public static ConnectionHandler removeConnectionHandler(final String connectionHandlerId) {
        if (connectionHandlerId == null || connectionHandlerId.length() == 0) {
            return null;
        }

        return getInstance().mConnectionHandlers.remove(connectionHandlerId);
    }

    /**
     * <p>EN: Deletes all connection handlers.</p>
     * <p>KO: 전체 커넥션 핸들러 삭제.</p>
     * @see #addConnectionHandler(String, ConnectionHandler)
     */
    public static void removeAllConnectionHandlers() {
        getInstance().mConnectionHandlers.clear();
    }

    // Reconnect timer
    private static synchronized void reconnectWS(final String userId, boolean notifyStarted) {
        // Schedules one reconnect attempt with exponential backoff and gives up after five
        // attempts. Every call counts as an attempt, including a call that finds a timer already
        // pending. The attempt delays run 0, 3000, 6000, 12000 and 24000 ms, and the sixth call
        // reports failure instead of scheduling. The method is static synchronized, so it shares
        // the class monitor with init, reconnect and disconnect.
        final SendBird instance = getInstance();

        // Clamps the delay to five minutes before it is used. With at most five attempts the delay
        // only reaches 24000 ms, so the clamp matters only if the attempt limit is raised.
        instance.mReconnectDelay = Math.min(instance.mReconnectDelay, 300000);
        instance.mReconnectCount++;

        // Reconnect-started is announced only on the first attempt of a run, and only if the
        // caller saw a zero count before its own disconnect reset it. Later attempts in the same
        // run stay silent.
        if (instance.mReconnectCount == 1) {
            // Start reconnecting.
            if (notifyStarted == true) {
                Logger.d("Reconnect Started.");

                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (final ConnectionHandler handler : instance.mConnectionHandlers.values()) {
                            handler.onReconnectStarted();
                        }
                    }
                });
            }
        }

        // Attempts one to five schedule a timer. The count returns to zero only after a successful
        // login or a disconnect.
        if (instance.mReconnectCount <= 5) { // 총 5번까지만 재연결을 시도 합니다.
            // Reconnect
            synchronized (instance.mReconnectTimerLock) {
                // Only one reconnect timer is held at a time. Its stop, cancel and timeout
                // callbacks clear the field, so the next call can schedule again.
                if (instance.mReconnectTimer == null) {
                    // A zero delay uses a zero tick interval, so the first attempt fires at once.
                    // Any other delay ticks every second until it runs out.
                    instance.mReconnectTimer = new CountDownTimer(instance.mReconnectDelay, instance.mReconnectDelay == INITIAL_DELAY ? INITIAL_DELAY : 1000);
                    instance.mReconnectTimer.setEventHandler(new CountDownTimer.CountDownTimerEventHandler() {
                        @Override
                        public void onStart() {
                            Logger.d("ReconnectTimer start.");
                        }

                        @Override
                        public void onStop() {
                            instance.mReconnectTimer = null;
                            Logger.d("ReconnectTimer stop.");
                        }

                        @Override
                        public void onTick(int delay, int remain) {
                            Logger.d("ReconnectTimer Tick: " + (delay - remain));
                        }

                        @Override
                        public void onCancel() {
                            instance.mReconnectTimer = null;
                            Logger.d("ReconnectTimer cancel.");
                        }

                        @Override
                        public void onTimeout() {
                            // The field is cleared before the new client is built, so an error
                            // during this attempt can schedule the next one.
                            instance.mReconnectTimer = null;
                            Logger.d("ReconnectTimer timeout. Try to reconnect...");

                            // Any previous client is disconnected and replaced under the lock, so
                            // the field only ever holds the newest client.
                            synchronized (instance.mWSClientLock) {
                                if (instance.mWSClient != null) {
                                    instance.mWSClient.disconnect();
                                    instance.mWSClient = null;
                                }

                                instance.mWSClient = new WSClient();
                            }

                            instance.mWSClient.setEventHandler(new WSClient.WSClientHandler() {
                                @Override
                                public void onReady() {
                                    Logger.d("WS Ready.");
                                    // The socket connects only after the client reports that it is
                                    // ready.
                                    instance.mWSClient.connect();
                                }

                                @Override
                                public void onOpen() {
                                    Logger.d("WS Open.");

                                    // The login reply must arrive within CMD_ACK_TIMEOUT (10 s).
                                    // The LOGI branch of messageReceived stops this timer when the
                                    // reply comes in.
                                    synchronized (instance.mLoginTimerLock) {
                                        startLoginTimer();
                                    }
                                }

                                @Override
                                public void onClose() {
                                    Logger.d("WS onClose.");
                                }

                                @Override
                                public void onMessage(String data) {
                                    Logger.d("WS onMessage.");
                                    instance.messageReceived(data);
                                }

                                @Override
                                public void onError(final SendBirdException e) {
                                    Logger.d("WS onError.");
                                    Logger.d(e);

                                    // Pending API requests are canceled and pooled connections
                                    // evicted before the next attempt.
                                    APIClient.getInstance().cancelAllRequests();
                                    APIClient.getInstance().evictAllConnections();

                                    // During a run the count is already above zero, so this retry
                                    // does not announce reconnect-started again.
                                    boolean notifyStarted = instance.mReconnectCount == 0;
                                    reconnectWS(userId, notifyStarted);
                                }

                                private void startLoginTimer() {
                                    // onTimeout only sets a flag and onStop makes the decision. If
                                    // the stop comes with the flag unset, the LOGI reply arrived
                                    // in time.
                                    instance.mLoginTimer = new CountDownTimer(CMD_ACK_TIMEOUT, 100);
                                    instance.mLoginTimer.setEventHandler(new CountDownTimer.CountDownTimerEventHandler() {
                                        private boolean timeout = false;

                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onStop() {
                                            if (timeout == true || instance.mLoginException != null) {
                                                Logger.d("Reconnect login timer failed.");
                                                // A timed-out or rejected reconnect login keeps the
                                                // current user and session data (isClearData false),
                                                // so a later reconnect() can still run.
                                                disconnect(false, null);

                                                if (instance.mConnectionHandlers.size() > 0) {
                                                    runOnUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            for (ConnectionHandler handler : instance.mConnectionHandlers.values()) {
                                                                handler.onReconnectFailed();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                            else {
                                                Logger.d("Reconnect login timer succeeded.");

                                                // The login succeeded, so the backoff is reset and
                                                // the next failure starts again with an immediate
                                                // attempt.
                                                instance.mReconnectDelay = 0;
                                                instance.mReconnectCount = 0;

                                                // Reenter open channels that were previously entered.
                                                Collection<OpenChannel> channels = OpenChannel.getEnteredChannels();
                                                // The enter callbacks write this flag and this
                                                // thread reads it. AtomicBoolean keeps the writes
                                                // visible once the latch opens.
                                                final AtomicBoolean errorOnEnter = new AtomicBoolean(false);

                                                if (channels.size() > 0) {
                                                    Logger.d("Enter open channels: " + channels.size());

                                                    // The latch holds one count per entered channel.
                                                    // await blocks this callback's thread until every
                                                    // enter call has reported back, whether it succeeded
                                                    // or not.
                                                    final CountDownLatch latch = new CountDownLatch(channels.size());
                                                    for (OpenChannel channel : OpenChannel.getEnteredChannels()) {
                                                        channel.enter(new OpenChannel.OpenChannelEnterHandler() {
                                                            @Override
                                                            public void onResult(SendBirdException e) {
                                                                if (e != null) {
                                                                    Logger.d(e);
                                                                    errorOnEnter.set(true);
                                                                }

                                                                latch.countDown();
                                                            }
                                                        });
                                                    }

                                                    try {
                                                        latch.await();
                                                    }
                                                    catch (InterruptedException e) {
                                                        // An interrupted wait counts as a failed re-entry.
                                                        errorOnEnter.set(true);
                                                    }

                                                    if (errorOnEnter.get() == true) {
                                                        Logger.d("Error on enter: true");
                                                        // If any open channel could not be re-entered, the
                                                        // socket is dropped with user data kept, and
                                                        // handlers get onReconnectFailed instead of
                                                        // onReconnectSucceeded.
                                                        disconnect(false, null);
                                                    }
                                                    else {
                                                        Logger.d("Error on enter: false");
                                                    }

                                                    if (instance.mConnectionHandlers.size() > 0) {
                                                        runOnUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                for (ConnectionHandler handler : instance.mConnectionHandlers.values()) {
                                                                    if (errorOnEnter.get() == true) {
                                                                        handler.onReconnectFailed();
                                                                    }
                                                                    else {
                                                                        handler.onReconnectSucceeded();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                                else {
                                                    Logger.d("No open channels to enter.");

                                                    if (instance.mConnectionHandlers.size() > 0) {
                                                        runOnUIThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                for (ConnectionHandler handler : instance.mConnectionHandlers.values()) {
                                                                    handler.onReconnectSucceeded();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            synchronized (instance.mLoginTimerLock) {
                                                instance.mLoginTimer = null;
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            Logger.d("Reconnect login timer canceled.");

                                            synchronized (instance.mLoginTimerLock) {
                                                instance.mLoginTimer = null;
                                            }
                                        }

                                        @Override
                                        public void onTick(int delay, int remain) {
                                        }

                                        @Override
                                        public void onTimeout() {
                                            timeout = true;
                                        }
                                    });
                                    instance.mLoginTimer.start();
                                }
                            });
                            // Reconnect attempts pass no access token, unlike the first connect.
                            instance.mWSClient.initWebSocket(userId, null);
                        }

                    });
                    instance.mReconnectTimer.start();
                }
                else {
                    Logger.d("Reconnecting is in progress.");
                }
            }

            // The delay grows only after this attempt is scheduled, so the scheduled attempt used
            // the old value. It goes from 0 to 3000, then doubles to 6000, 12000 and 24000.
            if (instance.mReconnectDelay == 0) {
                instance.mReconnectDelay = 3000;
            }
            else {
                instance.mReconnectDelay *= 2;
            }
        }
        else {
            Logger.d("Reconnect Failed.");
            // No attempts are left. The socket is dropped but user data is kept, and every
            // connection handler is told once.
            disconnect(false, null);

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionHandler handler : instance.mConnectionHandlers.values()) {
                        handler.onReconnectFailed();
                    }
                }
            });
        }
    }

    // WSClient event handlers
    private static void connectWS(final String userId, final String authToken, final ConnectHandler handler) {
        // Opens the socket for a connect() call. An error before the socket opens ends the
        // attempt, clears all user data and goes to the ConnectHandler. An error after it opened
        // starts a reconnect run instead.
        final SendBird instance = getInstance();

        synchronized (instance.mWSClientLock) {
            if (instance.mWSClient != null) {
                instance.mWSClient.disconnect();
                instance.mWSClient = null;
            }

            instance.mWSClient = new WSClient();
        }

        instance.mWSClient.setEventHandler(new WSClient.WSClientHandler() {
            // Set in onOpen. It tells onError whether this is a failed connect or a dropped
            // connection.
            private boolean isOpened;

            @Override
            public void onReady() {
                Logger.d("WS Ready.");
                instance.mWSClient.connect();
            }

            @Override
            public void onOpen() {
                Logger.d("WS Open.");
                isOpened = true;

                synchronized (instance.mLoginTimerLock) {
                    // The login reply must arrive within CMD_ACK_TIMEOUT (10 s), with a tick every
                    // 100 ms. The LOGI branch of messageReceived stops this timer early.
                    instance.mLoginTimer = new CountDownTimer(CMD_ACK_TIMEOUT, 100);
                    instance.mLoginTimer.setEventHandler(new CountDownTimer.CountDownTimerEventHandler() {
                        private boolean timeout = false;

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onStop() {
                            // messageReceived writes the login outcome under mLoginTimerLock, so
                            // it is copied out under the same lock.
                            boolean isLoginFailed;
                            String errMessage = "";
                            int errCode = 0;

                            synchronized (instance.mLoginTimerLock) {
                                isLoginFailed = (instance.mLoginException != null);

                                if (isLoginFailed == true) {
                                    errMessage = instance.mLoginException.getMessage();
                                    errCode = instance.mLoginException.getCode();
                                }
                            }

                            // A timeout takes precedence over a recorded server error. Both clear
                            // all user data and report to the ConnectHandler: 800190 for a
                            // timeout, the server's own code and message for a rejected login.
                            if (timeout == true) {
                                Logger.d("Connect login timer failed.");
                                disconnect(true, null);

                                if (handler != null) {
                                    runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.onConnected(null, new SendBirdException("Login timeout.", 800190));
                                        }
                                    });
                                }
                            }
                            else if (isLoginFailed == true) {
                                Logger.d("Connect login failed.");
                                disconnect(true, null);

                                if (handler != null) {
                                    final String errMsg = errMessage;
                                    final int errCd = errCode;

                                    runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.onConnected(null, new SendBirdException(errMsg, errCd));
                                        }
                                    });
                                }
                            }
                            else {
                                Logger.d("Connect login timer succeeded.");

                                // On success the backoff is reset and the global timer starts
                                // before the connect callback is posted.
                                instance.mReconnectDelay = 0;
                                instance.mReconnectCount = 0;
                                getInstance().startGlobalTimer();

                                if (handler != null) {
                                    runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // getCurrentUser() is read when the runnable runs on
                                            // the main thread, not when the login finished.
                                            handler.onConnected(getCurrentUser(), null);
                                        }
                                    });
                                }
                            }

                            synchronized (instance.mLoginTimerLock) {
                                instance.mLoginTimer = null;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Logger.d("Connect login timer canceled.");

                            synchronized (instance.mLoginTimerLock) {
                                instance.mLoginTimer = null;
                            }
                        }

                        @Override
                        public void onTick(int delay, int remain) {
                        }

                        @Override
                        public void onTimeout() {
                            timeout = true;
                        }
                    });
                    instance.mLoginTimer.start();
                    // The LOGI branch takes the same lock, so the previous login error is cleared
                    // before any reply can record a new result.
                    instance.mLoginException = null;
                }
            }

            @Override
            public void onClose() {
                Logger.d("WS Close.");
            }

            @Override
            public void onMessage(String data) {
                Logger.d("WS Received.");
                instance.messageReceived(data);
            }

            @Override
            public void onError(final SendBirdException e) {
                Logger.d("WS Error.");
                Logger.d(e);

                if (isOpened == false) {
                    // The socket never opened. All user data is cleared, the error goes to the
                    // connect callback, and no reconnect run starts.
                    disconnect(true, null);

                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onConnected(null, e);
                            }
                        });
                    }
                }
                else {
                    // The socket dropped after it opened. The ConnectHandler is not called again;
                    // the reconnect run reports through the connection handlers instead.
                    APIClient.getInstance().cancelAllRequests();
                    APIClient.getInstance().evictAllConnections();

                    boolean notifyStarted = instance.mReconnectCount == 0;
                    reconnectWS(userId, notifyStarted);
                }
            }
        });

        // A null authToken connects without an access token; _connect passes null when it
        // reconnects the same cached user.
        instance.mWSClient.initWebSocket(userId, authToken);
    }

    // Disconnect method
    public interface DisconnectHandler {
        /**
         * <p>EN: Callback for <code>disconnect</code> method.</p>
         * <p>KO: <code>disconnect</code> 메소드의 콜백 메소드입니다.</p>
         */
        void onDisconnected();
    }

    /**
     * <p>EN: Closes the WebSocket connection and clears local data including the current user information.</p>
     * <p>KO: WebSocket 커넥션을 해제하고 현재 유저 정보를 포함한 로컬 데이터를 삭제합니다.</p>
     *
     * @param handler
     *     <p>EN: The callback method for <code>disconnect</code> method.</p>
     *     <p>KO: <code>disconnect</code> 메소드의 콜백 메소드입니다.</p>
     */
    public static void disconnect(final DisconnectHandler handler) {
        // Disconnects a web socket and clears local data including sendbird user information.
        disconnect(true, handler);
    }

    /**
     * Tears down in a fixed order: backoff reset, login timer, reconnect timer, then the socket,
     * each under its own lock. The reconnect timer's timeout is what builds a new client, so it is
     * canceled before the socket closes. With isClearData false the user, session and caches
     * survive so reconnect() can resume. With true, all session state is dropped.
     */
    static synchronized void disconnect(boolean isClearData, final DisconnectHandler handler) {
        Logger.d("Disconnect.");
        final SendBird instance = getInstance();

        // The count is reset here, so a caller that needs to know whether a reconnect run was in
        // progress must read mReconnectCount before calling disconnect.
        instance.mReconnectDelay = 0;
        instance.mReconnectCount = 0;

        synchronized (instance.mLoginTimerLock) {
            if (instance.mLoginTimer != null) {
                instance.mLoginTimer.cancel();
                instance.mLoginTimer = null;
            }
        }

        synchronized (instance.mReconnectTimerLock) {
            if (instance.mReconnectTimer != null) {
                instance.mReconnectTimer.cancel();
                instance.mReconnectTimer = null;
            }
        }

        synchronized (instance.mWSClientLock) {
            if (instance.mWSClient != null) {
                instance.mWSClient.disconnect();
                instance.mWSClient = null;
            }
        }

        if (isClearData == true) {
            Logger.d("Clear local data.");

            if (instance.mGlobalTimer != null) {
                instance.mGlobalTimer.cancel();
                instance.mGlobalTimer = null;
            }

            // Pending ack timers are canceled before the ack map is emptied.
            for (HashMap<String, Object> ackInfo : instance.mAckStateMap.values()) {
                CountDownTimer commandTimer = (CountDownTimer) ackInfo.get("timer");
                if (commandTimer != null) {
                    commandTimer.cancel();
                }
            }

            instance.mAckStateMap.clear();

            if (instance.mCurrentUser != null) {
                instance.mCurrentUser = null;
            }

            APIClient.getInstance().cancelAllRequests();
            APIClient.getInstance().setSessionKey("");
            APIClient.getInstance().setEKey("");

            // Entered open channels are forgotten as well, so a later reconnect has none to
            // re-enter.
            OpenChannel.clearEnteredChannels();
            OpenChannel.clearCache();
            GroupChannel.clearCache();
        }

        // onDisconnected is posted to the main thread only after the teardown above has finished.
        if (handler != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handler.onDisconnected();
                }
            });
        }
    }

    // Messaging
    private void messageReceived(String data) {
        // Routes one socket frame. A frame with a request id is the reply to a command sent
        // through sendCommand and goes to that command's handler. Any other frame is a server push
        // and is handled by its command name below.
        final Command command = new Command(data);
        // The payload is not logged since it may carry session keys.
        Logger.d(command.getRequestId() + ":" + command.getCommand());

        if (command.hasRequestId()) {
            HashMap<String, Object> ackInfo = getAckInfo(command.getRequestId());
            // Ack entries are removed when their timer stops or is canceled, and disconnect(true)
            // empties the map. A reply with no entry is dropped.
            if (ackInfo == null) {
                // Already timed out.
                return;
            }

            // Handle error.
            CountDownTimer commandTimer = (CountDownTimer) ackInfo.get("timer");
            Command.SendCommandHandler handler = (Command.SendCommandHandler) ackInfo.get("handler");

            if (commandTimer != null) {
                // Stopping the timer removes the entry through its onStop, so a second reply with
                // the same request id is ignored.
                commandTimer.stop();
            }

            if (handler != null) {
                switch (command.getCommand()) {
                    case "EROR": {
                        // An EROR reply must carry "code" and "message". They become the handler's
                        // exception.
                        JsonObject jObject = command.getJsonElement().getAsJsonObject();

                        int errorCode = jObject.get("code").getAsInt();
                        String errorMessage = jObject.get("message").getAsString();
                        handler.onResult(command, new SendBirdException(errorMessage, errorCode));
                        break;
                    }
                    case "MESG":
                    case "FILE": {
                        BaseMessage message;
                        User sender;

                        if (command.getCommand().equals("MESG")) {
                            message = new UserMessage(command.getJsonElement());
                            sender = ((UserMessage) message).mSender;
                        }
                        else {
                            message = new FileMessage(command.getJsonElement());
                            sender = ((FileMessage) message).mSender;
                        }

                        // The ack for the user's own message carries the server's copy of the
                        // sender, which refreshes the cached nickname and profile URL of the
                        // current user.
                        if (sender != null && mCurrentUser != null) {
                            if (sender.getUserId().equals(mCurrentUser.getUserId()) == true) {
                                if (sender.getNickname().equals(mCurrentUser.getNickname()) == false) {
                                    mCurrentUser.setNickname(sender.getNickname());
                                }
                                if (sender.getProfileUrl().equals(mCurrentUser.getProfileUrl()) == false) {
                                    mCurrentUser.setProfileUrl(sender.getProfileUrl());
                                }
                            }
                        }

                        // For a group channel the acked message becomes the channel's last
                        // message, and channel handlers get onChannelChanged. The command handler
                        // below is not held back for that lookup.
                        if (message.isGroupChannel()) {
                            final BaseMessage msg = message;
                            GroupChannel.getChannel(message.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                                @Override
                                public void onResult(final GroupChannel channel, SendBirdException e) {
                                    if (e != null) {
                                        return;
                                    }

                                    channel.setLastMessage(msg);

                                    runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                                handler.onChannelChanged(channel);
                                            }
                                        }
                                    });
                                }
                            });
                        }

                        handler.onResult(command, null);
                        break;
                    }
                    default: {
                        handler.onResult(command, null);
                        break;
                    }
                }
            }

            return;
        }

        switch (command.getCommand()) {
            case "LOGI": {
                // This lock pairs with the login timers' onStop, so the recorded outcome and the
                // stop are seen together.
                synchronized (mLoginTimerLock) {
                    // A LOGI that arrives with no login timer running is ignored.
                    if (mLoginTimer != null) {
                        JsonObject data_ = command.getJsonElement().getAsJsonObject();

                        // The login counts as rejected only when "error" is a primitive true. A
                        // missing message defaults to "" and a missing code to 0.
                        if (data_.getAsJsonObject().has("error") &&
                                data_.getAsJsonObject().get("error").isJsonPrimitive() &&
                                data_.getAsJsonObject().get("error").getAsBoolean() == true) {
                            String message = data_.getAsJsonObject().has("message") &&
                                    data_.getAsJsonObject().get("message").isJsonPrimitive() ?
                                    data_.getAsJsonObject().get("message").getAsString() : "";

                            int code = data_.getAsJsonObject().has("code") &&
                                    data_.getAsJsonObject().get("code").isJsonPrimitive() ?
                                    data_.getAsJsonObject().get("code").getAsInt() : 0;

                            mLoginException = new SendBirdException(message, code);
                        }
                        else {
                            // On success the session key, ekey and current user are taken from the
                            // reply when present. A reply without user_id leaves mCurrentUser
                            // unchanged.
                            if (data_.has("key") == true) {
                                String authKey = data_.get("key").getAsString();
                                APIClient.getInstance().setSessionKey(authKey);
                            }

                            if (data_.has("ekey") == true) {
                                String eKey = data_.get("ekey").getAsString();
                                APIClient.getInstance().setEKey(eKey);
                            }

                            if (data_.has("user_id") == true) {
                                getInstance().mCurrentUser = new User(command.getJsonElement());
                            }

                            mLoginException = null;
                        }

                        // Stopping the timer hands the outcome to its onStop, which reads
                        // mLoginException.
                        mLoginTimer.stop();
                    }
                }

                break;
            }
            // The empty blocks fall through, so MESG, FILE, BRDM and ADMM share one
            // parse-and-notify path. The inner switch picks the message class; BRDM and ADMM are
            // both parsed as AdminMessage.
            case "MESG": {}
            case "FILE": {}
            case "BRDM": {}
            case "ADMM": {
                // Parse & notify message received event.
                BaseMessage message;
                switch (command.getCommand()) {
                    case "MESG": {
                        message = new UserMessage(command.getJsonElement());
                        break;
                    }
                    case "FILE": {
                        message = new FileMessage(command.getJsonElement());
                        break;
                    }
                    case "BRDM": {
                        message = new AdminMessage(command.getJsonElement());
                        break;
                    }
                    case "ADMM": {
                        message = new AdminMessage(command.getJsonElement());
                        break;
                    }
                    default: {
                        Logger.d("Discard a command: " + command.getCommand());
                        return;
                    }
                }

                if (message.isGroupChannel()) {
                    final String channelUrl = message.getChannelUrl();

                    // A channel missing from the cache is fetched fresh. In this branch its last
                    // message and unread count are left as fetched.
                    if (GroupChannel.sCachedChannels.containsKey(channelUrl) == false) {
                        final BaseMessage msg = message;
                        GroupChannel.getChannelWithoutCache(channelUrl, new GroupChannel.GroupChannelGetHandler() {
                            @Override
                            public void onResult(final GroupChannel channel, SendBirdException e) {
                                if (e != null) {
                                    Logger.d("Discard a command.");
                                    return;
                                }

                                // Silent admin messages still reach onMessageReceived but do not
                                // fire onChannelChanged.
                                boolean callChannelChanged = true;
                                if (msg instanceof AdminMessage) {
                                    if (((AdminMessage) msg).isSilent() == true) {
                                        callChannelChanged = false;
                                    }
                                }

                                // Match members.
                                User sender = null;
                                if (msg instanceof UserMessage) {
                                    sender = ((UserMessage) msg).mSender;
                                }
                                else if (msg instanceof FileMessage) {
                                    sender = ((FileMessage) msg).mSender;
                                }

                                if (sender != null && channel.mMemberMap.containsKey(sender.getUserId()) == true) {
                                    User member = channel.mMemberMap.get(sender.getUserId());
                                    if (sender.getNickname().equals(member.getNickname()) == false) {
                                        member.setNickname(sender.getNickname());
                                    }
                                    if (sender.getProfileUrl().equals(member.getProfileUrl()) == false) {
                                        member.setProfileUrl(sender.getProfileUrl());
                                    }
                                }

                                if (sender != null && mCurrentUser != null) {
                                    if (sender.getUserId().equals(mCurrentUser.getUserId()) == true) {
                                        if (sender.getNickname().equals(mCurrentUser.getNickname()) == false) {
                                            mCurrentUser.setNickname(sender.getNickname());
                                        }
                                        if (sender.getProfileUrl().equals(mCurrentUser.getProfileUrl()) == false) {
                                            mCurrentUser.setProfileUrl(sender.getProfileUrl());
                                        }
                                    }
                                }

                                final boolean callChannelChanged_ = callChannelChanged;
                                runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (final ChannelHandler handler : mChannelHandlers.values()) {
                                            handler.onMessageReceived(channel, msg);
                                            if (callChannelChanged_ == true) {
                                                handler.onChannelChanged(channel);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                    else {
                        final BaseMessage msg = message;
                        GroupChannel.getChannel(message.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                            @Override
                            public void onResult(final GroupChannel channel, SendBirdException e) {
                                if (e != null) {
                                    Logger.d("Discard a command.");
                                    return;
                                }

                                boolean callChannelChanged = false;
                                // Any new message unhides a cached channel.
                                channel.setIsHidden(false);

                                String senderId = null;
                                if (msg instanceof UserMessage) {
                                    senderId = ((UserMessage) msg).mSender.getUserId();
                                }
                                else if (msg instanceof FileMessage) {
                                    senderId = ((FileMessage) msg).mSender.getUserId();
                                }

                                // Silent admin messages leave the last message and the unread
                                // count alone.
                                if (msg instanceof AdminMessage) {
                                    if (((AdminMessage) msg).isSilent() == false) {
                                        // The message replaces the last message only if none
                                        // exists, if it is newer, or if the channel was already
                                        // updated by a socket event. For example, with a last
                                        // message created at 1000, a message created at 900 is
                                        // skipped unless mHasBeenUpdated is set.
                                        if (channel.mHasBeenUpdated == true || channel.getLastMessage() == null || channel.getLastMessage().getCreatedAt() < msg.getCreatedAt()) {
                                            channel.setLastMessage(msg);

                                            // Admin messages have no sender id, so they always
                                            // count as unread. The user's own messages never do.
                                            if (senderId == null || senderId.equals(getCurrentUser().getUserId()) == false) {
                                                channel.setUnreadMessageCount(channel.getUnreadMessageCount() + 1);
                                            }

                                            channel.mHasBeenUpdated = true;
                                            callChannelChanged = true;
                                        }
                                    }
                                }
                                else {
                                    if (channel.mHasBeenUpdated == true || channel.getLastMessage() == null || channel.getLastMessage().getCreatedAt() < msg.getCreatedAt()) {
                                        channel.setLastMessage(msg);
                                        if (senderId == null || senderId.equals(getCurrentUser().getUserId()) == false) {
                                            channel.setUnreadMessageCount(channel.getUnreadMessageCount() + 1);
                                        }

                                        channel.mHasBeenUpdated = true;
                                        callChannelChanged = true;
                                    }
                                }

                                // Match sender and member to sync the nickname and profile URL.
                                User sender = null;
                                if (msg instanceof UserMessage) {
                                    sender = ((UserMessage) msg).mSender;
                                }
                                else if (msg instanceof FileMessage) {
                                    sender = ((FileMessage) msg).mSender;
                                }

                                if (sender != null && channel.mMemberMap.containsKey(sender.getUserId()) == true) {
                                    User member = channel.mMemberMap.get(sender.getUserId());
                                    if (sender.getNickname().equals(member.getNickname()) == false) {
                                        member.setNickname(sender.getNickname());
                                    }
                                    if (sender.getProfileUrl().equals(member.getProfileUrl()) == false) {
                                        member.setProfileUrl(sender.getProfileUrl());
                                    }
                                }

                                if (sender != null && mCurrentUser != null) {
                                    if (sender.getUserId().equals(mCurrentUser.getUserId()) == true) {
                                        if (sender.getNickname().equals(mCurrentUser.getNickname()) == false) {
                                            mCurrentUser.setNickname(sender.getNickname());
                                        }
                                        if (sender.getProfileUrl().equals(mCurrentUser.getProfileUrl()) == false) {
                                            mCurrentUser.setProfileUrl(sender.getProfileUrl());
                                        }
                                    }
                                }

                                final boolean callChannelChanged_ = callChannelChanged;
                                runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (final ChannelHandler handler : mChannelHandlers.values()) {
                                            handler.onMessageReceived(channel, msg);
                                            if (callChannelChanged_ == true) {
                                                handler.onChannelChanged(channel);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
                else {
                    final BaseMessage msg = message;
                    OpenChannel.getChannel(message.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                        @Override
                        public void onResult(final OpenChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command.");
                                return;
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onMessageReceived(channel, msg);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            // MTIO, TPST and TPEN fall through to a block that does nothing.
            case "MTIO": {}
            case "TPST": {}
            case "TPEN": {
                break;
            }
            // Edits use the same fall-through pattern: each name picks the message class. Handlers
            // get onMessageUpdated with no cache change.
            case "MEDI": {}
            case "FEDI": {}
            case "AEDI": {
                BaseMessage message;
                switch (command.getCommand()) {
                    case "MEDI": {
                        message = new UserMessage(command.getJsonElement());
                        break;
                    }
                    case "FEDI": {
                        message = new FileMessage(command.getJsonElement());
                        break;
                    }
                    case "AEDI": {
                        message = new AdminMessage(command.getJsonElement());
                        break;
                    }
                    default: {
                        Logger.d("Discard a command: " + command.getCommand());
                        return;
                    }
                }

                if (message.isGroupChannel()) {
                    final BaseMessage updatedMsg = message;
                    GroupChannel.getChannel(message.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command.");
                                return;
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onMessageUpdated(channel, updatedMsg);
                                    }
                                }
                            });
                        }
                    });
                }
                else {
                    final BaseMessage updatedMsg = message;
                    OpenChannel.getChannel(message.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                        @Override
                        public void onResult(final OpenChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command.");
                                return;
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onMessageUpdated(channel, updatedMsg);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            case "READ": {
                final ReadStatus rst = new ReadStatus(command.getJsonElement());

                // An uncached channel is fetched fresh and no read receipt is applied locally.
                // onChannelChanged fires only if the current user is the reader and the fetched
                // unread count is already zero.
                if (GroupChannel.sCachedChannels.containsKey(rst.getChannelUrl()) == false) {
                    GroupChannel.getChannelWithoutCache(rst.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command. ");
                                return;
                            }

                            final boolean readFromMyself = getCurrentUser() != null && rst.getReader().getUserId().equals(getCurrentUser().getUserId());
                            final boolean callChannelChanged = readFromMyself == true && channel.getUnreadMessageCount() == 0;

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (ChannelHandler handler : mChannelHandlers.values()) {
                                        // Handlers get onReadReceiptUpdated only when someone
                                        // other than the current user read.
                                        if (readFromMyself == false) {
                                            handler.onReadReceiptUpdated(channel);
                                        }
                                        if (callChannelChanged == true) {
                                            handler.onChannelChanged(channel);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                else {
                    GroupChannel.getChannel(rst.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command. ");
                                return;
                            }

                            // For a cached channel the reader's timestamp is recorded. If the
                            // current user is the reader, the unread count is zeroed, and
                            // onChannelChanged fires only when that count actually changed.
                            channel.updateReadReceipt(rst.getReader().getUserId(), rst.getTimestamp());

                            final boolean readFromMyself = getCurrentUser() != null && rst.getReader().getUserId().equals(getCurrentUser().getUserId());
                            final boolean callChannelChanged = readFromMyself == true && channel.getUnreadMessageCount() > 0;
                            if (callChannelChanged == true) {
                                channel.setUnreadMessageCount(0);
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (ChannelHandler handler : mChannelHandlers.values()) {
                                        if (readFromMyself == false) {
                                            handler.onReadReceiptUpdated(channel);
                                        }

                                        if (callChannelChanged == true) {
                                            handler.onChannelChanged(channel);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            case "DELM": {
                JsonObject eventData_ = command.getJsonElement().getAsJsonObject();

                // channel_type, channel_url and msg_id are required. Only "open" and "group" are
                // handled; other types are logged and dropped.
                final String channelType = eventData_.get("channel_type").getAsString();
                final String channelUrl = eventData_.get("channel_url").getAsString();
                final long msgId = eventData_.get("msg_id").getAsLong();

                switch (channelType) {
                    case "open": {
                        OpenChannel.getChannel(channelUrl, new OpenChannel.OpenChannelGetHandler() {
                            @Override
                            public void onResult(final OpenChannel channel, SendBirdException e) {
                                if (e != null) {
                                    Logger.d("Discard a command.");
                                    return;
                                }

                                runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (ChannelHandler handler : mChannelHandlers.values()) {
                                            handler.onMessageDeleted(channel, msgId);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    }
                    case "group": {
                        GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
                            @Override
                            public void onResult(final GroupChannel channel, SendBirdException e) {
                                if (e != null) {
                                    Logger.d("Discard a command.");
                                    return;
                                }

                                runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (ChannelHandler handler : mChannelHandlers.values()) {
                                            handler.onMessageDeleted(channel, msgId);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    }
                    default: {
                        Logger.d("Discard a command.");
                        break;
                    }
                }

                break;
            }
            case "SYEV": {
                processChannelEvent(command);
                break;
            }
            case "USEV": {
                processUserEvent(command);
                break;
            }
            // LEAV and JOIN frames are ignored.
            case "LEAV": {}
            case "JOIN": {
                // Discard.
                break;
            }
            default: {
                Logger.d("Discard a command: " + command.getCommand());
                break;
            }
        }
    }

    private void processChannelEvent(final Command cmd) {
        // Maps SYEV categories to channel handler callbacks and ignores unknown ones. Each branch
        // looks up the channel first and drops the event if the lookup fails.
        final ChannelEvent event = new ChannelEvent(cmd.getJsonElement());

        switch (event.getCategory()) {
            // group channel: members joined (10000) or left (10001)
            case 10000:
            case 10001: {
                GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                    @Override
                    public void onResult(final GroupChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        // The event data itself is the member record. It is added to or removed
                        // from the cached member map before handlers hear about it.
                        final Member user = new Member(event.getData());

                        if (event.getCategory() == 10000) {
                            channel.addMember(user);
                        }
                        else {
                            channel.removeMember(user);
                        }

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    if (event.getCategory() == 10000) {
                                        handler.onUserJoined(channel, user);
                                    }
                                    else {
                                        handler.onUserLeft(channel, user);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            }
            // group channel: invitation
            case 10020: {
                GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                    @Override
                    public void onResult(final GroupChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        final User inviter = new User(event.getData().getAsJsonObject().get("inviter"));
                        final List<User> invitees = new ArrayList<>();

                        for (JsonElement j : event.getData().getAsJsonObject().get("invitees").getAsJsonArray()) {
                            JsonObject jj = j.getAsJsonObject();

                            // Invitees already in the member map are reported as they are. New
                            // ones get state "invited" written into their JSON before they are
                            // added as members.
                            Member invitee = channel.mMemberMap.get(jj.get("user_id").getAsString());
                            if (invitee == null) {
                                // Create an invitation record.
                                jj.addProperty("state", "invited");
                                invitee = new Member(jj);
                                channel.addMember(invitee);

                                invitees.add(invitee);
                            }
                            else {
                                invitees.add(invitee);
                            }
                        }

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    handler.onUserReceivedInvitation(channel, inviter, invitees);
                                }
                            }
                        });
                    }
                });
                break;
            }
            // group channel: invitation declined
            case 10022: {
                GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                    @Override
                    public void onResult(final GroupChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        final User inviter = new User(event.getData().getAsJsonObject().get("inviter"));
                        final Member invitee = new Member(event.getData().getAsJsonObject().get("invitee"));

                        // A declined invitation removes the invitee from the member map.
                        channel.removeMember(invitee);

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    handler.onUserDeclinedInvitation(channel, inviter, invitee);
                                }
                            }
                        });
                    }
                });
                break;
            }
            // open channel: user entered (10102) or exited (10103)
            case 10102:
            case 10103: {
                OpenChannel.getChannel(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                    @Override
                    public void onResult(final OpenChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        JsonObject eventData_ = event.getData().getAsJsonObject();
                        // participant_count is optional. When present, it overwrites the channel's
                        // count before handlers run.
                        if (eventData_.has("participant_count")) {
                            channel.setParticipantCount(eventData_.get("participant_count").getAsInt());
                        }

                        final User user = new User(event.getData());

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    if (event.getCategory() == 10102) {
                                        handler.onUserEntered(channel, user);
                                    }
                                    else {
                                        handler.onUserExited(channel, user);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            }
            // open channel: user unmuted (10200) or muted (10201)
            case 10200:
            case 10201: {
                OpenChannel.getChannel(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                    @Override
                    public void onResult(final OpenChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        final User user = new User(event.getData());

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    if (event.getCategory() == 10201) {
                                        handler.onUserMuted(channel, user);
                                    }
                                    else {
                                        handler.onUserUnmuted(channel, user);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            }
            // open channel: user unbanned (10600) or banned (10601)
            case 10600:
            case 10601: {
                OpenChannel.getChannel(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                    @Override
                    public void onResult(final OpenChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        final User user = new User(event.getData());

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    if (event.getCategory() == 10601) {
                                        handler.onUserBanned(channel, user);
                                    }
                                    else {
                                        handler.onUserUnbanned(channel, user);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            }
            // open channel: unfrozen (10700) or frozen (10701)
            case 10700:
            case 10701: {
                OpenChannel.getChannel(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                    @Override
                    public void onResult(final OpenChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        JsonObject eventData_ = event.getData().getAsJsonObject();
                        // The freeze flag is taken from the payload when present, but the category
                        // alone decides which callback fires.
                        if (eventData_.has("freeze")) {
                            channel.setFreeze(eventData_.get("freeze").getAsBoolean());
                        }

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    if (event.getCategory() == 10701) {
                                        handler.onChannelFrozen(channel);
                                    }
                                    else {
                                        handler.onChannelUnfrozen(channel);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            }
            // typing started (10900) or ended (10901)
            case 10900:
            case 10901: {
                GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                    @Override
                    public void onResult(final GroupChannel channel, SendBirdException e) {
                        if (e != null) {
                            Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                            return;
                        }

                        final User user = new User(event.getData());
                        // 10900 marks the user as typing and 10901 clears it. Separately, the
                        // global timer calls invalidateTypingStatus on cached channels every tenth
                        // tick.
                        if (event.getCategory() == 10900) {
                            channel.updateTypingStatus(user, true);
                        }
                        else {
                            channel.updateTypingStatus(user, false);
                        }

                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                for (final ChannelHandler handler : mChannelHandlers.values()) {
                                    handler.onTypingStatusUpdated(channel);
                                }
                            }
                        });
                    }
                });
                break;
            }
            // channel updated
            case 11000: {
                if (event.isOpenChannel() == true) {
                    // Updates are fetched without the cache, so handlers see the server's current
                    // channel.
                    OpenChannel.getChannelWithoutCache(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                        @Override
                        public void onResult(final OpenChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                                return;
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onChannelChanged(channel);
                                    }
                                }
                            });
                        }
                    });
                }
                else {
                    GroupChannel.getChannelWithoutCache(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                                return;
                            }

                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onChannelChanged(channel);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            // meta data (11100) or meta counters (11200) changed
            case 11100:
            case 11200: {
                if (event.isOpenChannel() == true) {
                    OpenChannel.getChannel(event.getChannelUrl(), new OpenChannel.OpenChannelGetHandler() {
                        @Override
                        public void onResult(final OpenChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                                return;
                            }

                            processChannelMetaDataAndCountersChangedEvent(channel, event);
                        }
                    });
                }
                else {
                    GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                                return;
                            }

                            processChannelMetaDataAndCountersChangedEvent(channel, event);
                        }
                    });
                }
                break;
            }
            // channel deleted
            case 12000: {
                final String channelUrl = event.getChannelUrl();

                if (event.isOpenChannel() == true) {
                    // The channel is dropped from the cache before handlers are told. Handlers get
                    // only the URL and the type.
                    OpenChannel.removeChannelFromCache(event.getChannelUrl());
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onChannelDeleted(channelUrl, BaseChannel.ChannelType.OPEN);
                            }
                        }
                    });
                }
                else {
                    GroupChannel.removeChannelFromCache(event.getChannelUrl());
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onChannelDeleted(channelUrl, BaseChannel.ChannelType.GROUP);
                            }
                        }
                    });
                }
                break;
            }
            // group channel hidden
            case 13000: {
                // Category 13000 is handled only for group channels and ignored for open channels.
                if (event.isGroupChannel() == true) {
                    GroupChannel.getChannel(event.getChannelUrl(), new GroupChannel.GroupChannelGetHandler() {
                        @Override
                        public void onResult(final GroupChannel channel, SendBirdException e) {
                            if (e != null) {
                                Logger.d("Discard a command: " + cmd.getCommand() + ":" + event.getCategory());
                                return;
                            }

                            channel.setIsHidden(true);
                            runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (final ChannelHandler handler : mChannelHandlers.values()) {
                                        handler.onChannelHidden(channel);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void processChannelMetaDataAndCountersChangedEvent(final BaseChannel channel, final ChannelEvent event) {
        // Notify channel's meta data (11100) or meta counters (otherwise) changes to the channel handlers.
        try {
            JsonObject channelUpdated = event.getData().getAsJsonObject();
            // created, updated and deleted are each optional and each posts its own callback, so
            // one event can produce up to three callbacks. Values that are not primitives are
            // skipped.
            if (event.getCategory() == 11100) {
                if (channelUpdated.has("created") == true) {
                    final Map<String, String> metaDataCreated = new HashMap<>();
                    for (Map.Entry<String, JsonElement> v : channelUpdated.getAsJsonObject("created").entrySet()) {
                        if (v.getValue().isJsonPrimitive()) {
                            metaDataCreated.put(v.getKey(), v.getValue().getAsString());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaDataCreated(channel, metaDataCreated);
                            }
                        }
                    });
                }

                if (channelUpdated.has("updated") == true) {
                    final Map<String, String> metaDataUpdated = new HashMap<>();
                    for (Map.Entry<String, JsonElement> v : channelUpdated.getAsJsonObject("updated").entrySet()) {
                        if (v.getValue().isJsonPrimitive()) {
                            metaDataUpdated.put(v.getKey(), v.getValue().getAsString());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaDataUpdated(channel, metaDataUpdated);
                            }
                        }
                    });
                }

                if (channelUpdated.has("deleted") == true) {
                    final List<String> metaDataDeleted = new ArrayList<>();
                    JsonArray deleted_ = channelUpdated.getAsJsonArray("deleted");
                    for (int i = 0; i < deleted_.size(); i++) {
                        if (deleted_.get(i).isJsonPrimitive()) {
                            metaDataDeleted.add(deleted_.get(i).getAsString());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaDataDeleted(channel, metaDataDeleted);
                            }
                        }
                    });
                }
            }
            else {
                if (channelUpdated.has("created") == true) {
                    final Map<String, Integer> metaCountersCreated = new HashMap<>();
                    for (Map.Entry<String, JsonElement> v : channelUpdated.getAsJsonObject("created").entrySet()) {
                        if (v.getValue().isJsonPrimitive()) {
                            metaCountersCreated.put(v.getKey(), v.getValue().getAsInt());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaCountersCreated(channel, metaCountersCreated);
                            }
                        }
                    });
                }

                if (channelUpdated.has("updated") == true) {
                    final Map<String, Integer> metaCountersUpdated = new HashMap<>();
                    for (Map.Entry<String, JsonElement> v : channelUpdated.getAsJsonObject("updated").entrySet()) {
                        if (v.getValue().isJsonPrimitive()) {
                            metaCountersUpdated.put(v.getKey(), v.getValue().getAsInt());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaCountersUpdated(channel, metaCountersUpdated);
                            }
                        }
                    });
                }

                if (channelUpdated.has("deleted") == true) {
                    final List<String> metaCountersDeleted = new ArrayList<>();
                    JsonArray deleted_ = channelUpdated.getAsJsonArray("deleted");
                    for (int i = 0; i < deleted_.size(); i++) {
                        if (deleted_.get(i).isJsonPrimitive()) {
                            metaCountersDeleted.add(deleted_.get(i).getAsString());
                        }
                    }

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final ChannelHandler handler : mChannelHandlers.values()) {
                                handler.onMetaCountersDeleted(channel, metaCountersDeleted);
                            }
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            // A malformed payload stops only the remaining sections. Callbacks already posted for
            // earlier sections are still delivered.
            e.printStackTrace();
        }
    }

    private void processUserEvent(final Command command) {
        // 20000 clears and 20001 sets block flags on members of cached group channels. Whether the
        // current user is the blocker or the blockee decides which flag changes. Without both
        // blocker and blockee in the data, nothing changes.
        final UserEvent event = new UserEvent(command.getJsonElement());

        switch (event.getCategory()) {
            case 20000: {
                // Among the users.
                User blocker = null;
                User blockee = null;
                if (event.getData() != null &&
                        event.getData().getAsJsonObject().has("blocker") &&
                        event.getData().getAsJsonObject().has("blockee")) {
                    blocker = new User(event.getData().getAsJsonObject().get("blocker"));
                    blockee = new User(event.getData().getAsJsonObject().get("blockee"));
                }

                if (blocker != null && blockee != null) {
                    // This relies on a current user being set.
                    if (getCurrentUser().getUserId().equals(blocker.getUserId())) {
                        // The current user is the blocker.
                        for (Map.Entry<String, GroupChannel> e : GroupChannel.sCachedChannels.entrySet()) {
                            Member member = e.getValue().mMemberMap.get(blockee.getUserId());
                            if (member != null) {
                                member.setIsBlockedByMe(false);
                            }
                        }
                    }

                    if (getCurrentUser().getUserId().equals(blockee.getUserId())) {
                        // The current user is the blockee.
                        for (Map.Entry<String, GroupChannel> e : GroupChannel.sCachedChannels.entrySet()) {
                            Member member = e.getValue().mMemberMap.get(blocker.getUserId());
                            if (member != null) {
                                member.setIsBlockingMe(false);
                            }
                        }
                    }
                }

                break;
            }
            case 20001: {
                // Among the users.
                User blocker = null;
                User blockee = null;
                if (event.getData() != null &&
                        event.getData().getAsJsonObject().has("blocker") &&
                        event.getData().getAsJsonObject().has("blockee")) {
                    blocker = new User(event.getData().getAsJsonObject().get("blocker"));
                    blockee = new User(event.getData().getAsJsonObject().get("blockee"));
                }

                if (blocker != null && blockee != null) {
                    if (getCurrentUser().getUserId().equals(blocker.getUserId()) == true) {
                        // The current user is the blocker.
                        for (Map.Entry<String, GroupChannel> e : GroupChannel.sCachedChannels.entrySet()) {
                            Member member = e.getValue().mMemberMap.get(blockee.getUserId());
                            if (member != null) {
                                member.setIsBlockedByMe(true);
                            }
                        }
                    }
                    if (getCurrentUser().getUserId().equals(blockee.getUserId()) == true) {
                        // The current user is the blockee.
                        for (Map.Entry<String, GroupChannel> e : GroupChannel.sCachedChannels.entrySet()) {
                            Member member = e.getValue().mMemberMap.get(blocker.getUserId());
                            if (member != null) {
                                member.setIsBlockingMe(true);
                            }
                        }
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sends a command if the socket is OPEN; otherwise the handler gets 800200 at once. A command
     * that needs an ack is resolved later, by messageReceived or by its ack timer. Any other
     * command is resolved when the send completes, with a null command.
     */
    void sendCommand(final Command cmd, final Command.SendCommandHandler handler) {
        if (mWSClient != null && mWSClient.getConnectionState() == ConnectionState.OPEN) {
            // The ack timer and map entry are set up before sending, so a reply that arrives
            // before send returns still finds its handler.
            if (cmd.isAckRequired()) {
                // Start timer.
                startAckTimer(cmd, handler);

                // Send the command.
                mWSClient.send(cmd, new WSClient.WSClientSendHandler() {
                    @Override
                    public void onResult(SendBirdException e) {
                        // A failed send stops the ack timer, whose onStop removes the map entry,
                        // and then reports the error. A late reply for this id is then ignored.
                        if (e != null) {
                            HashMap<String, Object> ackInfo = getAckInfo(cmd.getRequestId());

                            if (ackInfo != null) {
                                CountDownTimer commandTimer = (CountDownTimer) ackInfo.get("timer");
                                if (commandTimer != null) {
                                    commandTimer.stop();
                                }
                            }

                            if (handler != null) {
                                handler.onResult(null, e);
                            }
                        }
                    }
                });
            }
            else {
                mWSClient.send(cmd, new WSClient.WSClientSendHandler() {
                    @Override
                    public void onResult(SendBirdException e) {
                        if (e != null) {
                            if (handler != null) {
                                handler.onResult(null, e);
                            }
                            return;
                        }

                        if (handler != null) {
                            handler.onResult(null, null);
                        }
                    }
                });
            }
        }
        else {
            if (handler != null) {
                handler.onResult(null, new SendBirdException("WS connection closed.", 800200));
            }
        }
    }

    private void startAckTimer(final Command command, final Command.SendCommandHandler handler) {
        // Registers the handler and a 10 s timer under the command's request id. The entry lives
        // until the timer stops or is canceled. Request ids are map keys, so a reused id replaces
        // the earlier entry.
        final String reqId = command.getRequestId();
        CountDownTimer timer = new CountDownTimer(CMD_ACK_TIMEOUT, 100);
        timer.setEventHandler(new CountDownTimer.CountDownTimerEventHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                mAckStateMap.remove(reqId);
            }

            @Override
            public void onCancel() {
                mAckStateMap.remove(reqId);
            }

            @Override
            public void onTick(int delay, int remain) {
            }

            @Override
            public void onTimeout() {
                handler.onResult(null, new SendBirdException("Command received no ack.", 800180));
            }
        });

        HashMap<String, Object> ackInfo = new HashMap<>();
        ackInfo.put("handler", handler);
        ackInfo.put("timer", timer);
        mAckStateMap.put(reqId, ackInfo);

        timer.start();
    }

    private HashMap<String, Object> getAckInfo(String reqId) {
        return mAckStateMap.get(reqId);
    }

    // Network receiver
    private class NetworkReceiver extends BroadcastReceiver {
        /**
         * Remembers that connectivity was lost, so only a recovery after a loss triggers
         * reconnect().
         */
        private boolean mNeedReconnect = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected() == true) {
                if (mNeedReconnect == true) {
                    // WiFi/LTE recovered.
                    // Reconnect automatically to make the connection alive.
                    mNeedReconnect = false;

                    try {
                        // The network-awareness setting is read at the moment of recovery. A
                        // RuntimeException from the SDK is printed instead of escaping the
                        // receiver.
                        if (SendBird.getNetworkAwarenessReconnection()) {
                            SendBird.reconnect();
                        }
                    }
                    catch (RuntimeException e) {
                       e.printStackTrace();
                    }
                }
            }
            else {
                // Only a missing active network marks the connection as lost. An active network
                // that is not connected changes nothing.
                if (networkInfo == null) {
                    // WiFi/LTE went off.
                    mNeedReconnect = true;
                }
            }
        }
    }

    // Preferences
    private String getStringPref(String key) {
        if (mAppContext != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            return sharedPreferences.getString(key, null);
        }
        else {
            return null;
        }
    }

    private void setStringPref(String key, String value) {
        if (mAppContext != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // commit() writes synchronously. Without a context, writes are dropped and reads
            // return null.
            editor.commit();
        }
    }

    String getAPIHostFromPref() {
        return getStringPref(PREF_API_HOST);
    }

    void setAPIHostToPref(String apiHost) {
        setStringPref(PREF_API_HOST, apiHost);
    }

    String getWSHostFromPref() {
        return getStringPref(PREF_WS_HOST);
    }

    void setWSHostToPref(String wsHost) {
        setStringPref(PREF_WS_HOST, wsHost);
    }

    // SDK enums
    enum BuildConfig {
        DEBUG, CI, RELEASE
    }

    // SDK related APIs
    /**
     * Returns SDK version
     *
     * @return SDK version, Example: "3.0.0"
     */
    public static String getSDKVersion() {
        return VERSION;
    }

    public static class Options {
        /**
         * Static, and never reset by init or disconnect.
         */
        static boolean useMemberAsMessageSender;

        public static void useMemberAsMessageSender(boolean flag) {
            useMemberAsMessageSender = flag;
        }
    }

    // User related handlers
    public interface UserInfoUpdateHandler {
        /**
         * 현재 사용자의 정보 업데이트를 위한 핸들러 인터페이스입니다.<br/>
         * 업데이트가 성공하면 현재 사용자의 닉네임과 프로필 URL 이 변경된 정보로 수정이 됩니다.
         *
         * @param e
         *    성공/실패에 대한 리절트 예외처리.
         * @see SendBird#updateCurrentUserInfo(String, String, UserInfoUpdateHandler)
         * @see SendBird#updateCurrentUserInfoWithProfileImage(String, File, UserInfoUpdateHandler)
         */
        void onUpdated(SendBirdException e);
    }

    // Push APIs
    /**
     * Push 토큰 삭제 시 사용되는 인터페이스
     *
     * @see SendBird#unregisterPushTokenForCurrentUser(String, UnregisterPushTokenHandler)
     * @see SendBird#unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler)
     */
    public interface UnregisterPushTokenHandler {
        /**
         * Push 토큰 삭제 결과에 대한 콜백 인터페이스
         *
         * @param e
         *    콜백 결과로 발생된 에러.
         */
        void onUnregistered(SendBirdException e);
    }

    /**
     * Push 토큰 등록 시 사용되는 인터페이스
     *
     * @see SendBird#registerPushTokenForCurrentUser(String, RegisterPushTokenWithStatusHandler)
     * @see SendBird#registerPushTokenForCurrentUser(String, boolean, RegisterPushTokenWithStatusHandler)
     */
    public interface RegisterPushTokenWithStatusHandler {
        /**
         * Push 토큰 등록 결과에 대한 콜백 인터페이스
         *
         * @param status
         *      등록 결과 상태: 1) {@link PushTokenRegistrationStatus#SUCCESS} 2) {@link PushTokenRegistrationStatus#PENDING} 3) {@link PushTokenRegistrationStatus#ERROR}
         * @param e
         *      콜백 결과로 발생된 에러. 예외가 발생되었을 때만 유효합니다.
         */
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    /**
     * Push 토큰 등록 시 사용되는 인터페이스
     */
    @Deprecated
    public interface RegisterPushTokenHandler {
        /**
         * Push 토큰 등록 결과에 대한 콜백 인터페이스
         *
         * @param e
         *    콜백 결과로 발생된 에러.
         */
        @Deprecated
        void onRegistered(SendBirdException e);
    }

    public enum PushTokenRegistrationStatus {
        SUCCESS, PENDING, ERROR
    }

    /**
     * 방해 금지 설정 조회 시 사용되는 인터페이스
     *
     * @see SendBird#setDoNotDisturb(boolean, int, int, int, int, String, SetDoNotDisturbHandler)
     * @see SendBird#getDoNotDisturb(GetDoNotDisturbHandler)
     */
    public interface GetDoNotDisturbHandler {
        /**
         * getDoNotDisturb() 메소드의 콜백 메소드입니다.
         *
         * @param isDoNotDisturbOn
         *     현재 유저의 Do not Disturb 아래 정의된 시간을 적용할지에 대한 값입니다.<br/>
         *     false 면 아래 시간은 무시가 됩니다.
         * @param startHour
         *     0~23 사이의 시작 시간(시) 값.
         * @param startMin
         *     0~59 사이의 시작 시간(분) 값.
         * @param endHour
         *     0~23 사이의 종료 시간(시) 값.
         * @param endMin
         *     0~59 사이의 종료 시간(분) 값.
         * @param timezone
         *     푸쉬 알림 TZ.
         * @param e
         *     예외 에러.
         * @see SendBird#setDoNotDisturb(boolean, int, int, int, int, String, SetDoNotDisturbHandler)
         */
        void onResult(boolean isDoNotDisturbOn, int startHour, int startMin, int endHour, int endMin, String timezone, SendBirdException e);
    }

    /**
     * setDoNotDisturb() 메소드의 콜백 메소드 입니다.
     *
     * @see SendBird#setDoNotDisturb(boolean, int, int, int, int,String, SetDoNotDisturbHandler)
     * @see SendBird#getDoNotDisturb(GetDoNotDisturbHandler)
     */
    public interface SetDoNotDisturbHandler {
        /**
         * setDoNotDisturb() 메소드의 콜백 메소드입니다.
         *
         * @param e
         *     예외 에러.
         */
        void onResult(SendBirdException e);
    }

    /**
     * 푸쉬 알림 사운드 조회 시 사용되는 인터페이스
     *
     * @see SendBird#setPushSound(String, SetPushSoundHandler)
     * @see SendBird#getPushSound(GetPushSoundHandler)
     */
    public interface GetPushSoundHandler {
        /**
         * getPushSound() 메소드의 콜백 메소드입니다.
         *
         * @param sound
         *     푸쉬 알림 사운드.
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#setPushSound(String, SetPushSoundHandler)
         * @see SendBird#getPushSound(GetPushSoundHandler)
         */
        void onResult(String sound, SendBirdException e);
    }

    /**
     * setPushSound() 메소드의 콜백 메소드입니다.
     *
     * @see SendBird#setPushSound(String, SetPushSoundHandler)
     * @see SendBird#getPushSound(GetPushSoundHandler)
     */
    public interface SetPushSoundHandler {
        /**
         * setPushSound() 메소드의 콜백 메소드입니다.
         *
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#setPushSound(String, SetPushSoundHandler)
         * @see SendBird#getPushSound(GetPushSoundHandler)
         */
        void onResult(SendBirdException e);
    }

    /**
     * getPushTemplate() 메소드의 콜백 메소드입니다.
     *
     * @see SendBird#setPushTemplate(String, SetPushTemplateHandler)
     * @see SendBird#getPushTemplate(GetPushTemplateHandler)
     */
    public interface GetPushTemplateHandler {
        /**
         * getPushTemplate() 메소드의 콜백 메소드입니다.
         *
         * @param name
         *     푸쉬 알림 템플릿 이름.
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#setPushTemplate(String, SetPushTemplateHandler)
         * @see SendBird#getPushTemplate(GetPushTemplateHandler)
         */
        void onResult(String name, SendBirdException e);
    }

    /**
     * 푸쉬 알림 템플릿 설정 시 사용되는 인터페이스
     *
     * @see SendBird#setPushTemplate(String, SetPushTemplateHandler)
     * @see SendBird#getPushTemplate(GetPushTemplateHandler)
     */
    public interface SetPushTemplateHandler {
        /**
         * setPushTemplate() 메소드의 콜백 메소드입니다.
         *
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#setPushTemplate(String, SetPushTemplateHandler)
         * @see SendBird#getPushTemplate(GetPushTemplateHandler)
         */
        void onResult(SendBirdException e);
    }

    /**
     * getChannelInvitationPreference() 메소드의 콜백 메소드입니다.
     *
     * @see SendBird#setChannelInvitationPreference(boolean, SetChannelInvitationPreferenceHandler)
     * @see SendBird#getChannelInvitationPreference(GetChannelInvitationPreferenceHandler)
     */
    public interface GetChannelInvitationPreferenceHandler {
        /**
         * getChannelInvitationPreference() 메소드의 콜백 메소드입니다.
         *
         * @param autoAccept
         *     채널 초대를 자동으로 수락하는지 여부.
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#getChannelInvitationPreference(GetChannelInvitationPreferenceHandler)
         * @see SendBird#setChannelInvitationPreference(boolean, SetChannelInvitationPreferenceHandler)
         */
        void onResult(boolean autoAccept, SendBirdException e);
    }

    /**
     * setChannelInvitationPreference() 메소드의 콜백 메소드 입니다.
     *
     * @see SendBird#setChannelInvitationPreference(boolean, SetChannelInvitationPreferenceHandler)
     * @see SendBird#getChannelInvitationPreference(GetChannelInvitationPreferenceHandler)
     */
    public interface SetChannelInvitationPreferenceHandler {
        /**
         * setChannelInvitationPreference() 메소드의 콜백 메소드입니다.
         *
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#setChannelInvitationPreference(boolean, SetChannelInvitationPreferenceHandler)
         * @see SendBird#getChannelInvitationPreference(GetChannelInvitationPreferenceHandler)
         */
        void onResult(SendBirdException e);
    }

    /**
     * blockUser() 메소드의 콜백 메소드입니다.
     *
     * @see SendBird#blockUser(User, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public interface UserBlockHandler {
        /**
         * blockUser() 메소드의 콜백 메소드입니다.
         *
         * @param user
         *     사용자 정보 데이터.
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#blockUser(User, UserBlockHandler)
         * @see SendBird#unblockUser(User, UserUnblockHandler)
         * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
         * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
         */
        void onBlocked(User user, SendBirdException e);
    }

    /**
     * unblockUser() 메소드의 콜백 메소드입니다.
     *
     * @see SendBird#blockUser(User, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public interface UserUnblockHandler {
        /**
         * unblockUser() 메소드의 콜백 메소드입니다.
         *
         * @param e
         *     콜백 결과로 발생된 에러.
         * @see SendBird#blockUser(User, UserBlockHandler)
         * @see SendBird#unblockUser(User, UserUnblockHandler)
         * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
         * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
         */
        void onUnblocked(SendBirdException e);
    }

    // User APIs
    /**
     * <p>EN: Returns the information of the connected user.</p>
     * <p>KO: 접속한 유저의 정보를 리턴 합니다.</p>
     *
     * @return <p>EN: The information of the current user.</p>
     *         <p>KO: 현재 접속한 유저의 정보.</p>
     */
    public static User getCurrentUser() {
        return getInstance().mCurrentUser;
    }

    /**
     * <p>EN: All users who use the application will be retrieved.
     * KO: 애플리케이션을 사용하는 모든 사용자를 가져옵니다.
     * </p>
     *
     * @return
     *     <p>EN: <code>UserListQuery</code> instance</p>
     *     <p>KO: <code>UserListQuery</code> 객체</p>
     * @see UserListQuery
     */
    public static UserListQuery createUserListQuery() {
        return new UserListQuery(UserListQuery.QueryType.ALL_USER);
    }

    /**
     * <p>EN: A list of users whose user IDs match the input <code>List<String></code> will be retrieved.</p>
     * <p>KO: 입력받은 <code>List<String></code> 와 일치하는 유저 아이디 리스트를 조회 합니다.</p>
     *
     * @param userIds
     *     <p>EN: A list of user IDs to retrieve the updated information.</p>
     *     <p>KO: 업데이트 된 유저 정보를 조회하기 위한 <code>List<string></code> 유저 아이디.</p>
     * @return
     *     <p>EN: <code>UserListQuery</code> instance</p>
     *     <p>KO: <code>UserListQuery</code> 객체</p>
     * @see UserListQuery
     */
    public static UserListQuery createUserListQuery(List<String> userIds) {
        return new UserListQuery(UserListQuery.QueryType.FILTERED_USER, userIds);
    }

    /**
     * <p>
     * EN: A list of users blocked by the current user.
     * KO: 현재 사용자가 차단한 사용자 리스트 입니다.
     * </p>
     *
     * @return
     *     <p>EN: <code>UserListQuery</code> instance</p>
     *     <p>KO: <code>UserListQuery</code> 객체</p>
     */
    public static UserListQuery createBlockedUserListQuery() {
        return new UserListQuery(UserListQuery.QueryType.BLOCKED_USER);
    }

    /**
     * <p>EN: Updates the information of the connected user. If <code>null</code> is passed to the parameters, it is ignored and the original information is retained.</p>
     * <p>KO: 이미지를 매개변수로 하여 접속된 사용자의 정보를 업데이트합니다. <code>null</code> 을 전달한 파라미터는 업데이트 되지 않습니다.</p>
     *
     * @param nickname
     *         <p>EN: The user's name. if null, ignore and keep original nickname.</p>
     *         <p>KO: 사용자의 변경 닉네임. (null 를 전달하면 업데이트가 되지 않습니다.</p>
     * @param profileImage
     *         <p>EN: The image file for the profile. if null, ignore and keep original profile url.</p>
     *         <p>KO: 사용자의 변경 프로필 이미지. (null 를 전달하면 업데이트가 되지 않습니다.</p>
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the user information is updated. </p>
     *         <p>KO: 현재 접속된 사용자 정보를 변경하기 위한 에러 전달 콜백.</p>
     * @see UserInfoUpdateHandler
     */
    public static void updateCurrentUserInfoWithProfileImage(String nickname, File profileImage, final UserInfoUpdateHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUpdated(new SendBirdException("Connection must be made before you update user information.", 800101));
                    }
                });
            }

            return;
        }

        APIClient.getInstance().updateUserInfo(getCurrentUser().getUserId(), nickname, profileImage, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onUpdated(e);
                            }
                        });
                    }

                    return;
                }

                // Only fields present in the reply are copied to the cached current user.
                JsonObject jObject = json.getAsJsonObject();
                User user = getCurrentUser();
                if (jObject.has("nickname")) {
                    user.setNickname(jObject.get("nickname").getAsString());
                }
                if (jObject.has("profile_url")) {
                    user.setProfileUrl(jObject.get("profile_url").getAsString());
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUpdated(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Updates the information of the connected user, except for the profile image. If <code>null</code> is passed to the parameters, it is ignored and the original information is retained.</p>
     * <p>KO: 이미지를 제외한 사용자 정보를 업데이트 합니다. <code>null</code> 을 전달한 파라미터는 업데이트 되지 않습니다.</p>
     *
     * @param nickname
     *         <p>EN: The user's name. If null, ignore and keep original nickname.</p>
     *         <p>KO: 사용자의 변경 닉네임. (null 를 전달하면 업데이트가 되지 않습니다.</p>
     * @param profileUrl
     *         <p>EN: The profile image URL. If null, ignore and keep original profile url.</p>
     *         <p>KO: 사용자의 변경 프로필 이미지 URL. (null 를 전달하면 업데이트가 되지 않습니다.</p>
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the user information is updated. </p>
     *         <p>KO: 현재 접속된 사용자 정보를 변경하기 위한 에러 전달 콜백.</p>
     *
     * @see UserInfoUpdateHandler
     */
    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUpdated(new SendBirdException("Connection must be made before you update user information.", 800101));
                    }
                });
            }

            return;
        }

        APIClient.getInstance().updateUserInfo(getCurrentUser().getUserId(), nickname, profileUrl, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onUpdated(e);
                            }
                        });
                    }

                    return;
                }

                JsonObject jObject = json.getAsJsonObject();
                User user = getCurrentUser();
                if (jObject.has("nickname")) {
                    user.setNickname(jObject.get("nickname").getAsString());
                }
                if (jObject.has("profile_url")) {
                    user.setProfileUrl(jObject.get("profile_url").getAsString());
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUpdated(null);
                        }
                    });
                }
            }
        });
    }

    // Push APIs
    public static final String PUSH_TEMPLATE_DEFAULT = "default";
    public static final String PUSH_TEMPLATE_ALTERNATIVE = "alternative";

    /**
     * 대기 중인 push 토큰을 리턴 합니다. 없으면 <code>null</code>.
     */
    public static String getPendingPushToken() {
        return getInstance().mPushToken;
    }

    /**
     * <p>EN: Registers a token to allow the user to receive push notifications.
     * KO: 사용자가 푸시 알림을 받을 수 있도록 토큰을 등록합니다.
     * </p>
     *
     * @param pushToken
     *         <p>EN: A push token.</p>
     *         <p>KO: 푸쉬 토큰.</p>
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the push token is registered.</p>
     *         <p>KO: 푸쉬 에러 핸들러.</p>
     *
     * @deprecated {@link #registerPushTokenForCurrentUser(String, RegisterPushTokenWithStatusHandler)}
     * @see RegisterPushTokenHandler
     * @see SendBird#unregisterPushTokenForCurrentUser(String, UnregisterPushTokenHandler)
     * @see SendBird#unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler)
     */
    @Deprecated
    public static void registerPushTokenForCurrentUser(final String pushToken, final RegisterPushTokenHandler handler) {
        // The deprecated overload checks the user first and never stores a pending token.
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRegistered(new SendBirdException("Connection must be made before you register push token.", 800101));
                    }
                });
            }

            return;
        }

        if (pushToken == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRegistered(new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }

            return;
        }

        APIClient.getInstance().registerPushToken(getCurrentUser().getUserId(), pushToken, false, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onRegistered(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onRegistered(null);
                        }
                    });
                }
            }
        });
    }

    public static void registerPushTokenForCurrentUser(final String pushToken, final RegisterPushTokenWithStatusHandler handler) {
        registerPushTokenForCurrentUser(pushToken, false, handler);
    }

    /**
     * <p>EN: Registers a token to allow the user to receive push notifications.
     *     If there is no current user, the token is kept as pending.
     * KO: 사용자가 푸시 알림을 받을 수 있도록 토큰을 등록합니다.
     *     현재 유저가 없으면 토큰은 대기 상태로 보관됩니다.
     * </p>
     *
     * @param pushToken
     *         <p>EN: A push token.</p>
     *         <p>KO: 푸쉬 토큰.</p>
     * @param unique
     *         <p>EN: The unique flag sent with the push token.</p>
     *         <p>KO: 푸시 토큰과 함께 전달되는 unique 값.</p>
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the push token is registered.</p>
     *         <p>KO: 푸쉬 에러 핸들러.</p>
     * @see RegisterPushTokenWithStatusHandler
     * @see SendBird#unregisterPushTokenForCurrentUser(String, UnregisterPushTokenHandler)
     * @see SendBird#unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler)
     */
    public static void registerPushTokenForCurrentUser(final String pushToken, final boolean unique, final RegisterPushTokenWithStatusHandler handler) {
        // Unlike the deprecated overload, this one accepts a token before connecting.
        if (pushToken == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRegistered(PushTokenRegistrationStatus.ERROR, new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }

            return;
        }

        if (getCurrentUser() == null) {
            // With no current user the token is stored as pending and PENDING is reported.
            getInstance().mPushToken = pushToken;

            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRegistered(PushTokenRegistrationStatus.PENDING, null);
                    }
                });
            }

            return;
        }

        APIClient.getInstance().registerPushToken(getCurrentUser().getUserId(), pushToken, unique, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onRegistered(PushTokenRegistrationStatus.ERROR, e);
                            }
                        });
                    }

                    return;
                }

                getInstance().mPushToken = null;

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onRegistered(PushTokenRegistrationStatus.SUCCESS, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Unregisters the specified token to prevent the user from receiving push notifications.
     * KO: 사용자가 푸시 알림을 더 이상 받을 수 없도록 특정 토큰의 등록을 해제합니다.
     * </p>
     *
     * @param pushToken
     *         <p>EN: A push token previously registered.</p>
     *         <p>KO: 등록 해제할 이전에 등록된 푸시 토큰.</p>
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the push token is unregistered.</p>
     *         <p>KO: 푸쉬 에러 핸들러.</p>
     *
     * @see UnregisterPushTokenHandler
     * @see SendBird#registerPushTokenForCurrentUser(String, RegisterPushTokenHandler)
     * @see SendBird#unregisterPushTokenAllForCurrentUser(UnregisterPushTokenHandler)
     */
    public static void unregisterPushTokenForCurrentUser(String pushToken, final UnregisterPushTokenHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnregistered(new SendBirdException("Connection must be made before you unregister push token.", 800101));
                    }
                });
            }
            return;
        }

        if (pushToken == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnregistered(new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().unregisterPushToken(getCurrentUser().getUserId(), pushToken, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onUnregistered(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUnregistered(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Unregisters all tokens to stop the user from receiving push notifications on all devices.
     * KO: 사용자가 모든 푸시 알림을 받지 않도록 토큰의 등록을 해제합니다.
     * </p>
     *
     * @param handler
     *         <p>EN: A callback to manage errors that occur when the push token is unregistered.</p>
     *         <p>KO: 푸쉬 에러 핸들러.</p>
     *
     * @see UnregisterPushTokenHandler
     * @see SendBird#registerPushTokenForCurrentUser(String, RegisterPushTokenWithStatusHandler)
     * @see SendBird#unregisterPushTokenForCurrentUser(String, UnregisterPushTokenHandler)
     */
    public static void unregisterPushTokenAllForCurrentUser(final UnregisterPushTokenHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnregistered(new SendBirdException("Connection must be made before you unregister all push token.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().unregisterPushTokenAll(getCurrentUser().getUserId(), new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onUnregistered(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUnregistered(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Sets the do-not-disturb period for push notifications.</p>
     * <p>KO: 푸시 알림의 방해 금지 시간을 설정합니다.</p>
     *
     * @param isDoNotDisturbOn
     *         <p>EN: Whether the do-not-disturb period between the start and end time applies.</p>
     *         <p>KO: 시작 시간과 종료 시간 사이의 방해 금지 설정 적용 여부입니다.</p>
     * @param startHour
     *         <p>EN: The hour field of the start time. Must be from 0 through 23.</p>
     *         <p>KO: 시작 시간(시). 0 이상 23 이하여야 합니다.</p>
     * @param startMin
     *         <p>EN: The minute field of the start time. Must be from 0 through 59.</p>
     *         <p>KO: 시작 시간(분). 0 이상 59 이하여야 합니다.</p>
     * @param endHour
     *         <p>EN: The hour field of the end time. Must be from 0 through 23.</p>
     *         <p>KO: 종료 시간(시). 0 이상 23 이하여야 합니다.</p>
     * @param endMin
     *         <p>EN: The minute field of the end time. Must be from 0 through 59.</p>
     *         <p>KO: 종료 시간(분). 0 이상 59 이하여야 합니다.</p>
     * @param timezone
     *         <p>EN: The ID of the time zone for which the settings apply.</p>
     *         <p>KO: 설정이 적용되는 시간대의 아이디 값입니다.</p>
     * @param handler
     *         <p>EN: A callback to manage errors.</p>
     *         <p>KO: 에러 처리를 위한 핸들러.</p>
     *
     * @see SetDoNotDisturbHandler
     * @see SendBird#getDoNotDisturb(GetDoNotDisturbHandler)
     */
    public static void setDoNotDisturb(boolean isDoNotDisturbOn, int startHour, int startMin, int endHour, int endMin, final String timezone, final SetDoNotDisturbHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Connection must be made before you set do-not-disturb.", 800101));
                    }
                });
            }
            return;
        }

        // Each field is range-checked on its own. An end time before the start time is accepted,
        // for example 22:00 to 07:00.
        if (startHour < 0 || startHour > 23 ||
                startMin < 0 || startMin > 59 ||
                endHour < 0 || endHour > 23 ||
                endMin < 0 || endMin > 59) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().setDoNotDisturb(getCurrentUser().getUserId(), isDoNotDisturbOn, startHour, startMin, endHour, endMin, timezone, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Retrieves the do-not-disturb settings for push notifications.
     * KO: 푸시 알림의 방해 금지 설정을 가져옵니다.
     * </p>
     *
     * @param handler
     *         <p>EN: A callback to get data values.</p>
     *         <p>KO: 데이터 값을 위한 callback.</p>
     *
     * @see GetDoNotDisturbHandler
     * @see SendBird#setDoNotDisturb(boolean, int, int, int, int,String, SetDoNotDisturbHandler)
     */
    public static void getDoNotDisturb(final GetDoNotDisturbHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failures report false, zeros and a null timezone.
                        handler.onResult(false, 0, 0, 0, 0, null, new SendBirdException("Connection must be made before you get do-not-disturb setting.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().getDoNotDisturb(getCurrentUser().getUserId(), new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(false, 0, 0, 0, 0, null, e);
                            }
                        });
                    }
                    return;
                }

                JsonObject jObject = json.getAsJsonObject();

                // All six fields must be present in the reply.
                final boolean isDoNotDisturbOn = jObject.get("do_not_disturb").getAsBoolean();
                final int startHour = jObject.get("start_hour").getAsInt();
                final int startMin = jObject.get("start_min").getAsInt();
                final int endHour = jObject.get("end_hour").getAsInt();
                final int endMin = jObject.get("end_min").getAsInt();
                final String timezone = jObject.get("timezone").getAsString();

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(isDoNotDisturbOn, startHour, startMin, endHour, endMin, timezone, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Sets the push notification sound playing when a user gets a message.</p>
     * <p>KO: 사용자가 메시지를 받을 때 재생되는 푸시 알림 사운드를 설정합니다.</p>
     *
     * @param sound
     *      <p>EN: The push notification sound.</p>
     *      <p>KO: 푸시 알림 사운드.</p>
     * @param handler
     *      <p>EN: An error handler for the push notification sound.</p>
     *      <p>KO: 푸시 알림 사운드를 위한 에러 핸들러.</p>
     *
     * @see SetPushSoundHandler
     * @see SendBird#getPushSound(GetPushSoundHandler)
     */
    public static void setPushSound(final String sound, final SetPushSoundHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Connection must be made before you set push sound.", 800101));
                    }
                });
            }
            return;
        }

        if (sound == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().setPushSound(getCurrentUser().getUserId(), sound, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Retrieves the settings for the push notification sound playing when a user gets a message.
     *     An empty string is returned if no sound is set.
     * KO: 사용자가 메시지를 받을 때 재생되는 푸시 알림 사운드 설정을 가져옵니다.
     *     설정된 사운드가 없으면 빈 문자열을 돌려 줍니다.
     * </p>
     *
     * @param handler
     *      <p>EN: An error handler for the push notification sound.</p>
     *      <p>KO: 푸시 알림 사운드를 위한 에러 핸들러.</p>
     *
     * @see GetPushSoundHandler
     * @see SendBird#setPushSound(String, SetPushSoundHandler)
     */
    public static void getPushSound(final GetPushSoundHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(null, new SendBirdException("Connection must be made before you get push sound setting.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().getPushSound(getCurrentUser().getUserId(), new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(null, e);
                            }
                        });
                    }
                    return;
                }

                JsonObject jObject = json.getAsJsonObject();

                // A missing or JSON null push_sound reads as "".
                final String sound = (jObject.has("push_sound") && !jObject.get("push_sound").isJsonNull()) ? jObject.get("push_sound").getAsString() : "";
                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(sound, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Sets the template for a push notification.
     * KO: 푸시 알림을 위한 템플릿을 설정합니다.
     * </p>
     *
     * @param name
     *      <p>EN: The template name, for example {@link #PUSH_TEMPLATE_DEFAULT} or {@link #PUSH_TEMPLATE_ALTERNATIVE}.</p>
     *      <p>KO: 템플릿 이름. 예) {@link #PUSH_TEMPLATE_DEFAULT}, {@link #PUSH_TEMPLATE_ALTERNATIVE}.</p>
     * @param handler
     *      <p>EN: A template error handler.</p>
     *      <p>KO: 템플릿 에러 핸들러.</p>
     *
     * @see SetPushTemplateHandler
     * @see SendBird#getPushTemplate(GetPushTemplateHandler)
     */
    public static void setPushTemplate(final String name, final SetPushTemplateHandler handler) {
        // The name is checked before the current user, the reverse of the other setters.
        if (name == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Invalid arguments.", 800110));
                    }
                });
            }
            return;
        }

        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Connection must be made before you set do-not-disturb.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().setPushTemplate(getCurrentUser().getUserId(), name, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (e != null) {
                                handler.onResult(e);
                            }
                            else {
                                handler.onResult(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Retrieves the template name for a push notification.
     * KO: 푸시 알림을 위한 템플릿 이름을 가져옵니다.
     * </p>
     *
     * @param handler
     *      <p>EN: A template error handler.</p>
     *      <p>KO: 템플릿 에러 핸들러.</p>
     *
     * @see GetPushTemplateHandler
     * @see SendBird#setPushTemplate(String, SetPushTemplateHandler)
     */
    public static void getPushTemplate(final GetPushTemplateHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(null, new SendBirdException("Connection must be made before you set do-not-disturb.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().getPushTemplate(getCurrentUser().getUserId(), new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json,final SendBirdException e) {
                JsonObject jObject;

                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(null, e);
                            }
                        });
                    }
                    return;
                }

                jObject = json.getAsJsonObject();
                final String name = jObject.get("name").getAsString();

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(name, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Sets whether to automatically accept a channel invitation.</p>
     * <p>KO: 채널 초대를 자동으로 수락할지 설정합니다.</p>
     *
     * @param autoAccept
     *         <p>EN: <code>true</code> or <code>false</code> to specify whether to automatically accept a channel invitation.</p>
     *         <p>KO: 채널 초대 자동 수락 여부 <code>true</code> 또는 <code>false</code>.</p>
     * @param handler
     *         <p>EN: A callback to manage errors.</p>
     *         <p>KO: 에러 처리를 위한 콜백.</p>
     *
     * @see SetChannelInvitationPreferenceHandler
     * @see SendBird#getChannelInvitationPreference(GetChannelInvitationPreferenceHandler)
     */
    public static void setChannelInvitationPreference(boolean autoAccept, final SetChannelInvitationPreferenceHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(new SendBirdException("Connection must be made before you set auto accept preference.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().setAutoAcceptInvitation(getCurrentUser().getUserId(), autoAccept, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Retrieves the setting on whether to automatically accept a channel invitation.
     * KO: 채널 초대를 자동으로 수락하는지 여부에 대한 설정을 가져옵니다.
     * </p>
     *
     * @param handler
     *         <p>EN: A callback for retrieving the auto accept value.</p>
     *         <p>KO: 자동 수락 값을 가져오기 위한 콜백.</p>
     *
     * @see GetChannelInvitationPreferenceHandler
     * @see SendBird#setChannelInvitationPreference(boolean, SetChannelInvitationPreferenceHandler)
     */
    public static void getChannelInvitationPreference(final GetChannelInvitationPreferenceHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(false, new SendBirdException("Connection must be made before you get auto accept preference.", 800101));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().getAutoAcceptInvitation(getCurrentUser().getUserId(), new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onResult(false, e);
                            }
                        });
                    }
                    return;
                }

                // auto_accept must be present in the reply.
                final boolean autoAccept = json.getAsJsonObject().get("auto_accept").getAsBoolean();

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(autoAccept, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>
     * EN: Blocks a target user.
     * KO: 대상 유저를 차단합니다.
     * </p>
     *
     * @param userToBlock <p>EN: A user to block.</p>
     *                    <p>KO: 차단할 유저.</p>
     * @param handler     <p>EN: A callback used to catch an error.</p>
     *                    <p>KO: 에러 처리를 위한 콜백.</p>
     *
     * @see UserBlockHandler
     * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public static void blockUser(User userToBlock, final UserBlockHandler handler) {
        if (userToBlock == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBlocked(null, new SendBirdException("Invalid operation.", 800110));
                    }
                });
            }
            return;
        }

        blockUserWithUserId(userToBlock.getUserId(), handler);
    }

    /**
     * <p>
     * EN: Blocks a target user by the user ID.
     * KO: 유저 아이디로 대상 유저를 차단합니다.
     * </p>
     *
     * @param userIdToBlock <p>EN: The user ID of the user to block.</p>
     *                      <p>KO: 차단 대상 유저의 아이디.</p>
     * @param handler       <p>EN: A callback method to manage errors that occur while processing a block request.</p>
     *                      <p>KO: 차단 처리 중 발생 하는 에러를 처리하기 위한 콜백 메소드.</p>
     *
     * @see UserBlockHandler
     * @see SendBird#blockUser(User, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public static void blockUserWithUserId(String userIdToBlock, final UserBlockHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBlocked(null, new SendBirdException("Connection must be made before you block a user.", 800101));
                    }
                });
            }
            return;
        }

        if (userIdToBlock == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onBlocked(null, new SendBirdException("Invalid operation.", 800110));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().blockUser(getCurrentUser().getUserId(), userIdToBlock, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement response, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onBlocked(null, e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // The returned User is built from the server reply, not from the
                            // argument.
                            handler.onBlocked(new User(response), null);
                        }
                    });
                }
            }
        });
    }

    /**
     * <p>EN: Unblocks a blocked target user.
     * KO: 차단된 대상 유저의 차단을 해제합니다.
     * </p>
     *
     * @param userToUnblock
     *     <p>EN: A user to unblock.</p>
     *     <p>KO: 차단 해제할 유저.</p>
     * @param handler
     *     <p>EN: An error handler used to catch an error.</p>
     *     <p>KO: 에러 처리를 위한 콜백.</p>
     *
     * @see UserUnblockHandler
     * @see SendBird#blockUser(User, UserBlockHandler)
     * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public static void unblockUser(User userToUnblock, final UserUnblockHandler handler) {
        if (userToUnblock == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnblocked(new SendBirdException("Invalid operation.", 800110));
                    }
                });
            }
            return;
        }

        unblockUserWithUserId(userToUnblock.getUserId(), handler);
    }

    /**
     * <p>EN: Unblocks a blocked target user by the user ID.
     * KO: 유저 아이디로 차단된 대상 유저의 차단을 해제합니다.
     * </p>
     *
     * @param userIdToUnblock
     *      <p>EN: The user ID of the user to unblock.</p>
     *      <p>KO: 차단 해제 대상 유저의 아이디.</p>
     * @param handler
     *      <p>EN: A callback method to manage the error which occur when the unblock request is processed.</p>
     *      <p>KO: 차단 해제를 처리 하는 동안 에러 처리를 위한 콜백 메소드.</p>
     *
     * @see UserUnblockHandler
     * @see SendBird#blockUser(User, UserBlockHandler)
     * @see SendBird#blockUserWithUserId(String, UserBlockHandler)
     * @see SendBird#unblockUser(User, UserUnblockHandler)
     * @see SendBird#unblockUserWithUserId(String, UserUnblockHandler)
     */
    public static void unblockUserWithUserId(String userIdToUnblock, final UserUnblockHandler handler) {
        if (getCurrentUser() == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnblocked(new SendBirdException("Connection must be made before you unblock a user.", 800101));
                    }
                });
            }
            return;
        }

        if (userIdToUnblock == null) {
            if (handler != null) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUnblocked(new SendBirdException("Invalid operation.", 800110));
                    }
                });
            }
            return;
        }

        APIClient.getInstance().unblockUser(getCurrentUser().getUserId(), userIdToUnblock, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement response, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onUnblocked(e);
                            }
                        });
                    }
                    return;
                }

                if (handler != null) {
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onUnblocked(null);
                        }
                    });
                }
            }
        });
    }
}
