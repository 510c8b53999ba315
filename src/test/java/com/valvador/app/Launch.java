/*
 * Captures a screenshot of what a user first sees. It launches the app, follows the one activity
 * the main screen starts, if there is one, and draws that activity's window into a bitmap saved as
 * a PNG file. With nobody signed in after the base reset, the followed activity is the login
 * screen.
 */
package com.valvador.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does, then the activity it asks for, and saves what the
 * screen shows to target/screen.png. Run with: mvn -B test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTest {

    /**
     * NATIVE graphics mode is what makes draw() produce real pixels rather than an empty canvas.
     */
    @Test
    public void start() throws Exception {
        Activity shown = launch();
        // This is null when the launched screen started nothing, and then the main screen itself
        // is captured.
        Intent next = shadowOf(shown).getNextStartedActivity();
        if (next != null)
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        View screen = shown.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, which setup() has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
