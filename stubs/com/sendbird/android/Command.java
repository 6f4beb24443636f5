/*
 * Builds the socket frames that other code sends and parses the ones it receives. MESG, FILE and
 * ENTR frames take a req_id from one process-wide counter so that each reply can be matched to its
 * request, while READ frames carry none and ask for no ack. The parsing constructor needs at least
 * four characters.
 */
package com.sendbird.android;

import com.google.gson.JsonParser;
import com.sendbird.android.shadow.com.google.gson.JsonElement;

import java.util.concurrent.atomic.AtomicLong;

// Stands for the chat SDK's socket frame: a four-letter command followed by a JSON body, e.g. MESG{"channel_url":..,"req_id":"7"}. A frame with a req_id expects a reply carrying the same id.
class Command {
    private static final AtomicLong sLastRequestId = new AtomicLong();

    private final String mCommand;
    private final com.google.gson.JsonObject mBody;

    interface SendCommandHandler {
        void onResult(Command command, SendBirdException e);
    }

    Command(String data) {
        mCommand = data.substring(0, 4);
        mBody = new JsonParser().parse(data.substring(4)).getAsJsonObject();
    }

    Command(String command, com.google.gson.JsonObject body) {
        mCommand = command;
        mBody = body;
    }

    /**
     * A frame that asks for a reply: it gets a fresh req_id.
     */
    private static Command withRequestId(String command, com.google.gson.JsonObject body) {
        body.addProperty("req_id", String.valueOf(sLastRequestId.incrementAndGet()));
        return new Command(command, body);
    }

    static Command bindUserMessage(String channelUrl, String message) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("channel_url", channelUrl);
        body.addProperty("message", message);
        return withRequestId("MESG", body);
    }

    static Command bindFileMessage(String channelUrl, String url, String name, String type) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("channel_url", channelUrl);
        body.addProperty("url", url);
        body.addProperty("name", name);
        body.addProperty("file_type", type);
        return withRequestId("FILE", body);
    }

    static Command bindRead(String channelUrl) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("channel_url", channelUrl);
        return new Command("READ", body);
    }

    static Command bindEnter(String channelUrl) {
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("channel_url", channelUrl);
        return withRequestId("ENTR", body);
    }

    String getCommand() {
        return mCommand;
    }

    String getRequestId() {
        return mBody.has("req_id") ? mBody.get("req_id").getAsString() : "";
    }

    boolean hasRequestId() {
        return getRequestId().length() > 0;
    }

    boolean isAckRequired() {
        return hasRequestId();
    }

    JsonElement getJsonElement() {
        return new JsonElement(mBody);
    }

    com.google.gson.JsonObject getBody() {
        return mBody;
    }

    String encode() {
        return mCommand + mBody.toString();
    }
}
