/*
 * Holds the view lookups for one timeline row, so the adapter's binding reads fields instead of
 * searching the layout on each bind. It also mutes playback whenever the autoplay library starts
 * the row's video.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import weddings.momento.momentoweddings.R;

public class TimeLineViewHolder extends AAH_CustomViewHolder {
    TextView tvMessage, txtName, tvLikeCount, tvCommentCount, tvPostTime;
    CircleImageView imgUser;
    ImageView imvLike, imgLike, imvPost, imvPlay;
    LinearLayout lyLike, lyComment;
    RelativeLayout rlHeader;
    AAH_CustomRecyclerView crVideo;

    /**
     * Looks up each row view once per holder; holders are reused across positions, so these
     * references persist while the bound post changes.
     */
    public TimeLineViewHolder(View itemView) {
        super(itemView);
        tvMessage = itemView.findViewById(R.id.message);
        txtName = itemView.findViewById(R.id.wedding_name);
        tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
        tvCommentCount = itemView.findViewById(R.id.tvCommentsCount);
        tvPostTime = itemView.findViewById(R.id.post_time);
        imgUser = itemView.findViewById(R.id.userImage);
        imvLike = itemView.findViewById(R.id.imvLike);
        lyLike = itemView.findViewById(R.id.likes_layout);
        lyComment = itemView.findViewById(R.id.comments_layout);
        rlHeader = itemView.findViewById(R.id.header);
        imgLike = itemView.findViewById(R.id.img_like);
        imvPost = itemView.findViewById(R.id.imvPost);
        imvPlay = itemView.findViewById(R.id.imvPlay);
    }

    /**
     * Lets the library start playback first, then mutes it, so every timeline video plays
     * silently.
     */
    @Override
    public void videoStarted() {
        super.videoStarted();
        muteVideo();
    }
}
