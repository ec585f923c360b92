/*
 * Reports an exception through ACRA and checks that the user sees the crash toast and that a mail
 * intent to the crash inbox carries the exception message.
 */
package com.norvedex.mcpe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.acra.ACRA;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CrashReportTest extends AppTest {

    @Test
    public void aCrashIsToastedAndMailedToTheDevelopers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ACRA.getErrorReporter().handleException(new IllegalStateException("pack list broken"));
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.crash_message)));
        // A one-element array lets the lambda keep the intent it polled for, since a lambda cannot
        // assign a local variable.
        Intent[] mail = new Intent[1];
        waitFor(() -> (mail[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, mail[0].getAction());
        assertEquals("mailto", mail[0].getData().getScheme());
        assertEquals("crashes@mapsapp.example", mail[0].getData().getSchemeSpecificPart());
        assertTrue(mail[0].getStringExtra(Intent.EXTRA_TEXT).contains("pack list broken"));
    }
}
