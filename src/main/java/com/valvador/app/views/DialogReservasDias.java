/*
 * Shows a list of bookable time slots for one day and lets a user request a reservation or an
 * administrator drill into a slot. onCreateDialog reads the day and a mode flag from the
 * arguments, builds slot labels from the configured shifts and interval, and starts an
 * asynchronous load of all reservations; the callback sorts that day's entries into pending and
 * accepted lists and refreshes HoursAdapter, which colours each slot from those lists. Tapping a
 * slot appends its time to the day string and opens either DialogReservasHoras or a form that
 * writes a pending Reserva through ManageReservation.
 */
package com.valvador.app.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valvador.app.R;
import com.valvador.app.activities.MainActivity;
import com.valvador.app.helpers.Dialogs;
import com.valvador.app.helpers.FirebaseUtils;
import com.valvador.app.helpers.ManageReservation;
import com.valvador.app.model.Reserva;
import com.valvador.common.Configuration;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DialogReservasDias extends DialogFragment {
    private static final String TAG = "DialogReservasDias";

    /**
     * Slot labels filled by addRangeHours, which only appends, so generateArrayHours clears it
     * first to avoid duplicates on a rebuild.
     */
    ArrayList<String> times = new ArrayList<>();
    /**
     * One entry per pending reservation (reserved == 0) on this day, so repeated times count the
     * requests per slot.
     */
    private ArrayList<String> hoursReservedRequest = new ArrayList<>();
    private ArrayList<String> hoursReservedAccepted = new ArrayList<>();
    private HoursAdapter hoursAdapter;

    @NonNull
    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String dateSelected = args.getString("dialog_date_type");
        final String[] arrayHours = generateArrayHours();
        // A value of 1 opens DialogReservasHoras on tap; any other value opens the user booking
        // form.
        final int adminDialog = args.getInt("dialog_admin");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Elige la hora");

        ListView list = new ListView(getActivity());
        hoursAdapter = new HoursAdapter(getActivity(), arrayHours);
        list.setAdapter(hoursAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Joins the day string with the slot time minus its colon; for example slot 10:30
                // appends 1030.
                String valueReserva =  dateSelected + arrayHours[pos].replace(":","");
                if (adminDialog == 1){
                    showAdminDialog(valueReserva);
                }
                else{
                    showUserDialog(valueReserva);
                }
            }
        });

        builder.setView(list);

        ManageReservation.getAllReservations(new ManageReservation.OnFinished() {
            @Override
            public void returnReservations(ArrayList<Reserva> arrayReservas, DataSnapshot dataSnapshot) {
                // Entries for other days and any reserved value other than 0 or 1 are skipped;
                // until this asynchronous callback runs both lists are empty and every slot draws
                // as free.
                for(Reserva reserva : arrayReservas) {
                    if(reserva.getUnformattedDate().equals(dateSelected)){
                        if (reserva.getReserved() == 0)
                            hoursReservedRequest.add(reserva.getFormattedTime());
                        else if (reserva.getReserved() == 1)
                            hoursReservedAccepted.add(reserva.getFormattedTime());
                    }
                }
                hoursAdapter.notifyDataSetChanged();
            }
        });

        return builder.create();
    }

    /**
     * Passes the combined day-and-time string to DialogReservasHoras, flagged 1 when an
     * administrator is signed in and 2 otherwise, then closes this list.
     */
    private void showAdminDialog(String valueReserva) {
        DialogReservasHoras dialog = new DialogReservasHoras();
        Bundle args = new Bundle();
        Log.v("onDateSelected", valueReserva);
        args.putString("dialog_date_type", valueReserva);

            if (FirebaseUtils.isAdminLogged())
                args.putInt("dialog_admin", 1);
            else
                args.putInt("dialog_admin", 2);
            dialog.setArguments(args);
            dialog.show(getActivity().getSupportFragmentManager(), "DialogReservasHoras");
            dismiss();
    }

    /**
     * Builds a pending Reserva for the chosen slot with this device's messaging token and the
     * current user, then asks for a user name and description.
     */
    private void showUserDialog(String valueReserva){
        Log.v("valueReserva", valueReserva);
        String token = FirebaseInstanceId.getInstance().getToken();
        final Reserva reserva = new Reserva(0, valueReserva,"", "", token,
                FirebaseUtils.getUser());
        Dialogs.newTwoEditTextDialog(getActivity(),"¿Desea reservar el día?",reserva.getFullDate(),
                "Introduce un usuario", "Introduce una descripción", "", "",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Both fields must be non-empty, otherwise the click does nothing and the
                        // form stays open; the host must be a MainActivity because of the
                        // progress-dialog cast.
                        if (!sweetAlertDialog.getTwoEditTextText1().equals("") &&
                                !sweetAlertDialog.getTwoEditTextText2().equals("")){
                            sweetAlertDialog.dismiss();
                            ((MainActivity)getActivity()).showProgressDialog();
                            reserva.setUsuario(sweetAlertDialog.getTwoEditTextText1());
                            reserva.setComment(sweetAlertDialog.getTwoEditTextText2());
                            ManageReservation.writeReservation(getActivity(),reserva,DialogReservasDias.this);
                        }
                    }
                }, null, "Aceptar", "Cancelar",R.mipmap.ic_launcher).show();
    }

    /**
     * Renders each slot from the hour_item layout and colours it: light red when isHourReserved
     * holds, green when only isHourAccepted holds, white otherwise.
     */
    class HoursAdapter extends ArrayAdapter<String> {
        HoursAdapter(Context context, String[] hours) {
            super(context, 0, hours);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Get the data item for this position
            String hour = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // A view is inflated only when there is none to recycle; every branch below sets
                // both background and text colour, so a recycled view never keeps stale colours.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.hour_item, parent, false);
            }
            // Lookup view for data population
            TextView tvHour = convertView.findViewById(R.id.tv_hours);
            // The reserved check runs first, so a slot that has both enough requests and an
            // accepted booking shows red.
            if (isHourReserved(hour)){
                tvHour.setBackgroundColor(getActivity().getResources().getColor(R.color.custom_red_light));
                tvHour.setTextColor(Color.WHITE);
                if (FirebaseUtils.isAdminLogged())
                    convertView.setClickable(false);
                else
                    convertView.setClickable(true);
            }
            else if (isHourAccepted(hour)){
                tvHour.setBackgroundColor(Color.GREEN);
                tvHour.setTextColor(Color.WHITE);
                if (FirebaseUtils.isAdminLogged())
                    convertView.setClickable(false);
                else
                    convertView.setClickable(true);
            }
            else{
                tvHour.setBackgroundColor(Color.WHITE);
                tvHour.setTextColor(Color.BLACK);
                convertView.setClickable(false);
            }

            tvHour.setText(hour);
            convertView.setClickable(false);
            // Return the completed view to render on screen
            return convertView;
        }

        /**
         * Counts pending requests at this time. An administrator sees red once any request exists;
         * other users only when the count reaches MAX_RESERVAS, so with a limit of 3, two requests
         * still leave the slot white for them.
         */
        private Boolean isHourReserved(String hour){
            int contador = 0;
            for (int i = 0; i < hoursReservedRequest.size(); i++){
                if (hour.equals(hoursReservedRequest.get(i))){
                    contador ++;
                }
            }
            if (FirebaseUtils.isAdminLogged())
                return contador>0;
            else
                return contador>=Configuration.MAX_RESERVAS;
        }

        /**
         * A single accepted reservation at this time is enough to mark the slot.
         */
        private Boolean isHourAccepted(String hour){
            int contador = 0;
            for (int i = 0; i < hoursReservedAccepted.size(); i++){
                if (hour.equals(hoursReservedAccepted.get(i))){
                    contador ++;
                }
            }
            return contador>=1;
        }
    }

    /**
     * Parses both shifts' start and end times and expands each into slots; the second shift is
     * added only when its end time string is non-empty, and a parse failure is printed rather than
     * rethrown.
     */
    private String[] generateArrayHours(){
        times.clear();
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");

        // Get Date objects out of the results
        Date startTimeTurno1 = null;
        Date endTimeTurno1 = null;
        Date startTimeTurno2 = null;
        Date endTimeTurno2 = null;

        try {
            startTimeTurno1 = dateFormat.parse(Configuration.TURNO1_HORA_INICIO);
            endTimeTurno1 = dateFormat.parse(Configuration.TURNO1_HORA_FIN);

            startTimeTurno2 = dateFormat.parse(Configuration.TURNO2_HORA_INICIO);
            endTimeTurno2 = dateFormat.parse(Configuration.TURNO2_HORA_FIN);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        addRangeHours(startTimeTurno1, endTimeTurno1);

        if (!Configuration.TURNO2_HORA_FIN.equals("")){
            addRangeHours(startTimeTurno2, endTimeTurno2);
        }
        return times.toArray(new String[times.size()]);
    }

    /**
     * Lists slot starts from start up to one interval before finish, inclusive. With start 10:00,
     * finish 12:00 and a 30-minute interval, finishTime is 11:30 and the slots are 10:00, 10:30,
     * 11:00 and 11:30, so the end time itself is never offered; the do-while always adds start,
     * even past finishTime.
     */
    private void addRangeHours(Date start, Date finish){
        // Stop one interval before the end time
        Calendar cal = Calendar.getInstance();
        cal.setTime(finish);
        cal.add(Calendar.MINUTE, -Configuration.INTERVAL_IN_MINS);
        Date finishTime = cal.getTime();

        // These labels are matched by equals against Reserva.getFormattedTime() values in the
        // adapter, so both formats have to agree.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale("es", "ES"));

        Calendar now = GregorianCalendar.getInstance();
        now.setTime(start);

        do {
            times.add(sdf.format(now.getTime()));
            now.add(Calendar.MINUTE, Configuration.INTERVAL_IN_MINS);
        } while (!now.getTime().after(finishTime));

    }
}
