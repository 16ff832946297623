/*
 * Drives the exercise flow under Robolectric. It covers tapping a category row on MainActivity's
 * second pager page, the purchase screen for free users and ExercicioActivity closing on an
 * unknown exam. It also checks resuming at a saved question, the correct, answer-key and exit
 * paths, and the database rule that each category's exam numbers its questions from one. Each test
 * builds its activities again, and any plus flag is set before the tap.
 */
package quanetor.aplicativoslegais.com.quanetor.Exercicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import quanetor.aplicativoslegais.com.quanetor.AppTest;
import quanetor.aplicativoslegais.com.quanetor.ExercicioActivity;
import quanetor.aplicativoslegais.com.quanetor.MainActivity;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.Simulado.GabaritoFragment;
import quanetor.aplicativoslegais.com.quanetor.Simulado.QuestaoFragment;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Categoria;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest extends AppTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the category in the Exercícios tab and returns what that started. */
    private static Intent tapCategory(int position) {
        // setup drives MainActivity to resumed; index 1 picks the second page, and idle runs the
        // main looper so that page's fragment and its rows exist before the lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        RecyclerView list = null;
        // If no ExercicioFragment is attached, list stays null and the row lookup below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof quanetor.aplicativoslegais.com.quanetor.Menu.ExercicioFragment) list = f.getView().findViewById(R.id.fragment_recycler);
        }
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why the idle above must come first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Position 1 must be the Sinalização category, so each caller that taps 1 opens that
        // category.
        assertEquals("Sinalização", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        row.performClick();
        // Robolectric does not launch the next activity; the shadow records its intent, which
        // callers inspect or pass to buildActivity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static Fragment shown(ExercicioActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void freeUsersTappingACategoryGetThePurchaseScreen() {
        // Without the plus flag, the tap leads to VersaoCompletaActivity instead of the exercise.
        assertEquals(VersaoCompletaActivity.class.getName(), tapCategory(1).getComponent().getClassName());
    }

    @Test
    public void anExerciseWhoseExamIsGoneClosesInsteadOfCrashing() {
        // With an exam id that the database does not hold, setup must leave the activity finishing
        // rather than throwing.
        Intent intent = new Intent(context(), ExercicioActivity.class).putExtra("provaID", 999999);
        assertTrue(Robolectric.buildActivity(ExercicioActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void exerciseOpensAtTheSavedQuestionSavesTheNextCorrectsAndAsksBeforeLeaving() {
        // Plus is set first so that tapCategory reaches ExercicioActivity instead of the purchase
        // screen.
        PurchaseManager.setUserIsPlusVersion(context(), true);
        Prova exercicio = Categoria.findByID(context(), 2).getProva(context());
        // The resume key joins category id 2 and the exam id. Value 3 is a zero-based index: the
        // screen must show Questão 4, and moving forward stores 4.
        String key = "n_questao.Categoria2.Prova" + exercicio.getId();
        context().getSharedPreferences("n_questao", 0).edit().putInt(key, 3).commit();

        Intent intent = tapCategory(1);
        // The intent's provaID equals category 2's exam, which ties list position 1 to category id
        // 2.
        assertEquals(exercicio.getId(), intent.getIntExtra("provaID", 0));
        ExercicioActivity activity = Robolectric.buildActivity(ExercicioActivity.class, intent).setup().get();
        idle();
        View root = shown(activity).getView();
        // In an exercise the finish button reads Corrigir, the custom action bar shows the
        // category name and the chronometer is hidden.
        assertEquals("Questão 4 de 11", text(root, R.id.simulado_prova_info));
        assertEquals("Corrigir", text(root, R.id.simulado_prova_finalizar));
        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals("Sinalização", text(bar, R.id.custon_view_text));
        assertEquals(View.GONE, bar.findViewById(R.id.custon_view_time).getVisibility());

        // Moving to the next question writes the new index at once, so 3 becomes 4.
        root.findViewById(R.id.simulado_prova_proximo).performClick();
        idle();
        assertEquals(4, context().getSharedPreferences("n_questao", 0).getInt(key, 0));

        // Corrigir opens the current question, now the fifth, as a QuestaoFragment; back returns
        // to the pager.
        root.findViewById(R.id.simulado_prova_finalizar).performClick();
        idle();
        assertTrue(shown(activity) instanceof QuestaoFragment);
        assertEquals("Questao 5", text(shown(activity).getView(), R.id.fragment_questao__info));
        activity.onBackPressed();
        idle();

        // The action bar's image opens the answer key; back again returns to the questions.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.custon_view_image).performClick();
        idle();
        assertTrue(shown(activity) instanceof GabaritoFragment);
        activity.onBackPressed();
        idle();

        // Back at the pager asks before leaving; pressing yes finishes the activity.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja sair do exercício?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCategoryExamNumbersItsOwnQuestionsFromOneAndAnswersKeepTheCategory() {
        // Checks every category in the database: each question's n must equal its 1-based place,
        // and its category must match the exam's.
        for (Categoria categoria : Categoria.getAllCategoria(context())) {
            Prova exercicio = categoria.getProva(context());
            assertEquals(categoria.getId(), exercicio.getCategoria());
            List<Questao> questoes = exercicio.getQuestao(context());
            for (int i = 0; i < questoes.size(); i++) {
                assertEquals(i + 1, questoes.get(i).getN());
                assertEquals(categoria.getId(), questoes.get(i).getCategoria());
            }
        }
        Prova exercicio = Categoria.findByID(context(), 3).getProva(context());
        Questao q = exercicio.getQuestao(context()).get(0);
        // Option 1 on category 3's first question; reading it back by exam id and question id
        // shows the choice stored and the category unchanged.
        q.setRESP_selecionada(1);
        q.save(context());
        Questao saved = Questao.findByID(context(), exercicio.getId(), q.getId());
        assertEquals(1, saved.getRESP_selecionada());
        assertEquals(3, saved.getCategoria());
    }
}
