// Stand-in for Glide's image loading: loads a picture from a local file into an ImageView, applying
// the requested transformations. There is no network here: a URL leaves the ImageView as it is.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class Glide {
    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(String source) {
        return new Request(source);
    }

    public static class Request {
        private final String source;
        private RequestOptions options = new RequestOptions();

        Request(String source) {
            this.source = source;
        }

        public Request apply(RequestOptions options) {
            this.options = options;
            return this;
        }

        public void into(ImageView view) {
            if (source == null || source.startsWith("http")) return;
            Bitmap bitmap = BitmapFactory.decodeFile(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
            if (bitmap == null) return;
            for (Transformation<Bitmap> t : options.getTransformations()) bitmap = t.transform(bitmap);
            view.setImageBitmap(bitmap);
        }
    }
}
