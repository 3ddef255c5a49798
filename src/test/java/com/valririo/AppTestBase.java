/*
 * Starts a fresh StubServer for every Robolectric test, loaded from stubs/server-data.json on a
 * free port, and points the app at it by setting the system property named by
 * RetrofitClient.SERVER_PROPERTY before the test body runs. Subclasses drive the UI through
 * helpers that end in settle, which pumps the main looper until the OkHttp dispatcher of the
 * shared Retrofit client has no running calls. Only then do assertions see what the response
 * callbacks did. Further helpers read the newest snackbar, dialog message or progress spinner from
 * the view tree or from ShadowDialog, and stopServer drains the looper before it stops the server.
 */
package com.valririo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valririo.connection.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Runs each test against a fresh server stand-in on 127.0.0.1, loaded from the shipped data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced in every startServer; subclasses read and change its data lists directly, both to
     * arrange server state before a screen opens and to check what a screen saved.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The content providers of the manifest, created at start as on a device (Robolectric
        // leaves them out in tests).
        for (ProviderInfo info : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Class.forName needs every provider named in the manifest to be a loadable
            // ContentProvider subclass; if one is not, setup throws and the test fails before its
            // body runs.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // Port 0 lets the system choose a free port, so getUrl is only meaningful after start, and
        // the property must be set on the next line, not earlier.
        server = StubServer.fromFile(new File("stubs/server-data.json")).start(0);
        System.setProperty(RetrofitClient.SERVER_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        // ButterKnife's click debouncing is re-enabled by a task on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Clicks a view and waits for the requests it sends. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper until every request has been answered and its callback has run. */
    protected static void settle() {
        // Only calls made through the client that RetrofitClient.getClient returns are counted,
        // and the cast requires its call factory to be an OkHttpClient.
        Dispatcher dispatcher = ((OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher();
        // The 60 second limit ends the wait on a request that never returns; the caller's
        // assertions then fail instead of the test hanging.
        long end = System.currentTimeMillis() + 60000;
        // A do-while gives at least one idle pass even with no call running, and the 5 ms sleep
        // lets OkHttp's threads deliver responses between passes.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while ((dispatcher.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        // One more pass runs tasks that callbacks posted just as the loop condition turned false.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest snackbar on the screen, or null. */
    protected static String snackbarText(Activity activity) {
        // Advancing the looper clock by one second lets a snackbar's delayed show steps run before
        // the tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = lastSnackbarText(activity.getWindow().getDecorView(), null);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Searches depth-first; each later match in child order replaces found, so the deepest-last
     * snackbar text wins, and a matching view's own children are not searched.
     */
    private static TextView lastSnackbarText(View view, TextView found) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found = lastSnackbarText(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Clicks a button of the newest dialog and waits for the requests it sends. */
    protected static void clickDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        settle();
    }

    /** Whether a progress spinner (a dialog that holds only a ProgressBar) is still on the screen. */
    protected static boolean spinnerShowing() {
        // Checks every shown dialog, not just the newest, because another dialog can open above a
        // spinner that is still up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(android.R.id.content) != null
                    && ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof android.widget.ProgressBar) {
                return true;
            }
        }
        return false;
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails here instead of returning null, so a test that expected a dialog stops at this
        // point.
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
