/*
 * Provides a fragment whose view comes from a user list item layout, and which can open a contact
 * picker for a result or a user profile screen. Its createContainer helper builds a rounded card
 * entirely in code. The card has an optional heading row with a tinted group icon and text, then a
 * horizontal row of five circular avatars that Picasso fills from the current user's stored image
 * URL. The fragment's tag is fixed in setTag, and onClick routes clicks by view id.
 */
package weddings.momento.momentoweddings.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.ui.activities.ContactPickerActivity;
import weddings.momento.momentoweddings.ui.activities.UserProfileActivity;
import weddings.momento.momentoweddings.utils.PrefUtils;
import weddings.momento.momentoweddings.utils.UiUtils;

public class TextFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Holds the LinearLayout with id container once init has looked it up; it is null until then.
     */
    LinearLayout mContainer;

    public static TextFragment getNewInstance() {
        return new TextFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false so the fragment manager, not the inflater, adds the returned view
        // to container.
        return inflater.inflate(R.layout.item_listview_user, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setTag() {
        // This string becomes the inherited tag whenever setTag runs, whatever this class is
        // named.
        tag = "WeddingNowFragment";
    }

    @Override
    public void onClick(View view) {
        // Only the new_chat id has a case; a click on any other view id matches nothing and has no
        // effect.
        switch (view.getId()){
            case R.id.new_chat:
                openContactPicker();
                break;
        }
    }

    private void init(View root){
        mContainer = (LinearLayout) root.findViewById(R.id.container);
    }

    private void openContactPicker(){
        Intent intent = new Intent(getContext(),ContactPickerActivity.class);
        // Starting the picker from the fragment, not its activity, makes the result come back to
        // this fragment under the REQ_CONTACT request code.
        startActivityForResult(intent,ContactPickerActivity.REQ_CONTACT);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    private void goToUserProfile(String userid) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // The profile screen gets the id under EXTRA_USER_ID_KEY; the string is passed exactly as
        // given, null included.
        intent.putExtra(UserProfileActivity.EXTRA_USER_ID_KEY, userid);
        startActivity(intent);
    }



    /**
     * Builds one detached card view; the caller must add it to a parent. A null heading leaves out
     * the heading row, so the card then holds only the avatar row.
     */
    private LinearLayout createContainer(String heading, String message){

        LinearLayout parent = new LinearLayout(getContext());
        parent.setBackgroundResource(R.drawable.round_rec_shape);
        parent.setOrientation(LinearLayout.VERTICAL);
        // The same 10 dp value pads all four sides, keeping the heading and avatars away from the
        // rounded background's edge.
        parent.setPadding(UiUtils.dpToPx(10),UiUtils.dpToPx(10)
                ,UiUtils.dpToPx(10),UiUtils.dpToPx(10));
        // Elevation lets the card cast a shadow above its parent.
        parent.setElevation(UiUtils.dpToPx(5));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                ,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(UiUtils.dpToPx(5),UiUtils.dpToPx(5),
                UiUtils.dpToPx(5),UiUtils.dpToPx(5));
        // These params take effect once the card is added to a LinearLayout: it fills the parent's
        // width, with a 5 dp margin all round, and wraps its content's height.
        parent.setLayoutParams(params);


        if(heading != null){
            LinearLayout headingLayout = new LinearLayout(getContext());
            headingLayout.setOrientation(LinearLayout.HORIZONTAL);
            headingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView groupIcon = new ImageView(getContext());
            groupIcon.setImageResource(R.drawable.ic_group);
            // Tints the group icon with toolbarColor so it matches the toolbar, whatever the
            // drawable's own colour is.
            groupIcon.setColorFilter(getResources().getColor(R.color.toolbarColor));
            groupIcon.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(25),UiUtils.dpToPx(25)));
            headingLayout.addView(groupIcon);

            TextView headingView = new TextView(getContext());
            headingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT));
            headingView.setText(heading);
            headingLayout.addView(headingView);
            parent.addView(headingLayout);
        }




        // The avatar row always gets five images, whatever heading and message hold; message is
        // not read anywhere in this method.
        LinearLayout usersIcon = new LinearLayout(getContext());
        usersIcon.setOrientation(LinearLayout.HORIZONTAL);
        usersIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
        ,LinearLayout.LayoutParams.WRAP_CONTENT));

        CircleImageView circleImageView = new CircleImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(50)
                ,UiUtils.dpToPx(50));
        // Only the first avatar has no left margin, and the later four each add 10 dp. The content
        // width is therefore 5 × 50 + 4 × 10 = 290 dp, inside the card's 10 dp padding.
        imageParams.setMargins(0,UiUtils.dpToPx(10),0,0);
        circleImageView.setLayoutParams(imageParams);
        // Picasso loads asynchronously, so the image appears after the card is shown. All five
        // avatars load the same current-user URL.
        Picasso.with(getContext()).load(PrefUtils.getCurrentUserImageUrl()).into(circleImageView);
        usersIcon.addView(circleImageView);

        CircleImageView circleImageView1 = new CircleImageView(getContext());
        // Each avatar gets a new LayoutParams object rather than sharing one, so each view's
        // margins stay its own.
        imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(50)
                ,UiUtils.dpToPx(50));
        imageParams.setMargins(UiUtils.dpToPx(10),UiUtils.dpToPx(10),0,0);
        circleImageView1.setLayoutParams(imageParams);
        Picasso.with(getContext()).load(PrefUtils.getCurrentUserImageUrl()).into(circleImageView1);
        usersIcon.addView(circleImageView1);

        CircleImageView circleImageView2 = new CircleImageView(getContext());
        imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(50)
                ,UiUtils.dpToPx(50));
        imageParams.setMargins(UiUtils.dpToPx(10),UiUtils.dpToPx(10),0,0);
        circleImageView2.setLayoutParams(imageParams);
        Picasso.with(getContext()).load(PrefUtils.getCurrentUserImageUrl()).into(circleImageView2);
        usersIcon.addView(circleImageView2);

        CircleImageView circleImageView3 = new CircleImageView(getContext());
        imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(50)
                ,UiUtils.dpToPx(50));
        imageParams.setMargins(UiUtils.dpToPx(10),UiUtils.dpToPx(10),0,0);
        circleImageView3.setLayoutParams(imageParams);
        Picasso.with(getContext()).load(PrefUtils.getCurrentUserImageUrl()).into(circleImageView3);
        usersIcon.addView(circleImageView3);

        CircleImageView circleImageView4 = new CircleImageView(getContext());
        imageParams = new LinearLayout.LayoutParams(UiUtils.dpToPx(50)
                ,UiUtils.dpToPx(50));
        imageParams.setMargins(UiUtils.dpToPx(10),UiUtils.dpToPx(10),0,0);
        circleImageView4.setLayoutParams(imageParams);
        Picasso.with(getContext()).load(PrefUtils.getCurrentUserImageUrl()).into(circleImageView4);
        usersIcon.addView(circleImageView4);
        parent.addView(usersIcon);

        return parent;
    }
}
