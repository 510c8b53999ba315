/*
 * Shows a dialog with a map marker at the configured shop coordinates, the shop name and phone
 * number, plus rows that open the phone dialer or share a maps link. The map fragment is created
 * along with the dialog object, added as a child fragment into the layout's map container in
 * onCreateView, and gets its marker once getMapAsync reports the map ready.
 */
package com.valvador.app.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvador.app.R;
import com.valvador.common.Configuration;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DialogMap extends DialogFragment {

    /**
     * One map fragment per dialog instance; getFragment returns this same instance.
     */
    private SupportMapFragment fragment = new SupportMapFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogmap, container, false);

        getDialog().setTitle("");

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Attaching the fragment through the child fragment manager is what lets its map load; the
        // marker is placed in the ready callback below, not here.
        transaction.add(R.id.mapView,fragment).commit(); // Add the fragment

        fragment.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                LatLng location = new LatLng(Configuration.LATITUDE, Configuration.LONGITUDE);
                googleMap.addMarker(new MarkerOptions().position(location).title(""));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14));
            }
        });

        TextView tvPhone = view.findViewById(R.id.tv_dialogmap_phone);
        tvPhone.setText("900000000");

        TextView tvNombre = view.findViewById(R.id.tv_dialogmap_nombre);
        tvNombre.setText("Belu´s");

        LinearLayout linearShare = view.findViewById(R.id.linear_dialogmap_share);
        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareLocation();
            };
        });

        LinearLayout linearTelefono = view.findViewById(R.id.linear_dialogmap_phone);
        linearTelefono.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the number; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:900000000"));
                startActivity(intent);
            };
        });

        return view;
    }

    private void shareLocation() {

        // Builds a maps link carrying the configured latitude and longitude in the saddr
        // parameter, sent as plain text through a chooser so the user picks the app.
        String uri = "http://maps.google.com/maps?" +
                "saddr=" + Configuration.LATITUDE + "," +  Configuration.LONGITUDE;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Visita Belu´s");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    public SupportMapFragment getFragment() {
        return fragment;
    }
}
