/*
 * One walkthrough page: getNewInstance stores a title, a description and an image resource id in
 * the argument bundle, and onViewCreated reads them back into the inflated layout's views.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import weddings.momento.momentoweddings.R;

public class WalkoutFragment extends BaseFragment {


    /**
     * The keys "title", "description" and "res_id" must match the ones read in onViewCreated.
     * Using setArguments rather than fields keeps the values when Android recreates the fragment.
     */
    public static WalkoutFragment getNewInstance(String title, String desc, int imgId) {
        WalkoutFragment fragment = new WalkoutFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", desc);
        args.putInt("res_id", imgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_walkout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTxtView = (TextView) view.findViewById(R.id.title);
        TextView textTxtView = (TextView) view.findViewById(R.id.description);
        ImageView image = (ImageView) view.findViewById(R.id.img);

        // getArguments() is only non-null here because the fragment was built through
        // getNewInstance.
        titleTxtView.setText(getArguments().getString("title"));
        textTxtView.setText(getArguments().getString("description"));
        int resId = getArguments().getInt("res_id");
        image.setImageResource(resId);

    }

    @Override
    public void setTag() {
        // This tag is the identifier BaseFragment stores for this page.
        tag = "tutorialFrag";
    }
}
