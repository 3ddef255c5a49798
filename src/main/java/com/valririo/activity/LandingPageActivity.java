/*
 * Checks the camera and microphone permissions. If both are granted it opens VideoActivity at
 * once; otherwise it asks for them and decides in the permission callback. The screen finishes
 * either way: once the call starts, or when the refusal message is dismissed.
 */
package com.valririo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valririo.R;
import com.valririo.twilio.VideoActivity;
import com.valririo.utils.AlertMessages;

/**
 * The way into a visit's call: gets the camera and microphone permissions, then opens the call
 * with the join answer it was given ("joinVideoCallResp") and finishes.
 */
public class LandingPageActivity extends BaseActivity {

    /**
     * The request code ties the permission result back to this screen's own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When both are already granted, the call opens with no prompt.
        if (allGranted()) {
            startVideoActivity();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    private boolean allGranted() {
        for (String permission : PERMISSIONS) {
            // One missing permission is enough to return false, which leads to a request for both.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        // The check reads the current system state instead of grantResults, so both permissions
        // must really be granted before the call opens.
        if (allGranted()) {
            startVideoActivity();
        } else {
            // If either permission is refused, a message is shown, and dismissing it closes the
            // screen without opening the call.
            new AlertMessages(this).showCustomMessage(getString(R.string.landing_error_permissions), (dialog, which) -> finish());
        }
    }

    private void startVideoActivity() {
        Intent intent = new Intent(this, VideoActivity.class);
        // The join answer is forwarded unchanged, and isSchemaURLForJoinCall is set to false for
        // this route.
        intent.putExtra("joinVideoCallResp", getIntent().getSerializableExtra("joinVideoCallResp"));
        intent.putExtra("isSchemaURLForJoinCall", false);
        startActivity(intent);
        // Finishing takes this screen off the back stack, so leaving the call does not return
        // here.
        finish();
    }
}
