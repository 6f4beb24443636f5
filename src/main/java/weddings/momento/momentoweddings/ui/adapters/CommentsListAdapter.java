/*
 * Renders the comments on a timeline post: author name, avatar, comment text and posting time. A
 * comment posted by the couple (adminPosted non-null) shows both names with the couple's image, or
 * with a social-profile image from ImageUtils, and falls back to the couple drawable. Any other
 * comment is credited to userPosted, whose image comes from getUserImage and falls back to the
 * user drawable. Timestamps arrive as server-format strings and go to DateHelper with the zone
 * "America/Los_Angeles" to be formatted for display. Rows are reused through a ViewHolder in the
 * view's tag.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.timeline.TimeLinePostUser;
import weddings.momento.momentoweddings.network.responsebeans.timeline.comments.PostComment;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.FbUser;
import weddings.momento.momentoweddings.utils.ImageUtils;

public class CommentsListAdapter extends BaseAdapter {

    private Activity mContext;

    private LayoutInflater mInflater;

    private List<PostComment> commentList;

    private List<FbUser> mUsersToShow;

    private List<FbUser> mUsers;

    /**
     * Holds the row's views so that a reused row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView txtName;
        TextView tvComment;
        TextView tvTime;
        CircleImageView imgProfilepic;
    }

    public CommentsListAdapter(Activity context, List<PostComment> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        commentList = list;
    }

    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public PostComment getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PostComment comment = commentList.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_comment, null);
            holder = new ViewHolder();

            holder.txtName = convertView.findViewById(R.id.wedding_name);
            holder.tvComment = convertView.findViewById(R.id.comment);
            holder.tvTime = convertView.findViewById(R.id.time);
            holder.imgProfilepic = convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtName.setText(comment.comment);

        // adminPosted decides the branch. When it is null, userPosted is read without a check, so
        // it must be set on every other comment.
        if (comment.adminPosted != null) {
            // The names split over two lines: groom "Sam" and bride "Ana" give "Sam &" followed by
            // "Ana" on the next line.
            holder.txtName.setText(comment.adminPosted.groomName + " &\n"
                    + comment.adminPosted.brideName);
            if (comment.adminPosted.imageUrl != null && !comment.adminPosted.imageUrl.isEmpty()) {
                // errorOf shows the user drawable if the couple's image URL fails to load.
                Glide.with(mContext).load(comment.adminPosted.imageUrl).apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.errorOf(R.drawable.ic_user_r)).into(holder.imgProfilepic);
            } else {
                // With no stored couple image, ImageUtils derives one from the couple's social
                // fields. If it yields null or empty, the couple drawable is loaded directly.
                String iUrl = ImageUtils.getUserImageUrl(comment.adminPosted.facebook,
                        comment.adminPosted.linkedin, comment.adminPosted.instagram);
                if (iUrl != null && !iUrl.isEmpty()) {
                    Glide.with(mContext).load(iUrl).apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.errorOf(R.drawable.ic_couple_r)).into(holder.imgProfilepic);
                } else {
                    Glide.with(mContext).load(R.drawable.ic_couple_r).apply(RequestOptions.circleCropTransform())
                            .apply(RequestOptions.errorOf(R.drawable.ic_couple_r)).into(holder.imgProfilepic);
                }
            }
        } else {
            holder.txtName.setText(comment.userPosted.name);
            // getUserImage may return null or empty, and both fall through to the default user
            // drawable.
            String iUrl = getUserImage(comment.userPosted);
            if (iUrl != null && !iUrl.isEmpty()) {
                Glide.with(mContext).load(iUrl).apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.errorOf(R.drawable.ic_user_r)).into(holder.imgProfilepic);
            } else {
                Glide.with(mContext).load(R.drawable.ic_user_r).apply(RequestOptions.circleCropTransform())
                        .apply(RequestOptions.errorOf(R.drawable.ic_user_r)).into(holder.imgProfilepic);
            }
        }

        holder.tvComment.setText(comment.comment);

        // The pattern "dd MMM · h:mm a" prints 15:05 on 12 March as "12 Mar · 3:05 PM" in an
        // English locale, which becomes "12 mar · 3:05 pm" after lowercasing.
        if (comment.timestamp != null) {
            // The input pattern is the server format with " a" appended, so the stored timestamp
            // must end in an AM/PM marker to parse.
            holder.tvTime.setText(DateHelper.convertTimeZonedDate(comment.timestamp, AppConstants.SERVER_DATE_FORMAT
                            + " a", "America/Los_Angeles", "dd MMM " + "\u00B7"
                    + " h:mm a")
                    .toLowerCase() + "");
        } else {
            holder.tvTime.setText("");

        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks the author's image. imageUrl is used when it is non-null; otherwise the first
     * non-empty field among facebook, linkedin and instagram decides. Each field is
     * comma-separated. With three or more segments, facebook passes its first segment to
     * getFacebookPhotoUrl, while linkedin and instagram use their third segment as the URL, so
     * "a,b,c" gives "c". With fewer segments, facebook and linkedin pass the whole string to their
     * URL builders and instagram yields empty. The result is null when all four fields are null or
     * empty.
     */
    private String getUserImage(TimeLinePostUser user) {
        String iUrl = user.imageUrl;

        // Only null triggers the fallback. An empty imageUrl is returned as is, and the caller
        // then shows the default drawable.
        if (iUrl == null) {
            if (user.facebook != null && !user.facebook.isEmpty()) {

                String[] segment = user.facebook.split(",");
                if (segment.length > 2) {
                    iUrl = AppConstants.getFacebookPhotoUrl(segment[0]);
                } else {
                    iUrl = AppConstants.getFacebookPhotoUrl(user.facebook);
                }

            } else if (user.linkedin != null && !user.linkedin.isEmpty()) {
                String[] segment = user.linkedin.split(",");
                if (segment.length > 2) {
                    iUrl = segment[2];
                } else {
                    iUrl = AppConstants.getLinkedInPhotoUrl(user.linkedin);
                }
            } else if (user.instagram != null && !user.instagram.isEmpty()) {

                String[] segment = user.instagram.split(",");
                if (segment.length > 2) {
                    iUrl = segment[2];
                } else {
                    iUrl = "";
                }
            }
        }

        return iUrl;
    }

    public void setEdtText() {

    }

}
