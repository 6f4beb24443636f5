package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

// Stands for the chat SDK's query over a channel's earlier messages: each load goes further back from the oldest message loaded so far. Handlers answer on the main thread.
public class PreviousMessageListQuery {
    public interface MessageListQueryResult {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    private final BaseChannel mChannel;
    private long mOldestMessageId = Long.MAX_VALUE;

    PreviousMessageListQuery(BaseChannel channel) {
        mChannel = channel;
    }

    /**
     * Up to limit messages, oldest first or, with reverse, newest first.
     */
    public void load(int limit, boolean reverse, final MessageListQueryResult handler) {
        APIClient.getInstance().getPreviousMessages(mChannel.getUrl(), mOldestMessageId, limit, reverse, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement json, final SendBirdException e) {
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (e != null) {
                            handler.onResult(null, e);
                            return;
                        }

                        List<BaseMessage> messages = new ArrayList<>();
                        for (JsonElement message : json.getAsJsonObject().getAsJsonArray("messages")) {
                            BaseMessage m = BaseMessage.build(message);
                            mOldestMessageId = Math.min(mOldestMessageId, m.mMessageId);
                            messages.add(m);
                        }
                        handler.onResult(messages, null);
                    }
                });
            }
        });
    }
}
