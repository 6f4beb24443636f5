package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.listeners.CheckListListener;
import weddings.momento.momentoweddings.utils.MomentoTodoComparator;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class ToDoRecyclerAdapter extends RecyclerBaseAdapter<MomentoTodos, RecyclerView.ViewHolder> {


    // Different view types
    public static final int TO_DO_ITEM = 1;
    /**
     * These viewType values are stored on each MomentoTodos. getItemViewType returns them, and
     * onCreateViewHolder picks a layout by them.
     */
    public static final int TO_DO_ITEM_COMPLETED = 2;
    public static final int TO_DO_ITEM_HEADER = 3;
    /**
     * Notified through onShowEmptyView when a delete leaves the list with no rows; may be null.
     */
    CheckListListener listener;
    // Completed items
    List<MomentoTodos> completedTodos;
    boolean showCompleted = true;
    DatabaseHandler db;

    /**
     * mContext and mDataList belong to RecyclerBaseAdapter. The given list itself becomes
     * mDataList and is reordered in place by groupCompleted, so the caller's list sees the
     * grouping.
     */
    public ToDoRecyclerAdapter(Context mContext, List<MomentoTodos> todos, CheckListListener listener) {
        this.mContext = mContext;
        this.mDataList = todos;
        this.listener = listener;
        db = new DatabaseHandler(mContext);
        groupCompleted();
    }

    /**
     * completedTodos is cleared first so groupCompleted does not merge hidden completed items of
     * the old data into the new list; showCompleted keeps its value.
     */
    public void setData(List<MomentoTodos> todos) {
        this.mDataList = todos;
        completedTodos = null;
        groupCompleted();
        notifyDataSetChanged();
    }

    /**
     * Puts the open items first, in comparator order, then one header row and, when shown, the
     * completed items, which completedTodos keeps (also while hidden) for the header's count.
     */
    private void groupCompleted() {
        // Copied because mDataList is cleared below and the loop must still see every old item.
        List<MomentoTodos> all = new ArrayList<>(mDataList);
        // While collapsed, completed items are absent from mDataList and would be lost without
        // being added back. completedTodos is null on the first call and after setData. Example:
        // open A with done B and C hidden gives mDataList [A, header] and completedTodos [B, C].
        // Here all becomes [A, header, B, C], and the result is again [A, header].
        if (!showCompleted && completedTodos != null) {
            all.addAll(completedTodos);
        }
        completedTodos = new ArrayList<>();
        mDataList.clear();
        for (MomentoTodos todo : all) {
            // Drops the old header so the list never holds two.
            if (todo.viewType == TO_DO_ITEM_HEADER) {
                continue;
            }
            // Grouping follows isDone, while the layout of each row follows its viewType.
            if (todo.isDone) {
                completedTodos.add(todo);
            } else {
                mDataList.add(todo);
            }
        }
        Collections.sort(mDataList, new MomentoTodoComparator());
        Collections.sort(completedTodos, new MomentoTodoComparator());
        // With nothing completed there is no header, so an all-open list has exactly its items as
        // rows.
        if (!completedTodos.isEmpty()) {
            MomentoTodos header = new MomentoTodos();
            header.viewType = TO_DO_ITEM_HEADER;
            mDataList.add(header);
            if (showCompleted) {
                mDataList.addAll(completedTodos);
            }
        }
    }

    // Determines the view type for the given position
    @Override
    public int getItemViewType(int position) {
        // Header rows report 3 because groupCompleted sets it; open and completed rows report the
        // viewType they carry.
        return mDataList.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1, 2 or 3 leaves this null, and null is returned.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case TO_DO_ITEM:
                // Create a new view, which defines the UI of the list item
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_todo_unticked,
                        parent, false);
                viewHolder = new ViewHolder(view);
                break;
            case TO_DO_ITEM_COMPLETED:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_todo_ticked,
                        parent, false);
                viewHolder = new ViewHolderCompleted(view);
                break;
            case TO_DO_ITEM_HEADER:
                // Create a new view, which defines the UI of the list item
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.todo_item_recycler_header,
                        parent, false);
                viewHolder = new ViewHolderHeader(view);
                break;

        }
        // Return view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // ViewHolder and ViewHolderCompleted have the same fields, so only their class tells these
        // branches apart; any other holder is treated as the header.
        if (holder instanceof ViewHolder) {
            final ViewHolder holderUncheked = (ViewHolder) holder;

            holderUncheked.tvTodo.setText(mDataList.get(position).getTitle());
            if (mDataList.get(position).getTime() != -1) {
                final String dateTime = new SimpleDateFormat("dd MMM").format(mDataList.get(position).getTime());
                holderUncheked.tvDate.setText(dateTime);
            } else {
                holderUncheked.tvDate.setText("");
            }
            // category indexes the categoryColors array and must be within its length.
            holderUncheked.imvCatoryCircle.setColorFilter(mContext.getResources().getIntArray(R.array.categoryColors)[mDataList.get(position).category]);
            holderUncheked.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time. Each list change in this adapter
                    // calls notifyDataSetChanged, which rebinds rows with their current positions.
                    openItem(position);
                }
            });

        } else if (holder instanceof ViewHolderCompleted) {
            final ViewHolderCompleted holderCompleted = (ViewHolderCompleted) holder;
            holderCompleted.tvTodo.setText(mDataList.get(position).getTitle());
            if (mDataList.get(position).getTime() != -1) {
                final String dateTime = new SimpleDateFormat("dd MMM").format(mDataList.get(position).getTime());
                holderCompleted.tvDate.setText(dateTime);
            } else {
                holderCompleted.tvDate.setText("");
            }
            holderCompleted.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(position);
                }
            });
        } else {
            final ViewHolderHeader holderHeader = (ViewHolderHeader) holder;
            TextView textTextView = (TextView) holderHeader.headerView.findViewById(R.id.label);
            textTextView.setText(((showCompleted) ? mContext.getString(R.string.hideCheckedItems) : mContext.getString(R.string.showCheckedItems)) +
                    " (" + completedTodos.size() + ")");

            ImageView imgViewExpandCollapse = (ImageView) holderHeader.headerView.findViewById(R.id.expandCollapse);
            imgViewExpandCollapse.setImageDrawable((showCompleted) ? mContext.getDrawable(R.drawable.ic_up) : mContext.getDrawable(R.drawable.ic_down));

            holderHeader.headerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View option) {

                    // When collapsed, the header is the last row because open items come first, so
                    // appending restores the completed group below it in sorted order. Collapsing
                    // removes exactly those items.
                    if (!showCompleted) {
                        mDataList.addAll(completedTodos);
                    } else {
                        mDataList.removeAll(completedTodos);
                    }

                    //Toggling the value
                    showCompleted = !showCompleted;

                    // The label and arrow are set here as well as by the rebind that
                    // notifyDataSetChanged triggers.
                    TextView textTextView = (TextView) holderHeader.headerView.findViewById(R.id.label);
                    ImageView imgViewExpandCollapse = (ImageView) holderHeader.headerView.findViewById(R.id.expandCollapse);

                    textTextView.setText(((showCompleted) ? mContext.getString(R.string.hideCheckedItems) : mContext.getString(R.string.showCheckedItems)) +
                            " (" + completedTodos.size() + ")");

                    imgViewExpandCollapse.setImageDrawable((showCompleted) ?
                            mContext.getDrawable(R.drawable.ic_up) : mContext.getDrawable(R.drawable.ic_down));

                    notifyDataSetChanged();
                }
            });

        }


    }

    /**
     * Builds and shows a bottom sheet with the title, category, description and date of the row at
     * position, plus actions to delete it or flip its done state. The item is read once here, so
     * both actions work on that object even if rows move before a tap.
     */
    private void openItem(final int position) {

        MomentoTodos item = mDataList.get(position);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        final View bottomSheetDialogView = LayoutInflater.from(mContext).inflate(R.layout.layout_todo_info, null, false);
        LinearLayout markAsDoneLayout = (LinearLayout) bottomSheetDialogView.findViewById(R.id.mark_as_done);
        LinearLayout deleteLayout = (LinearLayout) bottomSheetDialogView.findViewById(R.id.deleteBtn);
        TextView checkText = bottomSheetDialogView.findViewById(R.id.check_text);
        TextView markAsDoneText = bottomSheetDialogView.findViewById(R.id.mark_as_done_txt);
        // The action label offers the opposite of the current isDone.
        markAsDoneText.setText((item.isDone)?mContext.getString(R.string.mark_as_undone):mContext.getString(R.string.mark_as_done));
        checkText.setText(item.getTitle());

        TextView category = bottomSheetDialogView.findViewById(R.id.category);
        ImageView circleImage = bottomSheetDialogView.findViewById(R.id.circleV);
        circleImage.setColorFilter(mContext.getResources().getIntArray(R.array.categoryColors)[mDataList.get(position).category]);
        // getCategory is expected to match category, since the names and colour arrays are indexed
        // by the same value.
        category.setText(mContext.getResources().getStringArray(R.array.category_arrays)[item.getCategory()]);
        category.setTextColor(mContext.getResources().getIntArray(R.array.categoryColors)[mDataList.get(position).category]);

        TextView description = bottomSheetDialogView.findViewById(R.id.description);
        description.setText(item.getDescription());

        TextView date = bottomSheetDialogView.findViewById(R.id.date_text);
        if (item.getTime() != -1) {
            final String dateTime = new SimpleDateFormat("dd MMM").format(item.getTime());
            date.setText(dateTime);
        }

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetDialog.dismiss();
                db.deleteTodo(item);
                // Removing from mDataList is enough. A tapped item is either open or completed
                // while shown, and in both cases groupCompleted rebuilds completedTodos from
                // mDataList without it.
                mDataList.remove(item);
                groupCompleted();
                notifyDataSetChanged();
                if (mDataList.isEmpty() && listener != null) {
                    listener.onShowEmptyView();
                }

            }
        });
        markAsDoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // isDone decides the group and viewType the layout, so both are flipped together:
                // viewType 1 becomes 2 and 2 becomes 1.
                item.setDone(!item.isDone);
                item.viewType = (item.viewType == ToDoRecyclerAdapter.TO_DO_ITEM_COMPLETED) ? ToDoRecyclerAdapter.TO_DO_ITEM : ToDoRecyclerAdapter.TO_DO_ITEM_COMPLETED;
                // If completed items are hidden, a newly done item goes into completedTodos unseen
                // and only the header's count rises.
                db.editTodo(item);
                // Regrouping moves the item into its group as MomentoTodoComparator orders it.
                groupCompleted();
                notifyDataSetChanged();
            }
        });
        // Opens the sheet fully expanded through the behavior attached to the support library's
        // sheet container.
        bottomSheetDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;

            FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setContentView(bottomSheetDialogView);
        bottomSheetDialog.show();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Holder for the header row. Its click listener is set again on each bind in onBindViewHolder.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.headerView)
        public RelativeLayout headerView;


        public ViewHolderHeader(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for completed rows, built from item_listview_todo_ticked. It is a class distinct from
     * ViewHolder so onBindViewHolder can tell the two row kinds apart.
     */
    public class ViewHolderCompleted extends RecyclerView.ViewHolder {

        @BindView(R.id.check_text)
        public TextView tvTodo;
        @BindView(R.id.date_text)
        public TextView tvDate;
        @BindView(R.id.circle)
        public ImageView imvCatoryCircle;

        public ViewHolderCompleted(View view) {
            super(view);
            // Fills the @BindView fields from the inflated row before the holder is bound.
            ButterKnife.bind(this, view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.check_text)
        public TextView tvTodo;
        @BindView(R.id.date_text)
        public TextView tvDate;
        @BindView(R.id.circle)
        public ImageView imvCatoryCircle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
