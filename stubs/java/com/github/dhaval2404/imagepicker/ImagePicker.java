// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker), which no registry here serves:
// starts ImagePickerActivity, which takes one picture with the device camera and returns its
// file Uri to the calling activity's onActivityResult.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    /** Request code of the picker's result in the calling activity's onActivityResult. */
    public static final int REQUEST_CODE = 2404;
    /** Result code of a failed pick; the message is in the {@link #EXTRA_ERROR} string extra. */
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        /** Camera is the only source this stand-in has, so this only keeps the chain. */
        public Builder cameraOnly() {
            return this;
        }

        public void start() {
            // Camera even without cameraOnly(); the real picker first asks camera or gallery.
            activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), REQUEST_CODE);
        }
    }
}
