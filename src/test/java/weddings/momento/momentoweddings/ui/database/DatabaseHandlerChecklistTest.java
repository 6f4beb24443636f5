/*
 * Robolectric tests for the checklist table of DatabaseHandler: inserting, reading filtered by
 * done flag, editing, deleting, and keeping rows across a schema upgrade. Each handler is built on
 * the Robolectric application.
 */
package weddings.momento.momentoweddings.ui.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import weddings.momento.momentoweddings.utils.MomentoTodos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerChecklistTest {

    @Test
    public void filtersEditsAndDeletes() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.insertToDo(new MomentoTodos("Buy shoes", "black", 1000L, 0, false));
        // Created done and with time -1, so it is the only match for getAllChecklistTodos(true).
        db.insertToDo(new MomentoTodos("Book flight", "", -1, 1, true));

        List<MomentoTodos> done = db.getAllChecklistTodos(true);
        assertEquals(1, done.size());
        assertEquals("Book flight", done.get(0).title);
        assertEquals(2, done.get(0).viewType);

        MomentoTodos shoes = db.getAllChecklistTodos(false).get(0);
        shoes.title = "Buy red shoes";
        shoes.setDone(true);
        db.editTodo(shoes);
        assertTrue(db.getAllChecklistTodos(false).isEmpty());
        assertEquals(2, db.getAllChecklistTodos(true).size());

        db.deleteTodo(shoes);
        List<MomentoTodos> left = db.getAllChecklistTodos();
        assertEquals(1, left.size());
        assertEquals("Book flight", left.get(0).title);
        assertEquals(-1, left.get(0).time);
    }

    @Test
    public void upgradeKeepsTheChecklist() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.insertToDo(new MomentoTodos("Buy shoes", "black", 1000L, 0, false));
        // Lowering the stored schema version to 4 makes the next handler that opens the file run
        // its upgrade path, which must keep the row.
        db.getWritableDatabase().setVersion(4);
        // Closing makes the new handler reopen the database and check its version.
        db.close();
        List<MomentoTodos> kept = new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllChecklistTodos();
        assertEquals(1, kept.size());
        assertEquals("Buy shoes", kept.get(0).title);
    }
}
