// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker: there is no gallery or camera here;
// the picker returns the file it was last given (ImagePicker.give) to the activity's
// onActivityResult as the real one does: RESULT_OK with the file's Uri, RESULT_ERROR when the file
// is missing, RESULT_CANCELED when none was given (the user backed out).
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    private static final String EXTRA_ERROR = "extra.error";
    public static final Companion Companion = new Companion();
    private static File given;

    /** What the user picks or shoots next. */
    public static void give(File file) {
        given = file;
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error != null ? error : "Unknown Error!";
        }
    }

    public static final class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder cameraOnly() {
            return this;
        }

        public void start() {
            final File file = given;
            given = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (file == null) {
                        activity.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null, null);
                    } else if (!file.isFile()) {
                        activity.onActivityResult(REQUEST_CODE, RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, "File not found: " + file), null);
                    } else {
                        activity.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)), null);
                    }
                }
            });
        }
    }
}
