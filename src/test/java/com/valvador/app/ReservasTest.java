/*
 * Covers the booking flow from the main screen. A user books a half-hour slot on a fixed Monday
 * and the admin views that day's bookings, then confirms or cancels one. The booking is read back
 * from the database, and the slot colours change with its state. Every test signs in and launches
 * first, with the calendar set to the test day. The helpers open the hours list, build its rows
 * and fill the booking dialog.
 */
package com.valvador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvador.app.activities.MainActivity;
import com.valvador.app.helpers.ManageReservation;
import com.valvador.app.model.Reserva;
import com.valvador.common.Configuration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class ReservasTest extends AppTest {

    private MainActivity main;

    private void launchAs(String email) {
        signIn(email);
        main = launch();
        ((CalendarView) main.findViewById(R.id.calendar)).setDate(new GregorianCalendar(2026, 11, 14).getTimeInMillis());
    }

    private ListView openHours(int button) {
        main.findViewById(button).performClick();
        idle();
        // The first ListView in the newest dialog is the list of hours.
        return views(latestDialog().getWindow().getDecorView(), ListView.class).get(0);
    }

    private TextView hour(ListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row, so colours reflect the
        // current data.
        return (TextView) list.getAdapter().getView(position, null, list);
    }

    private static int background(android.view.View view) {
        // This assumes a plain colour background, and any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<Reserva> stored() {
        final List<Reserva> reservas = new ArrayList<>();
        ManageReservation.getAllReservations(new ManageReservation.OnFinished() {
            @Override
            public void returnReservations(ArrayList<Reserva> arrayReservas, com.google.firebase.database.DataSnapshot dataSnapshot) {
                reservas.addAll(arrayReservas);
            }
        });
        // The read callback is posted, so the list is filled only after idle().
        idle();
        return reservas;
    }

    private static void fillAndAccept(Dialog dialog, String usuario, String comment) {
        // In layout order, the first field takes the name and the second takes the comment.
        List<EditText> fields = views(dialog.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(usuario);
        fields.get(1).setText(comment);
        click(dialog, "Aceptar");
    }

    @Test
    public void booksAnHourThatThenShowsAsPending() {
        launchAs("ana@mail.example");
        ListView list = openHours(R.id.btn_reservar);
        assertEquals("Elige la hora", shown(latestDialog(), "Elige la hora").getText());
        // Slots are every half hour. They run 10:00 to 13:30 (positions 0 to 7) and 14:00 to 19:30
        // (positions 8 to 19), which makes 8 + 12 = 20 rows.
        assertEquals(20, list.getCount());
        assertEquals("10:00", hour(list, 0).getText());
        assertEquals("13:30", hour(list, 7).getText());
        assertEquals("14:00", hour(list, 8).getText());
        assertEquals("19:30", hour(list, 19).getText());
        assertEquals(Color.WHITE, background(hour(list, 1)));

        // Position 1 is the 10:30 slot.
        list.performItemClick(hour(list, 1), 1, 1);
        Dialog ask = latestDialog();
        assertEquals("14/12/2026 10:30", shown(ask, "14/12/2026 10:30").getText());
        fillAndAccept(ask, "Ana", "");
        // An empty comment keeps the dialog open and writes nothing.
        assertTrue(ask.isShowing());
        assertTrue(stored().isEmpty());
        fillAndAccept(ask, "Ana", "Corte");

        Reserva reserva = stored().get(0);
        // A new booking starts pending (0), and its date packs the day and slot: 20261214 followed
        // by 1030.
        assertEquals(0, reserva.getReserved());
        assertEquals("202612141030", reserva.getDate());
        assertEquals("ana@mail.example", reserva.getEmail());
        assertEquals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken(), reserva.getToken());
        // After the booking, the same slot is shown in the pending colour.
        assertEquals(main.getResources().getColor(R.color.custom_red_light),
                background(hour(openHours(R.id.btn_reservar), 1)));
    }

    @Test
    public void aBlockedDayOpensNothing() {
        launchAs("ana@mail.example");
        ((CalendarView) main.findViewById(R.id.calendar)).setDate(new GregorianCalendar(2026, 11, 13).getTimeInMillis());
        main.findViewById(R.id.btn_reservar).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogReservasDias"));
        assertEquals("Este día no se puede reservar", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Books the 10:30 slot as the given user, with a name and a comment so the dialog accepts it.
     */
    private void book(String email) {
        launchAs(email);
        ListView list = openHours(R.id.btn_reservar);
        list.performItemClick(hour(list, 1), 1, 1);
        fillAndAccept(latestDialog(), "Ana", "Corte");
    }

    /** Opens the 10:30 reservations of the booked day and taps the first. */
    private TextView openFirstReservation(String email) {
        launchAs(email);
        ListView hours = openHours(R.id.btn_ver_reservas);
        hours.performItemClick(hour(hours, 1), 1, 1);
        idle();
        // After idle(), the newest dialog is the slot's reservations, and its first ListView lists
        // them.
        ListView reservas = views(latestDialog().getWindow().getDecorView(), ListView.class).get(0);
        TextView row = (TextView) reservas.getAdapter().getView(0, null, reservas).findViewById(android.R.id.text1);
        ((android.view.View) row.getParent()).performClick();
        return row;
    }

    @Test
    public void theAdminConfirmsAPendingReservationAndMailsTheClient() {
        book("ana@mail.example");
        assertEquals("Ana", openFirstReservation(Configuration.USER_ADMIN).getText());
        click(latestDialog(), "Confirmar");
        assertEquals(1, stored().get(0).getReserved());
        // The notice goes out through a chooser wrapping an ACTION_SENDTO mail intent, and its
        // address is the client's.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("ana@mail.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void theAdminCancelsAPendingReservation() {
        book("ana@mail.example");
        launchAs(Configuration.USER_ADMIN);
        ListView hours = openHours(R.id.btn_ver_reservas);
        // The hours dialog is opened and dismissed here, with pending transactions run each time,
        // before openFirstReservation opens it again below.
        hours.performItemClick(hour(hours, 1), 1, 1);
        FragmentManager fragments = main.getSupportFragmentManager();
        fragments.executePendingTransactions();
        ((DialogFragment) fragments.findFragmentByTag("DialogReservasHoras")).dismiss();
        fragments.executePendingTransactions();
        idle();

        openFirstReservation(Configuration.USER_ADMIN);
        click(latestDialog(), "Cancelar");
        assertTrue(stored().isEmpty());
        Dialog cancelled = latestDialog();
        assertTrue(cancelled.isShowing());
        // Cancelling deletes the booking and shows a notice, while the hours dialog stays added
        // behind it.
        assertEquals("Se ha cancelado la reserva", shown(cancelled, "Se ha cancelado la reserva").getText());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DialogReservasHoras").isAdded());
        click(cancelled, "Volver");
        // Only "Volver" on the notice removes the hours dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("DialogReservasHoras"));
    }

    @Test
    public void aUserBooksFromAnAcceptedReservation() {
        book("ana@mail.example");
        openFirstReservation(Configuration.USER_ADMIN);
        click(latestDialog(), "Confirmar");
        // Once the admin has confirmed a booking, it is shown green to other users.
        assertEquals(Color.GREEN, background((android.view.View) openFirstReservation("eva@mail.example").getParent()));
        fillAndAccept(latestDialog(), "Eva", "Tinte");
        List<Reserva> reservas = stored();
        assertEquals(2, reservas.size());
        // The second booking for the same slot is stored as a new pending entry beside the
        // accepted one.
        assertEquals(0, reservas.get(1).getReserved());
        assertEquals("202612141030", reservas.get(1).getDate());
        assertEquals("eva@mail.example", reservas.get(1).getEmail());
    }

    @Test
    public void reservaReadsItsDateParts() {
        // Exercises Reserva's fixed-position slicing on a date packed as year, month, day, hour
        // and minute.
        Reserva reserva = new Reserva(0, "202603051930", "Ana", "", "", "");
        assertEquals("20260305", reserva.getUnformattedDate());
        assertEquals("202603051930", reserva.getUnformattedDateWithHour());
        assertEquals("202603051930", reserva.getUnformattedDateAndTime());
        assertEquals("19:30", reserva.getFormattedTime());
        assertEquals("05/03/2026 19:30", reserva.getFullDate());
    }
}
