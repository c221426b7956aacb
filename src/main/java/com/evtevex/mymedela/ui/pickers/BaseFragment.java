/*
 * Shows either a placeholder or the baby photo, and lets the user replace the photo from the
 * camera or the gallery. pickImage asks which to use. The camera path hands a new app file to the
 * camera through a FileProvider URI and waits for request 1. The gallery path asks for any image
 * with request 2 and copies the chosen content into a new app file. The handle methods take those
 * results and set the current image, and showImage switches between the two containers;
 * setImagePath and removeImage go through showImage as well.
 */
package com.evtevex.mymedela.ui.pickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.util.imaging.EvtevexImagePath;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The baby photo picker: a placeholder until a photo is taken with the camera (request 1) or
 * chosen from the gallery (request 2), then the photo. The photo is kept as a file of the app.
 */
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getName();

    RelativeLayout placeholderImageContainer;

    RelativeLayout babyImageContainer;

    ImageView babyImageView;

    private EvtevexImagePath image;

    /**
     * The file the camera was told to write to. It is held until the result arrives, so a
     * cancelled shot never replaces the current photo.
     */
    private EvtevexImagePath pendingImage;

    public EvtevexImagePath getImage() {
        return image;
    }

    public void setImagePath(String path) {
        // A null path clears the photo and brings back the placeholder.
        image = path != null ? new EvtevexImagePath(path) : null;
        showImage();
    }

    public void setPickerEnabled(boolean enabled) {
        placeholderImageContainer.setEnabled(enabled);
        babyImageContainer.setEnabled(enabled);
    }

    /** Asks whether to take a photo or choose one. */
    protected void pickImage() {
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.imagepicker_camera), getString(R.string.imagepicker_gallery)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the camera entry; any other item opens the gallery.
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                                }
                            }
                        })
                .show();
    }

    private void takePhoto() {
        pendingImage = new EvtevexImagePath(getActivity().getFilesDir());
        // The URI authority is the package name plus ".pictures". The granted write flag lets the
        // camera app write to this URI.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".pictures", pendingImage.getFile());
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), 1);
    }

    protected void handleCameraResult(int resultCode) {
        // Only a successful result with a pending file takes the new photo. pendingImage is
        // cleared in every case.
        if (resultCode == Activity.RESULT_OK && pendingImage != null) {
            image = pendingImage;
            showImage();
        }
        pendingImage = null;
    }

    protected void handleGalleryResult(int resultCode, Intent data) {
        // Returns without change on a cancelled pick or when no content URI came back.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        EvtevexImagePath copy = new EvtevexImagePath(getActivity().getFilesDir());
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy.getFile())) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns zero or -1. The image is switched only
            // after the whole copy succeeds.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            image = copy;
            showImage();
        } catch (IOException | RuntimeException e) {
            // If the copy fails, the error is logged and the current photo stays.
            Log.e(TAG, "Could not copy the chosen picture", e);
        }
    }

    protected void removeImage() {
        image = null;
        showImage();
    }

    private void showImage() {
        // Before the views are bound, the image is kept but nothing is drawn.
        if (babyImageView == null) {
            return;
        }
        boolean shown = image != null;
        if (shown) {
            // Decodes the file at full size, on the calling thread.
            babyImageView.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
        }
        babyImageContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
        placeholderImageContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
    }
}
