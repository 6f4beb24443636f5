/*
 * Caches one timeline row's views: the user image, two text lines, a post image and a message
 * text. ButterKnife binds all of them in the constructor.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weddings.momento.momentoweddings.R;

public class TimelineNowItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.userImage)
    public ImageView userImage;

    /**
     * tittle is read from view id event_name and subtittle from card_title, so the field names and
     * the id names do not match.
     */
    @BindView(R.id.event_name)
    public TextView tittle;

    @BindView(R.id.card_title)
    public TextView subtittle;

    @BindView(R.id.imvPost)
    public ImageView imvPost;

    @BindView(R.id.message)
    public TextView message;

    public TimelineNowItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
