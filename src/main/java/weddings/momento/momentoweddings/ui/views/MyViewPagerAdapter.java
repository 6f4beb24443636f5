/*
 * Pager adapter whose page count is fixed by the count given to its constructor and is reported
 * unchanged by getCount.
 */
package weddings.momento.momentoweddings.ui.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private int size;

    public MyViewPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        size = count;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return size;
    }
}
