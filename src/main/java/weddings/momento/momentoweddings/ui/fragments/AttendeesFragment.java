/*
 * Shows a searchable list of attendees that starts with only the current user, read from
 * PrefUtils, and opens UserProfileActivity for a tapped row. When the view is created,
 * BaseFragment first stores the tag and registers with EventBus. Then init builds the list, the
 * UserListAdapter that shares it, and the request for an options menu. onCreateOptionsMenu then
 * replaces the menu with a search item whose text changes drive the adapter's filter.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.ui.adapters.UserListAdapter;
import weddings.momento.momentoweddings.utils.PrefUtils;

public class AttendeesFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView mListView;
    UserListAdapter mAdapter;
    List<Attendee> mUsers;

    public AttendeesFragment() {
    }

    /**
     * Creates the fragment without an arguments Bundle, so nothing survives recreation except what
     * init rebuilds.
     */
    public static AttendeesFragment getNewInstance() {
        AttendeesFragment fragment = new AttendeesFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_attendees, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Calls super first so BaseFragment has set the tag and registered with EventBus before
        // init builds the list.
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void setTag() {
        tag = "ChatListFragment";
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_chat) {
            openContactPicker();
        }
    }

    private void init(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_chats);

        // The adapter keeps this same list object, and onItemClick reads rows from it by position,
        // so both work on one shared list.
        mUsers = new ArrayList<>();
        mUsers.add(PrefUtils.getCurrentUser(getActivity()));
        mAdapter = new UserListAdapter(getActivity(), mUsers);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Without this call onCreateOptionsMenu never runs. It comes after the adapter exists
        // because the search listener uses mAdapter.
        setHasOptionsMenu(true);
    }

    private void openContactPicker() {
        Intent intent = new Intent(getContext(), ContactPickerActivity.class);
        startActivityForResult(intent, ContactPickerActivity.REQ_CONTACT);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The attendee_token of the tapped entry becomes the user id passed to the profile screen.
        goToUserProfile(mUsers.get(position).attendee_token);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items that the host activity or other fragments added, so only the
        // search item from R.menu.search is shown.
        menu.clear();
        inflater.inflate(R.menu.search, menu);
        SearchView searchView;
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Shows the item in the action bar when there is room, and collapses the search field to
        // its icon until it is expanded.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView perform its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke, so an empty query goes to the filter too.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    private void goToUserProfile(String userId) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // UserProfileActivity reads the id under EXTRA_USER_ID_KEY.
        intent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, userId);
        startActivity(intent);
    }

}
