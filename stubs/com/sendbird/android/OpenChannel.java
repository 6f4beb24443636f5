/*
 * Looks up open channels through APIClient and caches each one it gets under its URL; getChannel
 * answers from that cache when the URL is present and asks the server otherwise. enter sends an
 * ENTR frame and adds the channel to the shared entered set when the send handler reports no
 * error, before the caller's handler runs on the main thread.
 */
package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stands for the chat SDK's open channel. The in-process server keeps group channels only, so its lookups and enter answer "Channel not found." and the cache and the entered set stay empty. Handlers answer on the main thread.
public class OpenChannel extends BaseChannel {
    private static final Map<String, OpenChannel> sCachedChannels = new ConcurrentHashMap<>();
    private static final Map<String, OpenChannel> sEnteredChannels = new ConcurrentHashMap<>();

    private int mParticipantCount;
    private boolean mFreeze;

    public interface OpenChannelGetHandler {
        void onResult(OpenChannel openChannel, SendBirdException e);
    }

    public interface OpenChannelEnterHandler {
        void onResult(SendBirdException e);
    }

    private OpenChannel(JsonElement json) {
        super(json);
    }

    static Collection<OpenChannel> getEnteredChannels() {
        return new ArrayList<>(sEnteredChannels.values());
    }

    static void clearEnteredChannels() {
        sEnteredChannels.clear();
    }

    static void clearCache() {
        sCachedChannels.clear();
    }

    static void removeChannelFromCache(String channelUrl) {
        sCachedChannels.remove(channelUrl);
    }

    static void getChannel(String channelUrl, final OpenChannelGetHandler handler) {
        final OpenChannel cached = sCachedChannels.get(channelUrl);
        if (cached == null) {
            getChannelWithoutCache(channelUrl, handler);
            return;
        }

        SendBird.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                handler.onResult(cached, null);
            }
        });
    }

    static void getChannelWithoutCache(String channelUrl, final OpenChannelGetHandler handler) {
        APIClient.getInstance().getOpenChannel(channelUrl, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement json, final SendBirdException e) {
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        OpenChannel channel = null;
                        if (e == null) {
                            channel = new OpenChannel(json);
                            sCachedChannels.put(channel.getUrl(), channel);
                        }
                        handler.onResult(channel, e);
                    }
                });
            }
        });
    }

    void enter(final OpenChannelEnterHandler handler) {
        SendBird.getInstance().sendCommand(Command.bindEnter(mUrl), new Command.SendCommandHandler() {
            @Override
            public void onResult(Command command, final SendBirdException e) {
                if (e == null) {
                    sEnteredChannels.put(mUrl, OpenChannel.this);
                }

                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(e);
                    }
                });
            }
        });
    }

    void setParticipantCount(int participantCount) {
        mParticipantCount = participantCount;
    }

    void setFreeze(boolean freeze) {
        mFreeze = freeze;
    }
}
