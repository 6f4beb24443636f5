/*
 * Lists hotel results in a RecyclerView, each row showing a photo, a name, a price with its
 * currency code, the star text and a rating bar. The class is typed over MomentoTodos through
 * RecyclerBaseAdapter, but rows come from the separate HotelItem list given to the constructor.
 * Only the first 15 entries are ever shown.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.network.responsebeans.hotelapi.HotelItem;
import weddings.momento.momentoweddings.utils.MomentoTodos;

public class HotelRecyclerAdapter extends RecyclerBaseAdapter<MomentoTodos, HotelRecyclerAdapter.ViewHolder> {
    public static final int TO_DO_ITEM = 1;
    public static final int TO_DO_ITEM_COMPLETED = 2;
    public static final int TO_DO_ITEM_HEADER = 3;
    boolean showCompleted = true;
    private List<HotelItem> mAvailableHotels;

    public HotelRecyclerAdapter(Context context, List<HotelItem> dataList) {
        this.mContext = context;
        this.mAvailableHotels = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel, parent, false);
        ViewHolder vh;
        vh = new ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        HotelItem item = mAvailableHotels.get(position);

        viewHolder.tvHotelName.setText(item.hotelName);
        // The price and the currency code are joined by a single space.
        viewHolder.tvPrice.setText(String.valueOf(item.price) + " " + item.hotelCurrencyCode);
        viewHolder.tvScore.setText(item.stars);
        // The star text is parsed as a float, so "4.5" gives a rating of 4.5. Null or empty text
        // sets the rating to 0, so a reused row never keeps an old rating. Non-numeric text throws
        // NumberFormatException.
        if (item.stars != null && !item.stars.isEmpty()) {
            float rateNum = Float.parseFloat(item.stars);
            viewHolder.ratingBar.setRating(rateNum);
        } else
            viewHolder.ratingBar.setRating(0f);
        // Glide shows the event_bg drawable while the photo loads.
        Glide.with(mContext).load(item.photo).apply(RequestOptions.placeholderOf(R.drawable.event_bg)).into(viewHolder.imvHotel);
    }

    @Override
    public int getItemCount() {
        // The row count is capped at 15, so 20 hotels give 15 rows and 8 hotels give 8.
        return mAvailableHotels.size() <= 15 ? mAvailableHotels.size() : 15;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imvHotel)
        protected ImageView imvHotel;
        @BindView(R.id.tvHotelName)
        protected TextView tvHotelName;
        @BindView(R.id.tvPrice)
        protected TextView tvPrice;
        @BindView(R.id.tvScore)
        protected TextView tvScore;
        @BindView(R.id.ratingBar)
        protected AppCompatRatingBar ratingBar;


        public ViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }
}
