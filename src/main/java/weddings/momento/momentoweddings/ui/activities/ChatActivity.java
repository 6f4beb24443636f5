/*
 * Fetches the SendBird group channel named by the Intent's URL, fills the header from other
 * extras, then loads one page of history into mMessages, a list the adapter shares. Live messages
 * come through a channel handler that exists only between onResume and onPause; they, sent texts
 * and sent files all go through addMessage. Attachments run from the picker dialog through
 * onActivityResult to sendFile, and a tapped image opens PhotoViewerActivity. mChannel stays null
 * until getChannel succeeds, so sends attempted before then are dropped.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.PreviousMessageListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.messaging.SendBirdHelper;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.ChatMessageAdapter;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.ImageUtility;
import weddings.momento.momentoweddings.utils.PrefUtils;

/**
 * One conversation: the channel's name, picture and subtitle on top, its earlier messages, new
 * ones as they arrive, and a box to send text or attach an image. While it is on screen
 * SendBirdHelper raises no notification for this channel.
 */
public class ChatActivity extends BaseActivity implements ChatMessageAdapter.FileMessageClickListener {

    /**
     * Intent extra keys a caller fills when starting this screen; the URL picks the channel, the
     * others only drive the header.
     */
    public static final String CHANNEL_URL_KEY = "channel_url";
    public static final String CHANNEL_NAME_KEY = "channel_name";
    public static final String CHANNEL_URL_PIC_KEY = "channel_pic_url";
    public static final String IS_GROUP_CHAT_KEY = "is_group_chat";
    public static final String CHANNEL_SUBTITLE_KEY = "channel_subtitle";

    /**
     * One fixed id, so onPause removes exactly the handler that onResume registered.
     */
    private static final String CHANNEL_HANDLER_ID = "chat_activity_channel_handler";
    /**
     * History is fetched once, in onCreate; messages older than these 30 are not loaded.
     */
    private static final int MESSAGE_PAGE_SIZE = 30;

    private String mChannelUrl;
    private boolean isGroup;
    /**
     * The other member's chat user id (wedding token, "_", attendee token) for a 1:1 chat.
     */
    private String chatId;
    /**
     * Null until GroupChannel.getChannel answers without error; sending and marking as read depend
     * on it.
     */
    private GroupChannel mChannel;
    /**
     * Shared by reference with the adapter, so every change here must be followed by a notify call
     * on mAdapter.
     */
    private List<BaseMessage> mMessages = new ArrayList<>();
    private ChatMessageAdapter mAdapter;

    private RecyclerView rvMessages;
    private EditText edtMessage;
    private TextView tvSubtitle;
    /** The last picker shown: a camera shot is written to its getImageUri(). */
    private FilePickerDialogFragment filePickerDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        PrefUtils.chatOpened(this);

        mChannelUrl = getIntent().getStringExtra(CHANNEL_URL_KEY);
        isGroup = getIntent().getBooleanExtra(IS_GROUP_CHAT_KEY, false);
        // Read under the literal key "id", not one of the constants above; it is used only for the
        // 1:1 profile link.
        chatId = getIntent().getStringExtra("id");

        ((TextView) findViewById(R.id.tvChannelName)).setText(getIntent().getStringExtra(CHANNEL_NAME_KEY));
        tvSubtitle = (TextView) findViewById(R.id.tvChannelSubtitle);
        String subtitle = getIntent().getStringExtra(CHANNEL_SUBTITLE_KEY);
        tvSubtitle.setText(subtitle);
        // A 1:1 chat never shows a subtitle; a group shows the passed one until the member count
        // replaces it.
        tvSubtitle.setVisibility(isGroup && subtitle != null ? View.VISIBLE : View.GONE);

        String picUrl = getIntent().getStringExtra(CHANNEL_URL_PIC_KEY);
        int placeholder = isGroup ? R.drawable.ic_group : R.drawable.ic_user_r;
        // A null or empty URL loads the placeholder drawable directly, and a URL that fails falls
        // back to the same placeholder through errorOf; the Object cast lets the ternary mix a
        // resource id with a String.
        Glide.with(this).load(picUrl == null || picUrl.isEmpty() ? (Object) placeholder : picUrl)
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.errorOf(placeholder))
                .into((ImageView) findViewById(R.id.channelImg));

        rvMessages = (RecyclerView) findViewById(R.id.rvMessages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short conversation against the input box, next to the
        // newest message.
        layoutManager.setStackFromEnd(true);
        rvMessages.setLayoutManager(layoutManager);
        // The adapter right-aligns a message only when its sender's user id equals this string,
        // built as wedding token, "_", attendee token.
        mAdapter = new ChatMessageAdapter(this, mMessages,
                AppSession.getInstance().getWeddingToken() + "_" + AppSession.getInstance().getUserInfo().attendee_token, this);
        rvMessages.setAdapter(mAdapter);

        edtMessage = (EditText) findViewById(R.id.edtMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Asynchronous: until it answers, the send button does nothing and live messages are shown
        // without markAsRead.
        GroupChannel.getChannel(mChannelUrl, new GroupChannel.GroupChannelGetHandler() {
            @Override
            public void onResult(GroupChannel groupChannel, SendBirdException e) {
                if (e != null) {
                    AlertUtils.showToast(R.string.something_went_wrong);
                    return;
                }
                mChannel = groupChannel;
                if (isGroup) {
                    // The member count replaces any subtitle from the Intent; a channel with 5
                    // members shows "5 " followed by the members string.
                    tvSubtitle.setText(groupChannel.getMembers().size() + " " + getString(R.string.members));
                    tvSubtitle.setVisibility(View.VISIBLE);
                }
                loadPreviousMessages();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No notification for this channel while it is on screen; its messages are shown here.
        SendBirdHelper.getInstance().setOpenConversationChannel(mChannelUrl);
        SendBird.addChannelHandler(CHANNEL_HANDLER_ID, new SendBird.ChannelHandler() {
            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
                // The handler receives messages for every channel, so only those whose URL matches
                // this screen's channel are added.
                if (baseChannel.getUrl().equals(mChannelUrl)) {
                    addMessage(baseMessage);
                    if (mChannel != null) {
                        // Marking read at once keeps this channel's unread count at zero while it
                        // is on screen.
                        mChannel.markAsRead();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so notifications for this channel come back as soon as the screen leaves the
        // foreground, even before it is destroyed.
        SendBirdHelper.getInstance().setOpenConversationChannel(null);
        // While paused nothing is appended, and onResume only registers the handler again; it does
        // not fetch what arrived in between.
        SendBird.removeChannelHandler(CHANNEL_HANDLER_ID);
    }

    private void loadPreviousMessages() {
        // Runs only from the getChannel callback, after mChannel has been set.
        PreviousMessageListQuery query = mChannel.createPreviousMessageListQuery();
        // Oldest first, so the list reads top to bottom.
        query.load(MESSAGE_PAGE_SIZE, false, new PreviousMessageListQuery.MessageListQueryResult() {
            @Override
            public void onResult(List<BaseMessage> list, SendBirdException e) {
                if (e != null) {
                    AlertUtils.showToast(R.string.something_went_wrong);
                    return;
                }
                // A message that came in live while the history loaded is in both: keep one.
                for (BaseMessage loaded : list) {
                    // Walks backwards so removing an index does not shift entries still to be
                    // checked; with live ids [7, 9] and 9 in the history, only index 1 goes,
                    // leaving [7].
                    for (int i = mMessages.size() - 1; i >= 0; i--) {
                        if (mMessages.get(i).getMessageId() == loaded.getMessageId()) mMessages.remove(i);
                    }
                }
                // The history goes in front of any live messages already shown, which are newer,
                // so the whole list stays oldest first.
                mMessages.addAll(0, list);
                // A full refresh, because items were both removed and inserted at different
                // positions.
                mAdapter.notifyDataSetChanged();
                rvMessages.scrollToPosition(mMessages.size() - 1);
                mChannel.markAsRead();
            }
        });
    }

    /**
     * Appends at the end and notifies only that position, so callers must add messages in time
     * order; scrolling keeps the newest one visible.
     */
    private void addMessage(BaseMessage message) {
        mMessages.add(message);
        mAdapter.notifyItemInserted(mMessages.size() - 1);
        rvMessages.scrollToPosition(mMessages.size() - 1);
    }

    private void sendMessage() {
        String text = edtMessage.getText().toString().trim();
        // Whitespace-only text is dropped, and so is any text typed before the channel has loaded;
        // the box keeps its text in both cases.
        if (text.isEmpty() || mChannel == null) {
            return;
        }
        mChannel.sendUserMessage(text, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage userMessage, SendBirdException e) {
                if (e != null) {
                    AlertUtils.showToast(R.string.something_went_wrong);
                    return;
                }
                // The box is cleared only after a successful send, so a failed send leaves the
                // text for another try.
                edtMessage.setText("");
                addMessage(userMessage);
            }
        });
    }

    private void sendFile(Uri uri) {
        // The upload below takes a File, so the picked URI must resolve to a path; one that does
        // not ends with a toast.
        String path = ImageUtility.getRealPathFromURI(this, uri);
        if (path == null || mChannel == null) {
            AlertUtils.showToast(R.string.something_went_wrong);
            return;
        }
        File file = new File(path);
        // The resolver's MIME type comes first; when it is null the type is guessed from the file
        // name's extension, so photo.jpg gives image/jpeg.
        String type = getContentResolver().getType(uri);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        // The file's own name becomes the message's file name.
        mChannel.sendFileMessage(file, file.getName(), type, new BaseChannel.SendFileMessageHandler() {
            @Override
            public void onSent(FileMessage fileMessage, SendBirdException e) {
                if (e != null) {
                    AlertUtils.showToast(R.string.something_went_wrong);
                    return;
                }
                addMessage(fileMessage);
            }
        });
    }

    @OnClick(R.id.action_button1)
    void clickedBack() {
        finish();
    }

    /**
     * In a 1:1 chat the picture opens the other attendee's profile; a group has no profile.
     */
    @OnClick(R.id.channelImg)
    void onClickedChannelImage() {
        // Groups, and 1:1 chats started without an "id" extra, open nothing.
        if (isGroup || chatId == null || chatId.isEmpty()) {
            return;
        }
        // The chat id is the wedding token, "_", then the attendee token; stripping the prefix
        // leaves the attendee token, so "w1_a9" with token "w1" gives "a9", and an id without the
        // prefix is passed unchanged.
        String prefix = AppSession.getInstance().getWeddingToken() + "_";
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, chatId.startsWith(prefix) ? chatId.substring(prefix.length()) : chatId);
        startActivity(intent);
    }

    @OnClick(R.id.attach_layout)
    void onClickAttachView() {
        // The picker only builds the gallery or camera intent; it is started here with its request
        // code so the result returns to onActivityResult, and an intent no installed app handles
        // is skipped without a message.
        filePickerDialogFragment = FilePickerDialogFragment.newInstance(new FilePickerDialogFragment.FilePickerOptionListener() {
            @Override
            public void selectedFileOption(Intent intent, int requestCode, String... args) {
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, requestCode);
                }
            }
        });
        filePickerDialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes and canceled picks are ignored.
        if ((requestCode == FilePickerDialogFragment.SRC_GALLERY || requestCode == FilePickerDialogFragment.SRC_CAMERA)
                && resultCode == Activity.RESULT_OK) {
            // A camera shot is read from the URI the picker chose to write to, so the same picker
            // instance must still be held; a gallery pick's URI comes from the result Intent
            // through ImageUtility.
            Uri uri = requestCode == FilePickerDialogFragment.SRC_CAMERA ? filePickerDialogFragment.getImageUri()
                    : ImageUtility.getFileUri(this, intent);
            // A null URI means nothing usable came back, and nothing is sent.
            if (uri != null) {
                sendFile(uri);
            }
        }
    }

    @Override
    public void onFileMessageClicked(FileMessage message) {
        // Passes the file's URL and MIME type under the literal keys "url" and "type".
        Intent intent = new Intent(this, PhotoViewerActivity.class);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("type", message.getType());
        startActivity(intent);
    }
}
