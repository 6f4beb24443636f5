/*
 * Extends the base profile binding with this activity's fields. The parent constructor binds the
 * base views first; then the message button gets its field and a debounced click handler, and the
 * text and email views are looked up. unbind clears these fields and the listener before letting
 * the parent clear its own bindings.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.profile.UserProfileBaseActivity_ViewBinding;
import weddings.momento.momentoweddings.ui.views.ButtonRoundedCorner;

public class UserProfileActivity_ViewBinding extends UserProfileBaseActivity_ViewBinding {
  private UserProfileActivity target;

  /**
   * Kept so unbind can detach the message button's click listener.
   */
  private View view2131296364;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    // Uses the decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    // Runs first so the base class's fields are bound before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // The btnPrivateMessage id is bound to the btnMessage field and to onClickedMessageButton.
    view = Utils.findRequiredView(source, R.id.btnPrivateMessage, "field 'btnMessage' and method 'onClickedMessageButton'");
    target.btnMessage = Utils.castView(view, R.id.btnPrivateMessage, "field 'btnMessage'", ButtonRoundedCorner.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedMessageButton();
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvRelationships = Utils.findRequiredViewAsType(source, R.id.tvRelationship, "field 'tvRelationships'", TextView.class);
    target.lyEmail = Utils.findRequiredViewAsType(source, R.id.lyEmail, "field 'lyEmail'", LinearLayout.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tvAbout, "field 'tvAbout'", TextView.class);
  }

  @Override
  public void unbind() {
    UserProfileActivity target = this.target;
    // target is cleared below, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMessage = null;
    target.tvEmail = null;
    target.tvRelationships = null;
    target.lyEmail = null;
    target.tvAbout = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    view2131296364.setOnClickListener(null);
    view2131296364 = null;

    // Runs after this class's cleanup, so the base bindings are cleared last.
    super.unbind();
  }
}
