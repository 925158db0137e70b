// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: keeps the view it was
// taken from; a plain view has no sheet behaviour to drive.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    private final V view;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<>(view);
    }
}
