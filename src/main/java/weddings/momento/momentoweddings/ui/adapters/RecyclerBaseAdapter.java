/*
 * Base for the RecyclerView adapters here, holding a context, a data list and an optional click
 * listener that subclasses set and use.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

public abstract class RecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements Filterable {

    protected Context mContext;
    protected List<T> mDataList;

    protected RecyclerItemClickListener itemSelectedListener;
    public RecyclerBaseAdapter(){}

    public RecyclerItemClickListener getItemSelectedListener() {
        return itemSelectedListener;
    }
    public void setItemSelectedListener(RecyclerItemClickListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public Filter getFilter() {

        // Returns null, so a Filterable caller gets no Filter unless a subclass overrides this
        // method.
        return null;
    }
    public interface RecyclerItemClickListener<T> {
        void onItemClicked(T entity, int position, int actionID);
    }
}
