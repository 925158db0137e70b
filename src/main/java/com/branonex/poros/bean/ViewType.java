package com.branonex.poros.bean;

/** Which one of a list screen's panels is shown: the data, no data, no internet or progress. */
public enum ViewType {
    NO_DATA_VIEW, NO_INTERNET_VIEW, DATA_VIEW, PROGRESS_VIEW
}
