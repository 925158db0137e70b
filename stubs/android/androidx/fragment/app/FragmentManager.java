// Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments of one activity,
// puts their views into their containers and resumes them with the activity.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentById(int id) {
        for (Fragment f : fragments) if (f.id == id) return f;
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void attach(Fragment fragment, ViewGroup container, int id) {
        fragment.activity = activity;
        fragment.id = id;
        fragments.add(fragment);
        fragment.onAttach(activity);
        // Callbacks run at once here, with null saved state; AndroidX runs them as the host's
        // lifecycle moves and passes restored state.
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, (Bundle) null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
        fragment.onActivityCreated(null);
        if (activity.getWindow() != null && activity.hasWindowFocus()) fragment.onResume();
    }

    void replace(int containerId, Fragment fragment) {
        ViewGroup container = activity.findViewById(containerId);
        for (Fragment f : new ArrayList<>(fragments)) {
            if (f.id == containerId) {
                // Removed fragments get only onPause and onDestroyView here; AndroidX also calls
                // onStop, onDestroy and onDetach.
                f.onPause();
                f.onDestroyView();
                fragments.remove(f);
            }
        }
        container.removeAllViews();
        attach(fragment, container, containerId);
        fragment.onResume();
    }

    void resumeAll() {
        for (Fragment f : new ArrayList<>(fragments)) f.onResume();
    }
}
