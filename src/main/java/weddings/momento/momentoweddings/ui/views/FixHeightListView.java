/*
 * ListView that measures itself to the combined height of all its rows instead of a scrollable
 * window.
 */
package weddings.momento.momentoweddings.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class FixHeightListView extends ListView {


    public FixHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixHeightListView(Context context) {
        super(context);
    }

    public FixHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with a very large AT_MOST height so every item is laid out
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size within the 30 bits a MeasureSpec stores next to its 2
        // mode bits. Under AT_MOST, ListView adds up the child heights and reports that total,
        // capped only by this huge limit.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
