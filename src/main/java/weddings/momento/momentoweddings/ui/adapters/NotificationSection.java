/*
 * Renders one section of notifications for a sectioned RecyclerView, each row using
 * item_notification_poll and a NotificationItemViewHolder. onBindItemViewHolder fills the shared
 * parts (expand state, date, couple picture, row colour), then branches on type: poll rows show
 * either the chosen answer or tappable answer rows, while message and event rows show a sentence
 * with the couple's names in bold. Tapping a row opens event info for events or toggles the
 * expanded area otherwise, and for an unread row also sends a mark-read request, posts a
 * NotificationClickedItem with action 1 on the default EventBus and lowers the stored unread
 * count. Tapping a poll answer posts action 2 instead.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.transition.TransitionManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wdullaer.materialdatetimepicker.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;
import weddings.momento.momentoweddings.network.responsebeans.notifications.MarkNotificationRead;
import weddings.momento.momentoweddings.network.responsebeans.notifications.NotificationClickedItem;
import weddings.momento.momentoweddings.network.responsebeans.notifications.PollAnswer;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.EventInfoActivity;
import weddings.momento.momentoweddings.ui.adapters.viewholder.NotificationItemViewHolder;
import weddings.momento.momentoweddings.utils.AlertUtils;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;

public class NotificationSection extends StatelessSection {

    private Context context;
    /**
     * Public and kept by reference: the click handlers write isExpanded, read and
     * poll.selectedAnswer straight into these items, so any other holder of the same list sees
     * those changes.
     */
    public List<GeneralNotification> notificationList;

    /**
     * context must be an Activity, because goToEventInfo casts it to start a new screen.
     */
    public NotificationSection(Context context, String title, List<GeneralNotification> notificationList) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_notification_poll)
                .build());

        this.notificationList = notificationList;
        this.context = context;
    }

    @Override
    public int getContentItemsTotal() {
        // Bind positions run from 0 to this size minus one and index straight into
        // notificationList.
        return notificationList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new NotificationItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final GeneralNotification current = notificationList.get(position);
        final NotificationItemViewHolder itemHolder = (NotificationItemViewHolder) holder;

        // Expanded state lives on the item, not the holder, so a recycled holder always shows the
        // state of the notification it is now bound to.
        itemHolder.expandView.setVisibility(current.isExpanded ? View.VISIBLE : View.GONE);
        itemHolder.tvDate.setText(DateHelper.changeFormat(current.timestamp, AppConstants.SERVER_DATE_FORMAT, AppConstants.APP_DATE_FORMAT));

        String coupleImg = AppSession.getInstance().getCouple().picURL;
        // Appending "" turns a null picURL into the text "null" instead of passing null;
        // ic_couple_r shows while loading and when the load fails, and circleCropTransform makes
        // the image round.
        Glide.with(context)
                .load(coupleImg + "")
                .apply(RequestOptions.placeholderOf(R.drawable.ic_couple_r))
                .apply(RequestOptions.errorOf(R.drawable.ic_couple_r))
                .apply(RequestOptions.circleCropTransform())
                .into(itemHolder.imvUser);

        // A new listener is set on every bind, replacing the one from the holder's previous item;
        // position and current are captured as they were at bind time.
        itemHolder.staticView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Event notifications never expand; tapping them opens EventInfoActivity instead.
                if (current.type == GeneralNotification.NOTIFICATION_TYPE_EVENT) {
                    goToEventInfo(notificationList.get(position).eventId);
                }
                else {
                    // While the list is unchanged, current and notificationList.get(position) are
                    // the same object, so this flips the item's flag; beginDelayedTransition is
                    // called before setVisibility so the show or hide is animated.
                    notificationList.get(position).isExpanded = ! current.isExpanded;
                    TransitionManager.beginDelayedTransition(itemHolder.expandView);
                    itemHolder.expandView.setVisibility(notificationList.get(position).isExpanded ? View.VISIBLE : View.GONE);
                }

                // Any value other than 1 counts as unread, matching the read == 1 checks that
                // choose the colours below.
                if (current.read != 1) {

                    // Without a connection nothing is sent and the item stays unread, so only a
                    // toast appears and a later tap tries again.
                    if (NetworkConnection.isConnection(context)) {

                        MarkNotificationRead markNotificationRead = new MarkNotificationRead();
                        markNotificationRead.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
                        markNotificationRead.email = AppSession.getInstance().getUserInfo().email;
                        markNotificationRead.weddingToken = AppSession.getInstance().getWeddingToken();
                        markNotificationRead.notificationId = current.notificationId;

                        // The request is sent off without waiting for its result, and the item is
                        // marked read locally right after.
                        NetworkController.getInstance().markNotificationRead(markNotificationRead);

                        // The handler does not redraw the row; read colours are applied in
                        // onBindItemViewHolder, so they change on the row's next bind.
                        notificationList.get(position).read = 1;

                        NotificationClickedItem clickedItem = new NotificationClickedItem();
                        clickedItem.generalNotification = current;
                        // Action 1 tells subscribers the item was marked read; answer taps post
                        // action 2 with the same index field.
                        clickedItem.action = 1;
                        clickedItem.index = position;

                        EventBus.getDefault().post(clickedItem);

                        // Runs at most once per item, because read is now 1 and the check above
                        // skips the item on later taps.
                        AppSharedPreferences.getInstance(context).decreaseNotificationCount();
                    }
                    else {
                        AlertUtils.showToast(R.string.something_went_wrong);
                    }
                }
            }
        });

        // A type other than poll, message or event matches none of these branches, so its icon,
        // texts and answer views keep what the recycled holder showed last.
        if (current.type == GeneralNotification.NOTIFICATION_TYPE_POLL) {

            itemHolder.tvCoupleMessage.setText(notificationList.get(position).message + "");
            itemHolder.tvNotificationMessage.setText(notificationList.get(position).message + "");

            // The sentence starts with groom, the "and" string and bride, each followed by a
            // space, which is the prefix the span offsets below are measured against.
            String messageBody = AppSession.getInstance().getCouple().groomName + " " +
                    context.getString(R.string.and) + " " +
                    AppSession.getInstance().getCouple().brideName + " " +
                    context.getString(R.string.started_a_poll) + " " +
                    "\"" + notificationList.get(position).message + "\"";

            StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);

            Spannable text = new SpannableString(messageBody);
            // For groom "Sam" and "and", the first bold span covers [0,3). "Sam and " has length 8
            // and "Sam and Ava" has length 11, so the second span covers [8,11), the bride's name.
            text.setSpan(boldSpan1, 0, AppSession.getInstance().getCouple().groomName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(boldSpan2,
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " ").length(),
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " " +
                            AppSession.getInstance().getCouple().brideName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            itemHolder.tvNotificationMessage.setText(text);

            // With a null poll the row shows only the message, and the answered and answer views
            // are left as the holder last had them.
            if (current.poll != null) {

                LayoutInflater inflater = LayoutInflater.from(context);

                // An empty selectedAnswer counts as unanswered, just like null.
                if (current.poll.selectedAnswer != null && ! current.poll.selectedAnswer.isEmpty()) {

                    itemHolder.viewAnswered.setVisibility(View.VISIBLE);
                    itemHolder.answersView.setVisibility(View.GONE);
                    // Cleared first so a recycled holder never shows another poll's answer; if no
                    // answer id matches, the text stays empty.
                    itemHolder.tvAnswered.setText("");

                    for (final PollAnswer answer : current.poll.pollAnswers) {
                        // selectedAnswer holds an answer id as text, so "7" matches the answer
                        // whose id is 7; the shown text gets a leading space.
                        if (current.poll.selectedAnswer.equals(String.valueOf(answer.id))) {
                            itemHolder.tvAnswered.setText(" " + answer.answer);
                            break;
                        }
                    }
                }
                else {

                    itemHolder.answersView.setVisibility(View.VISIBLE);
                    // Drops the answer rows added by the holder's previous bind; without this each
                    // rebind would append one more full set.
                    itemHolder.answersView.removeAllViews();
                    for (final PollAnswer answer : current.poll.pollAnswers) {
                        View answerView = inflater.inflate(R.layout.view_poll_answer, null);
                        TextView answerTxt = (TextView) answerView.findViewById(R.id.answerTxt);
                        answerTxt.setText(answer.answer);

                        RelativeLayout answerLy = (RelativeLayout) answerView.findViewById(R.id.answerLy);
                        answerLy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                NotificationClickedItem clickedItem = new NotificationClickedItem();
                                clickedItem.index = position;
                                clickedItem.action = 2;
                                // The clicked view is answerLy, whose tag is set just below to the
                                // answer id as text, so this stores for example "7" for answer id
                                // 7. Only the item changes here; the row switches to the answered
                                // view on its next bind.
                                current.poll.selectedAnswer = (String) view.getTag();
                                clickedItem.generalNotification = current;

                                EventBus.getDefault().post(clickedItem);
                            }
                        });
                        answerLy.setTag(String.valueOf(answer.id));

                        itemHolder.answersView.addView(answerView);

                        // Has to follow addView: the answer view was inflated without a root, so
                        // it only gets LinearLayout.LayoutParams once the LinearLayout adds it,
                        // and reading them earlier would give null. Margins are 20dp left, top and
                        // right, and 0 at the bottom.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) answerView.getLayoutParams();
                        params.setMargins(Utils.dpToPx(20, context.getResources()),
                                Utils.dpToPx(20, context.getResources()),
                                Utils.dpToPx(20, context.getResources()), 0);
                        answerView.setLayoutParams(params);
                    }

                    itemHolder.viewAnswered.setVisibility(View.GONE);
                }
            }

            itemHolder.imgType.setImageResource(R.drawable.ic_poll);
            // Green ring for polls, with the unread variant whenever read is not 1.
            itemHolder.lyType.setBackgroundResource(current.read == 1 ?
                    R.drawable.bg_circle_green_border : R.drawable.bg_circle_green_border_unread);
        }
        else if (current.type == GeneralNotification.NOTIFICATION_TYPE_MESSAGE) {

            itemHolder.imgType.setImageResource(R.drawable.ic_messages);
            // Blue ring for messages, with the unread variant whenever read is not 1.
            itemHolder.lyType.setBackgroundResource(current.read == 1 ?
                    R.drawable.bg_circle_blue_border : R.drawable.bg_circle_blue_border_unread);

            itemHolder.tvCoupleMessage.setVisibility(View.VISIBLE);
            itemHolder.tvCoupleMessage.setText(notificationList.get(position).message + "");

            String messageBody = AppSession.getInstance().getCouple().groomName + " " +
                    context.getString(R.string.and) + " " +
                    AppSession.getInstance().getCouple().brideName + " " +
                    context.getString(R.string.sent_you_an_important_alert) + " " +
                    "\"" + notificationList.get(position).message + "\"";

            StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);

            Spannable text = new SpannableString(messageBody);
            // Same offsets as in the poll branch, since this sentence begins with the same groom,
            // "and", bride prefix.
            text.setSpan(boldSpan1, 0, AppSession.getInstance().getCouple().groomName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(boldSpan2,
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " ").length(),
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " " +
                            AppSession.getInstance().getCouple().brideName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            itemHolder.tvNotificationMessage.setText(text);

            // Message rows have no poll content, so both poll areas are hidden.
            itemHolder.viewAnswered.setVisibility(View.GONE);
            itemHolder.answersView.setVisibility(View.GONE);
        }
        else if (current.type == GeneralNotification.NOTIFICATION_TYPE_EVENT) {

            itemHolder.imgType.setImageResource(R.drawable.ic_calendar2);
            // Orange ring for events, with the unread variant whenever read is not 1.
            itemHolder.lyType.setBackgroundResource(current.read == 1 ?
                    R.drawable.bg_circle_orange_border : R.drawable.bg_circle_orange_border_unread);

            itemHolder.tvCoupleMessage.setVisibility(View.VISIBLE);
            // Uses the event name, not the message; a null name shows as the text "null".
            itemHolder.tvCoupleMessage.setText(notificationList.get(position).eventName + "");

            String messageBody = AppSession.getInstance().getCouple().groomName + " " +
                    context.getString(R.string.and) + " " +
                    AppSession.getInstance().getCouple().brideName + " " +
                    context.getString(R.string.invited_you_to_their_event) + " " +
                    "\"" + notificationList.get(position).eventName + "\"";

            StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
            StyleSpan boldSpan2 = new StyleSpan(Typeface.BOLD);

            Spannable text = new SpannableString(messageBody);
            text.setSpan(boldSpan1, 0, AppSession.getInstance().getCouple().groomName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(boldSpan2,
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " ").length(),
                    (AppSession.getInstance().getCouple().groomName + " " + context.getString(R.string.and) + " " +
                            AppSession.getInstance().getCouple().brideName).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            itemHolder.tvNotificationMessage.setText(text);

            itemHolder.viewAnswered.setVisibility(View.GONE);
            itemHolder.answersView.setVisibility(View.GONE);
        }

        // The background of the whole row is white when read is 1 and notifbgColor otherwise.
        itemHolder.mainView.setBackgroundColor(current.read == 1 ?
                context.getResources().getColor(R.color.whiteColor) :
                context.getResources().getColor(R.color.notifbgColor));
    }

    /**
     * Passes the id as a long extra under the key "EventId"; a context that is not an Activity
     * makes the cast below throw ClassCastException.
     */
    private void goToEventInfo(long eventId) {

        Intent intent = new Intent(context, EventInfoActivity.class);
        intent.putExtra("EventId", eventId);
        ((Activity)context).startActivity(intent);
    }
}
