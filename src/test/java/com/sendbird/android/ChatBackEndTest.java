/*
 * Robolectric tests of the chat SDK against the in-process ChatServer. One follows a message from
 * sender to recipient through channel creation, the channel list, live delivery, distinct-channel
 * reuse and disconnect. The other checks that a reconnect the server refuses ends in
 * onReconnectFailed. Answers arrive on background threads, so each step records its callback
 * result in a list, and await polls that list while running the main looper.
 */
package com.sendbird.android;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatBackEndTest {

    @Test
    public void messagesReachTheOtherUserUntilDisconnect() throws Exception {
        SendBird.init("app", RuntimeEnvironment.getApplication());

        // Ann opens a distinct channel with Bob and writes to him.
        connect("ann");
        final List<GroupChannel> created = new ArrayList<>();
        // The true flag asks for a distinct channel; the later call from the recipient's side
        // relies on it to get this same channel back.
        GroupChannel.createChannelWithUserIds(Collections.singletonList("bob"), true, "", "", null, (channel, e) -> created.add(channel));
        await(() -> created.size() == 1);
        final List<UserMessage> sent = new ArrayList<>();
        created.get(0).sendUserMessage("Hi Bob", (message, e) -> sent.add(message));
        await(() -> sent.size() == 1);
        String url = created.get(0).getUrl();

        // Bob's channel list shows it with the message unread.
        connect("bob");
        // The SDK is now signed in as the recipient. The sender's later messages come straight
        // from ChatServer, as if from another device.
        final List<BaseMessage> received = new ArrayList<>();
        // Registered before the list query so that the next message is caught as it arrives.
        SendBird.addChannelHandler("test", new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel channel, BaseMessage message) {
                received.add(message);
            }
        });
        final List<GroupChannel> list = new ArrayList<>();
        GroupChannel.createMyGroupChannelListQuery().next((channels, e) -> list.addAll(channels));
        await(() -> list.size() == 1);
        assertEquals(url, list.get(0).getUrl());
        assertEquals("Hi Bob", ((UserMessage) list.get(0).getLastMessage()).getMessage());
        assertEquals(1, list.get(0).getUnreadMessageCount());

        // Ann, on her own device, writes again: Bob's handler gets it.
        ChatServer.sendUserMessage(url, "ann", "Still there?");
        await(() -> received.size() == 1);
        assertEquals("Still there?", ((UserMessage) received.get(0)).getMessage());
        // The listed channel object shows the new count, so the SDK updates it in place when the
        // message comes in.
        assertEquals(2, list.get(0).getUnreadMessageCount());

        // Bob asking for a distinct channel with Ann gets the same one.
        GroupChannel.createChannelWithUserIds(Collections.singletonList("ann"), true, "", "", null, (channel, e) -> created.add(channel));
        // created is reused, so this result lands at index 1.
        await(() -> created.size() == 2);
        assertEquals(url, created.get(1).getUrl());

        // Once Bob disconnects, nothing more reaches him.
        SendBird.disconnect(null);
        ChatServer.sendUserMessage(url, "ann", "Bye");
        // Gives the server's threads real time to deliver, then runs the main looper. Any message
        // still reaching the recipient would by then be in received.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void aReconnectLoginTheServerRejectsIsReportedAsFailed() throws Exception {
        SendBird.init("app", RuntimeEnvironment.getApplication());
        connect("dora");
        final List<String> results = new ArrayList<>();
        SendBird.addConnectionHandler("test", new SendBird.ConnectionHandler() {
            @Override
            public void onReconnectStarted() {
            }

            @Override
            public void onReconnectSucceeded() {
                results.add("succeeded");
            }

            @Override
            public void onReconnectFailed() {
                results.add("failed");
            }
        });
        ChatServer.deactivateUser("dora");
        // True means a reconnect was started; its outcome comes through the handler.
        assertTrue(SendBird.reconnect());
        await(() -> results.size() == 1);
        assertEquals("failed", results.get(0));
        // Removed and disconnected so the next test starts with no handler and no session.
        SendBird.removeConnectionHandler("test");
        SendBird.disconnect(null);
    }

    private static void connect(String userId) throws Exception {
        final List<User> users = new ArrayList<>();
        SendBird.connect(userId, (user, e) -> users.add(user));
        // The user must also be non-null, so a connect whose callback brings no user keeps waiting
        // until await's final assert fails.
        await(() -> users.size() == 1 && users.get(0) != null);
    }

    /**
     * The back end answers on its own threads; their answers reach the handlers once the main
     * looper runs.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of a 10 ms sleep, about 5 s, before the final check decides.
        for (int i = 0; i < 500 && condition.call() == false; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
