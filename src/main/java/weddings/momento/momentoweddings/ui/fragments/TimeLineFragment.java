/*
 * Shows a wedding's timeline as a paged, scrolling feed with autoplaying video, and lets the
 * signed-in guest like posts, read and add comments, and publish new posts with an optional
 * cropped image or short video. Requests go out through NetworkController or FileUploadService,
 * and every result comes back as an EventBus event in one of the two onEvent handlers, which
 * update postList and tell the shared adapter. pageIndex, loadMore and isRefreshing together
 * decide which page to ask for next, which progress indicator to show, and when the list is
 * replaced rather than extended. Picking media runs createNewPost, then requestPermissions,
 * showFilePickerDialog, launchMediaSource and onActivityResult (with a crop step for images). The
 * picked media ends up in fileUri, which the share button then sends with the post text.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.callbacks.SubViewClickListener;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;
import weddings.momento.momentoweddings.network.responsebeans.timeline.AddEditTimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLineData;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.AddEditComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.PostComment;
import weddings.momento.momentoweddings.network.responsebeans.timeline.likes.AddLike;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.MainActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.adapters.TimeLineListAdapter;
import weddings.momento.momentoweddings.ui.dialogs.FilePickerDialogFragment;
import weddings.momento.momentoweddings.ui.listeners.EndlessRecyclerViewScrollListener;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.FileUploadService;
import weddings.momento.momentoweddings.utils.ImageUtility;
import weddings.momento.momentoweddings.utils.ImageUtils;
import weddings.momento.momentoweddings.utils.KeyboardUtil;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

/**
 * Acts as the adapter's SubViewClickListener, so taps on a row's comments, send or likes controls
 * reach onItemClicked together with the row's post.
 */
public class TimeLineFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , SubViewClickListener {

    /**
     * Takes no arguments; all state starts from the field defaults below.
     */
    public static TimeLineFragment getNewInstance() {
        return new TimeLineFragment();
    }

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Refreshed from the picker each time an option is chosen; for camera results the photo
     * location is read from here instead of from the result intent.
     */
    private Uri cameraUri;

    /**
     * Custom RecyclerView that plays row videos as they scroll into view; it is configured in init
     * and stopped in onPause and stopVideos.
     */
    AAH_CustomRecyclerView mRecyclerView;
    TimeLineListAdapter mAdapter;

    @BindView(R.id.vDot)
    protected View viewDot;
    @BindView(R.id.action_menu_view)
    LinearLayout actionMenuView;

    @BindView(R.id.btnCreatePost)
    protected Button btnCreatePost;

    @BindView(R.id.bottomProgressLayout)
    protected RelativeLayout bottomProgressLayout;

    @BindView(R.id.progressBar)
    protected MaterialProgressBar progressBar;
    protected ImageView imvMedia;
    protected LinearLayout viewMedia;
    protected CircleImageView userCircleView;

    /**
     * Next page to request, starting at 1. Page 1 means a first load or a refresh, so its result
     * replaces the list instead of extending it.
     */
    private int pageIndex = 1;
    /**
     * Set false once the server reports no more pages, which stops the scroll listener from asking
     * again; refreshItems sets it back to true.
     */
    boolean loadMore = true;
    List<TimeLinePost> postList = new ArrayList<>();
    /**
     * True while a swipe refresh is running, so the blocking progress dialog is skipped and only
     * the swipe spinner shows.
     */
    private boolean isRefreshing = false;

    /**
     * Holds the text of the most recent comment sent from a row.
     */
    public String tempComment = null;
    /**
     * Set true once a post request has been sent, and set false again when the post result event
     * arrives.
     */
    boolean isPostBeenCreated = false;

    /**
     * Media picked for the next post. Non-null makes the post go through the upload service;
     * cleared once a post result arrives and when a new post sheet opens.
     */
    private Uri fileUri;
    private BottomSheetDialog createNewPostDialog;
    /**
     * The picker choice, held while a storage permission request is pending, so that
     * requestReadPermission or the code 103 grant can launch it later.
     */
    private int selectedSourceType = 0;
    private Intent selectedSourceIntent = null;
    /**
     * The picker shown most recently. The camera button sets it to null first, so it can tell
     * whether requestPermissions opened a new picker right away.
     */
    private FilePickerDialogFragment dialogFragment = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init(view);
        // Binding has to come before the tint below, because progressBar is a bound field and is
        // null until bind runs.
        unbinder = ButterKnife.bind(this, view);

        progressBar.getProgressDrawable().setColorFilter(Color.RED
                , PorterDuff.Mode.SRC_IN);

        // First load: pageIndex is 1 here, so unless a refresh is running the full progress dialog
        // shows.
        requestTimeLine();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDotView();
    }

    @Override
    public void updateDotView() {
        super.updateDotView();
        Utils.hideShowDotView(viewDot, getContext());
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // The null check is needed because the menu visibility can change before the view is
        // created and bound.
        if (visible && viewDot != null) {
            Utils.hideShowDotView(viewDot, getContext());
        }
    }

    @Override
    public void setTag() {
        this.tag = "ChatListFragment";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.new_chat) {
            openContactPicker();
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment works only inside that activity.
     */
    @OnClick(R.id.action_menu_view)
    public void showLeftMenu() {
        ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
    }

    @OnClick(R.id.new_attach_layout)
    protected void onClickNewPostAttachment() {
        // Opens the new post sheet and then goes straight into the permission and picker flow.
        createNewPost(true);
    }

    @OnClick(R.id.btnCreatePost)
    protected void onClickNewPost() {
        createNewPost(false);
    }

    /**
     * Finds the list and swipe views by id and sets up the adapter over postList itself. Later
     * changes to that list show on screen only after a notifyDataSetChanged call.
     */
    private void init(View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (AAH_CustomRecyclerView) view.findViewById(R.id.recyclerview_timeline);

        UserBasic userInfo = AppSession.getInstance().getUserInfo();

        //Load User Image
        userCircleView = (CircleImageView) view.findViewById(R.id.userImage);
        Glide.with(this)
                .load(ImageUtils.getUserImageUrl(userInfo))
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r)).into(userCircleView);

        //Initlize List
        mAdapter = new TimeLineListAdapter(getActivity(), postList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setActivity(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setSubViewClickListener(this);

        //Scroll Listener
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (loadMore) requestTimeLine();
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        //Set Menu Option Properties
        setHasOptionsMenu(true);

        //EXTRA PROPERTIES
        mRecyclerView.setPlayOnlyFirstVideo(false);
        // A row's video starts once half of that row is visible on screen.
        mRecyclerView.setVisiblePercent(50); // percentage of View that needs to be visible to start playing
        mRecyclerView.setCheckForMp4(false);

        // Scrolls one pixel down and then back, so the list ends where it started while its scroll
        // handling runs once.
        mRecyclerView.smoothScrollBy(0, 1);
        mRecyclerView.smoothScrollBy(0, -1);

        ArrayList<String> videoUrls = new ArrayList<>();
        videoUrls.add("http://techslides.com/demos/sample-videos/small.mp4"); // sample short video

        //Set Listener
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    /**
     * Resets paging to page 1 and clears the list before the request. Notifying the adapter first
     * removes stale rows from view while the new page loads.
     */
    void refreshItems() {
        this.isRefreshing = true;
        pageIndex = 1;
        postList.clear();
        loadMore = true;
        // The adapter must be told at once, because it holds the same list that was just emptied.
        mAdapter.notifyDataSetChanged();
        requestTimeLine();
    }

    /**
     * Runs on every page result, success or failure, and when no page can be asked for, so the
     * swipe spinner never stays on.
     */
    void onItemsLoadComplete() {
        isRefreshing = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void openContactPicker() {
        // The request code ContactPickerActivity.REQ_CONTACT comes back through onActivityResult.
        Intent intent = new Intent(getContext(), ContactPickerActivity.class);
        startActivityForResult(intent, ContactPickerActivity.REQ_CONTACT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void stopVideos() {
        if (mRecyclerView != null) {
            mRecyclerView.stopVideos();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        // Video playback stops before the fragment pauses, so no video keeps playing once the
        // screen is left.
        mRecyclerView.stopVideos();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void goToUserProfile(String userId) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // The profile screen reads the user id from the EXTRA_USER_ID_KEY extra.
        intent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, userId);
        startActivity(intent);
    }

    @Override
    public void onItemClicked(int viewId, TimeLinePost item, String comment) {

        if (viewId == R.id.comments_layout) {
            requestPostComments(item);
        } else if (viewId == R.id.send_comment_layout) {
            AddEditComment addEditComment = new AddEditComment();
            addEditComment.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
            addEditComment.email = AppSession.getInstance().getUserInfo().email;
            addEditComment.weddingToken = AppSession.getInstance().getWeddingToken();
            addEditComment.postId = item.timelineId;
            addEditComment.comment = comment;

            // Keeps a copy of the comment text before the request goes out.
            tempComment = comment;
            requestAddComment(addEditComment);

        } else if (viewId == R.id.likes_layout) {
            AddLike like = new AddLike();
            like.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
            like.email = AppSession.getInstance().getUserInfo().email;
            like.weddingToken = AppSession.getInstance().getWeddingToken();
            like.postId = item.timelineId;

            requestAddLike(like);
        }
    }

    /**
     * Sends the comment list request for one post. The comments come back as a POST_COMMENT_LIST
     * event in the list onEvent handler, which closes the dialog shown here.
     */
    private void requestPostComments(TimeLinePost item) {
        if (NetworkConnection.isConnection(getActivity())) {
            if (!isRefreshing) showProgressDialog(R.string.please_wait);
            NetworkController.getInstance()
                    .getPostsComments(getContext(), AppSession.getInstance().getUserInfo().email,
                            AppSession.getInstance().getUserInfo().attendee_token,
                            AppSession.getInstance().getWeddingToken(), item.timelineId);
        } else {
            showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * A visible progress bar means an earlier post is still being sent, so a second post is turned
     * away with an alert. Both send paths end in an ADD_EDIT_TIMELINE_POST event, whose handler
     * hides the bar and clears fileUri.
     */
    private void addEditTimelinePost(final AddEditTimeLinePost post) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            showAlert(-1, getString(R.string.wait_while_post_created), getString(R.string.ok));
            return;
        }
        if (NetworkConnection.isConnection(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);



            if (fileUri != null) {
                // Turns the content URI into a file system path, so the upload service can be
                // given a File.
                String filePath = ImageUtility.getRealPathFromURI(getContext(), fileUri);
                File file = new File(filePath);

                Intent intent = new Intent(getActivity(), FileUploadService.class);
                intent.putExtra("timeLinePost", post);
                intent.putExtra("file", file);
                getActivity().startService(intent);

            } else {
                // Text-only posts go straight to NetworkController with no media arguments.
                NetworkController.getInstance().addEditTimeLinePost(post, null, null);
            }
            isPostBeenCreated = true;
        } else {
            showAlert(-1, getString(R.string.connect_to_internet), getString(R.string.ok));
        }
    }

    /**
     * Shows a blocking dialog until the ADDEDIT_POST_COMMENT event closes it.
     */
    private void requestAddComment(final AddEditComment comment) {
        if (NetworkConnection.isConnection(getActivity())) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().addPostComment(comment);
        } else {
            showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Shows a blocking dialog until the LIKE_UNLIKE_POST event closes it.
     */
    private void requestAddLike(final AddLike like) {
        if (NetworkConnection.isConnection(getActivity())) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().likeUnlikePost(like);
        } else {
            showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Asks for the page in pageIndex. Later pages show only the small bottom spinner, while page 1
     * shows the blocking dialog unless a swipe refresh already shows its own spinner.
     */
    private void requestTimeLine() {
        if (NetworkConnection.isConnection(getActivity())) {
            if (pageIndex > 1) bottomProgressLayout.setVisibility(View.VISIBLE);
            else if (!isRefreshing) showProgressDialog(R.string.please_wait);
            NetworkController.getInstance()
                    .getTimeLinePosts(getContext(), AppSession.getInstance().getUserInfo().email,
                            AppSession.getInstance().getUserInfo().attendee_token,
                            AppSession.getInstance().getWeddingToken(), pageIndex);
        } else {
            // When offline, the swipe spinner is stopped here, because no result event will arrive
            // to stop it.
            onItemsLoadComplete();
            showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    private void hideKeyboard(View view) {
        // Takes the window token from the given view, which the handlers below pass as this
        // fragment's root view.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Subscribe
    public void onEvent(EventBusData data) {
        if (data.getResponseCode() == EventBusKeys.TIMELINE_POSTS) {
            // Clears again at page 1 even when the request failed, so a failed refresh leaves an
            // empty list rather than stale rows.
            if (pageIndex == 1) postList.clear();
            onItemsLoadComplete();

            dismissProgress();
            bottomProgressLayout.setVisibility(View.GONE);

            if (data.isStatus()) {
                TimeLineData timeLineData = (TimeLineData) data.getData();

                // The server's page number replaces the local one and is then raised by one. For
                // example, numPage "2" with morePages "0" appends that page's posts, sets
                // pageIndex to 3, and turns loadMore off.
                pageIndex = Integer.parseInt(timeLineData.numPage);
                if (Integer.parseInt(timeLineData.morePages) == 0) loadMore = false;

                postList.addAll(timeLineData.posts);
                pageIndex++;

            } else {
                showAlert(-1, data.getMessage(), getString(R.string.ok));
            }
            // Runs on failure as well, so a list that was cleared at page 1 is shown empty.
            mAdapter.notifyDataSetChanged();

        } else if (data.getResponseCode() == EventBusKeys.ADDEDIT_POST_COMMENT) {
            dismissProgress();
            if (!data.isStatus()) {
                AlertUtils.showToast(getString(R.string.post_comment_failed));
                // The adapter is told on failure too, with null, and on success it receives the
                // new PostComment to show.
                mAdapter.onCommentAdded(false, null);
            } else {
                mAdapter.onCommentAdded(true, (PostComment) data.getData());
            }
            hideKeyboard(getView());

        } else if (data.getResponseCode() == EventBusKeys.LIKE_UNLIKE_POST) {
            dismissProgress();
            // A failed like only shows a toast, and the adapter's like state is left as it was.
            if (!data.isStatus()) {
                AlertUtils.showToast(getString(R.string.failed));
            } else {
                mAdapter.postLikeStatusChanged(true);
            }

        } else if (data.getResponseCode() == EventBusKeys.ADD_EDIT_TIMELINE_POST) {
            dismissProgress();
            // Hides the bar that addEditTimelinePost shows, which lets a new post be sent again.
            progressBar.setVisibility(View.GONE);
            if (!data.isStatus()) AlertUtils.showToast(data.getMessage());
            else {
                TimeLinePost timePost = (TimeLinePost) data.getData();
                if (timePost != null) {
                    Date date = new Date();
                    // The timestamp comes from the device clock in MM/dd/yyyy HH:mm form, and the
                    // post goes in at index 0 so it appears first in the feed.
                    timePost.timestamp = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(date);
                    postList.add(0, timePost);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Both flags reset whether the post worked or not, so the next sheet starts without
            // the old media.
            this.isPostBeenCreated = false;
            this.fileUri = null;

        }
    }

    @Subscribe
    public void onEvent(EventBusListData data) {
        if (data.getResponseCode() == EventBusKeys.POST_COMMENT_LIST) {
            dismissProgress();
            if (data.isStatus()) {
                List commentList = data.getData();
                mAdapter.notifyCommentsAdapter(commentList);
            } else {
                showAlert(-1, data.getMessage(), getString(R.string.ok));
            }
            hideKeyboard(getView());
        }
    }

    /**
     * Sharing needs some text, while media is optional and comes only from fileUri, which the
     * picker results below fill in.
     */
    private void createNewPost(boolean isAttachmentPost) {
        // Each call builds a new sheet and replaces the field; viewMedia and imvMedia below are
        // reassigned, so picker results fill the newest sheet, which starts with no media.
        createNewPostDialog = new BottomSheetDialog(getContext());
        fileUri = null;
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_create_timeline_post, null, false);

        ImageView imvUser = (ImageView) dialogView.findViewById(R.id.imvUser);
        TextView tvUserName = (TextView) dialogView.findViewById(R.id.tvUserName);
        final EditText edtPostText = (EditText) dialogView.findViewById(R.id.edtPostText);

        UserBasic userInfo = AppSession.getInstance().getUserInfo();
        Glide.with(this).load(ImageUtils.getUserImageUrl(userInfo))
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r)).into(imvUser);

        // Shows the attendee name when the session has an attendee record for the user, and the
        // email address otherwise.
        String userName = AppSession.getInstance().getUserAsAttendee() != null ?
                AppSession.getInstance().getUserAsAttendee().attendeeName : userInfo.email;
        tvUserName.setText(userName);

        LinearLayout btnGallery = (LinearLayout) dialogView.findViewById(R.id.layoutGallery);
        LinearLayout btnSharePost = (LinearLayout) dialogView.findViewById(R.id.btnSharePost);
        LinearLayout btnCamera = (LinearLayout) dialogView.findViewById(R.id.layoutCamera);
        LinearLayout backBtnLayout = (LinearLayout) dialogView.findViewById(R.id.action_back_btn);

        viewMedia = (LinearLayout) dialogView.findViewById(R.id.viewMedia);
        imvMedia = (ImageView) dialogView.findViewById(R.id.imvMedia);

        // Returning false leaves the long press unconsumed, so only the toast results from it.
        imvMedia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertUtils.showToast(R.string.in_progress);
                return false;
            }
        });

        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewPostDialog.dismiss();
            }
        });


        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });

        // Camera goes the way of the picker's Camera choice: after the same permission check the
        // picker is made, and its camera option is taken at once.
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment = null;
                requestPermissions();
                if (dialogFragment != null) {
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                    dialogFragment.getView().findViewById(R.id.btnCamera).performClick();
                }
            }
        });

        btnSharePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is refused; text made of spaces still passes this check.
                if (edtPostText.getText().toString().isEmpty()) {
                    edtPostText.setError("Write Text");
                } else {
                    PrefUtils.postPublished(getContext());
                    AddEditTimeLinePost addEditTimeLinePost = new AddEditTimeLinePost();
                    addEditTimeLinePost.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
                    addEditTimeLinePost.email = AppSession.getInstance().getUserInfo().email;
                    addEditTimeLinePost.weddingToken = AppSession.getInstance().getWeddingToken();
                    // This sheet always sends postId 0.
                    addEditTimeLinePost.postId = 0L;
                    addEditTimeLinePost.postText = edtPostText.getText().toString();
                    addEditTimelinePost(addEditTimeLinePost);
                    // The sheet closes right after the request is handed off; the result shows
                    // later through the event handler.
                    createNewPostDialog.dismiss();
                }
            }
        });

        //make keyboard appear with post
        createNewPostDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            KeyboardUtil util = new KeyboardUtil(getActivity(), dialogView);
            //use findViewById to get reference rather than dialogInterface
            FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        createNewPostDialog.setCancelable(true);
        createNewPostDialog.setContentView(dialogView);
        createNewPostDialog.show();

        // For the attachment entry the picker flow starts once the sheet is showing, so picked
        // media fills this new sheet.
        if (isAttachmentPost) requestPermissions();
    }

    /**
     * Function to request permissions
     */

    private void requestPermissions() {
        boolean isReadWritePermission = Utils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isCameraPermissions = Utils.isPermissionGranted(getContext(), Manifest.permission.CAMERA);

        if (isReadWritePermission && isCameraPermissions){
            // if the permissions are already there
            showFilePickerDialog();
        }
        else if (!isReadWritePermission && !isCameraPermissions) {
            // open a dialog to ask for permissions

            Utils.askPermission(getActivity(), 102,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.CAMERA);
        }
        else if (!isCameraPermissions){
            // open a dialog to ask for permissions

            Utils.askPermission(getActivity(), 101,
                    Manifest.permission.CAMERA);
        }
        else if (!isReadWritePermission){
            // open a dialog to ask for permissions

            Utils.askPermission(getActivity(), 100,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Launches the stored picker intent if storage permission is held, and otherwise asks under
     * code 103, whose grant launches the same stored intent.
     */
    private void requestReadPermission() {
        boolean readPermission = Utils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readPermission)
            launchMediaSource(this.selectedSourceIntent, this.selectedSourceType);
        else
            Utils.askPermission(getActivity(), 103,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case matches a request code passed to Utils.askPermission in this class.
        switch (requestCode){
            case 100:{
                if(grantResults.length>0
                        && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    AlertUtils.showToast("External Storage permission granted");

                }else{
                    AlertUtils.showToast("External Storage permission not granted");
                }
                break;
            }
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                else {
                    AlertUtils.showToast("Camera Permission not granted");
                }
                break;
            case 102:

                // Code 102 asked for two permissions at once, so both results are checked, and
                // granting only one of them gives a separate toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                } else if ((grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    AlertUtils.showToast("One Permission granted");
                } else {
                    AlertUtils.showToast("Permissions not granted");
                }

                break;case 103:
                if(grantResults.length>0
                        && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    launchMediaSource(this.selectedSourceIntent, this.selectedSourceType);

                }
                break;
        }
    }

    /**
     * Funcation to show the general file Diaog
     */

    private void showFilePickerDialog() {

        // The callback first copies the picker's image URI for camera results. Type 101 is
        // launched at once, while every other choice is stored and goes through the storage
        // permission check first.
        dialogFragment = FilePickerDialogFragment.newInstance(new FilePickerDialogFragment.FilePickerOptionListener() {
            @Override
            public void selectedFileOption(Intent resultInent, int type, String... args) {

                cameraUri = dialogFragment.getImageUri();
                if (type == 101) {
                    launchMediaSource(resultInent, type);
                } else {
                    selectedSourceType = type;
                    selectedSourceIntent = resultInent;
                    requestReadPermission();
                }
            }
        });

        dialogFragment.addVideoBrowsing(true);
        // Shows the picker through the activity's fragment manager with no tag.
        dialogFragment.show(getActivity().getSupportFragmentManager(), null);

        dialogFragment.disableFileBrowsing(true);

    }

    /**
     * Starts the intent only if some installed app can handle it. The type doubles as the request
     * code, which onActivityResult compares with the SRC constants.
     */
    private void launchMediaSource(Intent resultIntent, int type) {
        if (resultIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(resultIntent, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FilePickerDialogFragment.SRC_CAMERA || requestCode == FilePickerDialogFragment.SRC_GALLERY) {

            if (resultCode == Activity.RESULT_OK) {

                try {
                    // This local variable shadows the field, which is written only through
                    // this.fileUri and only once a video passes the size check.
                    Uri fileUri = requestCode == FilePickerDialogFragment.SRC_CAMERA ? cameraUri : ImageUtility.getFileUri(getContext(), intent);
                    String s = fileUri.toString();

                    // The media kind is decided by whether the URI text contains "image" or
                    // "video"; a URI with neither leaves everything unchanged.
                    if (s.contains("image")) {
                        if (requestCode == FilePickerDialogFragment.SRC_CAMERA) {
                            CropImage.activity(cameraUri).start(getContext(), this);
                        } else {
                            CropImage.activity(fileUri).start(getContext(), this);
                        }

                    } else if (s.contains("video")) {
                        Long fileSize = Utils.getFileSize(getContext(), fileUri);
                        // Converts bytes to mebibytes. For example, 30,000,000 bytes is about
                        // 28.6, which is over the limit and gets the size alert, while 20,000,000
                        // bytes is about 19.1 and is accepted.
                        double fileLength = fileSize / (1024f * 1024f);
                        double maxLength = 26;
                        if (fileLength < maxLength){
                            this.fileUri = fileUri;

                            Bitmap thumb = Utils.videoThumbnail(getContext(), fileUri);
                            if (thumb != null) {
                                imvMedia.setImageBitmap(thumb);
                            } else {
                                // If no frame could be taken from the video, Glide tries to load a
                                // preview from the URI itself.
                                Glide.with(getContext()).load(fileUri).into(imvMedia);
                            }
                        } else {
                            showAlert(-1, getString(R.string.size_limit_warning), getString(R.string.ok));
                        }


                    }

                } catch (Exception e) {
                    // A failure while reading the picked media is logged and shown; fileUri keeps
                    // its earlier value.
                    e.printStackTrace();
                    showAlert(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
                }
            }

        } else if (requestCode == FilePickerDialogFragment.SRC_BROWSE) {
            // This branch does not check resultCode. A failed lookup leaves selectedUri null,
            // nothing changes, and any URI that is not a video is ignored.
            Uri selectedUri = null;
            try {
                selectedUri = ImageUtility.getFileUri(getContext(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (selectedUri != null) {
                String s = selectedUri.toString();
                if (s.contains("video")) {

                    Long fileSize = Utils.getFileSize(getContext(), selectedUri);
                    // Uses the same 26 MB limit as the camera and gallery path, computed here as a
                    // float.
                    float fileLength =  fileSize / (1024f * 1024f);
                    if (fileLength < 26){
                        this.fileUri = selectedUri;

                        Bitmap thumb = Utils.videoThumbnail(getContext(), selectedUri);
                        if (thumb != null) {
                            imvMedia.setImageBitmap(thumb);
                        } else {
                            Glide.with(getContext()).load(selectedUri).into(imvMedia);
                        }
                    } else {
                        showAlert(-1, getString(R.string.size_limit_warning), getString(R.string.ok));
                    }

                }
            }

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Handles the cropper's result, which comes back here because the cropper was started
            // with this fragment.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    // Decodes the cropped file to show it as a preview. fileUri then points at the
                    // cropped copy, so that copy is what the upload service receives.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);

                    if (bitmap != null) {
                        //Show Media View
                        viewMedia.setVisibility(View.VISIBLE);
                        imvMedia.setImageBitmap(bitmap);
                        this.fileUri = resultUri;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }
}
