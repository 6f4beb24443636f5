/*
 * Connects NotificationsActivity to its layout: the constructor looks up each bound view by id,
 * stores it in the activity's fields, and wires action_button1 to onClickedBack, and unbind undoes
 * both. The one-argument constructor searches the window's decor view, so it must run after
 * setContentView.
 */
package weddings.momento.momentoweddings.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import weddings.momento.momentoweddings.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
    private NotificationsActivity target;

    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View view2131296285;

    @UiThread
    public NotificationsActivity_ViewBinding(NotificationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the message names the field.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
        target.imgEmptyViewImg = Utils.findRequiredViewAsType(source, R.id.imgEmptyViewImg, "field 'imgEmptyViewImg'", ImageView.class);
        target.messageEmptyViewTxt = Utils.findRequiredViewAsType(source, R.id.messageEmptyViewTxt, "field 'messageEmptyViewTxt'", TextView.class);
        target.recyclerViewNotis = Utils.findRequiredViewAsType(source, R.id.recyclerViewNotis, "field 'recyclerViewNotis'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.action_button1, "method 'onClickedBack'");
        view2131296285 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so one tap finishes the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickedBack();
            }
        });
    }

    /**
     * May run only once; a second call throws. It nulls the view fields and detaches the click
     * listener, so the views are no longer held through the activity or this object.
     */
    @Override
    @CallSuper
    public void unbind() {
        NotificationsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.emptyView = null;
        target.imgEmptyViewImg = null;
        target.messageEmptyViewTxt = null;
        target.recyclerViewNotis = null;
        target.mSwipeRefreshLayout = null;

        view2131296285.setOnClickListener(null);
        view2131296285 = null;
    }
}
