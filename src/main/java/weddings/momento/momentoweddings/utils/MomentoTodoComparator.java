/*
 * Orders by isDone, then by time. An open to-do at 500 precedes a done one at 100, and among open
 * ones -1 leads.
 */
package weddings.momento.momentoweddings.utils;

import java.util.Comparator;

/**
 * Open to-dos before done ones, then by date, earliest first (no date, -1, comes first).
 */
public class MomentoTodoComparator implements Comparator<MomentoTodos> {

    @Override
    public int compare(MomentoTodos o1, MomentoTodos o2) {
        if (o1.isDone != o2.isDone) {
            return o1.isDone ? 1 : -1;
        }
        return Long.compare(o1.time, o2.time);
    }
}
