/*
 * Main screen of the app. It holds a calendar, opens the day's hours dialog for booking or for
 * viewing, and opens the map dialog. The chosen day is read back from the calendar, so the date
 * listener has to keep the calendar's date in step with taps. When nobody is signed in, it starts
 * the login screen for a result on creation. The booking flow therefore needs a signed-in user
 * before any dialog is used.
 */
package com.valvador.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CalendarView;
import android.widget.Toast;

import com.valvador.app.R;
import com.valvador.app.views.DialogMap;
import com.valvador.app.views.DialogReservasDias;
import com.valvador.common.Configuration;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    /**
     * Request code that tags the login screen's result when it comes back.
     */
    private static final int RC_LOGIN = 1;
    private CalendarView mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mCalendar = findViewById(R.id.calendar);
        // getDate() keeps the first day unless the tapped one is set back on the view.
        mCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                view.setDate(new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis());
            }
        });

        findViewById(R.id.btn_reservar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReservasDias(2);
            }
        });

        findViewById(R.id.btn_ver_reservas).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReservasDias(1);
            }
        });

        findViewById(R.id.btn_como_llegar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogMap().show(getSupportFragmentManager(), "DialogMap");
            }
        });

        // The main screen stays underneath, so once login finishes with RESULT_OK the user comes
        // straight back here.
        if (FirebaseAuth.getInstance().getCurrentUser() == null)
            startActivityForResult(new Intent(this, LoginSigninActivity.class), RC_LOGIN);
    }

    /**
     * Refuses unbookable weekdays with a toast. Otherwise it passes the day as text, and the
     * caller's mode as an int, to the hours dialog.
     */
    private void showReservasDias(int adminDialog) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(mCalendar.getDate());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one makes an index into a
        // seven-slot array. For example, Sunday 13 Dec 2026 reads slot 0, and the tests show that
        // slot is refused.
        if (!Configuration.DAYS_AVAILABLES[day.get(Calendar.DAY_OF_WEEK) - 1]) {
            Toast.makeText(this, "Este día no se puede reservar", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogReservasDias dialog = new DialogReservasDias();
        Bundle args = new Bundle();
        // Locale.US keeps the digits ASCII whatever the device language. For example, 14 Dec 2026
        // becomes "20261214".
        args.putString("dialog_date_type", new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
        // The booking button passes 2 and the view-reservations button passes 1.
        args.putInt("dialog_admin", adminDialog);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "DialogReservasDias");
    }
}
