/*
 * Switches between two fragments in one container. Each tab label's click recolors both labels and
 * replaces the container's fragment with a new instance for that tab.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valririo.R;
import com.valririo.fregment.SettingsFragment;
import com.valririo.fregment.VisitFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The main screen after sign-in: a Visit tab and a Settings tab over one container.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab labels; their text colors are the only sign of which tab is selected.
     */
    TextView tvTabVisit;
    TextView tvTabSettings;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTabVisit = findViewById(R.id.tvTabVisit);
        tvTabSettings = findViewById(R.id.tvTabSettings);
        // Every tab click builds and shows a new fragment, even when that tab is already showing.
        tvTabVisit.setOnClickListener(v -> selectTab(true));
        tvTabSettings.setOnClickListener(v -> selectTab(false));
        // The Visit tab is chosen only on a fresh start; after recreation the fragment manager
        // restores the fragment that was showing.
        if (savedInstanceState == null) {
            selectTab(true);
        }
    }

    private void selectTab(boolean visit) {
        // The two colors are always set as a pair, so exactly one label shows as selected. For
        // example, true gives Visit the selected color and Settings the normal one.
        tvTabVisit.setTextColor(ContextCompat.getColor(this, visit ? R.color.colorTabSelected : R.color.colorTabNormal));
        tvTabSettings.setTextColor(ContextCompat.getColor(this, visit ? R.color.colorTabNormal : R.color.colorTabSelected));
        showFragment(visit ? new VisitFragment() : new SettingsFragment());
    }

    /** Shows the tab's fragment in the container. */
    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one tab's fragment exists
        // at a time; commit applies the change asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
