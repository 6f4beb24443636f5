/*
 * Opens screens and fragments that the app does not start on its own and checks the one job each
 * does. Activities are started through TestScreens, while fragments are placed in a
 * ChatListActivity that host builds with an action bar theme so the options menu exists. idle
 * moves the main looper's clock forward, so delayed steps, filters and animations run on demand.
 * tearDown drains pending tasks, then destroys every started screen and the host.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.StubBackend;
import weddings.momento.momentoweddings.ui.activities.chat.ChatListActivity;
import weddings.momento.momentoweddings.ui.database.DatabaseHandler;
import weddings.momento.momentoweddings.ui.fragments.AttendeesFragment;
import weddings.momento.momentoweddings.ui.fragments.BaseFragment;
import weddings.momento.momentoweddings.ui.fragments.CheckListTodoFragment;
import weddings.momento.momentoweddings.ui.fragments.TextFragment;
import weddings.momento.momentoweddings.utils.LoadingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts yet: each opens and does its one job. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    private final TestScreens screens = new TestScreens();
    /**
     * Set only by host; tearDown destroys it when a test used one.
     */
    private ActivityController<ChatListActivity> hostController;

    @After
    public void tearDown() {
        // Runs the tasks already due before the screens are torn down.
        idle(0);
        screens.destroyAll();
        if (hostController != null) hostController.pause().stop().destroy();
    }

    @Test
    public void loadingViewRunsItsStepsInTurnAndRepeats() {
        LoadingView view = screens.start(LoadingActivity.class).findViewById(R.id.loading_view_repeat);
        int[] repeats = {0};
        view.addListener(new LoadingView.LoadingListener() {
            public void onAnimationEnd(int count) { }

            public void onAnimationRepeat(int count) {
                repeats[0] = count;
            }

            public void onAnimationStart(int count) { }
        });
        assertEquals(R.drawable.ic_momento, shadowOf(view.getDrawable()).getCreatedFromResId());
        // The background must be a GradientDrawable with this solid color.
        assertEquals(0xFFFFD200, ((GradientDrawable) view.getBackground()).getColor().getDefaultColor());
        // Each step lasts 600 ms, so after one step the second icon shows.
        idle(600);
        assertEquals(R.drawable.ic_comment, shadowOf(view.getDrawable()).getCreatedFromResId());
        // Three more steps (1200, 1800, 2400 ms) bring back the first icon: a cycle has four
        // steps, and the first repeat reports count 1.
        for (int step = 0; step < 3; step++) idle(600);
        assertEquals(R.drawable.ic_momento, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals(1, repeats[0]);
    }

    @Test
    public void codeVerificationOpensTheMainScreenAtFourCharacters() {
        CodeVerificationActivity activity = screens.start(CodeVerificationActivity.class);
        for (int key : new int[]{R.id.key1, R.id.key2, R.id.key3}) activity.findViewById(key).performClick();
        // Three entered keys must not open anything yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.key4).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsListDrawsAndTheLikeToggles() {
        CommentActivity activity = screens.start(CommentActivity.class);
        // The comment list starts empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview)).getAdapter().getCount());
        ImageView like = activity.findViewById(R.id.img_like);
        // Each click on the like row flips the heart between full and empty.
        activity.findViewById(R.id.ly_like).performClick();
        assertEquals(R.drawable.ic_heart_full, shadowOf(like.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.ly_like).performClick();
        assertEquals(R.drawable.ic_heart_empty, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newTodoFormChecksTheNameAndPicksCategoryAndDate() {
        NewTodoActivity activity = screens.start(NewTodoActivity.class);
        // Saving with no name shows the name error first; the category is checked only once a name
        // is set.
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.name_error), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edtName)).setText("Book the hotel");
        activity.findViewById(R.id.btnSave).performClick();
        assertEquals(activity.getString(R.string.category_error), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.categorySpinner).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ListView categories = sheet.findViewById(R.id.listViewBtmSheet);
        // The bottom sheet lists one row per entry of category_arrays, and picking a row closes
        // it.
        assertEquals(activity.getResources().getStringArray(R.array.category_arrays).length, categories.getAdapter().getCount());
        categories.performItemClick(null, 1, 1);
        assertEquals(false, sheet.isShowing());

        activity.findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June and the label reads 19 Jun.
        picker.updateDate(2027, 5, 19);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is written after the dialog's click is handled, so the looper is advanced
        // first.
        idle(100);
        assertEquals("19 Jun", ((TextView) activity.findViewById(R.id.txtDate)).getText().toString());
    }

    @Test
    public void chatListActivityAndTextFragmentOpen() {
        ChatListActivity activity = screens.start(ChatListActivity.class);
        TextFragment fragment = TextFragment.getNewInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.user_name));
    }

    @Test
    public void attendeesListFiltersByEmail() {
        // Only this test needs the backend, since the attendee list loads from it.
        StubBackend.server();
        StubBackend.signIn(RuntimeEnvironment.getApplication());
        ChatListActivity host = host(AttendeesFragment.getNewInstance());
        ListView list = host.findViewById(R.id.listview_chats);
        assertEquals(1, list.getAdapter().getCount());
        MenuItem search = shadowOf(host).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        // Filtering runs off the click path, so each query is followed by an idle before the count
        // is read; a query matching the one listed attendee keeps 1 row, another gives 0.
        searchView.setQuery("anna.guest", false);
        idle(100);
        assertEquals(1, list.getAdapter().getCount());
        searchView.setQuery("ben.guest", false);
        idle(100);
        assertEquals(0, list.getAdapter().getCount());
        // No constraint clears the filter.
        ((Filterable) list.getAdapter()).getFilter().filter(null);
        idle(100);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void checklistAddsATodoAndUndoesTheTick() {
        ChatListActivity host = host(CheckListTodoFragment.getNewInstance());
        for (String title : new String[]{"Buy the gift", "Book the band"}) {
            host.findViewById(R.id.new_todo).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(title);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(100);
        }
        assertEquals("Buy the gift", new DatabaseHandler(host).getAllChecklistTodos(false).get(0).title);

        RecyclerView list = host.findViewById(R.id.recyclerView);
        idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_ly).performClick();
        // The tick removes the row after a delay, so 500 ms pass before the next tap.
        idle(500);
        // The row below moved up without a rebind; its tick takes that row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_ly).performClick();
        idle(500);
        // Both ticked rows are gone from the list.
        assertEquals(0, list.getAdapter().getItemCount());
        // The snackbar's undo brings back one row, the one ticked last.
        host.findViewById(android.support.design.R.id.snackbar_action).performClick();
        idle(100);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Book the band", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.todo)).getText().toString());
    }

    /** A fragment that shows others inside itself, as a subclass of BaseFragment would. */
    public static class ParentFragment extends BaseFragment {
        @Override
        public void setTag() {
            tag = "ParentFragment";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(getContext());
            view.setId(R.id.container);
            return view;
        }

        /**
         * add true calls addChildFragment, false calls changeChildFragment, both into the
         * container.
         */
        void show(BaseFragment child, boolean add) {
            if (add) addChildFragment(child, R.id.container);
            else changeChildFragment(child, R.id.container);
        }
    }

    @Test
    public void childFragmentsShowInsideTheirParent() {
        ParentFragment parent = new ParentFragment();
        host(parent);
        TextFragment first = TextFragment.getNewInstance();
        parent.show(first, false);
        idle(100);
        // The child's view must sit directly in the parent's container.
        assertEquals(parent.getView(), first.getView().getParent());
        TextFragment second = TextFragment.getNewInstance();
        parent.show(second, true);
        idle(100);
        assertEquals(parent.getView(), second.getView().getParent());
        // After one change and one add, only one back stack entry exists in the child fragment
        // manager.
        assertEquals(1, parent.getChildFragmentManager().getBackStackEntryCount());
    }

    /** Opens a screen with an action bar (so the options menu is built) holding the fragment. */
    private ChatListActivity host(Fragment fragment) {
        hostController = Robolectric.buildActivity(ChatListActivity.class);
        // The theme is set before setup so the activity is created with an action bar and its
        // options menu is built.
        hostController.get().setTheme(R.style.AppTheme_ActionBar);
        ChatListActivity activity = hostController.setup().get();
        // commitNow attaches the fragment at once, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(100);
        return activity;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
