/*
 * Holds the views of one event card in a RecyclerView, looked up once in the constructor by
 * ButterKnife from the annotation ids. An adapter can then fill the name, month, day, location,
 * state and option areas without searching again. The fields are protected, so code in this
 * package can set them directly.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import weddings.momento.momentoweddings.R;

public class ViewHolderEvents extends RecyclerView.ViewHolder {

    @BindView(R.id.event_name)
    protected TextView tvEventName;

    @BindView(R.id.tvMonth)
    protected TextView tvEventMonth;

    @BindView(R.id.tvDay)
    protected TextView tvEventDay;

    @BindView(R.id.location_title_txt)
    protected TextView tvLocationTitle;

    @BindView(R.id.card_container)
    protected LinearLayout containerView;

    @BindView(R.id.lyState)
    protected LinearLayout lyState;

    @BindView(R.id.imvState)
    protected ImageView imvState;

    @BindView(R.id.txtState)
    protected TextView txtState;

    @BindView(R.id.attendingLy)
    protected RelativeLayout attendingLy;

    @BindView(R.id.lyOption1)
    protected LinearLayout lyOption1;
    @BindView(R.id.lyOption2)
    protected LinearLayout lyOption2;


    public ViewHolderEvents(@NonNull View itemView) {
        super(itemView);
        // Must come after super so the holder already wraps itemView. A missing or mistyped id
        // fails here, while the holder is being created.
        ButterKnife.bind(this, itemView);
    }
}
