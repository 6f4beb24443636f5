package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

// Stands for the chat SDK's query over the current user's group channels: the first next() answers with all of them in one page, latest activity first; later calls answer with an empty page. Handlers answer on the main thread.
public class GroupChannelListQuery {
    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    private boolean mIncludeEmpty;
    private boolean mHasNext = true;

    GroupChannelListQuery() {
    }

    /**
     * Whether channels without messages are listed; off by default.
     */
    public void setIncludeEmpty(boolean includeEmpty) {
        mIncludeEmpty = includeEmpty;
    }

    /**
     * This stub puts every channel in the first page and fetches again when called while a request
     * is pending, unlike the SDK, which pages by the query's limit and answers a call made while
     * loading with an error.
     */
    public void next(final GroupChannelListQueryResultHandler handler) {
        if (mHasNext == false) {
            SendBird.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(new ArrayList<GroupChannel>(), null);
                }
            });
            return;
        }

        APIClient.getInstance().getMyGroupChannels(mIncludeEmpty, new APIClient.APIClientHandler() {
            @Override
            public void onResult(final JsonElement json, final SendBirdException e) {
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (e != null) {
                            handler.onResult(null, e);
                            return;
                        }

                        mHasNext = false;
                        List<GroupChannel> channels = new ArrayList<>();
                        for (JsonElement channel : json.getAsJsonObject().getAsJsonArray("channels")) {
                            channels.add(GroupChannel.upsert(channel));
                        }
                        handler.onResult(channels, null);
                    }
                });
            }
        });
    }
}
