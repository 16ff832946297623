/*
 * Exercises the free version's limit of 3 exams per period, kept in the "simulados"
 * SharedPreferences file. examsDone records exams through AuxiliarPremium and then backdates
 * "ultimoTempo". start builds MainActivity, and comecar clicks its start button and returns the
 * limit dialog if one opened. The tests cover four cases. Below the limit, an exam starts. At the
 * limit, a 24-hour countdown appears and the video resets the counter. Closing the dialog saves
 * the time left and the buy button opens the purchase screen. A period that has passed clears the
 * counter with a toast.
 */
package quanetor.aplicativoslegais.com.quanetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import quanetor.aplicativoslegais.com.quanetor.AppTest;
import quanetor.aplicativoslegais.com.quanetor.MainActivity;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;

/** The free version's 3 exams per period, and the dialog that counts down to the next ones. */
@RunWith(RobolectricTestRunner.class)
public class LimitTest extends AppTest {

    /**
     * Mode 0 is MODE_PRIVATE, and "simulados" is the file whose "ultimoTempo" and "tempoTotal"
     * keys the tests set and read.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("simulados", 0);
    }

    /** Finishes `n` exams, the last one `secondsAgo` seconds ago. */
    private static void examsDone(int n, long secondsAgo) {
        // Counting goes through the app's own method, so the count lands where the app reads it.
        for (int i = 0; i < n; i++) AuxiliarPremium.fazerSimulado(RuntimeEnvironment.getApplication());
        // Written after the loop, this timestamp replaces any one the loop stored. For example,
        // secondsAgo = 3600 puts the last exam one hour back.
        prefs().edit().putLong("ultimoTempo", System.currentTimeMillis() - secondsAgo * 1000).apply();
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static DialogSimulados comecar(MainActivity main) {
        main.findViewById(R.id.fragment_simulado_comecar).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the newest dialog Robolectric has seen. A result that is null or
        // of another type becomes null, which means the click opened no limit dialog.
        return dialog instanceof DialogSimulados ? (DialogSimulados) dialog : null;
    }

    /** The countdown, in seconds. */
    private static long countdown(Dialog dialog) {
        // Parses "HH:MM:SS", so "23:00:00" gives 23 × 3600 = 82800. Text with fewer than three
        // fields runs past the array.
        String[] hms = ((TextView) dialog.findViewById(R.id.tempo_novos_simulados)).getText().toString().split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void underThreeExamsComecarStartsAnExamAndTheTabCountsThem() {
        examsDone(2, 0);
        MainActivity main = start();
        assertEquals("Simulados realizados: 2 de 3", ((TextView) main.findViewById(R.id.simulado_principal_realizados)).getText().toString());
        // With 2 of 3 used, no limit dialog opens and the click goes straight to the exam
        // activity.
        assertEquals(null, comecar(main));
        assertEquals(SimuladoProvaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterThreeExamsTheDialogCountsDownAndTheVideoResetsTheCounter() {
        examsDone(3, 0);
        MainActivity main = start();
        DialogSimulados dialog = comecar(main);
        assertTrue(dialog.isShowing());
        // The last exam was just now, so the countdown should be close to the full 86400 seconds
        // (24 hours), allowing 10 seconds for the test's own run.
        assertTrue(86400 - countdown(dialog) < 10);
        // After the video click and idle, the count must drop to 0, the dialog must close and the
        // tab's label must read 0 of 3.
        dialog.findViewById(R.id.assistir_video).performClick();
        idle();
        assertEquals(0, AuxiliarPremium.getNumeroDeSimuladosFeitos(main));
        assertFalse(dialog.isShowing());
        assertEquals("Simulados realizados: 0 de 3", ((TextView) main.findViewById(R.id.simulado_principal_realizados)).getText().toString());
    }

    @Test
    public void closingSavesTheTimeLeftAndBuyOpensThePurchaseScreen() {
        examsDone(3, 3600);
        MainActivity main = start();
        DialogSimulados dialog = comecar(main);
        long left = countdown(dialog);
        // The last exam was an hour ago, so about 86400 − 3600 = 82800 seconds remain.
        assertTrue(82800 - left < 10);
        dialog.findViewById(R.id.comprar_versao_completa).performClick();
        assertEquals(VersaoCompletaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.fechar_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Closing stores the seconds left in "tempoTotal": no more than the countdown shown and
        // less than 5 seconds below it. It resets "ultimoTempo" to now and leaves the count at 3.
        long saved = prefs().getLong("tempoTotal", 0);
        assertTrue(saved + " " + left, saved <= left && left - saved < 5);
        assertTrue(System.currentTimeMillis() - prefs().getLong("ultimoTempo", 0) < 10000);
        assertEquals(3, AuxiliarPremium.getNumeroDeSimuladosFeitos(main));
    }

    @Test
    public void whenTheTimeIsUpTheCounterResets() {
        // 86401 seconds is one second past 24 hours, so clicking start clears the count and shows
        // the toast instead of returning a countdown, and comecar's result goes unused.
        examsDone(3, 86401);
        MainActivity main = start();
        comecar(main);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Novos simulados liberados!"));
        assertEquals(0, AuxiliarPremium.getNumeroDeSimuladosFeitos(main));
    }
}
