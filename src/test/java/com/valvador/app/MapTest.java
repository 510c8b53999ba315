/*
 * Opens the map dialog from a signed-in main screen. It checks the place details shown there and
 * the share and call intents that its two rows fire.
 */
package com.valvador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.valvador.app.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;

public class MapTest extends AppTest {

    private MainActivity main;
    private Dialog map;

    @Before
    public void openMap() {
        // Signing in first stops the main screen from starting the login screen over it.
        signIn("ana@mail.example");
        main = launch();
        main.findViewById(R.id.btn_como_llegar).performClick();
        idle();
        map = latestDialog();
    }

    @Test
    public void showsTheSalonOnTheMap() {
        assertNotNull(shown(map, "900000000"));
        assertNotNull(shown(map, "Belu´s"));
        // The marker and camera line is the exact text the dialog shows, coordinates and zoom
        // included.
        assertNotNull(shown(map, "Marcador: 40.325508,-3.771298\nCámara: 40.325508,-3.771298, zoom 14.0"));
    }

    @Test
    public void sharesThePlace() {
        ((View) shown(map, "Compartir").getParent()).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share comes wrapped in a chooser, so the real ACTION_SEND intent sits in
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://maps.google.com/maps?saddr=40.325508,-3.771298", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Visita Belu´s", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void callsTheSalon() {
        ((View) shown(map, "Llamar").getParent()).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
        assertEquals("tel:900000000", dial.getDataString());
    }
}
