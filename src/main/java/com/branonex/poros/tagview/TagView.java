/*
 * Turns each added Tag into a TextView chip with a rounded GradientDrawable background, then
 * places the chips in rows that wrap. onMeasure and onLayout walk the children in the same order
 * with the same wrapping test, so the rows they compute match. A chip moves to a new row when it
 * would pass the right edge, unless it is the first chip on its row. A fixed margin follows each
 * chip and separates rows. onLayout places children by the sizes that onMeasure stored, so it
 * depends on a measure pass having run first.
 */
package com.branonex.poros.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Lays its Tags out as labelled chips, left to right, wrapping onto new lines. */
public class TagView extends ViewGroup {
    /**
     * Gap in dp after each chip and between rows. dp() turns it into pixels on each measure and
     * layout pass.
     */
    private static final int MARGIN_DP = 5;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTag(Tag tag) {
        TextView chip = new TextView(getContext());
        chip.setText(tag.text);
        chip.setTextColor(tag.tagTextColor);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        // Chip padding is 8dp on the left and right and 5dp on the top and bottom, converted to
        // pixels for this screen.
        int h = dp(8), v = dp(5);
        chip.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(tag.layoutColor);
        // The radius and border width are read as dp. With the default radius of 100, the corners
        // are rounded far more than the padding alone.
        background.setCornerRadius(dp(tag.radius));
        background.setStroke(dp(tag.layoutBorderSize), tag.layoutBorderColor);
        chip.setBackground(background);
        // The chip goes after the existing children, so it becomes the last chip in the wrapping
        // order.
        addView(chip);
        LogUtil.v("TagView", "addTag " + tag.text);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /**
     * Converts dp to whole pixels by rounding. For example, at a display density of 2.0, dp(5)
     * returns 10.
     */
    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, the wrapping test below never passes, so every chip stays on one
        // row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = Integer.MAX_VALUE;
        int margin = dp(MARGIN_DP), x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip is measured with no constraint. A chip wider than the view is not shrunk;
            // the x > 0 test gives it a row of its own.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 guard keeps a chip at the start of a row from wrapping, which would leave
            // an empty row above it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                height += lineHeight + margin;
                x = 0;
                lineHeight = 0;
            }
            // x includes the margin after the chip. For example, with a width of 200 and a margin
            // of 10, chips 100 and 60 wide end at x = 180 on one row, and a third chip 50 wide
            // wraps because 180 + 50 > 200.
            x += child.getMeasuredWidth() + margin;
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row adds its height without a trailing margin. With no children, both sizes
        // stay 0.
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed relative to this view's own top-left corner, using the width it was
        // actually given.
        int width = r - l, margin = dp(MARGIN_DP), x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                y += lineHeight + margin;
                x = 0;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + margin;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
