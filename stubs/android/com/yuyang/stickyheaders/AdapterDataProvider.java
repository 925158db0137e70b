// Stand-in for com.yuyang.stickyheaders.AdapterDataProvider: the adapter hands its rows to the
// sticky-header layout manager.
package com.yuyang.stickyheaders;

import java.util.List;

public interface AdapterDataProvider {
    List<?> getAdapterData();
}
