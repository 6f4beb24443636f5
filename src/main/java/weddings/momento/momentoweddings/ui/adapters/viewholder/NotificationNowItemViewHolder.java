/*
 * Holds the couple message text view of one notification row; ButterKnife binds it in the
 * constructor.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weddings.momento.momentoweddings.R;

public class NotificationNowItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvCoupleMessage)
    public TextView tvCoupleMessage;

    public NotificationNowItemViewHolder(View itemView) {
        super(itemView);
     // Binding must run here, so tvCoupleMessage is set before the adapter uses the holder.
     ButterKnife.bind(this,itemView);
    }
}
