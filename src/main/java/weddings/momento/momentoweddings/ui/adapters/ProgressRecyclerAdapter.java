/*
 * Shows checklist shortcuts in a RecyclerView, one row per MomentoChecklistItem, all with the
 * item_progress layout and a PicViewHolder. onBindViewHolder picks the icon, title and subtitle
 * from the item's type and tints the icon purple. Tapping a row hands that type to the
 * ProgressItemClickedListener. The row count comes from the items list passed to the constructor.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.listeners.ProgressItemClickedListener;
import weddings.momento.momentoweddings.utils.MomentoChecklistItem;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class ProgressRecyclerAdapter extends RecyclerBaseAdapter<MomentoTodos, RecyclerView.ViewHolder> {

    public static final int TO_DO_ITEM = 1;
    public static final int TO_DO_ITEM_COMPLETED = 2;
    public static final int TO_DO_ITEM_HEADER = 3;

    ProgressItemClickedListener listener;
    /**
     * Kept by reference, so changes to the caller's list appear only after the caller notifies the
     * adapter.
     */
    ArrayList<MomentoChecklistItem> items;

    public ProgressRecyclerAdapter(Context context, ArrayList<MomentoChecklistItem> items, ProgressItemClickedListener listener) {
        // mContext is inherited from RecyclerBaseAdapter and supplies the strings, drawables and
        // colours in onBindViewHolder.
        this.mContext = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against parent with attachToRoot false, so the RecyclerView's layout params
        // apply and the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
        PicViewHolder vh = new PicViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PicViewHolder picHolder = ((PicViewHolder)holder);
        final MomentoChecklistItem item = items.get(position);

        // Each branch sets all three views and the purple tint; a type outside these six leaves
        // the recycled holder's previous content. Context.getDrawable(int) needs API level 21 or
        // higher.
        if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_PROFILE) {

            picHolder.title.setText(mContext.getString(R.string.user_profile));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_profile));
            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_user));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }
        else if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_WEDDING) {

            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_ring));
            picHolder.title.setText(mContext.getString(R.string.wedding));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_events));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }
        else if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_CHAT) {

            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_chat));
            picHolder.title.setText(mContext.getString(R.string.start_chat));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_events));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }
        else if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_COUPLE_STORY) {

            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_book));
            picHolder.title.setText(mContext.getString(R.string.couple_story));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_events));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }
        else if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_POST) {

            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_feed));
            picHolder.title.setText(mContext.getString(R.string.timeline));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_feed));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }
        else if (item.type == MomentoChecklistItem.MomentoItemType.TYPE_REGISTRY) {

            picHolder.img.setImageDrawable(mContext.getDrawable(R.drawable.ic_gift));
            picHolder.title.setText(mContext.getString(R.string.gift_registry));
            picHolder.subtitle.setText(mContext.getString(R.string.go_to_registry));
            picHolder.img.setColorFilter(mContext.getResources().getColor(R.color.purpleDarkColor));
        }

        // Each bind replaces the previous listener. It reports item.type rather than the position,
        // so the listener acts by type alone.
        picHolder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClicked(item.type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.main)
        protected LinearLayout main;

        @BindView(R.id.img)
        protected ImageView img;

        @BindView(R.id.title)
        protected TextView title;

        @BindView(R.id.subtitle)
        protected TextView subtitle;

        public PicViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
