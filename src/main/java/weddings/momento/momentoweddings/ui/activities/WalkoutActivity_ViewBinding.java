/*
 * Connects WalkoutActivity's Continue button: it looks the view up, stores it in btnContinue and
 * routes its clicks to onClickBtnContinue; unbind later clears both.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class WalkoutActivity_ViewBinding implements Unbinder {
  private WalkoutActivity target;

  private View view2131296356;

  @UiThread
  public WalkoutActivity_ViewBinding(WalkoutActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkoutActivity_ViewBinding(final WalkoutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the button is missing from the layout; the string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClickBtnContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnContinue();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkoutActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;

    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
