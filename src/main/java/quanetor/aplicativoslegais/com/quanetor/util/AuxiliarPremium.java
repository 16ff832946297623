/*
 * Counts completed simulados in the private "simulados" preferences. Once the count reaches 3, it
 * stores the countdown values that DialogSimulados reads: tempoTotal in seconds and ultimoTempo in
 * milliseconds.
 */
package quanetor.aplicativoslegais.com.quanetor.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AuxiliarPremium {

    public static int getNumeroDeSimuladosFeitos(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("simulados", 0);
        return prefs.getInt("feitos", 0);
    }

    public static void fazerSimulado(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("simulados", 0);
        int simulados = prefs.getInt("feitos", 0);

        prefs.edit().putInt("feitos", simulados + 1).apply();

        // From the third call on, tempoTotal is set to 86400 seconds (24:00:00 on the dialog) and
        // ultimoTempo to now, so each further call restarts the full period.
        if (simulados + 1 >= 3) {
            //atingiu 3
            prefs.edit().putLong("tempoTotal", 86400).apply();
            prefs.edit().putLong("ultimoTempo", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Clearing all three keys puts the counter back to 0 and makes the dialog's computed remaining
     * time zero or below.
     */
    public static void zerarSimulados(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("simulados", 0);
        prefs.edit().putInt("feitos", 0).apply();
        prefs.edit().putLong("tempoTotal", 0).apply();
        prefs.edit().putLong("ultimoTempo", 0).apply();
    }
}
