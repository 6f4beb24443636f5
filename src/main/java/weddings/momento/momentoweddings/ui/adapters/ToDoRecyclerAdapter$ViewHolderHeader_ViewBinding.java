package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ToDoRecyclerAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private ToDoRecyclerAdapter.ViewHolderHeader target;

  @UiThread
  public ToDoRecyclerAdapter$ViewHolderHeader_ViewBinding(ToDoRecyclerAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the row has no RelativeLayout with
    // this id.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoRecyclerAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
  }
}
