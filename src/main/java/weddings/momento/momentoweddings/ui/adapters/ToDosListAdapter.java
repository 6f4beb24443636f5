package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class ToDosListAdapter extends RecyclerView.Adapter<ToDosListAdapter.ViewHolder> {

    /**
     * The caller's list is copied in, so later adds and removals here leave that list unchanged.
     */
    private ArrayList<MomentoTodos> mTodos = new ArrayList<>();

    private Activity mContext;
    private DatabaseHandler mDb;

    public ToDosListAdapter(Activity context, List<MomentoTodos> mTodos, DatabaseHandler db) {
        this.mContext = context;
        this.mTodos.addAll(mTodos);
        this.mDb = db;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are looked up once per created row and kept in the holder, so binding does
        // no searching.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_todo, parent, false);
        ViewHolder vh = new ViewHolder(v);
        vh.txtName = (TextView) v.findViewById(R.id.todo);
        vh.ivCheck = (CircleImageView) v.findViewById(R.id.check);
        vh.lyCheck = (LinearLayout) v.findViewById(R.id.check_ly);
        return vh;
    }

    private void showSnack(final int position, final MomentoTodos todo) {
        removeItemAtPosition(position);
        // Anchored on the content view: on API 28+ nothing has focus in touch mode.
        final Snackbar snackBar = Snackbar.make(mContext.findViewById(android.R.id.content), R.string.well_done, Snackbar.LENGTH_LONG)
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addItemAtPosition(position, todo);
                    }
                });
        snackBar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // Undo keeps the item open
                if (event == DISMISS_EVENT_ACTION) {
                    return;
                }
                todo.isDone = true;
                mDb.editTodo(todo);
            }

            @Override
            public void onShown(Snackbar snackbar) {

            }
        });
        snackBar.show();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtName.setText(mTodos.get(position).title);

        holder.ivCheck.setFillColor(mTodos.get(position).isDone ?
                mContext.getResources().getColor(R.color.toolbarColor) :
                mContext.getResources().getColor(R.color.whiteColor));

        holder.lyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check is filled right away as feedback, before the row is removed. The row's
                // current position is used, as removals above it move it without a rebind.
                holder.ivCheck.setFillColor(mContext.getResources().getColor(R.color.toolbarColor));
                showSnack(holder.getAdapterPosition(), mTodos.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTodos.size();
    }

    public void removeItemAtPosition(int position) {
        mTodos.remove(position);
        notifyItemRemoved(position);
    }

    public void addItemAtPosition(int position, MomentoTodos todo) {
        mTodos.add(position, todo);
        notifyItemInserted(position);
    }

    public void addItem(MomentoTodos todo) {
        mTodos.add(todo);
        // The new item is last, at index size - 1.
        notifyItemInserted(mTodos.size() - 1);
    }


    /**
     * Only asks for a rebind; the list itself is not changed.
     */
    public void changeItemAtPosition(int position) {
        notifyItemChanged(position);
    }

    // Provide a reference to the type of views you're using
    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled in onCreateViewHolder, not in the constructor.
         */
        TextView txtName;
        TextView txtDate;
        CircleImageView ivCheck;
        LinearLayout lyCheck;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
