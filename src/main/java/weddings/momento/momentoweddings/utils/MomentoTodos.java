/*
 * Mutable record of one checklist entry, filled through public fields or the constructors and read
 * through the getters. Only the five-argument constructor sets viewType from isDone; the others
 * keep the open-row default.
 */
package weddings.momento.momentoweddings.utils;

import weddings.momento.momentoweddings.ui.adapters.ToDoRecyclerAdapter;

/**
 * One to-do of the local checklist. time is epoch milliseconds, -1 when no date was chosen;
 * category indexes R.array.category_arrays; viewType is the ToDoRecyclerAdapter row type
 * (TO_DO_ITEM open, TO_DO_ITEM_COMPLETED done, TO_DO_ITEM_HEADER header).
 */
public class MomentoTodos {

    public int id;
    public String title;
    public String description;
    /**
     * The -1 default makes an undated to-do sort before dated ones of the same done state in
     * MomentoTodoComparator.
     */
    public long time = -1;
    public int category;
    public boolean isDone;
    public int viewType = ToDoRecyclerAdapter.TO_DO_ITEM;

    public MomentoTodos() {
    }

    public MomentoTodos(String title) {
        this.title = title;
    }

    public MomentoTodos(String title, String description, long time, int category, boolean isDone) {
        this.title = title;
        this.description = description;
        this.time = time;
        this.category = category;
        this.isDone = isDone;
        // A done entry is shown as a completed row from the start, so isDone true gives
        // TO_DO_ITEM_COMPLETED.
        this.viewType = isDone ? ToDoRecyclerAdapter.TO_DO_ITEM_COMPLETED : ToDoRecyclerAdapter.TO_DO_ITEM;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTime() {
        return time;
    }

    public int getCategory() {
        return category;
    }

    public void setDone(boolean done) {
        isDone = done;
    }
}
