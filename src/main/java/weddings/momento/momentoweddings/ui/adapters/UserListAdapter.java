/*
 * Backs a ListView of attendees, drawing each row with the attendee's name, a role label from a
 * string array, a round avatar loaded through Glide and, when selection is on, a checkbox. mUsers
 * is always the list the rows index into. The filter narrows it by e-mail substring and
 * publishResults swaps the result in, while mUsersToShow keeps the list that was shown when
 * filtering first ran, so each later search starts from it. Selection flags live on the Attendee
 * objects themselves, so getSelectedUsers reads them back from whatever mUsers holds at that
 * moment.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.utils.ImageUtils;

/***
 * Adapter for Users List
 */
public class UserListAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts as the caller's list, held by reference and not copied, and is replaced by each
     * published filter result; every position in getItem and getView indexes this list.
     */
    private List<Attendee> mUsers;
    /**
     * Null until the first filter run, then fixed to the list mUsers held at that moment, so
     * filtering again searches that list rather than the already narrowed one.
     */
    private List<Attendee> mUsersToShow;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Moves by one on each checkbox change and returns to zero only when selection is turned on.
     */
    private int selectedUserCount = 0;
    private boolean isSelectionEnabled = false;

    public UserListAdapter(Activity mContext, List<Attendee> mUsers) {
        super();
        this.mContext = mContext;
        this.mUsers = mUsers;
        this.mInflater = LayoutInflater.from(mContext);
    }

    public boolean isSelectionEnabled() {
        return isSelectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        // Turning selection off leaves the flags as they are, so getSelectedUsers still returns
        // the picks afterwards.
        isSelectionEnabled = selectionEnabled;
        if (isSelectionEnabled) {
            // reset selection count
            selectedUserCount = 0;
            // Only the current mUsers is cleared, which after filtering is the narrowed list. No
            // notifyDataSetChanged is called here, so visible checkboxes change only when their
            // rows are bound again.
            for (int i = 0; i < mUsers.size(); i++) {
                mUsers.get(i).isSelected = false;
            }
        }
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Attendee getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same id names a different attendee once the list is
        // filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_user, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.user_name);
            holder.txtRelationship = convertView.findViewById(R.id.relationship);
            holder.imgProfilepic = convertView.findViewById(R.id.imvUser);
            holder.checkBoxSelection = convertView.findViewById(R.id.checkBoxSelection);
            // This avatar load runs only when a row is first inflated, and the binding below
            // replaces it for every row. A token of "0" picks the couple drawable, and any other
            // non-null token picks the user drawable.
            if (mUsers.size() > 0) {
                if (mUsers.get(position) != null) {
                    if (mUsers.get(position).attendee_token != null) {
                        int resId = mUsers.get(position).attendee_token.equals("0") ? R.drawable.ic_couple_r : R.drawable.ic_user_r;
                        Glide.with(mContext)
                                .load(resId)
                                .apply(RequestOptions.circleCropTransform())
                                .apply(RequestOptions.placeholderOf(mUsers.get(position).attendee_token.equals("0") ? R.drawable.ic_couple_r : R.drawable.ic_user_r))
                                .into(holder.imgProfilepic);
                    }
                }

            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike. A null or empty URL loads the local drawable.
        // Otherwise the URL is loaded with that same drawable as placeholder and error image.
        // Because "0".equals(...) also accepts a null token, a null token falls through to the
        // user drawable.
        String pictureUrl = ImageUtils.getUserImageUrl(mUsers.get(position));
        if (pictureUrl == null || pictureUrl.isEmpty()) {
            Glide.with(mContext)
                    .load("0".equals(mUsers.get(position).attendee_token) ? R.drawable.ic_couple_r : R.drawable.ic_user_r)
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.imgProfilepic);
        } else {
            RequestOptions options = new RequestOptions()
                    .circleCrop().placeholder("0".equals(mUsers.get(position).attendee_token) ? R.drawable.ic_couple_r : R.drawable.ic_user_r)
                    .error("0".equals(mUsers.get(position).attendee_token) ? R.drawable.ic_couple_r : R.drawable.ic_user_r);
            Glide.with(mContext)
                    .load("" + pictureUrl)
                    .apply(options)
                    .into(holder.imgProfilepic);
        }

        // relationship is used straight as an index, so it must lie between 0 and the array length
        // minus one. For example, 2 shows the third role string, and a value past the end throws
        // ArrayIndexOutOfBoundsException.
        String[] arrRoles = mContext.getResources().getStringArray(R.array.roles_arrays);

        holder.txtName.setText(mUsers.get(position).attendeeName);
        holder.txtRelationship.setText(arrRoles[mUsers.get(position).relationship]);

        if (isSelectionEnabled) {
            holder.checkBoxSelection.setVisibility(View.VISIBLE);
            // detach the listener of a recycled row before restoring the checked state
            holder.checkBoxSelection.setOnCheckedChangeListener(null);
            holder.checkBoxSelection.setChecked(mUsers.get(position).isSelected);

            // The listener keeps this call's position, so a tap writes isSelected on whatever
            // attendee sits at that index of mUsers when the tap happens.
            holder.checkBoxSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mUsers.get(position).isSelected = isChecked;
                    selectedUserCount = isChecked ? (selectedUserCount + 1) : (selectedUserCount - 1);
                }
            });
        } else {
            holder.checkBoxSelection.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Kept as the row's tag so the findViewById lookups run once per inflated view and not on
     * every bind.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtRelationship;
        CheckBox checkBoxSelection;
        ImageView imgProfilepic;
    }

    /**
     * Returns the filter of the adapter.
     */
    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. Android's Filter runs performFiltering on a worker thread
        // and publishResults on the UI thread.
        return new Filter() {
            /**
             * Filters the users by e-mail.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Attendee> FilteredArrayNames = new ArrayList<>();

                if (mUsersToShow == null) {
                    mUsersToShow = mUsers;
                }

                if (constraint != null) {
                    if ((mUsersToShow != null) && (mUsersToShow.size() > 0)) {
                        for (Attendee attendee : mUsersToShow) {
                            // The match ignores case and uses a substring: "ANN" becomes "ann" and
                            // matches an e-mail containing "Joann". An empty constraint matches
                            // every attendee. Every attendee's email must be non-null here.
                            if (attendee.email.toLowerCase().contains(constraint.toString().toLowerCase()))
                                FilteredArrayNames.add(attendee);
                        }
                    }

                    results.values = FilteredArrayNames;
                } else {
                    // No constraint: the full list again.
                    results.values = mUsersToShow;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // From here on, the selection reset and getSelectedUsers act only on the filtered
                // list.
                mUsers = (ArrayList<Attendee>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }
        };
    }

    /**
     * Builds a new list of flagged attendees in display order, taken only from the current mUsers.
     * It is empty when none are flagged.
     */
    public List<Attendee> getSelectedUsers() {
        List<Attendee> list = new ArrayList<>();
        for (Attendee user : mUsers) {
            if (user.isSelected) {
                list.add(user);
            }
        }
        return list;
    }

}
