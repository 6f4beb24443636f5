/*
 * Caches the views of one notification row, so an adapter can fill, show and hide them without
 * finding each one by id every time. ButterKnife fills every annotated field once, when the holder
 * is built.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weddings.momento.momentoweddings.R;

public class NotificationItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.mainView)
    public LinearLayout mainView;

    /**
     * The field is named tvDate but is bound to view id txDate, so renaming either side breaks the
     * lookup.
     */
    @BindView(R.id.txDate)
    public TextView tvDate;

    @BindView(R.id.tvNotificationMessage)
    public TextView tvNotificationMessage;

    @BindView(R.id.imvUser)
    public ImageView imvUser;

    @BindView(R.id.imgType)
    public ImageView imgType;

    @BindView(R.id.lyType)
    public RelativeLayout lyType;

    @BindView(R.id.expandView)
    public LinearLayout expandView;

    @BindView(R.id.staticView)
    public RelativeLayout staticView;

    @BindView(R.id.answersView)
    public LinearLayout answersView;

    @BindView(R.id.viewAnswered)
    public RelativeLayout viewAnswered;

    @BindView(R.id.tvTitleAnswered)
    public TextView tvTitleAnswered;

    @BindView(R.id.tvAnswered)
    public TextView tvAnswered;

    @BindView(R.id.tvCoupleMessage)
    public TextView tvCoupleMessage;

    public NotificationItemViewHolder(View itemView) {
        super(itemView);
        // Binding happens here, so each field is set before the holder reaches the adapter.
        ButterKnife.bind(this,itemView);
    }
}
