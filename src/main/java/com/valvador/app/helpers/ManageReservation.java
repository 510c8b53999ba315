/*
 * Reads and writes bookings under the database's "reservas" node. Each booking is a child whose
 * key is its id and whose six fields are named the same way in the reader and in toMap. Reads are
 * a single asynchronous fetch delivered through OnFinished. The write, modify and remove calls
 * issue the change, then close the caller's dialog or call back at once, without waiting for the
 * database to confirm.
 */
package com.valvador.app.helpers;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.valvador.app.activities.BaseActivity;
import com.valvador.app.model.Reserva;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManageReservation {

    private static final String TAG = "ManageReservation";

    public interface OnFinished {
        void returnReservations(ArrayList<Reserva> arrayReservas, DataSnapshot dataSnapshot);
    }

    public interface OnFinishedRemoveReservation {
        void returnRemoveReservation();
    }

    private static DatabaseReference getReservas() {
        return FirebaseDatabase.getInstance().getReference("reservas");
    }

    /**
     * This is a one-time read, so later changes to the node do not call onFinished again. The raw
     * snapshot is passed along for callers that need more than the mapped list.
     */
    public static void getAllReservations(final OnFinished onFinished) {
        getReservas().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<Reserva> arrayReservas = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    // Each field is read by the same name toMap writes, and the child's key
                    // becomes the booking id used by modify and remove.
                    Reserva reserva = new Reserva(child.child("reserved").getValue(Integer.class),
                            child.child("date").getValue(String.class), child.child("usuario").getValue(String.class),
                            child.child("comment").getValue(String.class), child.child("token").getValue(String.class),
                            child.child("email").getValue(String.class));
                    reserva.setKey(child.getKey());
                    arrayReservas.add(reserva);
                }
                onFinished.returnReservations(arrayReservas, dataSnapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e(TAG, "getAllReservations cancelled");
            }
        });
    }

    public static void writeReservation(Activity activity, Reserva reserva, DialogFragment dialogFragment) {
        // push() creates a new, unique child key on the client. The key is stored on the booking
        // before the write, so the caller can later modify or remove it.
        DatabaseReference reference = getReservas().push();
        reserva.setKey(reference.getKey());
        reference.setValue(toMap(reserva));
        ((BaseActivity) activity).hideProgressDialog();
        Dialogs.newSuccessAlertDialog(activity, "", "Reserva solicitada para el " + reserva.getFullDate(),
                "Aceptar", null).show();
        dialogFragment.dismiss();
    }

    public static void modifyReservation(Activity activity, Reserva reserva, DialogFragment dialogFragment) {
        // setValue replaces the whole child, so every field must be filled in the booking, not
        // only the changed ones.
        getReservas().child(reserva.getKey()).setValue(toMap(reserva));
        dialogFragment.dismiss();
    }

    public static void removeReserva(Reserva reserva, OnFinishedRemoveReservation onFinished) {
        getReservas().child(reserva.getKey()).removeValue();
        // The callback runs right after removal is requested.
        onFinished.returnRemoveReservation();
    }

    /**
     * The key is left out because it is the child's name, not a field inside it.
     */
    private static Map<String, Object> toMap(Reserva reserva) {
        Map<String, Object> values = new HashMap<>();
        values.put("reserved", reserva.getReserved());
        values.put("date", reserva.getDate());
        values.put("usuario", reserva.getUsuario());
        values.put("comment", reserva.getComment());
        values.put("token", reserva.getToken());
        values.put("email", reserva.getEmail());
        return values;
    }
}
