package com.sendbird.android;

import com.sendbird.android.shadow.com.google.gson.JsonElement;
import com.sendbird.android.shadow.com.google.gson.JsonObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Stands for the chat SDK's channel base: URL, name and cover URL, plus what every channel does (metadata, sending text and file messages). Handlers answer on the main thread.
public abstract class BaseChannel {
    public enum ChannelType {
        OPEN, GROUP
    }

    public interface MetaDataHandler {
        void onResult(Map<String, String> metaDataMap, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage userMessage, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage fileMessage, SendBirdException e);
    }

    String mUrl;
    String mName;
    String mCoverUrl;

    BaseChannel(JsonElement json) {
        setBaseFields(json);
    }

    void setBaseFields(JsonElement json) {
        JsonObject obj = json.getAsJsonObject();
        mUrl = obj.get("channel_url").getAsString();
        mName = User.optString(obj, "name");
        mCoverUrl = User.optString(obj, "cover_url");
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void createMetaData(Map<String, String> metaDataMap, final MetaDataHandler handler) {
        APIClient.getInstance().createMetaData(mUrl, metaDataMap, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                final Map<String, String> created = new HashMap<>();
                if (e == null) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        created.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }

                if (handler != null) {
                    SendBird.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onResult(e == null ? created : null, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sent over the socket; the handler gets the server's copy of the message.
     */
    public void sendUserMessage(String message, final SendUserMessageHandler handler) {
        SendBird.getInstance().sendCommand(Command.bindUserMessage(mUrl, message), new Command.SendCommandHandler() {
            @Override
            public void onResult(final Command command, final SendBirdException e) {
                if (handler != null) {
                    SendBird.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSent(e == null ? new UserMessage(command.getJsonElement()) : null, e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The file is uploaded first, then its URL is sent over the socket.
     */
    public void sendFileMessage(File file, final String name, final String type, final SendFileMessageHandler handler) {
        APIClient.getInstance().uploadFile(file, new APIClient.APIClientHandler() {
            @Override
            public void onResult(JsonElement json, final SendBirdException e) {
                if (e != null) {
                    if (handler != null) {
                        SendBird.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onSent(null, e);
                            }
                        });
                    }
                    return;
                }

                String url = json.getAsJsonObject().get("url").getAsString();
                SendBird.getInstance().sendCommand(Command.bindFileMessage(mUrl, url, name, type), new Command.SendCommandHandler() {
                    @Override
                    public void onResult(final Command command, final SendBirdException e) {
                        if (handler != null) {
                            SendBird.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onSent(e == null ? new FileMessage(command.getJsonElement()) : null, e);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
