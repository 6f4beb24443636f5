/*
 * Layout that shows a post's description, like and comment counts, and download, comment and like
 * buttons. Each constructor stores the context and calls init. init inflates view_image_overview
 * into this layout, looks up the child views and wires the three button layouts to an
 * ImageOverlayListener. The setters and updateView only change text, colour, icon and visibility
 * of those looked-up views. Clicks made before a listener is set are ignored.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePost;
import weddings.momento.momentoweddings.ui.listeners.ImageOverlayListener;

public class ImageOverlayView extends RelativeLayout {

    private LinearLayout commentsly, likesly, lyLike_bt, lyDownload_bt, lyComment_bt;
    private TextView tvDescription, tvLikeCount, txtLike_bt, tvCommentsCount;
    private ImageView imvLike_bt;
    /**
     * The constructing context, used by updateView for string and colour lookups.
     */
    private Context mContext;
    private ImageOverlayListener listener;

    public ImageOverlayView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ImageOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ImageOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setDescription(String description){
        tvDescription.setText(description);
    }

    public void setListener(ImageOverlayListener listener){
        this.listener = listener;
    }

    /**
     * For example, 1 shows "1 " with the singular comment string, 3 uses the plural string, and 0
     * or less hides the comments row.
     */
    public void setCommentsCount(long commentsCount){
        if(commentsCount > 0) {
            commentsly.setVisibility(VISIBLE);
            tvCommentsCount.setText(Long.toString(commentsCount) + " " + (commentsCount > 1 ?
                    getResources().getString(R.string.comments) : getResources().getString(R.string.comment)));
        }else{
            commentsly.setVisibility(GONE);
        }
    }

    /**
     * Only the value 1 counts as liked here; any other value gives white. Only colours change, not
     * the heart icon.
     */
    public void setLikedByMe(long likedByMe){
        imvLike_bt.setColorFilter(likedByMe == 1 ? getResources().getColor(R.color.colorAccent) :
                getResources().getColor(R.color.whiteColor));
        txtLike_bt.setTextColor(likedByMe == 1 ? getResources().getColor(R.color.colorAccent) :
                getResources().getColor(R.color.whiteColor));
    }

    /**
     * Any non-zero likedByMe counts as liked. With 4 likes, one of them the viewer's, the text
     * reads you_and, then 3, then people_like_it.
     */
    public void updateView(TimeLinePost post) {
        if (post.likedByMe != 0) {
            // Zero likes shows the be_first text in both branches, whatever likedByMe holds.
            if (post.noOfLikes == 0) {
                tvLikeCount.setText(mContext.getString(R.string.be_first));
            } else if (post.noOfLikes == 1) {
                tvLikeCount.setText(mContext.getString(R.string.you_like_it));
            } else {
                tvLikeCount.setText(mContext.getString(R.string.you_and) + " " + (post.noOfLikes - 1) + " " + mContext.getString(R.string.people_like_it));
            }
            txtLike_bt.setTextColor(ContextCompat.getColor(mContext,R.color.colorAccent));
            imvLike_bt.setImageResource(R.drawable.ic_heart_full);
            imvLike_bt.setColorFilter(ContextCompat.getColor(mContext,R.color.colorAccent));
        } else {
            if (post.noOfLikes == 0) {
                tvLikeCount.setText(mContext.getString(R.string.be_first));
            } else if (post.noOfLikes == 1) {
                tvLikeCount.setText(mContext.getString(R.string.person_likes_it));
            } else {
                tvLikeCount.setText(post.noOfLikes + " " + mContext.getString(R.string.people_like_it));
            }

            // The not-liked state swaps in the empty heart and resets both colours to white.
            imvLike_bt.setImageResource(R.drawable.ic_heart_empty);
            txtLike_bt.setTextColor(ContextCompat.getColor(mContext,R.color.whiteColor));
            imvLike_bt.setColorFilter(ContextCompat.getColor(mContext,R.color.whiteColor));
        }
    }

    private void init(){
        // Inflating with this as the root attaches the layout and returns this view, so
        // findViewById searches its own children.
        View view = inflate(getContext(), R.layout.view_image_overview, this);
        tvDescription = (TextView) view.findViewById(R.id.description);
        tvLikeCount = (TextView) view.findViewById(R.id.tvLikeCount);
        tvCommentsCount = (TextView) view.findViewById(R.id.tvCommentsCount);
        likesly = (LinearLayout) view.findViewById(R.id.likesly);
        commentsly = (LinearLayout) view.findViewById(R.id.commentsly);

        lyDownload_bt = (LinearLayout) view.findViewById(R.id.lyDownload_bt);
        lyComment_bt = (LinearLayout) view.findViewById(R.id.lyComment_bt);
        lyLike_bt = (LinearLayout) view.findViewById(R.id.lyLike_bt);

        imvLike_bt = (ImageView) view.findViewById(R.id.imvLike_bt);

        txtLike_bt = (TextView) view.findViewById(R.id.txtLike_bt);

        // Each lambda reads the listener field at click time, so a listener set after init still
        // receives clicks.
        lyComment_bt.setOnClickListener(v -> {
            if(listener!= null){
                listener.onCommentBtnClicked();
            }
        });

        lyLike_bt.setOnClickListener(v -> {
            if(listener!= null){
                listener.onLikeBtnClicked();
            }
        });
        lyDownload_bt.setOnClickListener(v -> {
            if(listener!= null){
                listener.onDownloadBtnClicked();
            }
        });

    }
}
