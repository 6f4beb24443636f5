/*
 * Binds wedding events to RecyclerView cards. Each card shows the event's name, the day and month
 * of its date, a subtitle joining start time, place and invite count with " · ", and the viewer's
 * attendance state. mContext, mDataList and itemSelectedListener come from RecyclerBaseAdapter,
 * and the constructor sets the first two. Taps on the card or on either option area go to
 * itemSelectedListener with the event, its position and the id of the tapped area, and the
 * listener tells the actions apart by that id.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.events.Event;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.PrefUtils;

public class EventsRecyclerAdapter extends RecyclerBaseAdapter<Event, ViewHolderEvents> {

    public EventsRecyclerAdapter(Context mContext, List<Event> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public ViewHolderEvents onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, since RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false);
        return new ViewHolderEvents(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderEvents holder, final int position) {
        final Event eventData = mDataList.get(position);
        // A null element leaves the reused card exactly as it was last bound, including its
        // listeners.
        if (eventData == null) {
            return;
        }
        holder.tvEventName.setText(eventData.name);

        if (eventData.date != null) {
            // The date is split into a two-digit day and a short month name, for example "07" and
            // "Mar".
            holder.tvEventDay.setText(DateHelper
                    .changeFormat(eventData.date, AppConstants.EVENT_DATE_FORMAT,
                            "dd"));

            holder.tvEventMonth.setText(DateHelper
                    .changeFormat(eventData.date, AppConstants.EVENT_DATE_FORMAT,
                            "MMM"));
        } else {
            // Cleared, as the card may have shown another event.
            holder.tvEventDay.setText("");
            holder.tvEventMonth.setText("");
        }

        // The subtitle and attendance state are updated only when a location exists; otherwise
        // they are cleared, as the card may have shown another event.
        if (eventData.location != null) {

            String str = "";
            String location = null;
            // The place is the third segment from the end of the comma-separated location. "Hall,
            // 1 Main St, Springfield, CA, USA" gives " Springfield", with its leading space kept.
            // With fewer than three segments, no place is shown.
            String[] locationArray = eventData.location.split(",");
            if (locationArray.length - 3 >= 0) {
                location = locationArray[locationArray.length - 3];
            }

            if (eventData.startTime != null) {
                if (str.length() != 0) {
                    str += "" + " \u00b7 ";
                }

                // Given "07:30:PM", this shows "19:30" in 24-hour mode and "7:30 pm" otherwise.
                String time = PrefUtils.isTime24hFormat(mContext) ? DateHelper
                        .changeFormat(eventData.startTime, "hh:mm:a", "H:mm")
                        : DateHelper
                                .changeFormat(eventData.startTime, "hh:mm:a", "h:mm a")
                                .toLowerCase();
                str = str + "" + time;
            }

            // A separator is added only when something already precedes this part. A full subtitle
            // reads "7:30 pm ·  Springfield · 120" followed by the people_invited string.
            if (location != null) {
                if (str.length() != 0) {
                    str += " \u00b7 ";
                }
                str += "" + location;
            }

            // A zero or negative invite count leaves that part out entirely.
            if (eventData.peopleInvited > 0) {
                if (str.length() != 0) {
                    str += " \u00b7 ";
                }
                str += "" + eventData.peopleInvited + " " + mContext.getString(R.string.people_invited);
            }

            holder.tvLocationTitle.setText(str);

            // Attending appends the companions, for example "(+2)". Any status other than
            // attending or not attending hides the state and shows attendingLy instead.
            if (eventData.myStatus == Event.STATUS_ATTENDING) {
                holder.lyState.setVisibility(View.VISIBLE);
                holder.imvState.setImageDrawable(mContext.getDrawable(R.drawable.ic_normal_tick));
                holder.txtState.setText(mContext.getString(R.string.attending)
                        + (eventData.companions > 0 ? " (+" + eventData.companions + ")" : ""));
                holder.attendingLy.setVisibility(View.GONE);
            } else if (eventData.myStatus == Event.STATUS_NOT_ATTENDING) {
                holder.lyState.setVisibility(View.VISIBLE);
                holder.imvState.setImageDrawable(mContext.getDrawable(R.drawable.ic_no_attending));
                holder.txtState.setText(mContext.getString(R.string.not_attending));
                holder.attendingLy.setVisibility(View.GONE);
            } else {
                holder.attendingLy.setVisibility(View.VISIBLE);
                holder.lyState.setVisibility(View.GONE);
            }
        } else {
            holder.tvLocationTitle.setText("");
            holder.lyState.setVisibility(View.GONE);
            holder.attendingLy.setVisibility(View.GONE);
        }


        // Listeners are set again on each bind so that they capture this card's event. The
        // position passed on is the one captured when the card was bound.
        holder.containerView.setOnClickListener(view -> {
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemClicked(eventData, position, R.id.card_container);
            }
        });
        holder.lyOption1.setOnClickListener(view -> {
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemClicked(eventData, position, R.id.lyOption1);
            }
        });
        holder.lyOption2.setOnClickListener(view -> {
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemClicked(eventData, position, R.id.lyOption2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the live list, so changes made to it show once the adapter is notified.
        return mDataList.size();
    }


}
