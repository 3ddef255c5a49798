/*
 * Checks that the document screen shows the docTitle extra as its title, loads the docUrl extra
 * into its WebView, and finishes with RESULT_OK when the back icon is clicked.
 */
package com.valririo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valririo.activity.DocumentViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DocumentViewTest extends AppTestBase {

    @Test
    public void showsTitleLoadsUrlAndReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentViewActivity.class)
                .putExtra("docUrl", server.getUrl() + "/terms").putExtra("docTitle", "Terms");
        DocumentViewActivity activity = Robolectric.buildActivity(DocumentViewActivity.class, intent).setup().get();
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The shadow WebView only records loadUrl calls, so this checks the URL handed over, not
        // any page content.
        assertEquals(server.getUrl() + "/terms", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        click(activity, R.id.ivBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
