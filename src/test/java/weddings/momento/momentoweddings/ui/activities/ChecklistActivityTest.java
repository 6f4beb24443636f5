/*
 * Drives ChecklistActivity through a full task lifecycle on an empty database. It covers the
 * create sheet's validation, adding a task, marking it done, hiding and showing done items, and
 * deleting. Every click and row lookup idles the main looper for 20 ms, so list layout and dialog
 * work settle before the asserts run.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import weddings.momento.momentoweddings.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local to-do list, from an empty database.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecklistActivityTest {

    private ChecklistActivity activity;
    private RecyclerView list;

    private View row(int position) {
        // Idles first because layout runs on the looper. A position without a laid-out holder
        // throws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String label() {
        // Reads the header row's label, which sits at position 0 once a done item exists.
        return ((TextView) row(0).findViewById(R.id.label)).getText().toString();
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void addsMarksHidesAndDeletesTodos() {
        ActivityController<ChecklistActivity> controller = Robolectric.buildActivity(ChecklistActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.toDoRecyclerView);
        View empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());

        tap(activity.findViewById(R.id.newTask));
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.btnCreateTask));
        // The sheet checks the name before the category, so an empty sheet reports the name error
        // first.
        assertEquals(activity.getString(R.string.name_error), ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.edtTaskName)).setText("Book the hotel");
        tap(sheet.findViewById(R.id.btnCreateTask));
        assertEquals(activity.getString(R.string.category_error), ShadowToast.getTextOfLatestToast());

        tap(sheet.findViewById(R.id.layoutCategory));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.listViewBtmSheet);
        // Picks the second category entry, which the next assert expects to be Travel.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        assertEquals("Travel", ((TextView) sheet.findViewById(R.id.txtCategoryName)).getText().toString());
        tap(sheet.findViewById(R.id.btnCreateTask));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Book the hotel", ((TextView) row(0).findViewById(R.id.check_text)).getText().toString());

        // Done: the item moves under the header with the count.
        tap(row(0));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mark_as_done));
        // Marking the task done adds a header row above it, so one task gives two items.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.hideCheckedItems) + " (1)", label());
        tap(row(0).findViewById(R.id.headerView));
        // Tapping the header hides done items, leaving only the header, and swaps the label while
        // keeping the count.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.showCheckedItems) + " (1)", label());
        // Tapping again shows the done item, so it is back at row 1 for the delete step.
        tap(row(0).findViewById(R.id.headerView));

        tap(row(1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn));
        // Deleting the only task also removes the header and brings back the empty view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        controller.pause().stop().destroy();
    }
}
