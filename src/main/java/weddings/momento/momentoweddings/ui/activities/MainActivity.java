/*
 * Hosts the app's main screen: a side drawer with the user's picture, the couple's names, a menu
 * and a switchable list of other weddings, above a four-page pager that is driven by a bottom
 * navigation bar. onCreate reads AppSession to fill the drawer, then init builds the four
 * fragments and the pager, and initTabs adds the matching tabs. Pager page changes and tab taps
 * both go through setCurrentItem, so both controls point at the same index 0 to 3. On creation the
 * screen connects to SendBird chat, and on destroy it disconnects. Once connected, it pushes the
 * attendee's name and picture to SendBird. Chat and bell badge counts are refreshed on resume, on
 * incoming messages and on GeneralNotification events.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.AppSession;
import weddings.momento.momentoweddings.data.AppSharedPreferences;
import weddings.momento.momentoweddings.messaging.SendBirdHelper;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;
import weddings.momento.momentoweddings.network.responsebeans.notifications.GeneralNotification;
import weddings.momento.momentoweddings.network.responsebeans.registry.RegistryTypeItem;
import weddings.momento.momentoweddings.network.utils.EventBusData;
import weddings.momento.momentoweddings.network.utils.EventBusKeys;
import weddings.momento.momentoweddings.network.utils.EventBusListData;
import weddings.momento.momentoweddings.ui.activities.base.BaseActivity;
import weddings.momento.momentoweddings.ui.adapters.MenuListAdapter;
import weddings.momento.momentoweddings.ui.adapters.WeddingListAdapter;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.fragments.BaseFragment;
import weddings.momento.momentoweddings.ui.fragments.ChatListFragment;
import weddings.momento.momentoweddings.ui.fragments.EventFragment;
import weddings.momento.momentoweddings.ui.fragments.TimeLineFragment;
import weddings.momento.momentoweddings.ui.fragments.WeddingNowFragment;
import weddings.momento.momentoweddings.ui.views.NonSwipeableViewPager;
import weddings.momento.momentoweddings.ui.views.TabIconOnly;
import weddings.momento.momentoweddings.utils.AppConstants;
import weddings.momento.momentoweddings.utils.ImageUtils;
import weddings.momento.momentoweddings.utils.MenuItems;
import weddings.momento.momentoweddings.utils.Utils;

/**
 * Serves as the drawer menu listener and as the click listener for the request-info row, profile
 * picture, bell button and wedding dropdown, and onClick dispatches these by view id.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private NavigationController navigationController;

    public DrawerLayout drawer;

    /**
     * SENDBIRD Variables
     **/
    private SendBirdHelper sendBirdHelper;

    /**
     * Set to true only in the successful SendBird connect callback. Both event handlers check it,
     * so updateUserInfo runs only after a chat user exists.
     */
    public boolean isSendBirdConnected = false;

    boolean mConnectedToSendBird = false;

    SlidePagerAdapter mPagerAdapter;

    /**
     * Each fragment is created once in init, and SlidePagerAdapter returns these same instances.
     * That lets this activity call into them directly, for example stopVideos, updateDotView and
     * focusedFragment.
     */
    BaseFragment mCurrentFragment;
    WeddingNowFragment mWeddingNowFragment;
    ChatListFragment mChatFragment;
    TimeLineFragment mTimeLineFragment;
    TimeLineFragment mTimeLineFragment2;
    EventFragment mEventFragment;
    NavigationView mNavigationView;
    NonSwipeableViewPager mViewPager;
    AHBottomNavigation mBottomNavigation;
    CircleImageView mProfilePictureView;
    MenuListAdapter mMenuListAdapter;
    WeddingListAdapter mWeddingListAdapter;
    TextView mWeddingName;
    ListView mListWeddingsView, itemsListView;
    ImageView mMenuDropdownImg;
    RelativeLayout mMenuDropdownLy;
    LinearLayout wedding_list_layout, arrow_ly;
    LinearLayout navigationItems_layout;
    /**
     * Starts false, so the drawer first shows its menu items. Each tap on the dropdown flips it
     * and swaps in the wedding list.
     */
    boolean menuDropDownShowing = false;
    /**
     * Copy of the session's other weddings, taken in onCreate. Both the list adapter and the item
     * click handler index this same list, so a row position picks the matching wedding.
     */
    List<WeddingBean> otherWeddings = new ArrayList<>();
    protected ImageButton iBtnDrawerNotification;
    protected TextView tvDrawerNotification;
    protected LinearLayout layoutDrawerNotification;
    DatabaseHandler mDb;
    /**
     * Gates the SendBird disconnect in onDestroy. It starts true.
     */
    boolean disconnect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Returns at once without connecting if the session has no user or the user has no
        // attendee token.
        connectToSendBird();
        sendBirdHelper = SendBirdHelper.getInstance();
        TextView appByMomento = (TextView) findViewById(R.id.by_momento);
        // Html.fromHtml lets markup in the string resource render as styled text.
        appByMomento.setText(Html.fromHtml(getResources().getString(R.string.by_momento)));
        LinearLayout requestInfo = (LinearLayout) findViewById(R.id.request_info);
        requestInfo.setOnClickListener(this);

        otherWeddings.addAll(AppSession.getInstance().getOtherWeddingList());
        mListWeddingsView = (ListView) findViewById(R.id.wedding_list);
        itemsListView = (ListView) findViewById(R.id.items_list);
        wedding_list_layout = (LinearLayout) findViewById(R.id.wedding_list_layout);
        navigationItems_layout = (LinearLayout) findViewById(R.id.navigationItems);
        mWeddingListAdapter = new WeddingListAdapter(this, otherWeddings);
        mListWeddingsView.setAdapter(mWeddingListAdapter);
        List<RegistryTypeItem> registries = AppSession.getInstance().getCurrentWedding().hasRegistry;
        // A null or empty registry list both count as no registry. MenuItems receives the flag
        // when it builds the drawer menu.
        boolean hasRegistry = registries != null && !registries.isEmpty();
        mMenuListAdapter = new MenuListAdapter(this, MenuItems.getMenuItemsFromFiles(this, hasRegistry));
        itemsListView.setAdapter(mMenuListAdapter);
        itemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (hasRegistry || i == 0 ? i : i + 1) {
                    case 0:
                        goToOurStory();
                        break;
                    case 1:
                        goToRegistry();
                        break;
                    case 2:
                        goToTodos();
                        break;
                    case 3:
                        goToSettings();
                        break;
                }
            }
        });
        mListWeddingsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Makes the tapped wedding current in the session and saves its token as the
                // default. goToSplash then disconnects chat, clears the wedding data and restarts
                // from the splash screen.
                AppSession.getInstance().setWeddingToken(otherWeddings.get(i).weddingToken);
                AppSharedPreferences.getInstance(MainActivity.this).saveWeddingDefaultToken(otherWeddings.get(i).weddingToken);
                goToSplash();
            }
        });
        // init must run first, because it finds the bottom navigation and the drawer header views
        // that initTabs, setMenuInfo and updateBellNotificationCount write to.
        init();
        initTabs();
        setMenuInfo();
        updateBellNotificationCount();
        // Runs when the activity was opened from a notification of the plain notification type. A
        // missing type key reads as -1 and so never matches. The bundle is cleared before
        // navigating, so it is not acted on a second time.
        if (AppSession.getInstance().getNotificationBundle() != null
                && AppSession.getInstance().getNotificationBundle().getInt(Utils.KEY_NOTIFICATION_TYPE, -1) == Utils.NOTIFICATION_TYPE_NOTIFICATION) {
            AppSession.getInstance().clearNotificationBundle();
            goToNotifications();
        }
    }

    private void init() {
        /*
        * Status bar color init
        * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Purple matches page 0, the starting page. onPageSelected changes the color on later
            // page changes.
            window.setStatusBarColor(getResources().getColor(R.color.purpleDarkColor));
        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        mBottomNavigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        mChatFragment = ChatListFragment.getNewInstance();
        mTimeLineFragment = TimeLineFragment.getNewInstance();
        mTimeLineFragment2 = TimeLineFragment.getNewInstance();
        mEventFragment = new EventFragment();
        mWeddingNowFragment = WeddingNowFragment.getNewInstance();
        mCurrentFragment = mWeddingNowFragment;

        mViewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(1);

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        // Makes group 0 non-checkable, so tapped drawer entries do not stay highlighted.
        mNavigationView.getMenu().setGroupCheckable(0, false, false);

        View hView = mNavigationView.getHeaderView(0);
        mProfilePictureView = (CircleImageView) hView.findViewById(R.id.friendProfilePicture);
        iBtnDrawerNotification = (ImageButton) hView.findViewById(R.id.rlNotifications);
        layoutDrawerNotification = (LinearLayout) hView.findViewById(R.id.layoutDrawerNotification);
        tvDrawerNotification = (TextView) hView.findViewById(R.id.tvDrawerNotification);
        mProfilePictureView.setOnClickListener(this);
        iBtnDrawerNotification.setOnClickListener(this);
        mMenuDropdownImg = (ImageView) hView.findViewById(R.id.menu_dropdown_image);
        arrow_ly = (LinearLayout) hView.findViewById(R.id.arrow_ly);
        mMenuDropdownLy = (RelativeLayout) hView.findViewById(R.id.menu_dropdown);
        mWeddingName = (TextView) hView.findViewById(R.id.wedding_name);
        // With no other weddings, the arrow is hidden and no click listener is attached, so the
        // wedding list cannot be opened.
        if (otherWeddings.isEmpty()) {
            arrow_ly.setVisibility(View.GONE);
        } else {
            mMenuDropdownLy.setOnClickListener(this);
        }

        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every page alive once it has been created. This
        // later call is the one that takes effect.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Page 0 gets the purple status bar, and every other page gets the light
                    // background color.
                    window.setStatusBarColor(getResources().getColor(position == 0 ? R.color.purpleDarkColor : R.color.bgLightColor));
                }
                // Any page other than 3 pauses the timeline videos. mTimeLineFragment is the
                // instance the adapter returns for position 3.
                if (position != 3) {
                    mTimeLineFragment.stopVideos();
                }
                // Re-syncs the pager and options menu, then moves the bottom bar to the same
                // index, so a change from either control leaves both matching.
                setCurrentItem(position);
                mBottomNavigation.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setCurrentItem(0);

        mDb = new DatabaseHandler(this);
        mDb.getNonReadNotifications();
    }

    /**
     * The pager index equals the bottom bar index, because tabs and pages are added in the same
     * order.
     */
    public int getCurrentTabIndex() {
        return mViewPager.getCurrentItem();
    }

    private void initTabs() {
        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.home, R.drawable.ic_home_grey, R.color.colorGrey);
        // The tabs are added in pager order: home (0), messages (1), events (2) and the feed (3),
        // which is the timeline.
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.messages, R.drawable.ic_speech, R.color.colorGrey);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.wedding, R.drawable.ic_ring, R.color.colorGrey);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.wedding, R.drawable.ic_feed, R.color.colorGrey);

        mBottomNavigation.addItem(item1);
        mBottomNavigation.addItem(item2);
        mBottomNavigation.addItem(item3);
        mBottomNavigation.addItem(item4);

        mBottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.bgLightColor));
        mBottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.colorAccentDark));
        mBottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.colorGrey));

        // Sets the chat badge from SendBirdHelper's unread count as soon as the tabs exist.
        setNotificationCount();

        mBottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // wasSelected is true when the current tab is tapped again. The pager is then left
                // alone, but the chat tab still gets focusedFragment on every tap.
                if (!wasSelected)
                    setCurrentItem(position);
                if (position == 1) {
                    mChatFragment.focusedFragment();
                }
                return true;
            }
        });

        // Hides the titles, so the bar shows icons only.
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_HIDE);
    }

    /**
     * Builds an icon-only tab item from a title and an image resource.
     */
    private BaseTabItem newTabItem(int title, int image) {
        TabIconOnly item = new TabIconOnly(this);
        item.initialize(title, image);
        return item;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDb = new DatabaseHandler(this);
        // Queries unread notifications on each resume, as init does at startup.
        mDb.getNonReadNotifications();

        // getItem returns the stored fragment for the current page. For page 1 it also calls
        // focusedFragment on the chat fragment.
        mPagerAdapter.getItem(mViewPager.getCurrentItem()).onResume();

        setNotificationCount();
        updateBellNotificationCount();

        // Rereads the session user, so the drawer picture reflects the current user info when
        // returning to this screen.
        setUserImage(AppSession.getInstance().getUserInfo());

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. The activity only handles back normally when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exactly one of the two drawer bodies is visible: the wedding list when shown is true, the
     * menu items otherwise.
     */
    private void showWeddingList(boolean shown) {
        navigationItems_layout.setVisibility(shown ? View.GONE : View.VISIBLE);
        wedding_list_layout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (mViewPager.getCurrentItem() == 0) {
            getMenuInflater().inflate(R.menu.home_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The wedding action is consumed with no further effect.
        if (id == R.id.wedding) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int itemId = item.getItemId();

        if (itemId == R.id.nav_our_story) {
            goToOurStory();
        } else if (itemId == R.id.nav_gift_registry) {
            goToRegistry();
        } else if (itemId == R.id.nav_events) {

        } else if (itemId == R.id.nav_todos) {
            goToTodos();
        }

        // Every drawer selection, handled or not, closes the drawer and clears the checked state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        unSelectItemsMenu();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friendProfilePicture:
                goToProfile();
                break;
            case R.id.menu_dropdown:
                // The arrow shows the state a tap will switch to. It points up while the wedding
                // list is open and down while it is closed.
                if (menuDropDownShowing) {
                    mMenuDropdownImg.setImageResource(R.drawable.ic_down);
                } else {
                    mMenuDropdownImg.setImageResource(R.drawable.ic_up);
                }
                menuDropDownShowing = !menuDropDownShowing;
                showWeddingList(menuDropDownShowing);
                break;
            case R.id.request_info:
                goToRequestInfoActivity();
                break;
            case R.id.rlNotifications:
                goToNotifications();
                break;
        }
    }

    /**
     * Clears the checked state of every item in the navigation menu.
     */
    private void unSelectItemsMenu() {
        int size = mNavigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            mNavigationView.getMenu().getItem(i).setChecked(false);
        }
    }

    private void setMenuInfo() {
        UserBasic response = AppSession.getInstance().getUserInfo();
        // The header shows "groom & bride". With no couple in the session, the text keeps its
        // layout value.
        if (AppSession.getInstance().getCouple() != null)
            mWeddingName.setText(AppSession.getInstance().getCouple().groomName + " & " + AppSession.getInstance().getCouple().brideName);
        setUserImage(response);
    }

    /**
     * Requires a non-null user. A set image URL wins. Otherwise the first non-empty link among
     * facebook, linkedin and instagram is used. Each link is comma-separated, and with more than
     * two fields facebook passes its first field to AppConstants.getFacebookPhotoUrl. LinkedIn and
     * Instagram instead take the third field as the URL, so "x,y,z" yields "z". With two fields or
     * fewer, the whole string goes to the URL builder, or becomes "" for Instagram.
     */
    private void setUserImage(UserBasic response) {
        String url = response.image;
        if (url == null) {
            if (response.facebook != null && !response.facebook.isEmpty()) {
                String[] values = response.facebook.split(",");
                if (values.length > 2) {
                    url = AppConstants.getFacebookPhotoUrl(values[0]);
                } else {
                    url = AppConstants.getFacebookPhotoUrl(response.facebook);
                }
            } else if (response.linkedin != null && !response.linkedin.isEmpty()) {
                String[] values = response.linkedin.split(",");
                if (values.length > 2) {
                    url = values[2];
                } else {
                    url = AppConstants.getLinkedInPhotoUrl(response.linkedin);
                }
            } else if (response.instagram != null && !response.instagram.isEmpty()) {
                String[] values = response.instagram.split(",");
                if (values.length > 2) {
                    url = values[2];
                } else {
                    url = "";
                }
            }
        }
        // Glide crops the image to a circle and uses ic_user_r as the placeholder. If no source
        // matched, url is still null.
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_user_r)).into(mProfilePictureView);
    }

    /**
     * Switches page without animation. When called from onPageSelected with the page already
     * showing, ViewPager fires no second onPageSelected, because it only dispatches on an actual
     * change.
     */
    public void setCurrentItem(int pos) {
        mViewPager.setCurrentItem(pos, false);
        // Makes onCreateOptionsMenu run again, so the home menu appears only on page 0.
        invalidateOptionsMenu();
        switch (pos) {
        }
    }

    private void goToRequestInfoActivity() {
        startActivity(new Intent(MainActivity.this, RequestInfoActivity.class));
    }

    private void goToOurStory() {
        startActivity(new Intent(MainActivity.this, OurStoryActivity.class));
    }

    private void goToSplash() {
        // Chat is disconnected and wedding data cleared before the splash screen starts. finish
        // removes this activity so the user cannot return to the old wedding.
        disconnectFromSendBird();
        AppSession.getInstance().clearWeddingData();
        startActivity(new Intent(MainActivity.this, SplashActivity.class));
        finish();
    }

    private void goToNotifications() {
        startActivity(new Intent(MainActivity.this, NotificationsActivity.class));
    }

    private void goToTodos() {
        startActivity(new Intent(MainActivity.this, ChecklistActivity.class));
    }

    private void goToSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    private void goToRegistry() {
        startActivity(new Intent(MainActivity.this, RegistryActivity.class));
    }

    private void goToProfile() {
        startActivity(new Intent(MainActivity.this, MyProfileActivity.class));
    }

    private void connectToSendBird() {
        if (AppSession.getInstance().getUserInfo() == null) return;
        if (AppSession.getInstance().getUserInfo().attendee_token == null) return;
        // The SendBird user id is the wedding token and attendee token joined by an underscore, so
        // tokens w1 and a2 give "w1_a2".
        String userId = AppSession.getInstance().getWeddingToken() + "_" + AppSession.getInstance().getUserInfo().attendee_token;
        SendBird.connect(userId, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final User user, SendBirdException e) {
                // On failure the flag stays false, so the event handlers never push profile
                // updates for this session.
                if (e != null) {    // Error!
                    return;
                }
                // Registers the channel handler, marks the connection and pushes the attendee
                // profile if one is known. After that, the push token is registered.
                sendBirdHelper.addChannelEventHandler();
                isSendBirdConnected = true;
                if (AppSession.getInstance().getUserAsAttendee() != null)
                    updateUserInfo();
                // getToken can return null before Firebase has issued a token. In that case push
                // registration is skipped.
                if (FirebaseInstanceId.getInstance().getToken() == null) return;
                SendBird.registerPushTokenForCurrentUser(
                        FirebaseInstanceId.getInstance().getToken(),
                        new SendBird.RegisterPushTokenWithStatusHandler() {
                            @Override
                            public void onRegistered(SendBird.PushTokenRegistrationStatus pushTokenRegistrationStatus, SendBirdException e) {
                                if (e != null) {
                                    // Error!
                                    return;
                                }
                            }
                        }
                );
            }
        });
    }

    private void disconnectFromSendBird() {
        // The channel event handler is removed only once SendBird reports the disconnect.
        SendBird.disconnect(new SendBird.DisconnectHandler() {
            @Override
            public void onDisconnected() {
                sendBirdHelper.removeChannelEventHandler();
            }
        });
    }

    @Subscribe
    public void onEvent(EventBusListData data) {
        // Only response code 10 triggers a profile push, and only after a successful connect and
        // with an attendee in the session.
        if (data.getResponseCode() == EventBusKeys.ATTENDEE_LIST && isSendBirdConnected && AppSession.getInstance().getUserAsAttendee() != null) {
            updateUserInfo();
        }
    }

    @Subscribe
    public void onEvent(EventBusData data) {
        // Same condition as the EventBusListData handler, applied to single-item events.
        if (data.getResponseCode() == EventBusKeys.ATTENDEE_LIST && isSendBirdConnected && AppSession.getInstance().getUserAsAttendee() != null) {
            updateUserInfo();
        }
    }

    /**
     * Requires getUserAsAttendee() and getUserInfo() to be non-null. Each caller checks the
     * attendee first.
     */
    private void updateUserInfo() {
        // Sends the attendee's name and the image URL that ImageUtils derives from the session
        // user. Failures are ignored.
        SendBird.updateCurrentUserInfo(AppSession.getInstance().getUserAsAttendee().attendeeName,
                ImageUtils.getUserImageUrl(AppSession.getInstance().getUserInfo()),
                new SendBird.UserInfoUpdateHandler() {
                    @Override
                    public void onUpdated(SendBirdException e) {
                        if (e != null) {
                            // Error.
                            return;
                        }
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects chat when the activity is destroyed, as long as the disconnect flag is set.
        if (disconnect)
            disconnectFromSendBird();
    }

    @Override
    public void onMessageReceived(BaseMessage message) {
        // The base class handles the message first. The chat badge is then recounted so it
        // includes the new message.
        super.onMessageReceived(message);
        setNotificationCount();
    }

    public void setNotificationCount() {
        // A count of zero clears the badge through Utils.removeNotifications. Any other value is
        // passed to Utils.updateNotification.
        int count = sendBirdHelper.getNotificationCount();
        if (count == 0) {
            Utils.removeNotifications();
        } else {
            AHNotification notification = new AHNotification.Builder()
                    .setText(count + "")
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setTextColor(ContextCompat.getColor(this, R.color.whiteColor))
                    .build();

            Utils.updateNotification(count);
        }
    }

    protected void updateBellNotificationCount() {
        // The count comes from shared preferences. Zero or a negative count hides the bell badge,
        // but the text is set either way.
        int count = AppSharedPreferences.getInstance(this).getNotificationCount();
        if (count > 0) {
            layoutDrawerNotification.setVisibility(View.VISIBLE);
        } else {
            layoutDrawerNotification.setVisibility(View.GONE);
        }
        tvDrawerNotification.setText(String.valueOf(count));
    }

    /**
     * Delivered on the main thread, since both calls update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GeneralNotification generalNotification) {
        updateBellNotificationCount();
        updateDotForFragment();
    }

    private void updateDotForFragment() {
        // Refreshes the dot only on the visible page. Positions follow the adapter's order, and
        // index 3 is the timeline.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                mWeddingNowFragment.updateDotView();
                break;
            case 1:
                mChatFragment.updateDotView();
                break;
            case 2:
                mEventFragment.updateDotView();
                break;
            case 3:
                mTimeLineFragment.updateDotView();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands out the stored fragment instances instead of making new ones. Any position above 2
     * returns the timeline. getCount fixes the pager at four pages, matching the four bottom tabs.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return mWeddingNowFragment;
            else if (position == 1) {
                // Tells the chat fragment it is focused each time the pager or onResume asks for
                // page 1.
                mChatFragment.focusedFragment();
                return mChatFragment;
            } else if (position == 2) {
                return mEventFragment;
            }
            return mTimeLineFragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
