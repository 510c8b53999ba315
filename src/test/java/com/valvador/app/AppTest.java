/*
 * Base for the Robolectric tests. It resets sign-in state, any injected auth failure and the whole
 * database before every test, then starts MainActivity through the app's launcher intent. The
 * helpers drain the main looper so posted work and dialogs appear. They also walk a dialog's view
 * tree to find, read and tap views by their visible text. Subclasses call signIn before launch
 * when they do not want the login screen started.
 */
package com.valvador.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.valvador.app.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a phone's launcher does and finds what its dialogs show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void signOutAndEmptyDatabase() {
        FirebaseAuth.getInstance().signOut();
        // This clears a failure injected by failWith in an earlier test, so each test starts with
        // auth calls succeeding.
        FirebaseAuth.getInstance().failWith(null);
        // Removing the root deletes every node, so no booking survives from one test to the next.
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    public static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start, resume and visible. This means
        // onCreate's sign-in check has already run when launch returns.
        return Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    /**
     * The account is created before signing in, so the sign-in has a matching user and password.
     */
    static void signIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto");
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secreto");
    }

    static void idle() {
        // Runs every task queued on the main looper, including posted callbacks and dialog shows
        // that would otherwise stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add((T) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The view of the dialog that shows this text, or null. */
    static TextView shown(Dialog dialog, String text) {
        // Only an exact whole-text match on a visible view counts, so hidden copies of a label are
        // skipped.
        for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class))
            if (view.getText().toString().equals(text) && view.getVisibility() == View.VISIBLE)
                return view;
        return null;
    }

    static void click(Dialog dialog, String word) {
        // When the text is not on screen, shown returns null and this fails the test with a
        // NullPointerException.
        shown(dialog, word).performClick();
        idle();
    }
}
