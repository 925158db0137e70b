// Stand-in for droidninja.filepicker.FilePickerConst: the request code and result keys the library uses.
package droidninja.filepicker;

public class FilePickerConst {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";
    public static final String EXTRA_PICKER_TYPE = "EXTRA_PICKER_TYPE";
    public static final String EXTRA_FILE_TYPES = "EXTRA_FILE_TYPES";
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String MEDIA_PICKER = "MEDIA_PICKER";
    public static final String DOC_PICKER = "DOC_PICKER";
}
