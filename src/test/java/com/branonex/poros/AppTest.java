package com.branonex.poros;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branonex.poros.dashboard.NavigationDrawer;
import com.branonex.poros.home.LoginActivity;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.server.Backend;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app against the backend replacement, as a user would, through its real screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // As the phone does at start, create the content providers that the manifest declares.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        }
        backend = Backend.start();
        System.setProperty(RestClient.BASE_URL_PROPERTY, backend.url());
    }

    @After
    public void stopBackend() {
        // Lets ButterKnife take clicks again (its debouncer is static) before the next test.
        settle();
        backend.stop();
        System.clearProperty(RestClient.BASE_URL_PROPERTY);
    }

    /** Idles the main looper until no request has been answered for a while and nothing is queued. */
    protected void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 15000;
        int seen = -1, quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < deadline) {
            main.idle();
            int now = backend.log.size();
            quiet = now == seen && backend.inFlight() == 0 && main.isIdle() ? quiet + 1 : 0;
            seen = now;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        main.idle();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that {@code from} started, launched. */
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        return launch(intent);
    }

    /** Signs in through the sign-in screen and returns home. */
    protected MainActivityUFO signIn(String userName, String password) {
        LoginActivity login = next(launch(MainActivityUFO.class));
        ((EditText) login.findViewById(R.id.edtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return next(login);
    }

    /** Taps a drawer item of a screen with the drawer and returns the screen it opens. */
    protected <T extends Activity> T drawer(NavigationDrawer home, int itemId) {
        NavigationView nav = home.findViewById(R.id.navigationView);
        home.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return next(home);
    }

    /** The backend's punch of an employee on a day ("yyyy-MM-dd"), or null. */
    protected JsonObject punch(String emplId, String date) {
        for (JsonElement e : backend.db.getAsJsonArray("punches")) {
            JsonObject p = e.getAsJsonObject();
            if (emplId.equals(p.get("empl_id").getAsString()) && date.equals(p.get("date").getAsString())) return p;
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
