package com.sendbird.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

// Stands for the chat SDK's web socket client, here an in-process connection to ChatServer: initWebSocket -> onReady; connect -> onOpen, then the server's LOGI frame through onMessage. Events come in order on the client's own thread and stop once it is disconnected.
class WSClient {
    interface WSClientHandler {
        void onReady();

        void onOpen();

        void onClose();

        void onMessage(String data);

        void onError(SendBirdException e);
    }

    interface WSClientSendHandler {
        void onResult(SendBirdException e);
    }

    private final ExecutorService mEvents = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SendBird-WSClient");
            thread.setDaemon(true);
            return thread;
        }
    });
    private WSClientHandler mHandler;
    private volatile SendBird.ConnectionState mState = SendBird.ConnectionState.CLOSED;
    private volatile boolean mDisconnected;
    private String mUserId;

    void setEventHandler(WSClientHandler handler) {
        mHandler = handler;
    }

    void initWebSocket(String userId, String accessToken) {
        // The in-process server keeps no access tokens, so any token is accepted.
        mUserId = userId;
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onReady();
            }
        });
    }

    void connect() {
        mState = SendBird.ConnectionState.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                // The server queues the LOGI frame, so it reaches onMessage after onOpen.
                ChatServer.open(WSClient.this, mUserId);
                if (mDisconnected) {
                    // disconnect ran while the server was opening this connection.
                    ChatServer.close(WSClient.this);
                    return;
                }
                mState = SendBird.ConnectionState.OPEN;
                mHandler.onOpen();
            }
        });
    }

    void disconnect() {
        mDisconnected = true;
        mState = SendBird.ConnectionState.CLOSED;
        ChatServer.close(this);
        // Events already queued are dropped by post's check; the thread ends after them.
        mEvents.shutdown();
    }

    SendBird.ConnectionState getConnectionState() {
        return mState;
    }

    /**
     * Hands the frame to the server on the caller's thread; replies come back through onMessage.
     */
    void send(Command command, WSClientSendHandler handler) {
        if (mState != SendBird.ConnectionState.OPEN) {
            if (handler != null) {
                handler.onResult(new SendBirdException("WS connection closed.", 800200));
            }
            return;
        }

        ChatServer.receive(this, command.encode());
        if (handler != null) {
            handler.onResult(null);
        }
    }

    /**
     * Called by the server for each frame it sends to this connection.
     */
    void deliver(final String frame) {
        post(new Runnable() {
            @Override
            public void run() {
                mHandler.onMessage(frame);
            }
        });
    }

    private void post(final Runnable event) {
        if (mDisconnected) {
            return;
        }
        try {
            mEvents.execute(new Runnable() {
                @Override
                public void run() {
                    if (mDisconnected == false) {
                        event.run();
                    }
                }
            });
        }
        catch (RejectedExecutionException e) {
            // disconnect shut the thread down in the meantime.
        }
    }
}
