package com.valvador.common;

public class Configuration {
    public static final boolean HAS_MENU_RESERVAS = true; // Mostrar el menú de reservas
    public static final boolean HAS_MENU_OFERTAS = true; // Mostrar el menú de Ofertas
    public static final boolean HAS_MENU_PROMOCIONES = true; // Mostrar el menú de Promociones


    public static final String FIREBASE_KEY = "YOUR_FIREBASE_SERVER_KEY";
    public static final String USER_ADMIN = "admin@salon.example"; // Usuario de administración de reservas
    public static final String NOMBRE_ESTABLECIMIENTO = "Salón Modelo";
    public static final String HOME_OPTION_1_TITLE = "Tienda";
    public static final String HOME_OPTION_2_TITLE = "Promociones";
    public static final String APP_NAME = "Salón Modelo";

    /**
     * Seven entries, one per day of the week; false blocks bookings on that day.
     */
    public static final Boolean[] DAYS_AVAILABLES = {false, true, true,
            true, true, true, false}; //Días permitidos para reservar
    public static final String TELEFONO = "910000000";
    public static final String TURNO1_HORA_INICIO = "10:00"; // Hora de inicio del primer turno
    public static final String TURNO1_HORA_FIN = "14:00"; // Hora de fin del primer turno
    /**
     * The second shift starts exactly when the first one ends.
     */
    public static final String TURNO2_HORA_INICIO = "14:00"; // Hora de inicio del segundo turno
    public static final String TURNO2_HORA_FIN = "20:00"; // Hora de fin del segundo turno

    /**
     * With 30, slots go 10:00, 10:30, 11:00 and so on.
     */
    public static final int INTERVAL_IN_MINS = 30; // Diferencia en minutos entre hora y hora de las reservas
    public static final Double LATITUDE = 40.325508; // Coordenadas del lugar
    public static final Double LONGITUDE = -3.771298; //Coordenadas del lugar

    /**
     * A value of 1 allows a single reservation.
     */
    public static final int MAX_RESERVAS = 1; // Nº máximo de reservas permitidas
    public static final Boolean HAS_COMMENTS = false;
}
