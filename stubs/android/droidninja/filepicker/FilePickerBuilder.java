// Stand-in for droidninja.filepicker.FilePickerBuilder: asks for a photo or a document with an
// ordinary startActivityForResult; whoever answers (a test, the device stand-in) hands back the
// chosen paths under FilePickerConst.KEY_SELECTED_PHOTOS / KEY_SELECTED_DOCS, as the library does.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;

public class FilePickerBuilder {
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        intent.putExtra(FilePickerConst.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public FilePickerBuilder setSelectedFiles(ArrayList<String> selected) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return this;
    }

    public FilePickerBuilder addFileSupport(String title, String[] extensions, int icon) {
        intent.putExtra(FilePickerConst.EXTRA_FILE_TYPES, extensions);
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableSelectAll(boolean enable) {
        return this;
    }

    public FilePickerBuilder showFolderView(boolean show) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes type) {
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder showGifs(boolean show) {
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        return this;
    }

    public FilePickerBuilder setCameraPlaceholder(int drawable) {
        return this;
    }

    /** Picks documents; the answer comes back under FilePickerConst.REQUEST_CODE_DOC. */
    public void pickFile(Activity activity) {
        intent.setType("*/*").putExtra(FilePickerConst.EXTRA_PICKER_TYPE, FilePickerConst.DOC_PICKER);
        activity.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC);
    }

    /** Picks photos; the answer comes back under the given request code. */
    public void pickPhoto(Activity activity, int requestCode) {
        intent.setType("image/*").putExtra(FilePickerConst.EXTRA_PICKER_TYPE, FilePickerConst.MEDIA_PICKER);
        activity.startActivityForResult(intent, requestCode);
    }
}
