/*
 * Shows a bottom sheet of ways to pick media: camera, image gallery, optional video gallery and
 * optional file browsing. A tap builds the matching Intent and passes it, with a request code, to
 * the listener given to newInstance, and then the sheet dismisses itself. Options live in the
 * shared mediaItems list. addVideoBrowsing and disableFileBrowsing append to it, onViewCreated
 * adds Camera and Gallery and binds it to a three-column grid, and later calls to addVideoBrowsing
 * or addMediaItem refresh the adapter. The camera path stores the inserted MediaStore URI in
 * imageUri so the host can read it back through getImageUri.
 */
package weddings.momento.momentoweddings.ui.dialogs;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;
import weddings.momento.momentoweddings.data.MediaItem;
import weddings.momento.momentoweddings.ui.adapters.RecyclerBaseAdapter;

public class FilePickerDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    protected Button btnCam;
    protected Button btnGallery, btnFileDir;
    protected ImageButton btnCancelImagePicker;

    public View slideView;

    /**
     * These values serve both as MediaItem ids matched in the grid click handler and as the
     * request code given to the listener.
     */
    public static final int SRC_CAMERA = 11;
    public static final int SRC_GALLERY = 12;
    public static final int SRC_BROWSE = 13;
    public static final int SRC_VIDEO_GALLERY = 14;
    /**
     * Set only through addVideoBrowsing. In browsing mode it relabels the directory button and
     * changes which intent browserIntent builds.
     */
    public boolean videoBrowsing = false;
    /**
     * Holds the inverse of the argument to disableFileBrowsing. It starts false, so the directory
     * button stays hidden unless disableFileBrowsing(false) was called.
     */
    private boolean fileBrowsingEnabled = false;
    private FilePickerOptionListener filePickerOptionListener;
    private Uri imageUri =null;
    private Context localContext;
    final Handler handler = new Handler();

    private RecyclerView rvMediaOptions = null;
    FilePickerAdapter mAdapter = null;
    private List<MediaItem> mediaItems = new ArrayList<>();

    /**
     * getFilePath reads this static field for camera requests.
     */
    public static File outFile;
    public static FilePickerDialogFragment newInstance(FilePickerOptionListener listener) {

        FilePickerDialogFragment dialogFragment = new FilePickerDialogFragment();
        // Each sheet keeps its own listener. It is not kept in arguments, so a sheet the system
        // restores has none.
        dialogFragment.filePickerOptionListener = listener;
        return dialogFragment;
    }
    private static int theme;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A sheet restored after its host was recreated has no listener to answer, so it closes.
        if (filePickerOptionListener == null) dismiss();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The colour is ARGB, so alpha 0x80 gives about half-transparent black behind the sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // attachToRoot is false because the fragment returns the view itself and the framework
        // adds it.
        return inflater.inflate(R.layout.dialog_select_image, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvMediaOptions = (RecyclerView) view.findViewById(R.id.rvMediaOptions);
        btnCam = (Button)view.findViewById( R.id.btnCamera );
        btnCancelImagePicker = (ImageButton) view.findViewById( R.id.closeBtn );
        btnGallery = (Button) view.findViewById( R.id.btnPhotoLibrary );
        btnFileDir = (Button) view.findViewById( R.id.btnFileDirectory );

        btnGallery.setOnClickListener( this );
        btnCam.setOnClickListener( this );
        btnCancelImagePicker.setOnClickListener( this );
        btnFileDir.setOnClickListener( this );
        btnGallery.setText( "Gallery" );


        // With video browsing on, the directory button only changes its label. It still calls
        // browserIntent, which then returns a pick intent for video and images.
        if( fileBrowsingEnabled == true ) {

            btnFileDir.setVisibility( View.VISIBLE );
            if(videoBrowsing==true)
                btnFileDir.setText("Video");
        }
        else
            btnFileDir.setVisibility( View.GONE );

            // These go after any entries already added by addVideoBrowsing or disableFileBrowsing.
            // For example, addVideoBrowsing(true) followed by showing the sheet gives Video,
            // Camera, Gallery. Each run of onViewCreated appends the pair again.
            mediaItems.add(new MediaItem(R.drawable.ic_menu_camera, "Camera", SRC_CAMERA));
            mediaItems.add(new MediaItem(R.drawable.ic_menu_gallery, "Gallery", SRC_GALLERY));

            initAdapter();
    }
    /**
     * Before the view exists mAdapter is null, so the item is only appended and appears once
     * initAdapter runs.
     */
    public void addMediaItem(MediaItem mediaItem){
        mediaItems.add(mediaItem);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
    public void removeMediaItem(int mediaId){

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    protected void initAdapter()
    {
        mAdapter = new FilePickerAdapter(getActivity(),mediaItems);
        rvMediaOptions.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rvMediaOptions.setAdapter(mAdapter);
        mAdapter.setItemSelectedListener(new RecyclerBaseAdapter.RecyclerItemClickListener<MediaItem>() {
            @Override
            public void onItemClicked(MediaItem data, int position, int flag) {
                // An id that matches no branch skips the listener and still reaches dismiss.
                if(data.id==SRC_CAMERA){
                    filePickerOptionListener.selectedFileOption(cameraIntent(), SRC_CAMERA, "");
                }
                else if(data.id==SRC_GALLERY) {

                    filePickerOptionListener.selectedFileOption(galleryIntent(false), SRC_GALLERY, "");
                }
                else if(data.id==SRC_VIDEO_GALLERY) {

                    // The video gallery reports SRC_GALLERY as its request code, the same as the
                    // image gallery.
                    filePickerOptionListener.selectedFileOption(galleryIntent(true), SRC_GALLERY, "");
                }
                else if(data.id==SRC_BROWSE) {
                    filePickerOptionListener.selectedFileOption(browserIntent(), SRC_BROWSE, "");
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close button's id matches no branch, so a tap on it only dismisses.
        int viewId =view.getId();


        if (viewId == R.id.btnCamera) {

            filePickerOptionListener.selectedFileOption(cameraIntent(), SRC_CAMERA, "");
        } else if (viewId == R.id.btnPhotoLibrary) {
                filePickerOptionListener.selectedFileOption(galleryIntent(false), SRC_GALLERY, "");

        } else if (viewId == R.id.btnFileDirectory) {

                filePickerOptionListener.selectedFileOption(browserIntent(), SRC_BROWSE, "");

        }

        dismiss();
    }


    /**
     * Calling this has a side effect: it replaces imageUri. If ContentResolver.insert returns
     * null, both imageUri and EXTRA_OUTPUT are null.
     */
    private Intent cameraIntent() {
        String fileName = "momento_picture";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DESCRIPTION, "Photo from Camera");
        // A MediaStore row is inserted only when the camera is chosen. Its URI becomes the camera
        // output target.
        imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        intent.putExtra( MediaStore.EXTRA_OUTPUT, imageUri );

        return intent;
    }

    /**
     * Creates an empty "image…jpg" temp file in the app cache directory, or returns null if
     * creation throws. The local outFile hides the static field, so the static one is not set
     * here.
     */
    public static File createImageFile(Context context) {
        File outFile = null;
        try {
            outFile= File.createTempFile("image", ".jpg", context.getCacheDir());
        } catch (Exception e) {

        }
        return outFile;
    }

    /**
     * Gives a non-empty result only for SRC_CAMERA, where it returns the static outFile's absolute
     * path. Any other request code returns "". Any exception, such as a NullPointerException when
     * outFile is null, is printed and "" is returned.
     */
    public static String getFilePath(Context context, int requestCode, int resultCode, Intent intent) {
        String filePath = "";

        try {
            Uri outputFileUri;

                if (intent != null && intent.getData() != null) {
                    outputFileUri = intent.getData();
                } else {
                     outputFileUri = FileProvider.getUriForFile(context, "weddings.momento.momentoweddings", new File(context.getExternalCacheDir(), "image"));
                }

            if (requestCode == SRC_CAMERA) {
                    filePath = outFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private Intent galleryIntent(boolean video) {
        Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
        if(video)
            intent.setType("video/*");
        else
            intent.setType("image/*");
        return intent;

    }

    private Intent browserIntent() {
        if(videoBrowsing){
            Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

            if(videoBrowsing) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
            }
            return intent;

        }
        else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // EXTRA_MIME_TYPES arrived with API 19 (KitKat). Older versions get one
            // space-separated type string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.setType("*/*");

                String[] mimeTypes = {"image/*", "video/*"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            } else {
                intent.setType("image/* video/*" );
            }

            return intent;

        }
    }

    /**
     * Receives the intent to launch and its request code. Every call in this class passes a single
     * empty string as params.
     */
    public interface FilePickerOptionListener {
        void selectedFileOption(Intent intent, int requestCode,String... params);
    }

    /**
     * Each call with true appends another Video entry. A call with false clears the flag but
     * leaves any earlier entry in place.
     */
    public void addVideoBrowsing(boolean option){
        videoBrowsing = option;
        if(videoBrowsing) {
            mediaItems.add(new MediaItem(R.drawable.ic_menu_gallery, "Video", SRC_VIDEO_GALLERY));

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * The argument is inverted: false turns browsing on and appends a File Directory entry. Unlike
     * addVideoBrowsing, it does not notify the adapter.
     */
    public void disableFileBrowsing(boolean option){
        fileBrowsingEnabled = !option;
        if( option == false ) {
            mediaItems.add(new MediaItem(R.drawable.ic_menu_gallery, "File Directory", SRC_BROWSE));
        }
    }

    /**
     * Returns the URI of the row inserted by the latest camera choice, or null if the camera was
     * never chosen or the insert failed.
     */
    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Context getLocalContext() {
        return localContext;
    }

    public void setLocalContext(Context localContext) {
        this.localContext = localContext;
    }
}
