/*
 * Stores the app's chats, notifications and checklist to-dos in one local SQLite database, and
 * converts rows to and from ChatContainer, MomentoNotification and MomentoTodos objects.
 * SQLiteOpenHelper creates the three tables on first open through onCreate, and on a version
 * change onUpgrade rebuilds only the chats table. Each data method gets the database from the
 * helper, runs one insert, update, delete or query, and maps the result. The three insert methods
 * close the database afterwards, and the next call reopens it through getWritableDatabase or
 * getReadableDatabase. Chat member ids are kept as one text column, converted with Utils in both
 * directions.
 */
package weddings.momento.momentoweddings.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.ui.adapters.ToDoRecyclerAdapter;
import weddings.momento.momentoweddings.ui.chat.ChatContainer;
import weddings.momento.momentoweddings.ui.messaging.MomentoNotification;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.MomentoTodos;
import weddings.momento.momentoweddings.utils.Utils;

/**
 * Wrapper for getting and saving data into Database tables
 *
 */


public class DatabaseHandler extends SQLiteOpenHelper {

    // changing the version drops and recreates the chats table on upgrade; the other tables are kept
    private static final int DATABASE_VERSION = 5;

    // Database Name
    private static final String DATABASE_NAME = "MomentoWeddingsDb";

    // table names
    private static final String TABLE_CHATS = "chats";
    private static final String TABLE_NOTIFICATIONS = "notifications";
    private static final String TABLE_CHECKLIST = "checklist";

    // db chat table column names
    private static final String KEY_CHAT_ID = "id";
    private static final String KEY_CHAT_URL = "url";
    private static final String KEY_CHAT_IDS = "ids";
    private static final String KEY_CHAT_NAME = "name";


    // db notification table column names
    private static final String KEY_NOTIFICATION_ID = "id";
    private static final String KEY_NOTIFICATION_CONTENT = "content";
    private static final String KEY_NOTIFICATION_USER = "user";
    /**
     * Filled by SQLite's CURRENT_TIMESTAMP default, because insertNotification never supplies a
     * value for it.
     */
    private static final String KEY_NOTIFICATION_TIMESTAMP = "timestamp";
    /**
     * Holds 0 for unread and 1 for read. New rows start at 0 through the column default, and
     * notificationRead sets 1.
     */
    private static final String KEY_NOTIFICATION_READ = "read";

    // db checklist table column names
    private static final String KEY_CHECKLIST_ID = "id";
    private static final String KEY_CHECKLIST_TITLE = "title";
    private static final String KEY_CHECKLIST_DESCRIPTION = "description";
    /**
     * Stored as 0 or 1, because insertToDo and editTodo map isDone to these values. The readers
     * treat only 1 as done.
     */
    private static final String KEY_CHECKLIST_DONE = "done";
    /**
     * Despite the DATETIME default, insertToDo and editTodo always write MomentoTodos.time here,
     * and the readers read it back with getLong.
     */
    private static final String KEY_CHECKLIST_DATE = "date";
    private static final String KEY_CHECKLIST_CATEGORY = "category";


    /**
     * Only records the name and version. The file is opened, and onCreate or onUpgrade run, on the
     * first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Unlike the other two statements this has no IF NOT EXISTS. It relies on onUpgrade
        // dropping the chats table before it calls onCreate again.
        String CREATE_CHAT_TABLE = "CREATE TABLE " + TABLE_CHATS + "("
                + KEY_CHAT_ID + " INTEGER PRIMARY KEY,"
                + KEY_CHAT_URL + " TEXT,"
                + KEY_CHAT_IDS + " TEXT,"
                + KEY_CHAT_NAME + " TEXT"
                + ")";

        // As INTEGER PRIMARY KEY, id gets the next row id when an insert leaves it out, which is
        // the value insertNotification returns.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATIONS + "("
                + KEY_NOTIFICATION_ID + " INTEGER PRIMARY KEY,"
                + KEY_NOTIFICATION_CONTENT + " TEXT,"
                + KEY_NOTIFICATION_USER + " TEXT,"
                + KEY_NOTIFICATION_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                KEY_NOTIFICATION_READ + " INTEGER DEFAULT 0" +
                ")";

        // IF NOT EXISTS keeps this table and its rows when onUpgrade reruns onCreate. New rows get
        // their id from the INTEGER PRIMARY KEY, because insertToDo does not set it.
        String CREATE_CHECKLIST_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CHECKLIST + "("
                + KEY_CHECKLIST_ID + " INTEGER PRIMARY KEY, "
                + KEY_CHECKLIST_TITLE + " TEXT,"
                + KEY_CHECKLIST_DESCRIPTION + " TEXT, "
                + KEY_CHECKLIST_DATE + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                KEY_CHECKLIST_CATEGORY + " INTEGER DEFAULT 0, " +
                KEY_CHECKLIST_DONE + " INTEGER DEFAULT 0" +
                ")";

        db.execSQL(CREATE_CHAT_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_CHECKLIST_TABLE);
    }

    // Upgrading DB
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATS);

        // Rerunning the full onCreate recreates chats. The two IF NOT EXISTS statements do nothing
        // here, because those tables still exist.
        onCreate(db);
    }

    //---------------------------------
    // chat db section
    //---------------------------------

    public long addChat(String url, ArrayList<String> ids, String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_URL, url);
        // The list is flattened to a single string. getChatByIds compares against exactly this
        // text, so a lookup works only if convertArrayToString yields the identical text for the
        // list.
        values.put(KEY_CHAT_IDS, Utils.convertArrayToString(ids));
        values.put(KEY_CHAT_NAME, name);

        // The returned row id is the chat id that updateChat, deleteChat and getChatById take; -1
        // means SQLite rejected the insert.
        long inserted = db.insert(TABLE_CHATS, null, values);
        // After this close, the next method call reopens the database through the helper.
        db.close();

        return inserted;
    }

    /**
     * Overwrites all three columns of the row with this id. When no row has the id, nothing
     * changes and no error is reported.
     */
    public void updateChat(long id, String url, ArrayList<String> ids, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = "id=" + id;

        ContentValues values = new ContentValues();

        values.put(KEY_CHAT_URL, url);
        values.put(KEY_CHAT_IDS, Utils.convertArrayToString(ids));
        values.put(KEY_CHAT_NAME, name);

        db.update(TABLE_CHATS, values, strFilter, null);
    }

    /**
     * id is the primary key, so at most one row can match. True means that row was removed; false
     * means no chat had this id.
     */
    public boolean deleteChat(int chat_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        int i = db.delete(TABLE_CHATS, "id=" + chat_id, null);
        return i > 0;
    }

    /**
     * Returns the chat with the given id, or null when none exists. The cursor is closed on both
     * paths.
     */
    public ChatContainer getChatById(int chat_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CHATS,
                new String[]{KEY_CHAT_ID,KEY_CHAT_URL, KEY_CHAT_IDS, KEY_CHAT_NAME},
                KEY_CHAT_ID + "=?",
                new String[]{String.valueOf(chat_id)},
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ChatContainer container = new ChatContainer();

            container.setId(cursor.getInt(cursor.getColumnIndex(KEY_CHAT_ID)));
            container.setChannelUrl(cursor.getString(cursor.getColumnIndex(KEY_CHAT_URL)));
            // Turns the stored text back into the id list, the reverse of the conversion in
            // addChat and updateChat.
            container.setIds(Utils.convertStringToArray(cursor.getString(cursor.getColumnIndex(KEY_CHAT_IDS))));
            container.setChatName(cursor.getString(cursor.getColumnIndex(KEY_CHAT_NAME)));

            cursor.close();
            return container;
        }
        if (cursor != null) cursor.close();
        return null;
    }


    /**
     * Matches the converted text of the list against the stored ids column and returns null when
     * nothing is equal. If several rows share the text, the first row the query returns wins.
     */
    public ChatContainer getChatByIds(ArrayList<String> ids) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_CHATS,
                new String[]{KEY_CHAT_ID,KEY_CHAT_URL, KEY_CHAT_IDS, KEY_CHAT_NAME},
                KEY_CHAT_IDS + "=?",
                new String[]{String.valueOf(Utils.convertArrayToString(ids))},
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            ChatContainer container = new ChatContainer();

            container.setId(cursor.getInt(cursor.getColumnIndex(KEY_CHAT_ID)));
            container.setChannelUrl(cursor.getString(cursor.getColumnIndex(KEY_CHAT_URL)));
            container.setIds(Utils.convertStringToArray(cursor.getString(cursor.getColumnIndex(KEY_CHAT_IDS))));
            container.setChatName(cursor.getString(cursor.getColumnIndex(KEY_CHAT_NAME)));

            cursor.close();
            return container;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    //get all chats
    public List<ChatContainer> getAllChats() {
        List<ChatContainer> chatList = new ArrayList<ChatContainer>();
        String selectQuery = "SELECT  * FROM " + TABLE_CHATS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop never runs and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                ChatContainer container = new ChatContainer();

                container.setId(cursor.getInt(cursor.getColumnIndex(KEY_CHAT_ID)));
                container.setChannelUrl(cursor.getString(cursor.getColumnIndex(KEY_CHAT_URL)));
                container.setIds(Utils.convertStringToArray(cursor.getString(cursor.getColumnIndex(KEY_CHAT_IDS))));
                container.setChatName(cursor.getString(cursor.getColumnIndex(KEY_CHAT_NAME)));

                chatList.add(container);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return chatList;
    }


    //---------------------------------
    // Notification db section
    //---------------------------------

    //get all Notifications
    public List<MomentoNotification> getAllNotifications() {
        List<MomentoNotification> notificationList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATIONS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Builds one MomentoNotification per row, in the order the query returns them, since no
        // ORDER BY is given.
        if (cursor.moveToFirst()) {
            do {
                MomentoNotification notification = new MomentoNotification();
                notification.setId(cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_ID)));
                notification.setContent(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_CONTENT)));
                notification.setFacebookID(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_USER)));
                // CURRENT_TIMESTAMP stores UTC text, e.g. "2027-06-19 18:30:00".
                notification.setTimestamp(DateHelper.dateToMillis(cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATION_TIMESTAMP)) + " +0000", "yyyy-MM-dd HH:mm:ss Z"));
                // Any read value other than 1 counts as unread.
                boolean isRead = cursor.getInt(cursor.getColumnIndex(KEY_NOTIFICATION_READ)) == 1;
                notification.setRead(isRead);

                notificationList.add(notification);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notificationList;
    }

    /**
     * Writes only content and user. id, timestamp and read come from the column defaults, so each
     * new notification starts unread with the current UTC time. Returns the new row id, or -1 on
     * failure.
     */
    public long insertNotification(MomentoNotification momentoNotification){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_NOTIFICATION_CONTENT, momentoNotification.getContent());
        values.put(KEY_NOTIFICATION_USER, momentoNotification.getFacebookID());

        long insert = db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
        return insert;
    }

    /**
     * Marks one notification read by setting read to 1. Calling it again, or with an id that has
     * no row, leaves the table unchanged.
     */
    public void notificationRead(long id){
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = KEY_NOTIFICATION_ID + "=" + id;

        ContentValues values = new ContentValues();

        values.put(KEY_NOTIFICATION_READ, 1);

        db.update(TABLE_NOTIFICATIONS, values, strFilter, null);
    }

    public int getNonReadNotifications(){
        // The column has INTEGER affinity, so SQLite turns the text '0' into the number 0 before
        // comparing. The condition therefore matches rows stored as 0.
        String countQuery = "SELECT COUNT(*) FROM "
                + TABLE_NOTIFICATIONS + " WHERE " +
                KEY_NOTIFICATION_READ + "='0'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        // COUNT(*) always returns exactly one row, so moveToFirst needs no check. An empty table
        // yields 0.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();

        return count;
    }

    //---------------------------------
    // Checklist db section
    //---------------------------------

    public long insertToDo(MomentoTodos momentoTodos){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_CHECKLIST_TITLE, momentoTodos.title);
        values.put(KEY_CHECKLIST_DESCRIPTION, momentoTodos.description);
        values.put(KEY_CHECKLIST_DATE, momentoTodos.time);
        values.put(KEY_CHECKLIST_CATEGORY, momentoTodos.category);
        values.put(KEY_CHECKLIST_DONE, momentoTodos.isDone ? 1 : 0);

        // The returned row id, or -1 on failure, is the key that editTodo and deleteTodo later
        // match against.
        long insert = db.insert(TABLE_CHECKLIST, null, values);
        db.close();
        return insert;
    }

    /**
     * Rewrites every stored field of the to-do whose row id equals momentoTodos.id. An id that
     * matches no row leaves the table unchanged.
     */
    public void editTodo(MomentoTodos momentoTodos){
        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = KEY_CHECKLIST_ID + "=" + momentoTodos.id;

        ContentValues values = new ContentValues();

        values.put(KEY_CHECKLIST_TITLE, momentoTodos.title);
        values.put(KEY_CHECKLIST_DESCRIPTION, momentoTodos.description);
        values.put(KEY_CHECKLIST_DATE, momentoTodos.time);
        values.put(KEY_CHECKLIST_CATEGORY, momentoTodos.category);
        values.put(KEY_CHECKLIST_DONE, momentoTodos.isDone ? 1 : 0);

        db.update(TABLE_CHECKLIST, values, strFilter, null);
    }

    public void deleteTodo(MomentoTodos momentoTodo){
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is passed as a bound argument, and a missing row simply deletes nothing.
        db.delete(TABLE_CHECKLIST, KEY_CHECKLIST_ID + " = ?", new String[]{String.valueOf(momentoTodo.getId())});
    }

    //get all TODOS
    public List<MomentoTodos> getAllChecklistTodos() {
        // Returns every to-do, done or not, in the order the query returns rows.
        List<MomentoTodos> todoList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CHECKLIST;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MomentoTodos todos = new MomentoTodos();
                todos.id = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_ID));
                todos.title = cursor.getString(cursor.getColumnIndex(KEY_CHECKLIST_TITLE));
                todos.description = cursor.getString(cursor.getColumnIndex(KEY_CHECKLIST_DESCRIPTION));
                todos.category = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_CATEGORY));
                // Read as a long, matching the number that insertToDo and editTodo store in this
                // column.
                todos.time = cursor.getLong(cursor.getColumnIndex(KEY_CHECKLIST_DATE));
                boolean isDone = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_DONE)) == 1;
                todos.isDone = isDone;
                // view type 2 for done items, 1 for open ones
                todos.viewType = isDone ? ToDoRecyclerAdapter.TO_DO_ITEM_COMPLETED : ToDoRecyclerAdapter.TO_DO_ITEM;

                todoList.add(todos);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return todoList;
    }

    //get all TODOS
    public List<MomentoTodos> getAllChecklistTodos(boolean isDone) {
        // Uses the same mapping as the no-argument overload, limited to rows whose done flag
        // equals isDone. For example, true selects done='1', which INTEGER affinity compares as
        // the number 1.
        List<MomentoTodos> todoList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_CHECKLIST +
                " WHERE " + KEY_CHECKLIST_DONE + "='" + (isDone ? 1 : 0) + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MomentoTodos todos = new MomentoTodos();
                todos.id = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_ID));
                todos.title = cursor.getString(cursor.getColumnIndex(KEY_CHECKLIST_TITLE));
                todos.description = cursor.getString(cursor.getColumnIndex(KEY_CHECKLIST_DESCRIPTION));
                todos.category = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_CATEGORY));
                todos.time = cursor.getLong(cursor.getColumnIndex(KEY_CHECKLIST_DATE));
                boolean done = cursor.getInt(cursor.getColumnIndex(KEY_CHECKLIST_DONE)) == 1;
                todos.isDone = done;
                // view type 2 for done items, 1 for open ones
                todos.viewType = done ? ToDoRecyclerAdapter.TO_DO_ITEM_COMPLETED : ToDoRecyclerAdapter.TO_DO_ITEM;

                todoList.add(todos);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return todoList;
    }
}
