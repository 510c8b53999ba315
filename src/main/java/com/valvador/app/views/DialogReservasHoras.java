/*
 * Shows a dialog listing the reservations for one date-and-hour slot named in the fragment
 * arguments, loading them asynchronously through ManageReservation and drawing each as a two-line
 * row. The load callback sorts matching reservations into a full request list and an accepted
 * subset, then builds the adapter from them. The adapter colours accepted rows green and sets
 * whether a row is clickable based on whether an admin is logged in. Tapping a row opens either an
 * admin confirm/cancel dialog, which updates or deletes the reservation, or a user form that
 * writes a new reservation for the same date. Both lists are shared by the callback, the adapter
 * and the click handlers.
 */
package com.valvador.app.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class DialogReservasHoras extends DialogFragment {

    private static final String TAG = "DialogReservasHoras";
    /**
     * Rows shown by the adapter; rebuilt from the request list once the reservations have loaded.
     */
    private Reserva[] arrayReservas;
    ArrayList<String> times = new ArrayList<>();
    private String hourSelected;
    /**
     * Value 1 sends row taps to the admin confirm/cancel flow; any other value sends them to the
     * user booking form.
     */
    private int adminDialog;
    /**
     * Every loaded reservation whose slot matches hourSelected; click handlers read from it by
     * adapter position.
     */
    private ArrayList<Reserva> hoursReservedRequest = new ArrayList<>();
    /**
     * Subset of the request list whose getReserved() is 1, used only to colour rows and set
     * whether they are clickable.
     */
    private ArrayList<Reserva> hoursReservedAccepted = new ArrayList<>();
    private HoursAdapter hoursAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final ListView list = new ListView(getActivity());

        adminDialog = args.getInt("dialog_admin");
        hourSelected = args.getString("dialog_date_type");

        // On a fresh fragment both lists are still empty here, so this yields an empty array; the
        // real rows are built in the callback below once data arrives.
        arrayReservas = generateArrayReservasPorHora(hourSelected);

        builder.setTitle("Elige la reserva");

        // The list is handed to the builder before this callback runs, so the dialog opens empty
        // and fills in when the adapter is set.
        ManageReservation.getAllReservations(new ManageReservation.OnFinished() {
            @Override
            public void returnReservations(ArrayList<Reserva> arrayReservas, DataSnapshot dataSnapshot) {
                // The dialog may have closed while the reservations loaded.
                if (getActivity() == null)
                    return;
                for (Reserva reserva : arrayReservas) {
                    if(reserva.getUnformattedDateWithHour().equals(hourSelected)){
                        // A reservation counts as accepted when its reserved flag is 1; it is
                        // still added to the request list as well, so accepted entries appear in
                        // both lists.
                        if(reserva.getReserved() == 1){
                            hoursReservedAccepted.add(reserva);
                        }
                        hoursReservedRequest.add(reserva);
                    }
                }
                // Filters by getUnformattedDateAndTime rather than the getUnformattedDateWithHour
                // used above, and names the outer field explicitly because the callback parameter
                // shadows it.
                DialogReservasHoras.this.arrayReservas = generateArrayReservasPorHora(hourSelected);

                hoursAdapter = new HoursAdapter(getActivity(), DialogReservasHoras.this.arrayReservas);
                list.setAdapter(hoursAdapter);
            }
        });

        builder.setView(list);
        return builder.create();
    }

    private class HoursAdapter extends ArrayAdapter<Reserva> {

        HoursAdapter(Context context, Reserva[] reservas) {
            super(context, 0, reservas);
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
            Log.v("HoursAdapter", "getView");
            // Get the data item for this position
            final Reserva reserva = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            // The listener is set on every call because recycled views arrive with the listener
            // from an earlier position; it looks up the tapped reservation in hoursReservedRequest
            // by position, not through getItem.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adminDialog == 1) {
                        showAdminDialog(hoursReservedRequest.get(position));
                    } else {
                        showUserDialog(hoursReservedRequest.get(position));
                    }
                }
            });
            TextView tvUser = convertView.findViewById(android.R.id.text1);
            tvUser.setText(reserva.getUsuario());
            TextView tvAsunto = convertView.findViewById(android.R.id.text2);
            tvAsunto.setText(reserva.getComment());

            // setOnClickListener above marks the view clickable, so these later setClickable calls
            // decide the final state: an admin can tap only pending rows, other users only
            // accepted ones.
            if (isHourAccepted(reserva)) {
                convertView.setBackgroundColor(Color.GREEN);
                tvUser.setTextColor(Color.WHITE);

                if(FirebaseUtils.isAdminLogged()){
                    convertView.setClickable(false);
                }else{
                    convertView.setClickable(true);
                }
            } else {
                convertView.setBackgroundColor(Color.WHITE);
                tvUser.setTextColor(Color.BLACK);
                tvAsunto.setTextColor(Color.BLACK);

                if(FirebaseUtils.isAdminLogged()){
                    convertView.setClickable(true);
                }else{
                    convertView.setClickable(false);
                }
            }

            return convertView;
        }

        /**
         * Counts request entries whose getDate equals hour; for an admin the slot reads as
         * reserved once one exists, for others only once the count reaches
         * Configuration.MAX_RESERVAS, which is 1, so one entry makes both cases true.
         */
        private Boolean isHourReserved(String hour) {
            Log.v("isHourReserved: ", hour);

            int contador = 0;

            for (int i = 0; i < hoursReservedRequest.size(); i++) {

                if (hour.equals(hoursReservedRequest.get(i).getDate())) {
                    contador++;
                }
            }
            if (FirebaseUtils.isAdminLogged()) {
                return contador > 0;
            } else {
                return contador >= Configuration.MAX_RESERVAS;
            }
        }

        /**
         * Linear scan that matches on both the date-and-time string and the user name, so two
         * users booked into the same slot are coloured independently.
         */
        private Boolean isHourAccepted(Reserva reserva) {
            Log.v("hoursReservedAccepted: ", hoursReservedAccepted.size() + " ");
            for (Reserva reservaAccepted : hoursReservedAccepted) {
                if (reserva.getUnformattedDateAndTime().equals(reservaAccepted.getUnformattedDateAndTime())
                        && reserva.getUsuario().equals(reservaAccepted.getUsuario())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Confirm marks the reservation accepted, saves it, closes the alert and opens an email
     * chooser for the reservation's address; Cancel closes the alert, deletes the reservation and,
     * once removal is reported, shows a notice.
     */
    private void showAdminDialog(final Reserva reserva) {
        Log.v("showAdminDialog", reserva.getUsuario());
        Dialogs.newConfirmDialog(getActivity(), reserva.getUsuario(), reserva.getComment(), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Set before modifyReservation so the saved reservation carries the accepted
                // state.
                reserva.setReserved(1);
                ManageReservation.modifyReservation(getActivity(), reserva, DialogReservasHoras.this);
                sweetAlertDialog.dismiss();
                Log.v("Correo de la reserva", reserva.getEmail());
                sendEmail(reserva);
            }
        }, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                ManageReservation.removeReserva(reserva, new ManageReservation.OnFinishedRemoveReservation() {
                    @Override
                    public void returnRemoveReservation() {
                        Dialogs.newAlertDialog(getActivity(), "", "Se ha cancelado la reserva", "Volver", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // The fragment closes only when the user dismisses the
                                // cancellation notice.
                                DialogReservasHoras.this.dismiss();
                            }
                        }).show();
                    }
                });
            }
        }, "Confirmar", "Cancelar", -1).show();
    }

    private void showUserDialog(final Reserva valueReserva) {
        Log.v("valueReserva", valueReserva.getUsuario());

        // The token is stored in the new reservation together with the logged-in user from
        // FirebaseUtils.
        String token = FirebaseInstanceId.getInstance().getToken();

        // Only the date is taken from the tapped reservation; user name and comment start empty
        // and are filled from the form.
        final Reserva reserva = new Reserva(0, valueReserva.getDate(), "", "", token, FirebaseUtils.getUser());

        Dialogs.newTwoEditTextDialog(getActivity(), "¿Desea reservar el día?", reserva.getFullDate(), "Introduce un usuario",
                "Introduce una descripción", "", "", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // If either field is empty the click does nothing, the form stays open and
                        // nothing is written.
                        if (!sweetAlertDialog.getTwoEditTextText1().equals("")
                                && !sweetAlertDialog.getTwoEditTextText2().equals("")) {

                            // Casts the host to MainActivity, so this fragment must be shown from
                            // that activity or the cast throws ClassCastException.
                            sweetAlertDialog.dismiss();
                            ((MainActivity) getActivity()).showProgressDialog();

                            reserva.setUsuario(sweetAlertDialog.getTwoEditTextText1());
                            reserva.setComment(sweetAlertDialog.getTwoEditTextText2());
                            ManageReservation.writeReservation(getActivity(), reserva, DialogReservasHoras.this);
                        }
                    }
                }, null, "Aceptar", "Cancelar", R.mipmap.ic_launcher).show();
    }

    private void sendEmail(Reserva reserva) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email; the subject names
        // the establishment from Configuration and the body carries the reservation's full date.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", reserva.getEmail(), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Reserva realizada en " + Configuration.NOMBRE_ESTABLECIMIENTO);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Se ha realizado correctamente la reserva el día " + reserva.getFullDate());
        startActivity(Intent.createChooser(emailIntent, "Enviar email..."));

    }

    /**
     * Keeps, in list order, the request entries whose getUnformattedDateAndTime equals
     * dateAndTime; for example, three loaded entries of which two match give a two-element array,
     * and a null argument throws NullPointerException.
     */
    private Reserva[] generateArrayReservasPorHora(String dateAndTime) {
        ArrayList<Reserva> arrayList = new ArrayList<>();

        for (Reserva reserva : hoursReservedRequest) {
            if (dateAndTime.equals(reserva.getUnformattedDateAndTime())) {
                arrayList.add(reserva);
            }
        }

        return arrayList.toArray(new Reserva[arrayList.size()]);
    }


}
