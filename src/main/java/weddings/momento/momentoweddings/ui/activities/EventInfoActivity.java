/*
 * Shows one wedding event to the signed-in guest and lets them reply to it. On create it reads an
 * event id from the intent and requests the event's details; the reply comes back on the event bus
 * and fills the screen. Once the details are loaded, it starts two more requests: a weather
 * forecast and a list of nearby hotels. Each reply is handled by a subscriber that matches on the
 * response code. The RSVP options send a status update, and the new status is copied into the
 * loaded event only when the server accepts it. Most handlers depend on mEvent, which stays null
 * until the detail reply succeeds.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.network.NetworkController;
import weddings.momento.momentoweddings.network.responsebeans.ForecastRequestBean;
import weddings.momento.momentoweddings.network.responsebeans.ForecastResponseBean;
import weddings.momento.momentoweddings.network.responsebeans.events.Event;
import weddings.momento.momentoweddings.network.responsebeans.events.EventDetail;
import weddings.momento.momentoweddings.network.responsebeans.events.UpdateEventStatus;
import weddings.momento.momentoweddings.network.responsebeans.hotelapi.HotelItem;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.network.utils.NetworkConnection;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.AgendaListAdapter;
import weddings.momento.momentoweddings.ui.adapters.HotelRecyclerAdapter;
import weddings.momento.momentoweddings.ui.views.FixHeightListView;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.DateHelper;
import weddings.momento.momentoweddings.utils.NotifyingScrollView;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.weather.WeatherData;

public class EventInfoActivity extends BaseActivity {

    /**
     * Intent extra key. Callers must put the event id under it as a long.
     */
    public static final String EVENT_ID_KEY = "EventId";

    /**
     * -1 means no event was given. requestDetails runs only when the intent has extras and the id
     * read from them is not -1.
     */
    private long eventId = -1;
    @BindView(R.id.headerimg)
    protected ImageView headerImg;
    @BindView(R.id.title_bar_text)
    protected TextView actionBarTitle;
    @BindView(R.id.location_txt)
    protected TextView tvLocation;
    @BindView(R.id.location_title_txt)
    protected TextView tvLocationTitle;
    @BindView(R.id.time_txt)
    protected TextView tvEventTime;
    @BindView(R.id.tvEventLocation)
    protected TextView tvEventLocation;
    @BindView(R.id.tvEventMessage)
    protected TextView tvEventMessage;
    @BindView(R.id.tvEventDay)
    protected TextView tvEventDay;
    @BindView(R.id.tvEventMonth)
    protected TextView tvEventMonth;
    @BindView(R.id.actionBar)
    protected RelativeLayout mActionBar;
    @BindView(R.id.agenda)
    protected FixHeightListView listView;
    @BindView(R.id.imvOption1)
    protected ImageView imvOption1;
    @BindView(R.id.imvOption2)
    protected ImageView imvOption2;
    @BindView(R.id.imvOption3)
    protected ImageView imvOption3;
    @BindView(R.id.txtOption1)
    protected TextView txtOption1;
    @BindView(R.id.txtOption2)
    protected TextView txtOption2;
    @BindView(R.id.txtOption3)
    protected TextView txtOption3;

    @BindView(R.id.lyOption1)
    protected LinearLayout lyOption1;
    @BindView(R.id.lyOption2)
    protected LinearLayout lyOption2;
    @BindView(R.id.lyOption3)
    protected LinearLayout lyOption3;
    @BindView(R.id.descriptionLy)
    protected LinearLayout descriptionLy;
    @BindView(R.id.lyAgenda)
    protected LinearLayout lyAgenda;
    @BindView(R.id.rVaccomodation)
    protected RecyclerView rvAccomodation;
    @BindView(R.id.lyAccomodation)
    protected LinearLayout lyAccomodation;
    @BindView(R.id.table_ly)
    protected RelativeLayout tableLy;
    @BindView(R.id.tablename)
    protected TextView tableName;
    @BindView(R.id.tvForcastHeader)
    protected TextView tvForcastHeader;
    @BindView(R.id.imgWeather)
    protected ImageView imgWeather;
    @BindView(R.id.degree_txt)
    protected TextView tvTempDegree;
    @BindView(R.id.state_txt)
    protected TextView tvWeatherState;
    @BindView(R.id.max_min_degree)
    protected TextView tvMaxMinTempdegree;
    @BindView(R.id.humidity_txt)
    protected TextView tvHumidity;
    @BindView(R.id.viewForcast)
    protected LinearLayout viewForcast;


    @BindView(R.id.action_button0)
    protected LinearLayout backButton0;

    @BindView(R.id.action_button1)
    protected LinearLayout backButton1;

    /**
     * Null until an EVENT_DETAIL reply succeeds. The click handlers check it first. The forecast,
     * hotel and status-update code reads it without checking, because those paths only start after
     * loadDetails has set it.
     */
    private EventDetail mEvent;

    private BottomSheetDialog attendingSheetDialog;
    /**
     * Holds the status sent by the last updateStatus call. It is copied into mEvent only in the
     * success branch, so a rejected update leaves the displayed status unchanged.
     */
    private int mPendingStatus = Event.STATUS_NOT_REPLY;

    /**
     * Upper limit for the plus button in the companion sheet. The minus button stops at 0.
     */
    private static final int MAX_COMPANIONS = 99;
    /**
     * The adapter holds this same list. loadHotels replaces the list's contents in place and never
     * assigns a new list, so notifying the adapter is enough to refresh it.
     */
    List<HotelItem> availableHotels = new ArrayList<>();

    HotelRecyclerAdapter hotelAdapter;

    /**
     * The companion count being edited in the sheet. It is seeded from mEvent each time the sheet
     * opens and read again when a status update succeeds.
     */
    int numberCompanions = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_info);
        ButterKnife.bind(this);
        // The bar and the back image start fully transparent. The scroll listener raises their
        // alpha as the header scrolls away.
        mActionBar.setAlpha(0);
        findViewById(R.id.backimg).setAlpha(0);
        PrefUtils.openWedding(this);

        NotifyingScrollView nsv = (NotifyingScrollView) findViewById(R.id.scroll_view);
        nsv.setOnScrollChangedListener(mOnScrollChangedListener);

        if (getIntent().getExtras() != null) {
            eventId = getIntent().getExtras().getLong(EVENT_ID_KEY);
            if (eventId != -1)
                requestDetails();
        }
        // A horizontal strip for hotel cards. The adapter is attached to the still-empty list, and
        // loadHotels fills it later.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAccomodation.setLayoutManager(layoutManager);
        hotelAdapter = new HotelRecyclerAdapter(this, availableHotels);
        rvAccomodation.setAdapter(hotelAdapter);
    }

    // Fades the action bar in as the header image scrolls out of view
    private NotifyingScrollView.OnScrollChangedListener mOnScrollChangedListener = new NotifyingScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(ScrollView who, int l, int t,
                                    int oldl, int oldt) {

            // The fade runs over the header height minus the bar height. Example: a 600px header
            // and a 150px bar give 450. Scrolling to t=225 gives alpha 0.5, t=900 clamps to 1, and
            // a negative overscroll clamps to 0.
            final int headerHeight = findViewById(R.id.headerimg).getHeight() - mActionBar.getHeight();
            final float ratio = (float) Math.min(Math.max(t, 0), headerHeight) / headerHeight;
            mActionBar.setAlpha(ratio);
            findViewById(R.id.backimg).setAlpha(ratio);
        }
    };

    /**
     * Option 1 is accented only for a status other than not-replied and not-attending. Option 2 is
     * accented only for a status other than not-replied and attending. So a guest who has not
     * replied sees both options grey. With status attending and 2 companions, option 1 shows the
     * attending text followed by " (+2)".
     */
    private void updateStatusView() {
        txtOption1.setTextColor(mEvent.myStatus != Event.STATUS_NOT_REPLY && mEvent.myStatus != Event.STATUS_NOT_ATTENDING ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.greyText));
        imvOption1.setColorFilter(mEvent.myStatus != Event.STATUS_NOT_REPLY && mEvent.myStatus != Event.STATUS_NOT_ATTENDING ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.greyText));
        txtOption2.setTextColor(mEvent.myStatus != Event.STATUS_NOT_REPLY && mEvent.myStatus != Event.STATUS_ATTENDING ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.greyText));
        imvOption2.setColorFilter(mEvent.myStatus != Event.STATUS_NOT_REPLY && mEvent.myStatus != Event.STATUS_ATTENDING ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.greyText));
        txtOption1.setText(mEvent.myStatus == Event.STATUS_ATTENDING && mEvent.numberCompanions > 0 ?
                EventInfoActivity.this.getString(R.string.attending) + " (+" + mEvent.numberCompanions + ")" : getString(R.string.attending));
    }

    /**
     * Does nothing for a null event. Otherwise it stores the event first, because
     * updateStatusView, getForecast and getAvailableHotels all read mEvent.
     */
    private void loadDetails(EventDetail event) {
        if (event != null) {
            mEvent = event;
            updateStatusView();

            if (event.picture != null)
                Glide.with(EventInfoActivity.this).load(event.picture).apply(RequestOptions.placeholderOf(R.drawable.event_bg)).into(headerImg);

            // Builds the summary line from up to three parts joined by " · ". Example: first
            // agenda time "07:30:PM" in 12-hour mode becomes "7:30 pm". With city Rome and 120
            // invited, the line is "7:30 pm · Rome · 120 " plus the people-invited text. The
            // separator is added only when something already precedes it.
            String locationText = "";
            if (event.agendas != null && !event.agendas.isEmpty()) {
                locationText = locationText + DateHelper.changeFormat(event.agendas.get(0).time, "hh:mm:a", PrefUtils.isTime24hFormat(EventInfoActivity.this) ? "H:mm" : "h:mm a").toLowerCase();
            }

            if (event.city != null) {
                if (locationText.length() != 0)
                    locationText = locationText + " · ";

                locationText = locationText + event.city;
            }
            if (locationText.length() != 0)
                locationText = locationText + " · ";
            // The invited count is always appended, so the summary line is never empty even
            // without agendas or a city.
            locationText = locationText + event.peopleInvited + " " + getResources().getString(R.string.people_invited);
            tvLocation.setText(locationText);

            tvEventLocation.setText(event.location);
            // An empty or missing description hides the whole description block rather than
            // showing a blank.
            if (event.description != null && event.description.length() > 0) {
                tvEventMessage.setText(event.description + "");
            } else {
                descriptionLy.setVisibility(View.GONE);
            }

            // The event date is converted from the event format to the app's display format. When
            // there are agendas, " at " and the first agenda's time are added, using the same
            // 12/24-hour choice as the summary line.
            String dateTime = DateHelper.changeFormat(event.eventDate, AppConstants.EVENT_DATE_FORMAT, AppConstants.APP_DATE_FORMAT);
            if (event.agendas != null && !event.agendas.isEmpty() && locationText.length() != 0)
                dateTime = dateTime + " " + EventInfoActivity.this.getString(R.string.at) + " " + DateHelper.changeFormat(event.agendas.get(0).time, "hh:mm:a", PrefUtils.isTime24hFormat(EventInfoActivity.this) ? "H:mm" : "h:mm a").toLowerCase();
            tvEventTime.setText(dateTime);

            tvLocationTitle.setText(event.eventName);

            actionBarTitle.setText(event.eventName);

            // The day and month badge both come from the same event date: "dd" gives the two-digit
            // day and "MMM" the short month name.
            tvEventDay.setText(DateHelper.changeFormat(event.eventDate, AppConstants.EVENT_DATE_FORMAT, "dd"));
            tvEventMonth.setText(DateHelper.changeFormat(event.eventDate, AppConstants.EVENT_DATE_FORMAT, "MMM"));

            // Without agendas the whole agenda section is hidden.
            if (event.agendas != null && !event.agendas.isEmpty()) {
                AgendaListAdapter adapter = new AgendaListAdapter(this, event.agendas);
                listView.setAdapter(adapter);
            } else {
                lyAgenda.setVisibility(View.GONE);
            }


            // Visibility is set in both branches, so the table row shows only for a non-empty
            // table name.
            if (event.table != null && event.table.length() > 0) {
                tableLy.setVisibility(View.VISIBLE);
                tableName.setText(event.table);
            } else {
                tableLy.setVisibility(View.GONE);
            }

            // Both requests read the coordinates and date from mEvent, so they can only start
            // here, after mEvent has been set.
            getForecast();

            getAvailableHotels();
        }
    }

    @OnClick(R.id.location_ly)
    public void onAddressClicked() {
        // Passes the raw location text as the navigation query. Before the details have loaded
        // (or when they failed) there is no place, and the tap does nothing.
        if (mEvent == null)
            return;
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + mEvent.location + ""));
        startActivity(navigation);
    }

    /**
     * Both bound action buttons just close the screen. Any result set by a successful status
     * update is passed back to the caller.
     */
    @OnClick(R.id.action_button0)
    public void onClickedBack() {
        finish();
    }

    @OnClick(R.id.action_button1)
    public void onClickedBack1() {
        finish();
    }

    @OnClick(R.id.lyOption1)
    public void onClickedOption1() {
        // Option 1 goes through the companion sheet before sending status 1. Both options wait
        // for the details, which hold the event's id and companions.
        if (mEvent != null)
            openCompanionsRequest(Event.STATUS_ATTENDING);
    }

    @OnClick(R.id.lyOption2)
    public void onClickedOption2() {
        // Not attending skips the companion sheet and always sends 0 companions.
        if (mEvent != null)
            updateStatus(0, Event.STATUS_NOT_ATTENDING, 0);
    }

    /**
     * Sends the session's email, attendee token and wedding token together with eventId. The reply
     * arrives as EventBusData with code EVENT_DETAIL, where the progress dialog is dismissed. When
     * offline, a generic alert is shown and the screen stays unfilled.
     */
    private void requestDetails() {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            NetworkController.getInstance().getEventDetail(AppSession.getInstance().getUserInfo().email, AppSession.getInstance().getUserInfo().attendee_token, AppSession.getInstance().getWeddingToken(), eventId);
        } else {
            showAlertDialog(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Needs mEvent to be non-null for its event id; both callers check this. The pending status is
     * recorded before the connectivity check, but it is only read after a successful reply, so an
     * offline attempt has no effect. Both callers pass request id 0.
     */
    private void updateStatus(int requestId, int status, int numCompanions) {
        mPendingStatus = status;
        if (NetworkConnection.isConnection(this)) {
            UpdateEventStatus updateEventStatus = new UpdateEventStatus();
            updateEventStatus.attendeeToken = AppSession.getInstance().getUserInfo().attendee_token;
            updateEventStatus.weddingToken = AppSession.getInstance().getWeddingToken();
            updateEventStatus.email = AppSession.getInstance().getUserInfo().email;
            updateEventStatus.status = status;
            updateEventStatus.eventId = mEvent.eventId;
            updateEventStatus.companions = numCompanions;

            showProgressDialog(R.string.please_wait);

            NetworkController.getInstance().updateEventStatus(updateEventStatus, requestId);
        } else {
            showAlertDialog(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * The event date is parsed as dd/MM/yyyy into milliseconds and divided by 1000, so the request
     * carries the time in seconds. The progress dialog shown here is dismissed in the
     * WEATHER_FORECAST branch of onEvent.
     */
    private void getForecast() {
        if (NetworkConnection.isConnection(this)) {
            showProgressDialog(R.string.please_wait);
            ForecastRequestBean forecastRequestBean = new ForecastRequestBean();
            forecastRequestBean.latitude = mEvent.lat;
            forecastRequestBean.longitude = mEvent.lng;
            forecastRequestBean.time = (DateHelper.dateToMillis(mEvent.eventDate, "dd/MM/yyyy")) / 1000;
            NetworkController.getInstance().forecastRequest(this, forecastRequestBean);
        } else {
            showAlertDialog(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Check-in is the event date rewritten as yyyy-MM-dd. Check-out comes from
     * DateHelper.getIncrementedDate using the same pair of formats. No progress dialog is shown,
     * and the hotel reply handler dismisses none.
     */
    private void getAvailableHotels() {
        if (NetworkConnection.isConnection(this)) {
            double latitude = mEvent.lat;
            double longitude = mEvent.lng;
            String checkin = DateHelper.changeFormat(mEvent.eventDate, "dd/MM/yyyy", "yyyy-MM-dd");
            String checkout = DateHelper.getIncrementedDate(mEvent.eventDate, "dd/MM/yyyy", "yyyy-MM-dd");

            NetworkController.getInstance().getHotels(this, checkin, checkout, latitude, longitude);


        } else {
            showAlertDialog(-1, getString(R.string.something_went_wrong), getString(R.string.ok));
        }
    }

    /**
     * Dispatches on the response code. Each matched branch dismisses the progress dialog before it
     * checks success, so the dialog closes on failures too.
     */
    @Subscribe
    public void onEvent(EventBusData eventBusData) {
        if (eventBusData.getResponseCode() == EventBusKeys.EVENT_DETAIL) {
            dismissProgress();
            if (eventBusData.isStatus()) {
                loadDetails((EventDetail) eventBusData.getData());
            } else {
                showAlertDialog(-1, eventBusData.getMessage(), getString(R.string.ok));
            }
        } else if (eventBusData.getResponseCode() == EventBusKeys.UPDATE_EVENT_STATUS) {
            dismissProgress();
            if (eventBusData.isStatus()) {
                // Commits the pending status. Companions are kept only for attending and reset to
                // 0 otherwise. RESULT_OK is set with an empty intent so the caller can tell that a
                // reply changed.
                mEvent.myStatus = mPendingStatus;
                mEvent.numberCompanions = mPendingStatus == Event.STATUS_ATTENDING ? numberCompanions : 0;
                setResult(RESULT_OK, new Intent());
                updateStatusView();
            } else {
                showAlertDialog(-1, eventBusData.getMessage(), getString(R.string.ok));
            }
        }
        if (eventBusData.getResponseCode() == EventBusKeys.WEATHER_FORECAST) {
            dismissProgress();
            if (eventBusData.isStatus()) {
                ForecastResponseBean data = (ForecastResponseBean) eventBusData.getData();
                // Only the first daily entry is used. The forecast views and header are made
                // visible here only, so a reply without daily data shows nothing new.
                if (data.forecastDaily != null) {
                    List<WeatherData> forecastData = data.forecastDaily.weatherData;
                    if (forecastData != null && forecastData.size() > 0) {
                        WeatherData weatherData = forecastData.get(0);
                        // Shows the minimum first, then the maximum, each to one decimal place
                        // with a Fahrenheit label.
                        tvMaxMinTempdegree.setText(String.format("%.1f° F/ %.1f ° F", weatherData.temperatureMin, weatherData.temperatureMax));
                        tvHumidity.setText(String.valueOf(weatherData.humidity));
                        // Upper-cases only the first character of the precipitation type, so
                        // "rain" becomes "Rain". A dry day has none and leaves the label empty.
                        tvWeatherState.setText(TextUtils.isEmpty(weatherData.precipType) ? "" : weatherData.precipType.substring(0, 1).toUpperCase() + weatherData.precipType.substring(1));
                        imgWeather.setImageResource(getWeatherStateIcon(weatherData.icon));
                        // The headline temperature is the mean of max and min. Example: min 60 and
                        // max 70 give "65.0° F/ ". When the event has a city, " in " and the city
                        // name are added.
                        String temp = String.format("%.1f° F/ ", ((weatherData.temperatureMax + weatherData.temperatureMin) / 2.0));
                        if (mEvent.city != null)
                            temp = temp + " " + getString(R.string.in) + " " + mEvent.city;
                        tvTempDegree.setText(temp);
                        viewForcast.setVisibility(View.VISIBLE);
                        tvForcastHeader.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                showAlertDialog(-1, eventBusData.getMessage(), getString(R.string.ok));
            }
        }
    }

    /**
     * Handles the hotel list reply. A failure is only logged, and the accommodation section is
     * hidden rather than showing an alert.
     */
    @Subscribe
    public void onEvent(EventBusListData eventBusData) {
        if (eventBusData.getResponseCode() == EventBusKeys.AVAILABLE_HOTELS) {
            if (eventBusData.isStatus()) {
                loadHotels(eventBusData.getData());
            } else {
                Log.e("EventInfo", "Available hotels error" + eventBusData.getMessage());
                lyAccomodation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears and refills the shared list so the adapter sees the new items. An empty result hides
     * the accommodation section.
     */
    private void loadHotels(List<HotelItem> list) {
        availableHotels.clear();
        availableHotels.addAll(list);
        hotelAdapter.notifyDataSetChanged();

        if (availableHotels.isEmpty())
            lyAccomodation.setVisibility(View.GONE);
    }

    /**
     * Opens a sheet that starts at the event's current companion count. Minus and plus change the
     * count within 0 to MAX_COMPANIONS. Submit sends the given status with the count and closes
     * the sheet. Cancelling the sheet sends nothing, and the next opening reseeds the count from
     * mEvent.
     */
    private void openCompanionsRequest(final int status) {
        numberCompanions = mEvent.numberCompanions;
        attendingSheetDialog = new BottomSheetDialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_companions, null, false);

        final TextView companionsNumber = (TextView) contentView.findViewById(R.id.number_companions);
        // A positive count shows a plus sign, so 3 reads "+3" and zero reads "0". The minus and
        // plus handlers below use the same format.
        companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
        ImageView minusButton = (ImageView) contentView.findViewById(R.id.companions_minus);
        ImageView plusButton = (ImageView) contentView.findViewById(R.id.companions_plus);
        RelativeLayout submit = (RelativeLayout) contentView.findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStatus(0, status, numberCompanions);
                attendingSheetDialog.dismiss();
            }
        });

        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberCompanions = Math.max(0, numberCompanions - 1);
                companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberCompanions = Math.min(MAX_COMPANIONS, numberCompanions + 1);
                companionsNumber.setText((numberCompanions > 0 ? "+" : "") + numberCompanions);
            }
        });

        attendingSheetDialog.setCancelable(true);
        attendingSheetDialog.setContentView(contentView);
        attendingSheetDialog.show();
    }

    // Maps the forecast icon name to a drawable, sunny by default
    private int getWeatherStateIcon(String icon) {
        switch (icon) {
            case "rain":
                return R.drawable.ic_rain;
            case "clear-night":
                return R.drawable.ic_night;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "wind":
                return R.drawable.ic_windy;
            // Fog shares the cloudy drawable with "cloudy" and "partly-cloudy-day". Any name not
            // listed, for example "hail", falls through to the sunny icon.
            case "fog":
            case "cloudy":
            case "partly-cloudy-day":
                return R.drawable.ic_cloudy;
            case "partly-cloudy-night":
                return R.drawable.ic_cloudy_night;
            default:
                return R.drawable.ic_sunny;
        }
    }

    @OnClick(R.id.lyOption3)
    public void onClickedOption3() {
    }

}
