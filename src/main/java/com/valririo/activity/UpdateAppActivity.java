/*
 * Reads the version answer passed by the launching screen, shows the latest version in the
 * message, and sends the user to the store page for this package.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.valririo.R;
import com.valririo.resp.CheckAppVersionResp;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shown when the server has a newer version of the app; Update opens the app's store page.
 */
public class UpdateAppActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        // The CheckAppVersionResp comes from the "checkAppVersionResp" extra of the launching
        // intent, and its latest version fills the message's placeholder.
        CheckAppVersionResp resp = (CheckAppVersionResp) getIntent().getSerializableExtra("checkAppVersionResp");
        ((TextView) findViewById(R.id.tvUpdateMsg)).setText(getString(R.string.update_app_msg, resp.getLatestVersion()));
        // The market URI is built from getPackageName, so it always targets the installed app's
        // own id; the screen stays open, so returning from the store shows it again.
        findViewById(R.id.btnUpdate).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))));
    }
}
