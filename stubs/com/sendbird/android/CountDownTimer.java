package com.sendbird.android;

// Stands for the chat SDK's timer: counts down on a thread of its own and calls its handler from that thread. Nothing ever waits for the thread, so a handler may stop or cancel its own timer.
class CountDownTimer {
    interface CountDownTimerEventHandler {
        void onStart();

        void onStop();

        void onTick(int delay, int remain);

        void onTimeout();

        void onCancel();
    }

    private static final int NEW = 0;
    private static final int RUNNING = 1;
    private static final int STOPPED = 2;
    private static final int CANCELED = 3;
    private static final int TIMED_OUT = 4;

    private final int mTimeout;
    private final int mInterval;
    private final boolean mRepeat;
    private CountDownTimerEventHandler mHandler;
    private final Object mLock = new Object();
    private int mState = NEW;

    CountDownTimer(int timeout, int interval) {
        this(timeout, interval, false);
    }

    /**
     * A repeating timer starts counting again after each timeout and ends only by stop or cancel.
     */
    CountDownTimer(int timeout, int interval, boolean repeat) {
        mTimeout = timeout;
        mInterval = interval;
        mRepeat = repeat;
    }

    void setEventHandler(CountDownTimerEventHandler handler) {
        mHandler = handler;
    }

    void start() {
        synchronized (mLock) {
            mState = RUNNING;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                count();
            }
        }, "SendBird-CountDownTimer");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends a running timer with onStop. A timer that already ended is left as it is.
     */
    void stop() {
        end(STOPPED);
    }

    /**
     * Ends a running timer with onCancel. A timer that already ended is left as it is.
     */
    void cancel() {
        end(CANCELED);
    }

    private void end(int state) {
        synchronized (mLock) {
            if (mState == RUNNING) {
                mState = state;
                mLock.notifyAll();
            }
        }
    }

    private void count() {
        mHandler.onStart();
        int elapsed = 0;

        while (true) {
            int state;
            boolean ticked = false;
            synchronized (mLock) {
                int wait = mInterval > 0 ? Math.min(mInterval, mTimeout - elapsed) : mTimeout - elapsed;
                if (mState == RUNNING && wait > 0) {
                    long deadline = System.nanoTime() + wait * 1000000L;
                    long left;
                    while (mState == RUNNING && (left = (deadline - System.nanoTime()) / 1000000L) > 0) {
                        try {
                            mLock.wait(left);
                        }
                        catch (InterruptedException e) {
                            // Only stop and cancel end the wait early.
                        }
                    }
                    if (mState == RUNNING) {
                        elapsed += wait;
                        ticked = true;
                    }
                }
                if (mState == RUNNING && elapsed >= mTimeout && mRepeat == false) {
                    mState = TIMED_OUT;
                }
                state = mState;
            }

            if (state == STOPPED) {
                mHandler.onStop();
                return;
            }
            if (state == CANCELED) {
                mHandler.onCancel();
                return;
            }
            if (ticked) {
                mHandler.onTick(mTimeout, mTimeout - elapsed);
            }
            if (elapsed >= mTimeout) {
                mHandler.onTimeout();
                if (mRepeat == false) {
                    mHandler.onStop();
                    return;
                }
                elapsed = 0;
            }
        }
    }
}
