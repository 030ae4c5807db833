package com.android.jryghq.framework.utils.image;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Opens the camera or the gallery for a picture. The result comes back to the activity's
 * onActivityResult with REQUEST_TAKE_PHOTO or REQUEST_CHOOSE_PHOTO.
 */
public class YGCTakeImagesUtil {

    public static final int REQUEST_TAKE_PHOTO = 0x1111;
    public static final int REQUEST_CHOOSE_PHOTO = 0x2222;

    /**
     * Starts the camera, which writes the photo to a new media store entry. Returns that entry's
     * uri (the camera usually returns no data), or null when it cannot be made.
     */
    public static Uri takePhoto(Activity activity) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri photoUri;
        try {
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return null;
        }
        if (photoUri == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        return photoUri;
    }

    public static void choosePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CHOOSE_PHOTO);
    }
}
