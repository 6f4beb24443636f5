/*
 * Holds the date text view of a notification list header row, so an adapter can fill it again when
 * the row is reused.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weddings.momento.momentoweddings.R;

public class NotificationHeaderItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tvDate)
    public TextView tvDate;

    public NotificationHeaderItemViewHolder(View itemView) {
        super(itemView);
        // Binding must run in the constructor, so tvDate is set before any adapter hands data to
        // this holder.
        ButterKnife.bind(this,itemView);
    }
}
