package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class ToDoRecyclerAdapter$ViewHolderCompleted_ViewBinding implements Unbinder {
  private ToDoRecyclerAdapter.ViewHolderCompleted target;

  @UiThread
  public ToDoRecyclerAdapter$ViewHolderCompleted_ViewBinding(
      ToDoRecyclerAdapter.ViewHolderCompleted target, View source) {
    this.target = target;

    target.tvTodo = Utils.findRequiredViewAsType(source, R.id.check_text, "field 'tvTodo'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'tvDate'", TextView.class);
    target.imvCatoryCircle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'imvCatoryCircle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToDoRecyclerAdapter.ViewHolderCompleted target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTodo = null;
    target.tvDate = null;
    target.imvCatoryCircle = null;
  }
}
