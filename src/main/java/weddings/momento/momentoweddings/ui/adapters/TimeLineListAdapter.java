/*
 * Feeds a RecyclerView of timeline posts through the autoplay-videos adapter, binding each
 * TimeLinePost into a TimeLineViewHolder with its media, author avatar and name, relation and time
 * line, and like and comment counts. Taps on a row's like area, comment area or media viewer first
 * record that row's position in postIndexForCommentOrLike, then send an event to the
 * SubViewClickListener. postLikeStatusChanged, notifyCommentsAdapter and onCommentAdded take the
 * results, update the post at the stored index and redraw it. Comments appear in a bottom sheet
 * whose views are held in fields, so those callbacks act on the sheet opened most recently.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.callbacks.SubViewClickListener;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.requestbeans.RequestProfileData;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.PostComment;
import weddings.momento.momentoweddings.ui.activities.MyProfileActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.listeners.ImageOverlayListener;
import weddings.momento.momentoweddings.ui.views.ImageOverlayView;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.CustomImage;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.ImageUtils;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.Utils;

public class TimeLineListAdapter extends AAH_VideosAdapter {

    /**
     * This field and the sheet views below it are rebound by each openComment call and stay null
     * until the first one.
     */
    ListView mListView;
    CommentsListAdapter mAdapter;
    ImageView mImgLike;
    TextView mTxt_commentHeader;
    /**
     * Set when a row's media viewer opens; updateOverlayView refreshes it after a like change and
     * does nothing while it is null.
     */
    ImageOverlayView mOverlayView;
    LinearLayout mLylike;
    protected LinearLayout sendCommentLayout;
    BottomSheetDialog mBottomSheetDialog;
    private Activity mContext;
    protected EditText edtComment;
    private LayoutInflater mInflater;
    private List<TimeLinePost> mTimelines;
    /**
     * Backs the comment sheet's list and stays one instance, refilled in place by openComment,
     * notifyCommentsAdapter and onCommentAdded.
     */
    private List<PostComment> commentList = new ArrayList<>();
    /**
     * Position of the post targeted by the latest like, comment or media tap. onLikeClicked,
     * onCommentAdded and postLikeStatusChanged all act on the post at this index, so each tap
     * handler sets it before doing anything else.
     */
    protected int postIndexForCommentOrLike = 0;


    /**
     * Like state of that post, read on each tap and recomputed as the flipped state in
     * postLikeStatusChanged.
     */
    boolean mCommentLike = false;
    private SubViewClickListener subViewClickListener;

    public TimeLineListAdapter(Activity context, List<TimeLinePost> timelines) {
        mContext = context;
        mTimelines = timelines;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so there is a single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mTimelines.size();
    }

    @Override
    public void onBindViewHolder(AAH_CustomViewHolder holder, final int position) {
        final TimeLineViewHolder viewHolder = (TimeLineViewHolder) holder;
        initView(viewHolder, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when posts are inserted or removed before
        // it.
        return position;
    }

    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot is false because the
        // RecyclerView attaches the row itself.
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_timeline,
                parent, false);
        return new TimeLineViewHolder(vi);
    }

    /**
     * Rebinds every part of a recycled row from the post at this position, hiding or clearing
     * views the post lacks so nothing from an earlier post remains.
     */
    public void initView(TimeLineViewHolder holder, final int position) {

        // Lets the listeners below write the adapter's tap-target fields.
        final TimeLineListAdapter adapter = this;

        final TimeLinePost item = mTimelines.get(position);

        //setting image or video to the media
        if (item.media != null) {
            holder.setImageUrl(item.media);
            Glide.with(mContext).load(item.media).into(holder.imvPost);
            holder.imvPost.setVisibility(View.VISIBLE);
            holder.getAah_vi().setVisibility(View.VISIBLE);
            // For a video the video URL is set empty and the play icon is shown over the thumbnail
            // Glide loaded above.
            if (Utils.isVideo(item.media)) {
                holder.setVideoUrl("");
                holder.imvPlay.setVisibility(View.VISIBLE);
            } else {
                holder.imvPlay.setVisibility(View.GONE);
            }

            // Records this row as the tap target before opening the viewer, because the overlay's
            // like and comment buttons go through onLikeClicked and openComment, which read the
            // stored index.
            holder.getAAH_ImageView().setOnClickListener(v -> {
                adapter.postIndexForCommentOrLike = position;
                adapter.mCommentLike = mTimelines.get(position).likedByMe == 1;
                mOverlayView = Utils.openMediaViewer(mContext, item.media, item.message,
                        item.noOfLikes, item.likedByMe, item.noOfComments, new ImageOverlayListener() {
                            @Override
                            public void onLikeBtnClicked() {
                                adapter.onLikeClicked();
                            }

                            @Override
                            public void onCommentBtnClicked() {
                                adapter.openComment(holder.lyComment.getId(), item);
                            }

                            @Override
                            public void onDownloadBtnClicked() {

                            }
                        });
                // Pushes the post's current like state into the overlay that was just created.
                adapter.updateOverlayView(item);
            });
        } else {
            // Clears all media views for a post without media; setImageResource(0) drops the
            // bitmap a recycled row may still hold.
            holder.setImageUrl("");
            holder.setVideoUrl("");
            holder.getAAH_ImageView().setVisibility(View.GONE);
            holder.getAah_vi().setVisibility(View.GONE);
            holder.imvPost.setVisibility(View.GONE);
            holder.imvPost.setImageResource(0);
            holder.imvPlay.setVisibility(View.GONE);
        }

        // The avatar comes from the admin author when present, else the user author. A null
        // imageUrl falls back to ImageUtils built from the social accounts, and the result is
        // written back into the item so later binds reuse it.
        String newProfileUrl;
        if (item.adminPosted != null) {
            if (item.adminPosted.imageUrl == null) {
                newProfileUrl = ImageUtils.getUserImageUrl(item.adminPosted.facebook, item.adminPosted.linkedin, item.adminPosted.instagram);
            } else {
                newProfileUrl = item.adminPosted.imageUrl;
            }
            item.adminPosted.imageUrl = newProfileUrl;
        } else {
            if (item.userPosted.imageUrl == null) {
                newProfileUrl = ImageUtils.getUserImageUrl(item.userPosted.facebook, item.userPosted.linkedin, item.userPosted.instagram);
            } else {
                newProfileUrl = item.userPosted.imageUrl;
            }
            item.userPosted.imageUrl = newProfileUrl;
        }
        // Admin posts use the couple icon and others the user icon. With no URL at all, that icon
        // is loaded as the avatar itself; a URL load shows the user icon as its placeholder.
        int placeholderImage = (item.adminPosted != null) ? R.drawable.ic_couple_r : R.drawable.ic_user_r;
        RequestOptions myOptions;
        if (newProfileUrl == null) {
            myOptions = new RequestOptions()
                    .circleCropTransform();
            Glide.with(mContext).load(placeholderImage).apply(myOptions).into(holder.imgUser);
        } else {
            myOptions = new RequestOptions()
                    .circleCropTransform()
                    .placeholder(R.drawable.ic_user_r);

            Glide.with(mContext).load(newProfileUrl)
                    .apply(myOptions).into(holder.imgUser);
        }

        if (item.adminPosted != null) {
            holder.txtName.setText(item.adminPosted.groomName + " & " + item.adminPosted.brideName);
        } else {
            holder.txtName.setText(item.userPosted.name);
        }

        // The prefix is the role name from roles_arrays indexed by relationship, upper-cased with
        // " · " appended, when the post has a user author whose relationship is above 0. For
        // example, relationship 2 picks the third entry; relationship 0 or a post without a user
        // author gets the couple label.
        String relationString = "";
        if (item.userPosted != null && item.userPosted.relationship > 0) {
            relationString = mContext.getResources().getStringArray(R.array.roles_arrays)[item.userPosted.relationship]
                    .toUpperCase() + " \u00B7 ";
        } else {
            relationString = mContext.getString(R.string.couple).toUpperCase() + " \u00B7 ";
        }

        if (item.timestamp != null) {
            // Parses the timestamp with SERVER_DATE_FORMAT, passing the Los Angeles zone ID to
            // DateHelper, and formats it by the 24-hour preference. Only the date part is
            // lower-cased, so a 12-hour "05 Mar · 2:30 PM" shows as "05 mar · 2:30 pm" after the
            // upper-case prefix.
            String dateTime =  DateHelper.convertTimeZonedDate(item.timestamp, AppConstants.SERVER_DATE_FORMAT,
                    "America/Los_Angeles", PrefUtils.isTime24hFormat(mContext) ? "dd MMM \u00B7 H:mm" : "dd MMM \u00B7 h:mm a");
            holder.tvPostTime.setText(relationString + dateTime.toLowerCase());
        } else {
            // Cleared so a recycled row doesn't show the previous post's relation and time.
            holder.tvPostTime.setText("");
        }


        // Any nonzero likedByMe draws the filled accent heart; zero draws the empty grey one.
        if (item.likedByMe != 0) {
            holder.imvLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.imvLike.setImageResource(R.drawable.ic_heart_full);
        } else {
            holder.imvLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorGrey));
            holder.imvLike.setImageResource(R.drawable.ic_heart_empty);
        }

        holder.tvMessage.setText(item.message != null ? item.message : "");

        holder.tvCommentCount.setText(String.valueOf(item.noOfComments));
        holder.tvLikeCount.setText(String.valueOf(item.noOfLikes));
        // Tapping the header opens the author's profile.
        holder.rlHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile(item);
            }
        });
        // The like and comment handlers store this row's position and like state before acting,
        // because onLikeClicked and the later result callbacks work from the stored index.
        holder.lyLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.postIndexForCommentOrLike = position;
                adapter.mCommentLike = mTimelines.get(position).likedByMe == 1;
                onLikeClicked();
            }
        });
        holder.lyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.postIndexForCommentOrLike = position;
                adapter.mCommentLike = mTimelines.get(position).likedByMe == 1;
                openComment(holder.lyComment.getId(), item);
            }
        });

    }

    /**
     * Opens MyProfileActivity for the user's own post, meaning no admin author and a user token
     * equal to the session attendee token. Any other post opens UserProfileActivity with
     * RequestProfileData under "profile_params", carrying the author's user token and the session
     * wedding token. The admin check comes first, so userPosted is read only for non-admin posts.
     */
    private void openUserProfile(TimeLinePost post) {
        if (post.adminPosted == null && post.userPosted.userTokenId.equals(AppSession.getInstance().getUserInfo().attendee_token)) {
            Intent intent = new Intent(mContext, MyProfileActivity.class);
            mContext.startActivity(intent);
            return;
        }

        Intent intent = new Intent(mContext, UserProfileActivity.class);

        String userToken;
        if (post.adminPosted != null) {
            userToken = post.adminPosted.userTokenId;
        } else {
            userToken = post.userPosted.userTokenId;
        }
        RequestProfileData data = new RequestProfileData();
        data.userToken = userToken;
        data.weddingToken = AppSession.getInstance().getWeddingToken();
        intent.putExtra("profile_params", data);
        mContext.startActivity(intent);


    }

    /**
     * Tells ImageViewer to use each CustomImage's URL as the image source.
     */
    private ImageViewer.Formatter<CustomImage> getCustomFormatter() {
        return new ImageViewer.Formatter<CustomImage>() {
            @Override
            public String format(CustomImage customImage) {
                return customImage.getUrl();
            }
        };
    }

    /**
     * Builds a fresh bottom sheet on each call, empties the shared comment list and binds the
     * sheet views into fields. It then notifies the listener with subviewId and null text; a send
     * tap instead reports the send layout's id with the typed text, so the listener can tell the
     * two apart.
     */
    final void openComment(final int subviewId, final TimeLinePost timeLinePost) {
        commentList.clear();
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        View sheetView = LayoutInflater.from(mContext).inflate(R.layout.activity_comment, null, false);
        mListView = sheetView.findViewById(R.id.listview);
        mAdapter = new CommentsListAdapter(mContext, commentList);
        mListView.setAdapter(mAdapter);
        mImgLike = sheetView.findViewById(R.id.img_like);
        mTxt_commentHeader = sheetView.findViewById(R.id.header_text);
        mLylike = sheetView.findViewById(R.id.ly_like);
        edtComment = sheetView.findViewById(R.id.edt_comment);
        sendCommentLayout = sheetView.findViewById(R.id.send_comment_layout);

        sendCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subViewClickListener != null) {
                    subViewClickListener.onItemClicked(sendCommentLayout.getId(), timeLinePost,
                            edtComment.getText().toString());
                }
            }
        });
        mLylike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLikeClicked();
            }
        });

        // Must come after mBottomSheetDialog is created and the header views are bound:
        // updateCommentHeader does nothing while the dialog is null and otherwise writes to those
        // views.
        updateCommentHeader(timeLinePost);
        // Expands the sheet fully on show instead of leaving it at its collapsed peek height.
        mBottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(android.support.design.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        if (subViewClickListener != null) {
            subViewClickListener.onItemClicked(subviewId, timeLinePost, null);
        }
    }

    /**
     * Copies into the existing list rather than replacing it, so the instance handed to
     * CommentsListAdapter is still the one shown. Because mAdapter is checked for null, this also
     * works before any sheet exists.
     */
    public void notifyCommentsAdapter(List<PostComment> commentList) {
        this.commentList.clear();
        this.commentList.addAll(commentList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success, appends the comment, clears the input, increments the stored post's comment
     * count and redraws that row. mAdapter and edtComment are used without null checks, so
     * openComment must have run first.
     */
    public void onCommentAdded(boolean result, PostComment comment) {
        if (result) {
            commentList.add(comment);
            mAdapter.notifyDataSetChanged();
            edtComment.setText("");
            mTimelines.get(postIndexForCommentOrLike).noOfComments++;
            notifyItemChanged(postIndexForCommentOrLike);
        }
    }

    public void updateOverlayView(TimeLinePost item) {
        if (mOverlayView != null) {
            mOverlayView.updateView(item);
        }
    }

    /**
     * Sets the header from the like state and count. Liked with 4 likes shows you_and, then 3,
     * then people_like_it; not liked with 4 likes shows 4 then people_like_it. Zero likes shows
     * be_first either way. Does nothing until a sheet has been created.
     */
    public void updateCommentHeader(TimeLinePost item) {
        if (mBottomSheetDialog != null) {
            if (item.likedByMe != 0) {
                if (item.noOfLikes == 0) {
                    mTxt_commentHeader.setText(mContext.getString(R.string.be_first));
                } else if (item.noOfLikes == 1) {
                    mTxt_commentHeader.setText(mContext.getString(R.string.you_like_it));
                } else {
                    mTxt_commentHeader.setText(mContext.getString(R.string.you_and) + " " + (item.noOfLikes - 1) + " " + mContext.getString(R.string.people_like_it));
                }
                mImgLike.setImageResource(R.drawable.ic_heart_full);
                mImgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));
            } else {
                if (item.noOfLikes == 0) {
                    mTxt_commentHeader.setText(mContext.getString(R.string.be_first));
                } else if (item.noOfLikes == 1) {
                    mTxt_commentHeader.setText(mContext.getString(R.string.person_likes_it));
                } else {
                    mTxt_commentHeader.setText(item.noOfLikes + " " + mContext.getString(R.string.people_like_it));
                }
                mImgLike.setImageResource(R.drawable.ic_heart_empty);
                mImgLike.setColorFilter(ContextCompat.getColor(mContext, R.color.colorShadow));
            }
        }

    }

    /**
     * On success, flips the stored post's like: mCommentLike becomes true unless likedByMe is 1.
     * So likedByMe 1 with 5 likes becomes 0 with 4, and 0 with 5 becomes 1 with 6. The sheet
     * heart, header, overlay and row are then refreshed from the updated post; failure changes
     * nothing.
     */
    public void postLikeStatusChanged(boolean success) {
        if (success) {
            mCommentLike = mTimelines.get(postIndexForCommentOrLike).likedByMe != 1;
            if (mImgLike != null) {
                mImgLike.setImageResource(mCommentLike ? R.drawable.ic_heart_full : R.drawable.ic_heart_empty);
                mImgLike.setColorFilter(ContextCompat.getColor(mContext, mCommentLike ? R.color.colorAccent : R.color.colorShadow));
            }
            if (mCommentLike) {
                mTimelines.get(postIndexForCommentOrLike).likedByMe = 1;
                mTimelines.get(postIndexForCommentOrLike).noOfLikes = mTimelines.get(postIndexForCommentOrLike).noOfLikes + 1;
            } else {
                mTimelines.get(postIndexForCommentOrLike).likedByMe = 0;
                mTimelines.get(postIndexForCommentOrLike).noOfLikes = mTimelines.get(postIndexForCommentOrLike).noOfLikes - 1;
            }
            updateCommentHeader(mTimelines.get(postIndexForCommentOrLike));
            updateOverlayView(mTimelines.get(postIndexForCommentOrLike));
            notifyItemChanged(postIndexForCommentOrLike);
        }
    }

    /**
     * Sends a like request for the stored post under the row's likes_layout id, whether the tap
     * came from a row, the sheet or the overlay.
     */
    final void onLikeClicked() {
        if (subViewClickListener != null) {
            subViewClickListener.onItemClicked(R.id.likes_layout,
                    mTimelines.get(postIndexForCommentOrLike), null);
        }
    }

    public SubViewClickListener getSubViewClickListener() {
        return subViewClickListener;
    }

    public void setSubViewClickListener(SubViewClickListener subViewClickListener) {
        this.subViewClickListener = subViewClickListener;
    }
}
