// Stand-in for androidx.fragment.app.FragmentTransaction: add/replace applied on commit.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Object[]> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        ops.add(new Object[]{containerId, fragment});
        return this;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        // Unlike AndroidX, add here removes fragments already in the container, as replace does.
        return replace(containerId, fragment);
    }

    public int commit() {
        for (Object[] op : ops) manager.replace((Integer) op[0], (Fragment) op[1]);
        ops.clear();
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
