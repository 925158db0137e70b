/*
 * A pair of callbacks, one for OK and one for Cancel, implemented by callers.
 */
package com.branonex.poros.utils;

public interface CustomClickListener {
    void onOkListener();

    void onCancelListener();
}
