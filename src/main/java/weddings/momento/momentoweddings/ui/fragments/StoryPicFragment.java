/*
 * Shows one page with a title, a description and an image loaded from a URL. getNewInstance packs
 * the three values into the fragment's arguments, and onViewCreated reads them back by the same
 * keys and fills the views.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.squareup.picasso.Picasso;

import weddings.momento.momentoweddings.R;

public class StoryPicFragment extends BaseFragment {

    /**
     * Arguments survive fragment re-creation. Creating the fragment without this factory leaves
     * getArguments null, so onViewCreated fails.
     */
    public static StoryPicFragment getNewInstance(String title, String description, String img_url){
        StoryPicFragment storyPicFragment = new StoryPicFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        args.putString("res_img_url", img_url);
        storyPicFragment.setArguments(args);
        return storyPicFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_story_pic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = (TextView) view.findViewById(R.id.title),
                description = (TextView) view.findViewById(R.id.description);
        ImageView image = (ImageView) view.findViewById(R.id.img);
        title.setText(getArguments().getString("title"));
        description.setText(getArguments().getString("description"));
        // Picasso fetches the image in the background and sets it once loaded. It uses the
        // Facebook SDK's application context rather than the fragment's.
        Picasso.with(FacebookSdk.getApplicationContext()).load(getArguments().getString("res_img_url")).into(image);
    }

    @Override
    public void setTag() {
        tag = "tutorialFrag";
    }
}
