/*
 * Lists MediaItem entries as clickable cards in a RecyclerView, showing each item's icon and
 * title. It fills the data list and context inherited from RecyclerBaseAdapter and inflates
 * item_file_picker rows into ViewHolder, which Butter Knife binds. Card taps are forwarded to the
 * inherited itemSelectedListener.
 */
package weddings.momento.momentoweddings.ui.dialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.MediaItem;
import weddings.momento.momentoweddings.ui.adapters.RecyclerBaseAdapter;

public class FilePickerAdapter extends RecyclerBaseAdapter<MediaItem, FilePickerAdapter.ViewHolder> {

    /**
     * Keeps a reference to the given list, so rows show whatever that list holds at bind time.
     */
    public FilePickerAdapter(Context context, List<MediaItem> list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_file_picker, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MediaItem item = mDataList.get(position);

        holder.imvIcon.setImageResource(item.icon);
        holder.tvTitle.setText(item.title);

        // The listener receives the item, its position when bound, and the tapped view's id. That
        // id is always the card's, because the click listener sits on cardView.
        holder.cardView.setOnClickListener(v -> {
            if(itemSelectedListener != null){
                itemSelectedListener.onItemClicked(item, position, v.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imvIcon)
        protected ImageView imvIcon;
        @BindView(R.id.tvTitle)
        protected TextView tvTitle;

        @BindView(R.id.cardView)
        protected CardView cardView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding assigns imvIcon, tvTitle and cardView from itemView; these fields are null
            // until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
