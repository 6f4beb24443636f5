/*
 * Draws one bottom-bar tab from two children: a centred icon whose tint follows the checked state,
 * and a small text badge in the top end corner that the message setters show or hide.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import weddings.momento.momentoweddings.R;

/**
 * Bottom-bar tab that shows only its icon, tinted when checked, with a count badge for unread
 * messages. The title is kept for the strip but not shown.
 */
public class TabIconOnly extends BaseTabItem {

    private ImageView mIcon;
    private TextView mBadge;
    /**
     * Stays empty until initialize supplies the title string.
     */
    private String mTitle = "";

    public TabIconOnly(Context context) {
        super(context);
        mIcon = new ImageView(context);
        addView(mIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mBadge = new TextView(context);
        mBadge.setTextColor(ContextCompat.getColor(context, R.color.whiteColor));
        mBadge.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        // The badge starts hidden until a message setter shows it.
        mBadge.setVisibility(GONE);
        addView(mBadge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void initialize(int titleRes, int drawableRes) {
        mTitle = getContext().getString(titleRes);
        mIcon.setImageResource(drawableRes);
        // Setting the unchecked tint here makes a freshly initialized tab grey until
        // setChecked(true) is called.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        // Checked tabs get the dark accent colour, others grey; only the icon is tinted.
        mIcon.setColorFilter(ContextCompat.getColor(getContext(), checked ? R.color.colorAccentDark : R.color.colorGrey));
    }

    /**
     * A number above zero shows as the badge text; zero or below hides the badge.
     */
    @Override
    public void setMessageNumber(int number) {
        // The text is set even for zero or less, but the badge is then hidden.
        mBadge.setText(String.valueOf(number));
        mBadge.setVisibility(number > 0 ? VISIBLE : GONE);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        // An empty text makes the badge a plain coloured mark rather than a count.
        mBadge.setText("");
        mBadge.setVisibility(hasMessage ? VISIBLE : GONE);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
