/*
 * Covers the history list in MainActivity's third pager page and in HistoricoActivity. It checks
 * the empty label, rows newest first with a score and a pass or fail icon, the purchase screen on
 * a free user's tap, and reopening a finished exam at its result. Exams are built straight through
 * the model: the test answers and saves each question, then sets a date and saves the exam.
 */
package quanetor.aplicativoslegais.com.quanetor.Menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import quanetor.aplicativoslegais.com.quanetor.AppTest;
import quanetor.aplicativoslegais.com.quanetor.HistoricoActivity;
import quanetor.aplicativoslegais.com.quanetor.MainActivity;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.Simulado.FinalizarSimuladoFragment;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTest {

    /** A finished exam of the given date with `certas` right answers. */
    private static Prova exam(String data, int certas) {
        Context context = RuntimeEnvironment.getApplication();
        Prova prova = Prova.newProva(context);
        List<Questao> questoes = prova.getQuestao(context);
        for (int i = 0; i < questoes.size(); i++) {
            Questao q = questoes.get(i);
            // A wrong answer is the right option mod 4 plus 1, which differs from it for each
            // option 1 to 5, for example 1 becomes 2, 4 becomes 1 and 5 becomes 2.
            q.setRESP_selecionada(i < certas ? q.getRESP_correta() : q.getRESP_correta() % 4 + 1);
            q.save(context);
        }
        // The date is given as year-month-day with a time and saved last; rows show it as
        // day/month/year.
        prova.setData(data);
        prova.save(context);
        return prova;
    }

    private static View historico(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments of other pages may be attached as well, so the first HistoricoFragment
            // found is used.
            if (f instanceof HistoricoFragment) return f.getView();
        }
        throw new AssertionError("no history tab");
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Index 2 picks the third page; idle lets its list bind before rows are read.
        idle();
        return main;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(View row, String text1, String text2, int icon) {
        assertEquals(text1, ((TextView) row.findViewById(R.id.activity_historico_item_text1)).getText().toString());
        assertEquals(text2, ((TextView) row.findViewById(R.id.activity_historico_item_text2)).getText().toString());
        ImageView img = row.findViewById(R.id.activity_historico_item_img);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(icon, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyHistoryShowsItsLabel() {
        View tab = historico(start());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lista_vazia).getVisibility());
        // With no exams, the label shows and the list is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.fragment_recycler).getVisibility());
    }

    @Test
    public void historyTabListsExamsNewestFirstAndATapNeedsTheFullVersion() {
        Prova older = exam("2026-12-01 10:00:00", 20);
        Prova newer = exam("2026-12-15 10:00:00", 21);
        MainActivity main = start();
        RecyclerView list = historico(main).findViewById(R.id.fragment_recycler);
        // 21 right earns the trophy and 20 the fail icon. Each row holds the exam id and the
        // reformatted date, and the newer exam comes first.
        assertRow(row(list, 0), "Simulados " + newer.getId() + " 15/12/2026", "21 questões corretas", R.drawable.icn_historico_trofeu);
        assertRow(row(list, 1), "Simulados " + older.getId() + " 01/12/2026", "20 questões corretas", R.drawable.icn_historico_fail);

        // A free user's tap leads to the purchase screen.
        row(list, 0).performClick();
        assertEquals(VersaoCompletaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        PurchaseManager.setUserIsPlusVersion(main, true);
        // A new MainActivity is started after plus is set, so the new list sees the flag.
        main = start();
        list = historico(main).findViewById(R.id.fragment_recycler);
        row(list, 0).performClick();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        // The tap passes the exam id under SimuladoProvaActivity.ID_PROVA; opening that finished
        // exam shows its result with 21 right answers.
        assertEquals(newer.getId(), reopen.getIntExtra(SimuladoProvaActivity.ID_PROVA, 0));
        SimuladoProvaActivity result = Robolectric.buildActivity(SimuladoProvaActivity.class, reopen).setup().get();
        idle();
        Fragment shown = result.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof FinalizarSimuladoFragment);
        assertEquals("Acertos: 21", ((TextView) shown.getView().findViewById(R.id.fragment_finalizar_simulado_acerto)).getText().toString());
    }

    @Test
    public void historicoActivityListsExamsOpensOneAndGoesUp() {
        Prova prova = exam("2026-12-15 10:00:00", 25);
        HistoricoActivity activity = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        idle();
        RecyclerView list = activity.findViewById(R.id.activity_lista);
        assertRow(row(list, 0), "Simulados " + prova.getId() + " 15/12/2026", "25 questões corretas", R.drawable.icn_historico_trofeu);
        row(list, 0).performClick();
        assertEquals(prova.getId(), shadowOf(activity).getNextStartedActivity().getIntExtra(SimuladoProvaActivity.ID_PROVA, 0));
        // The Up option must be on, and selecting home must finish the activity.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
