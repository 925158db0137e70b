package com.branonex.poros.project;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.branonex.poros.AppTest;
import com.branonex.poros.R;
import com.branonex.poros.bean.ManageStaffBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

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

    /** A staff entry whose name and display name are name. */
    protected static ManageStaffBean.Result staff(String name) {
        ManageStaffBean.Result r = new ManageStaffBean().new Result();
        r.setName(name);
        r.setDisplay_name(name);
        return r;
    }

    /** Binds row 0 and then row 1 into one holder, as a scrolled list reuses it. */
    protected static <VH extends RecyclerView.ViewHolder> VH rebound(RecyclerView.Adapter<VH> adapter) {
        Context context = RuntimeEnvironment.getApplication();
        VH holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder;
    }

    /** Checks that each of the row's ids shows no text. */
    protected static void assertBlank(RecyclerView.ViewHolder row, int... ids) {
        for (int id : ids) assertEquals("", text(row.itemView, id));
    }

    /** Checks that count toasts have been shown, the latest saying something went wrong. */
    protected static void saidSomethingWentWrong(int count) {
        assertEquals(count, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs an adapter's filter as the phone does, performFiltering on the filter's worker thread
     * and publishResults on the main thread (here the run makes both synchronous, so they are
     * called one by one), and checks that the rows change only at the publish: before rows while
     * the worker runs, after rows once published.
     */
    protected static void filterPublishesOnTheMainThread(RecyclerView.Adapter<?> adapter, Filter filter, String query, int before, int after) throws Exception {
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class, perform.getReturnType());
        perform.setAccessible(true);
        publish.setAccessible(true);
        Object results = perform.invoke(filter, query);
        assertEquals(before, adapter.getItemCount());
        publish.invoke(filter, query, results);
        assertEquals(after, adapter.getItemCount());
    }

    /** Brings a screen that another one covered back to the front. */
    protected void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }
}
