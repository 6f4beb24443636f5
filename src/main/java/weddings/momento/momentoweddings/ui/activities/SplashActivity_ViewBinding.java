/*
 * Binds SplashActivity's annotated views and click handlers for ButterKnife. The constructor looks
 * up each required view under the root view, assigns the activity fields, and attaches debounced
 * listeners that call visitWebsite and onActionClicked. unbind undoes this in reverse, nulling the
 * fields and removing the listeners.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View view2131296368;

  /**
   * Kept for the same reason as the field above, for the action button.
   */
  private View view2131296274;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as
    // ButterKnife.bind in onCreate does after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view has a different type, instead of
    // leaving the field null.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.imgEmptyViewImg = Utils.findRequiredViewAsType(source, R.id.imgEmptyViewImg, "field 'imgEmptyViewImg'", ImageView.class);
    target.messageEmptyViewTxt = Utils.findRequiredViewAsType(source, R.id.messageEmptyViewTxt, "field 'messageEmptyViewTxt'", TextView.class);
    target.actionTxt = Utils.findRequiredViewAsType(source, R.id.see_momento_in_action, "field 'actionTxt'", TextView.class);
    target.contactView = Utils.findRequiredViewAsType(source, R.id.contactView, "field 'contactView'", RelativeLayout.class);
    // One lookup serves both the btnWeb field and its click handler.
    view = Utils.findRequiredView(source, R.id.btnWeb, "field 'btnWeb' and method 'visitWebsite'");
    target.btnWeb = Utils.castView(view, R.id.btnWeb, "field 'btnWeb'", ButtonRoundedCorner.class);
    view2131296368 = view;
    // The debouncing listener ignores repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visitWebsite();
      }
    });
    view = Utils.findRequiredView(source, R.id.actionBtn, "method 'onActionClicked'");
    view2131296274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // target is cleared below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.imgEmptyViewImg = null;
    target.messageEmptyViewTxt = null;
    target.actionTxt = null;
    target.contactView = null;
    target.btnWeb = null;

    // Removes the listeners so the views no longer hold a reference to the activity.
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131296274.setOnClickListener(null);
    view2131296274 = null;
  }
}
