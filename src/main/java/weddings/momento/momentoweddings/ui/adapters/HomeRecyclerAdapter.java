/*
 * Builds a mixed home feed in which each HomeItem's type field picks one of five row kinds: event,
 * timeline post, notification, logo card or checklist progress card. getItemViewType returns that
 * field, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder chooses
 * the fill logic by the holder's class. The progress card contains a horizontal
 * ProgressRecyclerAdapter that passes taps to the listener given at construction. Event cards open
 * EventInfoActivity, and setData swaps the whole list and redraws every row.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.HomeItem;
import weddings.momento.momentoweddings.network.responsebeans.events.Event;
import weddings.momento.momentoweddings.ui.activities.EventInfoActivity;
import weddings.momento.momentoweddings.ui.adapters.viewholder.NotificationNowItemViewHolder;
import weddings.momento.momentoweddings.ui.adapters.viewholder.ProgressNowItemViewHolder;
import weddings.momento.momentoweddings.ui.adapters.viewholder.TimelineNowItemViewHolder;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.listeners.ProgressItemClickedListener;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.MomentoChecklistItem;
import weddings.momento.momentoweddings.utils.PrefUtils;

public class HomeRecyclerAdapter extends RecyclerBaseAdapter<HomeItem, RecyclerView.ViewHolder> {

    /**
     * View type codes; they must equal the type values carried by HomeItem, because
     * getItemViewType returns that field unchanged.
     */
    public static final int EVENT_ITEM = 0;
    public static final int TIME_LINE_ITEM = 1;
    public static final int NOTIFICATION_ITEM = 2;
    public static final int MOMENTO_LOGO_ITEM = 3;
    public static final int USER_PROGRESS_ITEM = 4;
    boolean showCompleted = true;
    ProgressItemClickedListener listener;
    DatabaseHandler db;

    public HomeRecyclerAdapter(Context context, List<HomeItem> itemList, ProgressItemClickedListener progressItemClickedListener) {
        // mContext and mDataList are fields inherited from RecyclerBaseAdapter and are assigned
        // directly here.
        this.mContext = context;
        this.mDataList = itemList;
        this.listener = progressItemClickedListener;
        db = new DatabaseHandler(mContext);
    }

    /**
     * Replaces the list reference without copying it and then rebinds all rows, so later edits to
     * the passed list appear only after another notify.
     */
    public void setData(List<HomeItem> itemList) {
        mDataList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        View v;
        switch (viewType) {
            case EVENT_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.now_item_event, parent, false);
                vh = new ViewHolderEvents(v);
                break;
            case USER_PROGRESS_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wedding_now_progress, parent, false);
                vh = new ProgressNowItemViewHolder(v);
                break;
            case MOMENTO_LOGO_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_wedding_now_momento, parent, false);
                vh = new ViewHolderMomento(v);
                break;
            case NOTIFICATION_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.now_item_notification, parent, false);
                vh = new NotificationNowItemViewHolder(v);
                break;

            case TIME_LINE_ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.now_item_timeline, parent, false);
                vh = new TimelineNowItemViewHolder(v);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The logo card is static, so nothing is bound to it.
        if (holder instanceof ViewHolderMomento) {

        } else if (holder instanceof ProgressNowItemViewHolder) {

            ProgressNowItemViewHolder progressViewHolder = (ProgressNowItemViewHolder) holder;
            // Progress is the number of MomentoItemType values minus the size of checklistItems,
            // divided by that number; with 10 types and 3 checklist items, (10 - 3) / 10 = 0.7.
            double progress = (MomentoChecklistItem.MomentoItemType.values().length - mDataList.get(position).checklistItems.size()) * 1.0 / MomentoChecklistItem.MomentoItemType.values().length;
            // The cast truncates toward zero, so 0.7 gives 70 and 0.699 gives 69.
            progressViewHolder.card_progress.setProgress((int) (progress * 100.0));
            // A new layout manager and a new nested adapter are made on each bind, so a recycled
            // card never shows the previous item's checklist.
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            progressViewHolder.recyclerView.setLayoutManager(llm);
            ProgressRecyclerAdapter progressRecyclerAdapter = new ProgressRecyclerAdapter(mContext, mDataList.get(position).checklistItems, listener);
            progressViewHolder.recyclerView.setAdapter(progressRecyclerAdapter);

        } else if (holder instanceof TimelineNowItemViewHolder) {
            TimelineNowItemViewHolder timelineViewHolder = (TimelineNowItemViewHolder) holder;
            // An admin post may come without a user poster; it shows the couple's picture.
            Glide.with(mContext).load(mDataList.get(position).userPosted != null ? mDataList.get(position).userPosted.imageUrl : mDataList.get(position).adminPosted.imageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_user_r))
                    .into(timelineViewHolder.userImage);

            //CHECK IF IT IS ADMIN OR NOT
            if (mDataList.get(position).adminPosted != null) {
                // Admin posts are titled with both names joined by an ampersand; any other post
                // uses the poster's name, which needs userPosted to be non-null.
                timelineViewHolder.tittle.setText(mDataList.get(position).adminPosted.groomName + " & " + mDataList.get(position).adminPosted.brideName);
            } else timelineViewHolder.tittle.setText(mDataList.get(position).userPosted.name);


            String title = "";
            //relationship
            if (mDataList.get(position).userPosted != null && mDataList.get(position).userPosted.relationship > 0) {
                // relationship indexes roles_arrays directly, so it must be below the array
                // length; a value of 0 or less, or a post with no user, falls back to the
                // upper-cased couple label.
                title = mContext.getResources().getStringArray(R.array.roles_arrays)[mDataList.get(position).userPosted.relationship].toUpperCase() + " · ";
            } else title = mContext.getString(R.string.couple).toUpperCase() + " · ";

            //subtitle
            if (mDataList.get(position).timestamp != null) {
                // Adds the timestamp, parsed with SERVER_DATE_FORMAT and converted using the fixed
                // zone id, in a pattern chosen by the 24-hour preference, then lower-cased so that
                // PM appears as pm.
                title += DateHelper.convertTimeZonedDate(mDataList.get(position).timestamp, AppConstants.SERVER_DATE_FORMAT, "America/Los_Angeles", PrefUtils.isTime24hFormat(mContext) ? "dd MMM · H:mm" : "dd MMM · h:mm a").toLowerCase();
                timelineViewHolder.subtittle.setText(title);
            }

            // A null message is shown as empty text, so a reused holder does not keep the previous
            // post's message.
            timelineViewHolder.message.setText(mDataList.get(position).message != null ? mDataList.get(position).message : "");
            if (mDataList.get(position).media != null) {
                //display image
                Glide.with(mContext).load(mDataList.get(position).media).into(timelineViewHolder.imvPost);
                // Visibility is set on both branches because holders are reused across posts with
                // and without media.
                timelineViewHolder.imvPost.setVisibility(View.VISIBLE);
            } else {
                timelineViewHolder.imvPost.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderEvents) {
            final ViewHolderEvents viewHolder = (ViewHolderEvents) holder;
            final HomeItem event = mDataList.get(position);
            if (event == null) return;

            viewHolder.tvEventName.setText(event.name);
            if (event.date != null) {
                viewHolder.tvEventDay.setText(DateHelper.changeFormat(event.date, AppConstants.EVENT_DATE_FORMAT, "dd"));
                viewHolder.tvEventMonth.setText(DateHelper.changeFormat(event.date, AppConstants.EVENT_DATE_FORMAT, "MMM"));
            }

            // Time, area, invite count, attendance state and the click handler are all set only
            // when a location exists; otherwise they are cleared, as the row may be recycled.
            if (event.location != null) {
                String areaName = null;
                String[] locationParts = (event.location).split(",");
                // The area name is the third element from the end of the comma-split location and
                // is not trimmed; "a,b,c,d" gives "b", and fewer than three parts leave it null.
                if (locationParts.length - 3 >= 0) areaName = locationParts[locationParts.length - 3];

                //COMBINE TIME + AREA NAME
                String location = "";
                if (event.starttime != null) {
                    if (location.length() != 0) location += " · ";
                    if (PrefUtils.isTime24hFormat(mContext)) {
                        // The start time is parsed with the "hh:mm:a" pattern, so stored start
                        // times must be in that form.
                        location += DateHelper.changeFormat(event.starttime, "hh:mm:a", "H:mm");
                    } else {
                        location += DateHelper.changeFormat(event.starttime, "hh:mm:a", "h:mm a").toLowerCase();
                    }
                }

                if (areaName != null) {
                    if (location.length() != 0) location += " · ";
                    location += areaName;
                }

                if (event.peopleInvited > 0) {
                    if (location.length() != 0) location += " · ";
                    location += event.peopleInvited + " " + mContext.getString(R.string.people_invited);
                }
                viewHolder.tvLocationTitle.setText(location);

                //CHECK STATE
                if (event.myStatus == Event.STATUS_ATTENDING) {
                    viewHolder.lyState.setVisibility(View.VISIBLE);
                    viewHolder.imvState.setImageDrawable(mContext.getDrawable(R.drawable.ic_normal_tick));
                    // Companions are added as " (+N)" only when there is at least one; for
                    // example, 2 companions give "(+2)".
                    viewHolder.txtState.setText(mContext.getString(R.string.attending) + (event.companions > 0 ? " (+" + event.companions + ")" : ""));
                    viewHolder.attendingLy.setVisibility(View.GONE);
                } else if (event.myStatus == Event.STATUS_NOT_ATTENDING) {
                    viewHolder.lyState.setVisibility(View.VISIBLE);
                    viewHolder.imvState.setImageDrawable(mContext.getDrawable(R.drawable.ic_no_attending));
                    viewHolder.txtState.setText(mContext.getString(R.string.not_attending));
                    viewHolder.attendingLy.setVisibility(View.GONE);
                } else {
                    // When no answer has been given yet, attendingLy is shown in place of the
                    // state row.
                    viewHolder.attendingLy.setVisibility(View.VISIBLE);
                    viewHolder.lyState.setVisibility(View.GONE);
                }

                // A new listener is made on each bind and holds this row's event, so a tap opens
                // the right event even after the row is reused.
                viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToEventInfo(event.eventId);
                    }
                });
            } else {
                viewHolder.tvLocationTitle.setText("");
                viewHolder.lyState.setVisibility(View.GONE);
                viewHolder.attendingLy.setVisibility(View.GONE);
                viewHolder.containerView.setOnClickListener(null);
            }


        } else if (holder instanceof NotificationNowItemViewHolder) {
            HomeItem item = mDataList.get(position);
            NotificationNowItemViewHolder notificationVH = (NotificationNowItemViewHolder) holder;
            // Notification rows show only the message text.
            notificationVH.tvCoupleMessage.setText(item.message);
        }
    }

    private void goToEventInfo(long eventId) {
        Intent intent = new Intent(mContext, EventInfoActivity.class);
        // The context is cast to Activity, so the adapter must be built with an Activity context;
        // the id is passed under the "EventId" extra key.
        intent.putExtra("EventId", eventId);
        ((Activity) mContext).startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
