// Stand-in for Glide's RequestOptions: the transformations to apply, in order.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import java.util.Arrays;
import java.util.List;

public class RequestOptions {
    private List<Transformation<Bitmap>> transformations = List.of();

    @SafeVarargs
    public final RequestOptions transforms(Transformation<Bitmap>... transformations) {
        // Builds a new options object; Glide's transforms changes and returns this one.
        RequestOptions options = new RequestOptions();
        options.transformations = Arrays.asList(transformations);
        return options;
    }

    public List<Transformation<Bitmap>> getTransformations() {
        return transformations;
    }
}
