package weddings.momento.momentoweddings.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.adapters.ToDosListAdapter;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class CheckListTodoFragment extends BaseFragment implements View.OnClickListener{
    FloatingActionButton mAddTodoBtn;
    RecyclerView mRecyclerView;

    /**
     * One handler, created in init, serves both the initial load and every later insert, and the
     * adapter is given it as well.
     */
    DatabaseHandler mDatabase;
    /**
     * Backs the adapter. After init, new items go through the adapter's addItem, not through this
     * field.
     */
    List<MomentoTodos> mTodos;
    ToDosListAdapter mAdapter;

    public static CheckListTodoFragment getNewInstance(){
        return new CheckListTodoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_todos,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void setTag() {
        tag = "ChatListFragment";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_chat:
                openContactPicker();
                break;
        }
    }

    /**
     * Must run after the view is inflated, because it looks up the recycler view and the add
     * button in it. It also fills mDatabase, mTodos and mAdapter, which the add dialog later
     * depends on.
     */
    private void init( View v){
        mDatabase = new DatabaseHandler(getContext());

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        mTodos = mDatabase.getAllChecklistTodos(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new ToDosListAdapter(getActivity(),mTodos,mDatabase);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAddTodoBtn = (FloatingActionButton) v.findViewById(R.id.new_todo);

        mAddTodoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
    }

    /**
     * The EditText from the custom layout is captured as final so the Create callback can read its
     * text when the button is pressed.
     */
    private void showInputDialog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_input,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final EditText userInputDialogEditText = (EditText)view.findViewById(R.id.userInputDialog);
        // With setCancelable(false), the back key and outside taps do not close the dialog, so
        // only Create or Cancel does.
        builder.setCancelable(false).setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                String task = userInputDialogEditText.getText().toString();

                // An empty entry, such as pressing Create with nothing typed, only shows an error
                // toast. Nothing is stored, and the dialog still closes below.
                if (task.length() == 0){
                    Toast.makeText(getContext(), R.string.task_error, Toast.LENGTH_SHORT).show();
                }else {

                    MomentoTodos todo = new MomentoTodos( task);
                    // The item is persisted before it is shown, so a row appears only after its
                    // insert call has returned.
                    mDatabase.insertToDo(todo);
                    mAdapter.addItem(todo);
                }

                // Runs in both branches, so a rejected entry also closes the dialog and the user
                // must reopen it to try again.
                dialog.dismiss();
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void openContactPicker(){
        Intent intent = new Intent(getContext(), ContactPickerActivity.class);
        startActivityForResult(intent,ContactPickerActivity.REQ_CONTACT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes whatever the host or other fragments put in the menu, so it holds only the
        // search item inflated next.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // The item shows in the bar when there is room, and its search field collapses back to an
        // icon.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);
        // Both callbacks return false, which leaves query handling to the SearchView's default
        // behaviour. Typed text does not filter the list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void goToUserProfile(String wUser_id){
        Intent profileIntent = new Intent(getContext(), UserProfileActivity.class);
        profileIntent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, wUser_id);
        startActivity(profileIntent);
    }
}
