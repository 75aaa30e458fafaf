// Stand-in for ImagePickerActivity (com.github.dhaval2404:imagepicker), which no registry here
// serves: asks the camera app for a picture written to a new file in the cache dir and finishes
// with that file's Uri (RESULT_OK), RESULT_CANCELED, or ImagePicker.RESULT_ERROR with a message.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class ImagePickerActivity extends Activity {
    private static final int CAMERA_REQUEST = 1;
    private static final String KEY_FILE = "imagepicker.file";

    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera was up: its result is still to come.
            file = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // No FileProvider here, so the camera gets a plain file Uri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            setResult(ImagePicker.RESULT_ERROR,
                    new Intent().putExtra(ImagePicker.EXTRA_ERROR, "No camera app found"));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE, file.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } else {
            file.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
