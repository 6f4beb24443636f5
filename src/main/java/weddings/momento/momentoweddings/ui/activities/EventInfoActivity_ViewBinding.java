/*
 * Attaches the views of an event-info layout to fields of an EventInfoActivity and routes clicks
 * on six of them to its handler methods, then undoes all of it on unbind. The constructor looks up
 * each id inside the source view, casts the view to the field's type and stores it on the target.
 * Each clickable view also gets a DebouncingOnClickListener and is kept in a private field. unbind
 * is allowed once: it nulls the target's fields, detaches the listeners and drops the stored
 * views.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.views.FixHeightListView;

public class EventInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value marks bindings that were already
   * released.
   */
  private EventInfoActivity target;

  /**
   * This field and the five below hold the only views given click listeners, so unbind can remove
   * those listeners; the plain lookups are not kept here.
   */
  private View view2131296284;

  private View view2131296285;

  private View view2131296683;

  private View view2131296684;

  private View view2131296685;

  private View view2131296672;

  @UiThread
  public EventInfoActivity_ViewBinding(EventInfoActivity target) {
    // Searches the whole window, so the activity's content view must already be set, or the
    // required lookups below fail with an exception.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventInfoActivity_ViewBinding(final EventInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method; Butter Knife puts it in the exception
    // message when the id is absent or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.action_button0, "field 'backButton0' and method 'onClickedBack'");
    target.backButton0 = Utils.castView(view, R.id.action_button0, "field 'backButton0'", LinearLayout.class);
    view2131296284 = view;
    // The debouncing guard is shared by all such listeners and drops a click that arrives before
    // the previous one is handled, so a quick double tap calls onClickedBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBack();
      }
    });
    // Same pattern as above, but this second button calls the separate handler onClickedBack1.
    view = Utils.findRequiredView(source, R.id.action_button1, "field 'backButton1' and method 'onClickedBack1'");
    target.backButton1 = Utils.castView(view, R.id.action_button1, "field 'backButton1'", LinearLayout.class);
    view2131296285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedBack1();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step; these views get no
    // listener, so nothing beyond the target field is stored.
    target.tvEventDay = Utils.findRequiredViewAsType(source, R.id.tvEventDay, "field 'tvEventDay'", TextView.class);
    target.tvEventMonth = Utils.findRequiredViewAsType(source, R.id.tvEventMonth, "field 'tvEventMonth'", TextView.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_text, "field 'actionBarTitle'", TextView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.actionBar, "field 'mActionBar'", RelativeLayout.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.headerimg, "field 'headerImg'", ImageView.class);
    target.tvLocationTitle = Utils.findRequiredViewAsType(source, R.id.location_title_txt, "field 'tvLocationTitle'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.location_txt, "field 'tvLocation'", TextView.class);
    target.tvEventTime = Utils.findRequiredViewAsType(source, R.id.time_txt, "field 'tvEventTime'", TextView.class);
    target.tvEventLocation = Utils.findRequiredViewAsType(source, R.id.tvEventLocation, "field 'tvEventLocation'", TextView.class);
    target.tvEventMessage = Utils.findRequiredViewAsType(source, R.id.tvEventMessage, "field 'tvEventMessage'", TextView.class);
    target.tvTempDegree = Utils.findRequiredViewAsType(source, R.id.degree_txt, "field 'tvTempDegree'", TextView.class);
    target.tvWeatherState = Utils.findRequiredViewAsType(source, R.id.state_txt, "field 'tvWeatherState'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.humidity_txt, "field 'tvHumidity'", TextView.class);
    target.tvMaxMinTempdegree = Utils.findRequiredViewAsType(source, R.id.max_min_degree, "field 'tvMaxMinTempdegree'", TextView.class);
    target.imgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'imgWeather'", ImageView.class);
    target.tvForcastHeader = Utils.findRequiredViewAsType(source, R.id.tvForcastHeader, "field 'tvForcastHeader'", TextView.class);
    target.viewForcast = Utils.findRequiredViewAsType(source, R.id.viewForcast, "field 'viewForcast'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.agenda, "field 'listView'", FixHeightListView.class);
    target.lyAgenda = Utils.findRequiredViewAsType(source, R.id.lyAgenda, "field 'lyAgenda'", LinearLayout.class);
    target.rvAccomodation = Utils.findRequiredViewAsType(source, R.id.rVaccomodation, "field 'rvAccomodation'", RecyclerView.class);
    target.imvOption1 = Utils.findRequiredViewAsType(source, R.id.imvOption1, "field 'imvOption1'", ImageView.class);
    target.imvOption2 = Utils.findRequiredViewAsType(source, R.id.imvOption2, "field 'imvOption2'", ImageView.class);
    target.imvOption3 = Utils.findRequiredViewAsType(source, R.id.imvOption3, "field 'imvOption3'", ImageView.class);
    target.txtOption1 = Utils.findRequiredViewAsType(source, R.id.txtOption1, "field 'txtOption1'", TextView.class);
    target.txtOption2 = Utils.findRequiredViewAsType(source, R.id.txtOption2, "field 'txtOption2'", TextView.class);
    target.txtOption3 = Utils.findRequiredViewAsType(source, R.id.txtOption3, "field 'txtOption3'", TextView.class);
    // Each of the three option layouts is stored on the target and clicks on it go to that
    // option's own handler.
    view = Utils.findRequiredView(source, R.id.lyOption1, "field 'lyOption1' and method 'onClickedOption1'");
    target.lyOption1 = Utils.castView(view, R.id.lyOption1, "field 'lyOption1'", LinearLayout.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedOption1();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyOption2, "field 'lyOption2' and method 'onClickedOption2'");
    target.lyOption2 = Utils.castView(view, R.id.lyOption2, "field 'lyOption2'", LinearLayout.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedOption2();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyOption3, "field 'lyOption3' and method 'onClickedOption3'");
    target.lyOption3 = Utils.castView(view, R.id.lyOption3, "field 'lyOption3'", LinearLayout.class);
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedOption3();
      }
    });
    target.descriptionLy = Utils.findRequiredViewAsType(source, R.id.descriptionLy, "field 'descriptionLy'", LinearLayout.class);
    target.lyAccomodation = Utils.findRequiredViewAsType(source, R.id.lyAccomodation, "field 'lyAccomodation'", LinearLayout.class);
    target.tableLy = Utils.findRequiredViewAsType(source, R.id.table_ly, "field 'tableLy'", RelativeLayout.class);
    target.tableName = Utils.findRequiredViewAsType(source, R.id.tablename, "field 'tableName'", TextView.class);
    // location_ly has no target field, only a click handler, so view2131296672 is the one
    // reference this binding keeps for it.
    view = Utils.findRequiredView(source, R.id.location_ly, "method 'onAddressClicked'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInfoActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so even a call that re-enters unbind sees null and
    // throws.
    this.target = null;

    // Releases every view reference the constructor set, in the same order, so the activity no
    // longer holds these views after unbinding.
    target.backButton0 = null;
    target.backButton1 = null;
    target.tvEventDay = null;
    target.tvEventMonth = null;
    target.actionBarTitle = null;
    target.mActionBar = null;
    target.headerImg = null;
    target.tvLocationTitle = null;
    target.tvLocation = null;
    target.tvEventTime = null;
    target.tvEventLocation = null;
    target.tvEventMessage = null;
    target.tvTempDegree = null;
    target.tvWeatherState = null;
    target.tvHumidity = null;
    target.tvMaxMinTempdegree = null;
    target.imgWeather = null;
    target.tvForcastHeader = null;
    target.viewForcast = null;
    target.listView = null;
    target.lyAgenda = null;
    target.rvAccomodation = null;
    target.imvOption1 = null;
    target.imvOption2 = null;
    target.imvOption3 = null;
    target.txtOption1 = null;
    target.txtOption2 = null;
    target.txtOption3 = null;
    target.lyOption1 = null;
    target.lyOption2 = null;
    target.lyOption3 = null;
    target.descriptionLy = null;
    target.lyAccomodation = null;
    target.tableLy = null;
    target.tableName = null;

    // Each anonymous listener holds the final target, so removing it drops the view's reference
    // back to the activity.
    view2131296284.setOnClickListener(null);
    view2131296284 = null;
    view2131296285.setOnClickListener(null);
    view2131296285 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
  }
}
