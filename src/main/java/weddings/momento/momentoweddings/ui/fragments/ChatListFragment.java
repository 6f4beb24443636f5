/*
 * Lists the current user's SendBird group channels, one row per channel, and opens ChatActivity
 * for a tapped row or for a channel just created from the contact picker. Each resume, and each
 * focus while the list is empty, runs a channel-list query (empty channels included) that rebuilds
 * mChats in place for the shared ChatListAdapter. It then switches between progress, empty and
 * error states on the views bound by ButterKnife. Unnamed channels are shown as one-to-one chats
 * named after the other member, and a member with no nickname is looked up in AppSession.
 * focusedFragment connects to SendBird first when MainActivity reports no connection, and that
 * connection then triggers the load.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aniket.mutativefloatingactionbutton.MutativeFab;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.data.SendBirdUserMeta;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.ui.activities.ChatActivity;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.MainActivity;
import weddings.momento.momentoweddings.ui.adapters.ChatListAdapter;
import weddings.momento.momentoweddings.ui.chat.ChatContainer;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.ImageUtils;
import weddings.momento.momentoweddings.utils.Utils;

//Group list
public class ChatListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView mListView;
    @BindView(R.id.progress_bar)
    protected ProgressBar progressBar;
    ChatListAdapter mAdapter;
    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.imgEmptyViewImg)
    protected ImageView imgEmptyViewImg;
    @BindView(R.id.messageEmptyViewTxt)
    protected TextView messageEmptyViewTxt;
    @BindView(R.id.vDot)
    protected View viewDot;
    MutativeFab mNewChatButton;
    /**
     * ChatListAdapter holds this same list, so loads clear and refill it in place before
     * notifyDataSetChanged. Assigning a new list here would leave the adapter showing the old one.
     */
    List<ChatContainer> mChats = new ArrayList<>();
    /**
     * The current user's SendBird id, built the same way as the id passed to SendBird.connect. It
     * is compared with member ids to find the other person in a one-to-one chat.
     */
    private String userId;
    DatabaseHandler mDb;

    public ChatListFragment() {
    }

    public static ChatListFragment getNewInstance() {
        ChatListFragment fragment = new ChatListFragment();
        return fragment;
    }

    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    boolean isFragmentVisible = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before ButterKnife.bind, so the annotated fields (progressBar, emptyView and
        // the rest) are still null inside init, which only uses findViewById.
        init(view);
        // Keeping the binding in unbinder lets BaseFragment.onDestroyView release the views.
        unbinder = ButterKnife.bind(this, view);
        // Wedding token and attendee token joined by an underscore, so "w1" and "a9" give "w1_a9".
        userId = AppSession.getInstance().getWeddingToken() + "_" + AppSession.getInstance().getUserInfo().attendee_token;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a chat refreshes the last messages and unread
        // flags.
        getGroupChannels();
        Utils.hideShowDotView(viewDot, getContext());
    }

    @Override
    public void updateDotView() {
        super.updateDotView();
        Utils.hideShowDotView(viewDot, getContext());
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // This callback can arrive before onViewCreated has bound viewDot, hence the null
            // check.
            if (viewDot != null) {
                Utils.hideShowDotView(viewDot, getContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTag() {
        tag = "ChatListFragment";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_chat) {
            openContactPicker();
        }
    }

    private void init(View view) {
        mDb = new DatabaseHandler(getContext());
        mNewChatButton = (MutativeFab) view.findViewById(R.id.new_chat);
        mNewChatButton.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.listview_chats);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Hides the button's text once the first row scrolls away and shows it again at
                // the top. Checking the current visibility first makes it change only on those
                // transitions.
                if (firstVisibleItem > 0) {
                    if (mNewChatButton.getFabTextVisibility() == View.VISIBLE)
                        mNewChatButton.setFabTextVisibility(View.GONE);
                } else {
                    if (mNewChatButton.getFabTextVisibility() == View.GONE)
                        mNewChatButton.setFabTextVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter = new ChatListAdapter(getActivity(), mChats);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void openContactPicker() {
        Intent intent = new Intent(getContext(), ContactPickerActivity.class);
        startActivityForResult(intent, ContactPickerActivity.REQ_CONTACT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.action_button1)
    public void showLeftMenu() {
        ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a position past the current list size, for example after a failed load has
        // cleared mChats.
        if (mChats != null && mChats.size() > position) {
            goToChat(mChats.get(position).getChannelUrl(), mChats.get(position).getChatName(), mChats.get(position).picUrl, mChats.get(position).isGroup, mChats.get(position).chatId, mChats.get(position).memberCount);
        }
    }

    private void goToChat(String channelUrl, String channelName, String url, boolean isGroup, String chatId, int memberCount) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra(ChatActivity.CHANNEL_URL_KEY, channelUrl);
        intent.putExtra(ChatActivity.CHANNEL_NAME_KEY, channelName);
        intent.putExtra(ChatActivity.CHANNEL_URL_PIC_KEY, url);
        intent.putExtra(ChatActivity.IS_GROUP_CHAT_KEY, isGroup);
        // chatId goes under the plain key "id": the other member's id for one-to-one chats and
        // empty for groups.
        intent.putExtra("id", chatId);
        // With 3 members this gives "3 " followed by the members string.
        intent.putExtra(ChatActivity.CHANNEL_SUBTITLE_KEY, memberCount + " " + getActivity().getString(R.string.members));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful contact-picker result is handled, and a cancelled pick is ignored.
        if (requestCode == ContactPickerActivity.REQ_CONTACT && resultCode == Activity.RESULT_OK) {
            Boolean isGroup = data.getBooleanExtra(ContactPickerActivity.EXTRA_GROUP, false);
            String chatName = data.getStringExtra(ContactPickerActivity.EXTRA_CHAT_NAME_KEY);
            String imageUrl = data.getStringExtra(ContactPickerActivity.EXTRA_IMAGE_URL);
            ArrayList<SendBirdUserMeta> metaData = data.getParcelableArrayListExtra(ContactPickerActivity.EXTRA_META_DATA);
            ArrayList<String> userIds = new ArrayList<>();
            // userIds is built from metaData in order, so index 1 in userIds and index 1 in
            // metaData refer to the same user, which createChannel relies on.
            for (SendBirdUserMeta userMeta : metaData) {
                userIds.add(userMeta.userId);
            }
            createChannel(userIds, chatName, imageUrl, metaData, isGroup);
        }
    }

    private void createChannel(ArrayList<String> userIds, final String chatName, final String imageUrl, final ArrayList<SendBirdUserMeta> metaData, final boolean isGroup) {
        final String chatId;
        // A group gets an empty chat id. A one-to-one chat uses the second user id, so userIds
        // ["u0", "u1"] give chatId "u1".
        if (isGroup) {
            chatId = "";
        } else {
            chatId = userIds.get(1);
        }
        // With no image the channel gets an empty cover URL string. Otherwise the other branch
        // uploads the file at imageUrl as the cover. In both branches !isGroup marks one-to-one
        // channels as distinct, so SendBird returns the existing channel for the same pair instead
        // of creating a new one.
        if (imageUrl == null || imageUrl.isEmpty()) {
            GroupChannel.createChannelWithUserIds(userIds, !isGroup, chatName, "", null, new GroupChannel.GroupChannelCreateHandler() {
                                      @Override
                                      public void onResult(GroupChannel channel, SendBirdException e) {
                                          if (e != null) {
                                              AlertUtils.showToast("failed" + e.getMessage());
                                              return;
                                          }
                                          // The user may have left the screen before the channel came.
                                          if (getActivity() == null) return;
                                          if (isGroup) {
                                              AlertUtils.showToast("Group created");
                                          } else {
                                              AlertUtils.showToast("Channel created");
                                          }
                                          // A group keeps the name from the picker, and a
                                          // one-to-one chat is named after the user at metaData
                                          // index 1.
                                          String name = chatName;
                                          if (!isGroup) {
                                              name = metaData.get(1).name;
                                          }
                                          goToChat(channel.getUrl(), name, imageUrl, isGroup, chatId, channel.getMembers().size());
                                      }
                                  }
            );
        } else {
            GroupChannel.createChannelWithUserIds(userIds, !isGroup, chatName, new File(imageUrl), null, new GroupChannel.GroupChannelCreateHandler() {
                @Override
                public void onResult(GroupChannel channel, SendBirdException e) {
                    if (e != null) {
                        AlertUtils.showToast("Failed" + e.getMessage());
                        return;
                    }
                    // Skips navigation when the fragment is no longer attached to an activity, the
                    // same check as in the branch without an image.
                    if (getActivity() == null) return;
                    if (isGroup) {
                        AlertUtils.showToast("Group created");
                    } else {
                        AlertUtils.showToast("Channel created");
                    }
                    String name = chatName;
                    if (!isGroup) {
                        name = metaData.get(1).name;
                    }
                    goToChat(channel.getUrl(), name, imageUrl, isGroup, chatId, channel.getMembers().size());
                }
            });
        }
    }

    private void getGroupChannels() {

        // The overriding showProgressDialog ignores the id and only shows progressBar.
        showProgressDialog(0);
        GroupChannelListQuery channelListQuery = GroupChannel.createMyGroupChannelListQuery();
        // Including empty channels makes a new channel with no messages still appear in the list.
        channelListQuery.setIncludeEmpty(true);
        // One call to next loads a single page of channels, and only this page is used.
        channelListQuery.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(List<GroupChannel> list, SendBirdException e) {
                // The user may have left the screen before the answer came: no views to fill.
                if (getView() == null) return;
                // Cleared before the error check, so a failed load shows no rows; on success it
                // is refilled from the new page below.
                mChats.clear();
                if (e != null) {
                    mAdapter.notifyDataSetChanged();
                    showError();
                    return;
                }
                // On success the spinner is hidden here; on failure showError hides it.
                dismissProgress();
                for (GroupChannel channel : list) {
                    ChatContainer container = new ChatContainer();
                    container.setChannelUrl(channel.getUrl());
                    container.setChatName(channel.getName());
                    container.lastMessage = channel.getLastMessage();
                    container.memberCount = channel.getMembers().size();
                    String chatName = channel.getName();
                    // Unnamed channels are one-to-one chats: take name and picture from the other member
                    if (chatName == null || channel.getName().isEmpty()) {
                        // Every member other than the current user passes the check. With more
                        // than one such member, the last one fills the row.
                        for (Member member : channel.getMembers()) {
                            if (!member.getUserId().equals(userId)) {
                                // If the nickname is empty and AppSession has no matching
                                // attendee, the row keeps the empty channel name, no picture and
                                // no chat id.
                                if (member.getNickname().isEmpty()) {
                                    Attendee attendee = AppSession.getInstance().findAttendee(member.getUserId());
                                    if (attendee != null) {
                                        container.setChatName(attendee.attendeeName);
                                        container.picUrl = ImageUtils.getUserImageUrl(attendee);
                                        container.chatId = member.getUserId();
                                    }
                                } else {
                                    container.picUrl = member.getProfileUrl();
                                    container.setChatName(member.getNickname());
                                    container.chatId = member.getUserId();
                                }
                            }
                        }
                    } else {
                        // A named channel is treated as a group: it gets an empty chat id and the
                        // channel cover as its picture.
                        container.chatId = "";
                        container.isGroup = true;
                        container.picUrl = channel.getCoverUrl();
                    }

                    // Only whether unread messages exist is kept, not how many.
                    container.hasUnreadMessage = channel.getUnreadMessageCount() > 0;
                    mChats.add(container);
                }
                mAdapter.notifyDataSetChanged();
                // The empty view appears only when the load produced no rows.
                showEmptyView(mAdapter.isEmpty());
            }
        });
    }

    /**
     * Stores the map as metadata on the channel. The handler does nothing with the result, so the
     * caller gets no success or error back.
     */
    public void setChannelMetaData(GroupChannel channel, HashMap<String, String> map) {
        channel.createMetaData(map, new BaseChannel.MetaDataHandler() {
            @Override
            public void onResult(Map<String, String> map, SendBirdException e) {
                if (e != null) {
                    return;
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the tab becomes visible, the stored message notification count is reset to 0
            // and MainActivity redraws its count.
            AppSharedPreferences.getInstance(getActivity()).updateMessageNotificationCount(0);
            ((MainActivity) getActivity()).setNotificationCount();
        }
        isFragmentVisible = isVisibleToUser;
    }

    public void focusedFragment() {
        if (getActivity() == null) return;
        // When connected, it loads only if there are no rows yet. When not connected,
        // connectToSendBird loads the list after a successful connect.
        if (((MainActivity) getActivity()).isSendBirdConnected) {
            if (mChats != null && !(mChats.isEmpty())) {
            } else {
                getGroupChannels();
            }
        } else {
            connectToSendBird();
        }
    }

    private void connectToSendBird() {
        // Connects only when the state is not OPEN. A connect error shows the error view.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            // Uses the same "<weddingToken>_<attendee_token>" id format as userId.
            SendBird.connect(AppSession.getInstance().getWeddingToken() + "_" + AppSession.getInstance().getUserInfo().attendee_token, new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    // Skips the work if the view was destroyed before the callback arrived.
                    if (getView() == null) return;
                    if (e != null) {
                        showError();
                        return;
                    }
                    getGroupChannels();
                }
            });
        }
    }

    @Override
    public void showProgressDialog(int messageId) {
        // messageId is ignored. progressBar is bound only after onViewCreated, so this must not
        // run earlier.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The error state reuses the empty view and swaps in the error text and image.
     */
    public void showError() {
        dismissProgress();
        messageEmptyViewTxt.setText(getActivity().getString(R.string.something_went_wrong));
        imgEmptyViewImg.setImageDrawable(getActivity().getDrawable(R.drawable.ic_wrong2));
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showEmptyView(boolean bln) {
        // Text and image are reset to the no-chat content even when the view is being hidden,
        // replacing any earlier error content.
        messageEmptyViewTxt.setText(getString(R.string.no_chat));
        imgEmptyViewImg.setImageDrawable(getActivity().getDrawable(R.drawable.ic_no_messages));
        emptyView.setVisibility(bln ? View.VISIBLE : View.GONE);
    }
}
