// Stand-in for maps-utils' IconGenerator: draws its content view on a plain box of its colour
// into a bitmap, for a marker icon.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class IconGenerator {
    private final Context context;
    private int color = Color.WHITE;
    private View contentView;

    public IconGenerator(Context context) {
        this.context = context;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public Bitmap makeIcon() {
        // With no content view this gives a 1x1 bitmap; maps-utils' generator starts with a text
        // view in its bubble.
        int width = 1, height = 1;
        if (contentView != null) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            contentView.measure(unspecified, unspecified);
            width = Math.max(1, contentView.getMeasuredWidth());
            height = Math.max(1, contentView.getMeasuredHeight());
            contentView.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        if (contentView != null) contentView.draw(canvas);
        return bitmap;
    }
}
