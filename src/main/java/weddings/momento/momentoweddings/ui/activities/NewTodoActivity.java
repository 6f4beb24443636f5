/*
 * Screen for entering a new to-do with a name, a description, a date chosen in a date picker and a
 * category picked from a bottom sheet. The chosen date is kept in time as epoch milliseconds and
 * shown in short day-month form. The save button calls saveTodo, which only validates the name and
 * shows a toast; the DatabaseHandler is created in init but is not called from this screen.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.views.AppEditText;
import weddings.momento.momentoweddings.utils.BottomSheetListView;

public class NewTodoActivity extends AppCompatActivity {
    LinearLayout mBtnDate, mCategorySpinner;
    DatabaseHandler db;

    AppEditText mNameTxt, mDescriptionTxt;

    TextView mDateTxt;

    /**
     * Epoch millis of the chosen date, -1 until the user picks one.
     */
    long time = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_todo_new);
        init();
    }

    /**
     * Initializing all object
     */
    private void init() {

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.bgLightColor));
        }

        db=new DatabaseHandler(this);

        //Declare component variable
        mNameTxt = (AppEditText) findViewById(R.id.edtName);
        mDateTxt = (TextView) findViewById(R.id.txtDate);
        mDescriptionTxt = (AppEditText) findViewById(R.id.edtDescr);
        mBtnDate = (LinearLayout) findViewById(R.id.btnDate);
        mBtnDate.setOnClickListener((v) -> {
            Calendar calendar;
            // With no date yet the picker opens on today; otherwise on the previously chosen day.
            if (time == -1)
                calendar = Calendar.getInstance();
            else {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
            }
            new DatePickerDialog(NewTodoActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    // set changes only the date, so the stored millis keep the current time of
                    // day.
                    cal.set(year, month, dayOfMonth);
                    time = cal.getTimeInMillis();
                    // Formats as day and short month in the default locale, for example 5 March
                    // becomes "05 Mar".
                    SimpleDateFormat format=new SimpleDateFormat("dd MMM");
                    mDateTxt.setText(format.format(time));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
        });
        mCategorySpinner = (LinearLayout) findViewById(R.id.categorySpinner);
        mCategorySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPicker();
            }
        });

        /**
         * Save new todo
         */
    ((FloatingActionButton) findViewById(R.id.btnSave)).setOnClickListener(( v)->{
        saveTodo();
        });
    }

    /**
     * Show category picker dialog to pick category
     */
    private void categoryPicker(){

        BottomSheetDialog dialog=new BottomSheetDialog(this);
        dialog.setContentView(R.layout.bottom_sheet_view);
        BottomSheetListView listView=(BottomSheetListView)dialog.findViewById(R.id.listViewBtmSheet);

        // Categories come from the category_arrays resource, one row per entry.
        android.widget.ArrayAdapter<String> categorySpinnerAdapter = new android.widget.ArrayAdapter<String>(
                this, R.layout.item_category, getResources().getStringArray(R.array.category_arrays));
        listView.setAdapter(categorySpinnerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only closes the sheet; the chosen position is not stored.
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Validate the entered todo data and show the matching message
     */
    private void saveTodo() {

        // An empty name shows name_error; any non-empty name shows category_error.
        if (mNameTxt.getText().toString().length() == 0) {
            Toast.makeText(this, R.string.name_error, Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, R.string.category_error, Toast.LENGTH_SHORT).show();

    }
}
