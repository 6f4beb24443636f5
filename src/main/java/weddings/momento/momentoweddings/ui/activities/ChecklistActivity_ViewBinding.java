/*
 * Binds ChecklistActivity's empty view, RecyclerView and new-task fab into its protected fields.
 * Clicks on the fab go to createTask and clicks on action_button1 go to close, both through
 * debouncing listeners. The fab is looked up once and that one view serves both as the field value
 * and as the click source. unbind nulls the three fields and both listeners, and throws if called
 * a second time.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aniket.mutativefloatingactionbutton.MutativeFab;

import weddings.momento.momentoweddings.R;

public class ChecklistActivity_ViewBinding implements Unbinder {
  private ChecklistActivity target;

  private View view2131296768;

  private View view2131296285;

  @UiThread
  public ChecklistActivity_ViewBinding(ChecklistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChecklistActivity_ViewBinding(final ChecklistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different class, so a
    // layout change shows up as an error at bind time.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.toDoRecyclerView = Utils.findRequiredViewAsType(source, R.id.toDoRecyclerView, "field 'toDoRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.newTask, "field 'newTaskFab' and method 'createTask'");
    // castView checks that the view already found is a MutativeFab before storing it, avoiding a
    // second lookup.
    target.newTaskFab = Utils.castView(view, R.id.newTask, "field 'newTaskFab'", MutativeFab.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_button1, "method 'close'");
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChecklistActivity target = this.target;
    // Guards against a repeated unbind, since the stored views are null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields stops the activity from referring to views of a layout it no
    // longer uses.
    target.emptyView = null;
    target.toDoRecyclerView = null;
    target.newTaskFab = null;

    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
  }
}
