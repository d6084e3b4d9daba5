/* Stand-in for kbeanie image-chooser's ImageChooserManager (the library is not served by any
 * registry). choose() starts the platform picker from the fragment, with the chooser type as
 * request code: ACTION_GET_CONTENT for an image (ChooserType.REQUEST_PICK_PICTURE), or
 * ACTION_IMAGE_CAPTURE (ChooserType.REQUEST_CAPTURE_PICTURE) with a new MediaStore image entry as
 * the place the camera writes (a content Uri, which other apps may be handed on every API level).
 * submit(), given the fragment's activity result, copies the picked image or the camera's picture
 * into a file in a folder of the app's cache dir and hands that file to the listener. */
package com.kbeanie.imagechooser.api;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final String DEFAULT_FOLDER_NAME = "imagechooser";

    private final Fragment fragment;
    private final int type;
    private final String foldername;
    private ImageChooserListener listener;
    /** Where the camera was asked to write the picture. */
    private Uri captureUri;

    /**
     * @param type                   one of the ChooserType codes
     * @param foldername             name of the folder, in the app's cache dir, for the image files
     * @param shouldCreateThumbnails thumbnails are not made by this stand-in
     */
    public ImageChooserManager(Fragment fragment, int type, String foldername, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.foldername = foldername;
    }

    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this(fragment, type, DEFAULT_FOLDER_NAME, shouldCreateThumbnails);
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker. Returns where the camera will write the picture (a content Uri, as a
     * string, to give back to reinitialize), or null when picking.
     */
    public String choose() {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            captureUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        } else {
            captureUri = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        fragment.startActivityForResult(intent, type);
        return captureUri == null ? null : captureUri.toString();
    }

    /**
     * Takes back what choose() returned (null when picking), for a manager made again after
     * choose().
     */
    public void reinitialize(String path) {
        captureUri = path == null ? null : Uri.parse(path);
    }

    /** Handles a successful activity result for the request started by choose(). */
    public void submit(int requestCode, Intent data) {
        Uri source = requestCode == ChooserType.REQUEST_CAPTURE_PICTURE ? captureUri : data.getData();
        File folder = new File(fragment.getActivity().getCacheDir(), foldername);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (InputStream in = fragment.getActivity().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        listener.onImageChosen(new ChosenImage(file.getAbsolutePath()));
    }
}
