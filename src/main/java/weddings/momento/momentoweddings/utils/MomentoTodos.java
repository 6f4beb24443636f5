package weddings.momento.momentoweddings.utils;

/**
 * One to-do of the local checklist. time is epoch milliseconds, -1 when no date was chosen;
 * category indexes R.array.category_arrays; viewType is the ToDoRecyclerAdapter row type
 * (1 open, 2 done, 3 header).
 */
public class MomentoTodos {

    public int id;
    public String title;
    public String description;
    public long time = -1;
    public int category;
    public boolean isDone;
    public int viewType = 1;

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
        this.viewType = isDone ? 2 : 1;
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
