/*
 * Second chat participant for tests. It opens its own WSClient socket as the given user and blocks
 * in the constructor until the socket opens. After that it records incoming messages from others
 * and can post text to a channel. It shares the SDK's package, so WSClient and Command need no
 * imports.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A second chat user connected in the test's process, on its own socket to ChatServer: it keeps
 * the text (or file name) of each message other members send it, and sends text messages.
 */
public final class ChatPeer {

    private final WSClient client = new WSClient();
    /**
     * A CopyOnWriteArrayList, so the test can iterate it while the socket handler appends without
     * a ConcurrentModificationException.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();

    public ChatPeer(final String userId) throws InterruptedException {
        final CountDownLatch open = new CountDownLatch(1);
        client.setEventHandler(new WSClient.WSClientHandler() {
            @Override
            public void onReady() {
                // The socket connects only once the client reports that it is ready.
                client.connect();
            }

            @Override
            public void onOpen() {
                open.countDown();
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onMessage(String data) {
                Command command = new Command(data);
                JsonObject body = command.getBody();
                boolean message = command.getCommand().equals("MESG") || command.getCommand().equals("FILE");
                // Only MESG and FILE commands count, and the user_id check drops echoes of this
                // peer's own sends.
                if (message && !body.getAsJsonObject("user").get("user_id").getAsString().equals(userId)) {
                    // A text message keeps its "message" field, a file its "name".
                    received.add(body.get(command.getCommand().equals("MESG") ? "message" : "name").getAsString());
                }
            }

            @Override
            public void onError(SendBirdException e) {
            }
        });
        client.initWebSocket(userId, null);
        // Waits at most 5 s for onOpen.
        open.await(5, TimeUnit.SECONDS);
    }

    public void send(String channelUrl, String message) {
        // No callback is passed, so nothing waits for the server to accept the message.
        client.send(Command.bindUserMessage(channelUrl, message), null);
    }

    public void close() {
        client.disconnect();
    }
}
