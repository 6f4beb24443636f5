package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ToDoRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToDoRecyclerAdapter.ViewHolder target;

  @UiThread
  public ToDoRecyclerAdapter$ViewHolder_ViewBinding(ToDoRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.check_text, "field 'tvTodo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'tvDate'", TextView.class);
    target.imvCatoryCircle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'imvCatoryCircle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.tvTodo = null;
    target.tvDate = null;
    target.imvCatoryCircle = null;
  }
}
