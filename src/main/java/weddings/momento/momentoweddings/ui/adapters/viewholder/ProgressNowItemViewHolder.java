/*
 * Holds a nested RecyclerView and a horizontal progress bar for one row. ButterKnife binds both
 * when the holder is built.
 */
package weddings.momento.momentoweddings.ui.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.white.progressview.HorizontalProgressView;

import weddings.momento.momentoweddings.R;

public class ProgressNowItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.card_progress)
    public HorizontalProgressView card_progress;


    public ProgressNowItemViewHolder(View itemView) {
        super(itemView);
        // Binding here means both fields are set before the adapter can fill them in
        // onBindViewHolder.
        ButterKnife.bind(this,itemView);
    }
}
