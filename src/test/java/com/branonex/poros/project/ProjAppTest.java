package com.branonex.poros.project;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.branonex.poros.AppTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Screen helpers shared by the project, push-message and task tests. */
public abstract class ProjAppTest extends AppTest {

    /** The row of a list whose view textId shows text, or null. */
    protected static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /** The db row of key whose field equals value, or null. */
    protected JsonObject db(String key, String field, String value) {
        for (JsonElement e : backend.db.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Brings a screen that another one covered back to the front. */
    protected void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }
}
