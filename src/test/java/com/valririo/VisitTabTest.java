package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valririo.activity.MainActivity;
import com.valririo.activity.SignInActivity;
import com.valririo.fregment.RequestsFragment;
import com.valririo.fregment.UpcomingFragment;
import com.valririo.fregment.VisitFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class VisitTabTest extends AppTestBase {

    /** Signs in as Dana Ames and opens the main screen, which shows the Visit tab. */
    private MainActivity start() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        settle();
        ((EditText) signIn.findViewById(R.id.etEmail)).setText("dana.ames@clinic.example");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("Provider#1");
        click(signIn, R.id.btnSignIn);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    private static VisitFragment visitTab(MainActivity main) {
        return (VisitFragment) main.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** The view of the Visit tab's page of this type. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : visitTab(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The patient names of a list's rows, in order. */
    private static List<String> names(View page, int listId) {
        RecyclerView list = page.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvPatientName)).getText().toString());
        }
        return names;
    }

    private static void tap(View view, int id) {
        view.findViewById(id).performClick();
        settle();
    }

    private static boolean shown(View page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private JsonObject visit(String code) {
        return StubServer.find(server.list("visits"), "provider_code", code);
    }

    @Test
    public void upcomingPagesActiveFirstRefreshAndEmptyState() {
        MainActivity main = start();
        View upcoming = page(main, UpcomingFragment.class);
        assertEquals("Welcome, Dr. Dana Ames", ((TextView) main.findViewById(R.id.tvProName)).getText().toString());
        assertEquals(List.of("James Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));
        assertTrue(shown(upcoming, R.id.tvNext));
        assertFalse(shown(upcoming, R.id.tvPrevious));
        tap(upcoming, R.id.tvNext);
        assertEquals(List.of("Ahmed Nasser"), names(upcoming, R.id.rvUpComing));
        assertFalse(shown(upcoming, R.id.tvNext));
        assertTrue(shown(upcoming, R.id.tvPrevious));
        tap(upcoming, R.id.tvPrevious);
        assertEquals(List.of("James Carter", "Maria Lopez"), names(upcoming, R.id.rvUpComing));

        // Every refresh period the first page is loaded again.
        visit("V-1001").addProperty("status", "Started");
        visit("V-1002").addProperty("status", "Scheduled");
        server.data.getAsJsonObject("visit_tab").addProperty("page_size", 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals("the started visit comes first", List.of("Maria Lopez", "James Carter", "Ahmed Nasser"), names(upcoming, R.id.rvUpComing));

        server.list("visits").remove(visit("V-1001"));
        server.list("visits").remove(visit("V-1002"));
        server.list("visits").remove(visit("V-1003"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertTrue(shown(upcoming, R.id.tvEmptyView));
        assertTrue(shown(upcoming, R.id.tvFooterPastVisit));
        assertFalse(shown(upcoming, R.id.nestedScrollView));
    }
}
