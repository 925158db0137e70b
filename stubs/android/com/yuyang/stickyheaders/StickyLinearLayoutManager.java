// Stand-in for com.yuyang.stickyheaders.StickyLinearLayoutManager: a vertical LinearLayoutManager;
// the RecyclerView stand-in does not scroll, so no header ever needs to stick.
package com.yuyang.stickyheaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyLinearLayoutManager extends LinearLayoutManager {
    private final AdapterDataProvider headerHandler;

    public StickyLinearLayoutManager(Context context, AdapterDataProvider headerHandler) {
        super(context);
        this.headerHandler = headerHandler;
    }
}
