/*
 * Shows the locally stored checklist, sorted by MomentoTodoComparator, in a RecyclerView with an
 * empty-state view, and adds tasks through a bottom sheet. createTask opens the sheet and resets
 * the shared taskCategory and taskDate fields. categoryPicker and datePicker fill those fields
 * from their own dialogs, and the create button hands them to saveTodo, which validates, inserts
 * and reloads the list. The adapter can ask the activity to show the empty view through a
 * CheckListListener callback.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aniket.mutativefloatingactionbutton.MutativeFab;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.ToDoRecyclerAdapter;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.listeners.CheckListListener;
import weddings.momento.momentoweddings.utils.BottomSheetListView;
import weddings.momento.momentoweddings.utils.KeyboardUtil;
import weddings.momento.momentoweddings.utils.MomentoTodoComparator;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class ChecklistActivity extends BaseActivity {

    @BindView(R.id.toDoRecyclerView)
    protected RecyclerView toDoRecyclerView;
    @BindView(R.id.empty_view)
    protected RelativeLayout emptyView;
    @BindView(R.id.newTask)
    protected MutativeFab newTaskFab;

    /**
     * This single list instance is given to the adapter; updateList refills it in place rather
     * than replacing it.
     */
    List<MomentoTodos>mTodos =new ArrayList<>();
    ToDoRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    DatabaseHandler db;
    /**
     * Text views of the most recently opened create-task sheet; each createTask call rebinds them,
     * and the picker callbacks write the chosen category and date into them.
     */
    TextView txtDateDialog,txtCategoryNameDialog;
    BottomSheetDialog createNewTaskDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todos);
        // Binding runs before init because init uses the bound RecyclerView, empty view and fab.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // setStatusBarColor exists only from Lollipop (API 21) on, so older devices skip the
        // colouring.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bgLightColor));
        }

        db = new DatabaseHandler(this);
        List<MomentoTodos> tempTodo = db.getAllChecklistTodos();
        // The list is sorted before it is copied, so the first display is already in comparator
        // order; updateList repeats the same sort.
        Collections.sort(tempTodo,new MomentoTodoComparator());
        mTodos.addAll(tempTodo);

        // The empty state is set from the loaded list before the adapter exists; afterwards the
        // adapter callback and updateList change it.
        showEmptyView(mTodos.isEmpty());

        adapter =new ToDoRecyclerAdapter(this,mTodos,new CheckListListener() {
            @Override
            public void onShowEmptyView() {
                showEmptyView(true);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        toDoRecyclerView.setLayoutManager(layoutManager);
        toDoRecyclerView.setAdapter(adapter);


        //fab text hide and show
        toDoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Position 0 visible means the list is at its top, so the label is shown; past the
                // first row it is hidden. Checking the current visibility first skips redundant
                // updates on every scroll event.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    if (newTaskFab.getFabTextVisibility() == View.VISIBLE)
                        newTaskFab.setFabTextVisibility(View.GONE);
                } else {
                    if (newTaskFab.getFabTextVisibility() == View.GONE)
                        newTaskFab.setFabTextVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reloads everything from the database so the screen matches what is stored, re-sorts, passes
     * the same list instance to the adapter and recomputes the empty state.
     */
    private void updateList() {
        List<MomentoTodos>tempTodo = db.getAllChecklistTodos();
        Collections.sort(tempTodo,new MomentoTodoComparator());
        mTodos.clear();
        mTodos.addAll(tempTodo);
        adapter.setData(mTodos);
        showEmptyView(mTodos.isEmpty());
    }

    @OnClick(R.id.action_button1)
    protected void close(){
        finish();
    }

    @OnClick(R.id.newTask)
    protected void createTask(){

        // A new sheet and view are built on each call; the field keeps the latest sheet so
        // saveTodo can dismiss it.
        createNewTaskDialog= new BottomSheetDialog(this);
        View view =LayoutInflater.from(this).inflate(R.layout.view_create_task,null,false);

        //reset the selection for the new task

        taskCategory=-1;
        // -1 means not chosen: saveTodo refuses category -1, and datePicker opens on today while
        // taskDate is -1.
        taskDate=-1;

        EditText edtTaskName =(EditText)view.findViewById(R.id.edtTaskName);
        EditText edtTaskDesc =(EditText)view.findViewById(R.id.edtTaskDesc);
        LinearLayout btnBack = view.findViewById(R.id.action_back_btn);
        LinearLayout btnCreateTask = view.findViewById(R.id.btnCreateTask);
        RelativeLayout layoutCategory = view.findViewById(R.id.layoutCategory);
        RelativeLayout layoutCalendar = view.findViewById(R.id.layoutCalendar);
        txtDateDialog = view.findViewById(R.id.txtDate);
        txtCategoryNameDialog = view.findViewById(R.id.txtCategoryName);

        layoutCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker();
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPicker();
            }
        });
        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPicker();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createNewTaskDialog.dismiss();
            }
        });
        btnCreateTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both texts and the taskCategory and taskDate fields are read at click time, so
                // they hold whatever was typed or picked last.
                String taskName = edtTaskName.getText().toString();
                String taskDesc = edtTaskDesc.getText().toString();
                saveTodo(taskName,taskDesc,taskCategory,taskDate);
            }
        });

        // When shown, the sheet is forced fully expanded instead of stopping at its peek height.
        createNewTaskDialog.setOnShowListener((DialogInterface dialog) -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;

            FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
            KeyboardUtil keyboardUtil = new KeyboardUtil(ChecklistActivity.this,view);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        createNewTaskDialog.setCancelable(true);
        // The content view must be set before show so the on-show handler can find the bottom
        // sheet frame.
        createNewTaskDialog.setContentView(view);
        createNewTaskDialog.show();
    }

    /**
     * An empty title shows name_error and an unset category (-1) shows category_error, leaving the
     * sheet open for correction. Only a zero length is rejected, so a title of spaces passes. The
     * date is not checked, so a task saved without picking one carries -1.
     */
    private void saveTodo(String title, String desc, int taskCategory, long taskDate) {
        if(title.length()==0){
            Toast.makeText(this,R.string.name_error,Toast.LENGTH_SHORT).show();
        }else if(taskCategory==-1){
            Toast.makeText(this, R.string.category_error, Toast.LENGTH_SHORT).show();
        }else{
            MomentoTodos toDo = new MomentoTodos(title,desc,taskDate,taskCategory,false);
            toDo.title=title;
            db.insertToDo(toDo);
            mTodos.add(toDo);
            // updateList replaces the list contents with the database rows, re-sorted, so the new
            // task appears in comparator order.
            updateList();
            createNewTaskDialog.dismiss();
        }
    }
    /**
     * These fields are shared by createTask, both pickers and saveTodo; -1 marks an unset value.
     */
    int taskCategory=-1;long taskDate=-1;
    private void categoryPicker() {

        final BottomSheetDialog dialog= new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_view);
        BottomSheetListView listView= (BottomSheetListView)dialog.findViewById(R.id.listViewBtmSheet);
        // The category number stored with a task is the clicked position in the category_arrays
        // resource, so reordering that array changes what saved categories refer to.
        ArrayAdapter<String>arrayAdapter=new ArrayAdapter<>(this,R.layout.item_category, getResources().getStringArray(R.array.category_arrays));
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                taskCategory = i;
                txtCategoryNameDialog.setText(getResources().getStringArray(R.array.category_arrays)[taskCategory]);
            }
        });

        dialog.show();
    }

    private void datePicker() {

        Calendar myCalender = null;
        // If no date has been picked yet the picker opens on today; otherwise it opens on the
        // chosen date.
        if(taskDate==-1){
            myCalender = Calendar.getInstance();
        }else{
            myCalender = Calendar.getInstance();
            myCalender.setTimeInMillis(taskDate);
        }

        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // cal.set changes only the year, month and day, so taskDate is the picked day at
                // the current clock time in the default time zone. monthOfYear is zero-based, just
                // as Calendar expects.
                cal.set(year,monthOfYear,dayOfMonth);
                taskDate = cal.getTimeInMillis();
                // With "dd MMM", picking the 5th of March shows "05 Mar" in an English default
                // locale.
                SimpleDateFormat sdf =new SimpleDateFormat("dd MMM");
                txtDateDialog.setText(sdf.format(taskDate));
            }
        };
        // Calendar.MONTH and the dialog both use zero-based months, so the stored date round-trips
        // without adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                myDateListener, myCalender.get(Calendar.YEAR), myCalender.get(Calendar.MONTH),
                myCalender.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


    /**
     * GONE removes the empty view from layout entirely, rather than just hiding it.
     */
    public void showEmptyView(boolean show){
        emptyView.setVisibility(show?View.VISIBLE:View.GONE);
    }

}
