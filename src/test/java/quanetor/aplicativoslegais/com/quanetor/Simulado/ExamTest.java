/*
 * Exercises SimuladoProvaActivity under Robolectric. It covers a new exam of 30 distinct
 * questions, paging, storing a choice, the finish dialog's count of unanswered questions, and the
 * result screen's grade, time and share text. It also covers the 2400-second limit, leaving with
 * back, the answer key in both modes, and how a question shows text, options and sign images.
 * Helpers reach the fragment in R.id.container and the exam it holds. They answer questions
 * straight through the model and tap finish with the dialog either dismissed or confirmed.
 */
package quanetor.aplicativoslegais.com.quanetor.Simulado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import quanetor.aplicativoslegais.com.quanetor.AppTest;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;
import quanetor.aplicativoslegais.com.quanetor.util.AuxiliarPremium;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends AppTest {

    private SimuladoProvaActivity startExam() {
        // Built without an intent extra, the activity starts a new exam; idle lets the first page
        // bind.
        SimuladoProvaActivity activity = Robolectric.buildActivity(SimuladoProvaActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment shown(SimuladoProvaActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Prova prova(SimuladoProvaActivity activity) {
        // Reads the fragment's prova field directly, so it works only while a
        // SimuladoProvaFragment is shown; otherwise the cast throws.
        return ((SimuladoProvaFragment) shown(activity)).prova;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void newExamHolds30DistinctQuestionsNumbered1To30() {
        SimuladoProvaActivity activity = startExam();
        List<Questao> questoes = prova(activity).getQuestao(activity);
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < questoes.size(); i++) {
            // n must run 1 to 30 in list order, and the id set must also reach 30, so no question
            // repeats.
            assertEquals(i + 1, questoes.get(i).getN());
            ids.add(questoes.get(i).getId());
        }
        assertEquals(30, questoes.size());
        assertEquals(30, ids.size());
        View root = shown(activity).getView();
        assertEquals("Questão 1 de 30", text(root, R.id.simulado_prova_info));
        // On the first question the previous button is hidden but keeps its space; after one step
        // forward it shows.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.simulado_prova_anterior).getVisibility());
        root.findViewById(R.id.simulado_prova_proximo).performClick();
        idle();
        assertEquals("Questão 2 de 30", text(root, R.id.simulado_prova_info));
        assertEquals(View.VISIBLE, root.findViewById(R.id.simulado_prova_anterior).getVisibility());
    }

    /** The current page's question fragment, found by the number it shows. */
    private static QuestaoFragment page(SimuladoProvaActivity activity, int n) {
        // Several page fragments can be attached at once, so the page is picked by the label it
        // shows rather than by position.
        for (Fragment f : shown(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof QuestaoFragment && text(f.getView(), R.id.fragment_questao__info).equals("Questao " + n)) {
                return (QuestaoFragment) f;
            }
        }
        throw new AssertionError("no page " + n);
    }

    /** Answers the first `certas` questions right, the rest of the first `respondidas` wrong. */
    private static void answer(SimuladoProvaActivity activity, int respondidas, int certas) {
        List<Questao> questoes = prova(activity).getQuestao(activity);
        for (int i = 0; i < respondidas; i++) {
            Questao q = questoes.get(i);
            // The right option mod 4 plus 1 always differs from the right one, for example 4
            // becomes 1.
            q.setRESP_selecionada(i < certas ? q.getRESP_correta() : q.getRESP_correta() % 4 + 1);
            // Each save writes straight to the database without the UI, so later reads by the
            // screens see the answers.
            q.save(activity);
        }
    }

    private static String finishMessage(SimuladoProvaActivity activity) {
        shown(activity).getView().findViewById(R.id.simulado_prova_finalizar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The dialog is dismissed without a choice, so the exam stays open for the next check.
        dialog.dismiss();
        return message;
    }

    private static void finish(SimuladoProvaActivity activity) {
        shown(activity).getView().findViewById(R.id.simulado_prova_finalizar).performClick();
        // Pressing yes confirms, and idle runs the switch to the result fragment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void choosingAnOptionStoresItAtOnce() {
        SimuladoProvaActivity activity = startExam();
        QuestaoFragment page = page(activity, 1);
        ((android.widget.RadioGroup) page.getView().findViewById(R.id.fragment_selector)).check(R.id.fragment_questao_b);
        Questao first = prova(activity).getQuestao(activity).get(0);
        // Checking option B on the radio group must store 2 at once, which leaves 29 of 30
        // unanswered.
        assertEquals(2, Questao.findByID(activity, prova(activity).getId(), first.getId()).getRESP_selecionada());
        assertEquals(29, prova(activity).qtdNFeitas(activity));
    }

    @Test
    public void finishDialogNamesTheUnansweredCount() {
        SimuladoProvaActivity activity = startExam();
        // The count shows with the plural at 30 and with questão at 1, and at 0 the count sentence
        // is left out.
        assertEquals("Deseja finalizar o simulado? Sem resposta: 30 questões.", finishMessage(activity));
        answer(activity, 29, 0);
        assertEquals("Deseja finalizar o simulado? Sem resposta: 1 questão.", finishMessage(activity));
        answer(activity, 30, 0);
        assertEquals("Deseja finalizar o simulado?", finishMessage(activity));
    }

    @Test
    public void freeUserSeesTheInterstitialThenTheResultAndTheExamCounts() {
        SimuladoProvaActivity activity = startExam();
        answer(activity, 30, 21);
        // 21 right of 30 gives grade 7.00 (21 of 30 scaled to ten) and 9 errors; 150 seconds, that
        // is 2.5 minutes, shows as 2 minute(s).
        prova(activity).setTime(150);
        finish(activity);
        assertTrue(shown(activity) instanceof FinalizarSimuladoFragment);
        // The finished-exam counter reads 1 after this first exam.
        assertEquals(1, AuxiliarPremium.getNumeroDeSimuladosFeitos(activity));
        View root = shown(activity).getView();
        assertEquals("Parabéns, você foi aprovado!", text(root, R.id.fragment_finalizar_simulado_msg));
        assertEquals("Acertos: 21", text(root, R.id.fragment_finalizar_simulado_acerto));
        assertEquals("Erros: 9", text(root, R.id.fragment_finalizar_simulado_erro));
        assertEquals("Nota: 7.00", text(root, R.id.fragment_finalizar_simulado_nota));
        assertEquals("Tempo: 2 minuto(s)", text(root, R.id.fragment_finalizar_simulado_tempo));

        root.findViewById(R.id.fragment_finalizar_simulado_compartilhar).performClick();
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        // The share chooser wraps an intent whose text quotes the grade.
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).contains("tirei 7.00."));
    }

    @Test
    public void freeUserReopeningAnExamGetsTheResultBeforeAnyAdHasLoaded() {
        // A fresh exam serves only to get an id, then it is reopened by ID_PROVA; for a free user
        // the result must show at once.
        android.content.Intent intent = new android.content.Intent().putExtra(SimuladoProvaActivity.ID_PROVA, prova(startExam()).getId());
        SimuladoProvaActivity activity = Robolectric.buildActivity(SimuladoProvaActivity.class, intent).setup().get();
        idle();
        assertTrue(shown(activity) instanceof FinalizarSimuladoFragment);
    }

    @Test
    public void twentyRightFails() {
        SimuladoProvaActivity activity = startExam();
        // 20 of 30 right gives the failing message, so 21 is the lowest passing count.
        answer(activity, 30, 20);
        finish(activity);
        assertEquals("Você foi reprovado. Continue treinando!", text(shown(activity).getView(), R.id.fragment_finalizar_simulado_msg));
    }

    @Test
    public void examEndsAt2400Seconds() {
        SimuladoProvaActivity activity = startExam();
        int id = prova(activity).getId();
        // Robolectric shows the window without telling its views: the chronometer runs once told.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Advances the main looper one second at a time and stops early once the result shows;
        // 2400 steps are 40 minutes.
        for (int i = 0; i < 2400 && !(shown(activity) instanceof FinalizarSimuladoFragment); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(shown(activity) instanceof FinalizarSimuladoFragment);
        // The stored time is exactly 2400 seconds when the clock ends the exam.
        assertEquals(2400, Prova.findByID(activity, id).getTime());
    }

    @Test
    public void backThenYesDeletesTheExamInProgressButNotAReviewedOne() {
        SimuladoProvaActivity activity = startExam();
        int id = prova(activity).getId();
        // Back followed by yes on a running exam deletes it from the database and closes the
        // activity.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Prova.findByID(activity, id));
        assertTrue(activity.isFinishing());

        SimuladoProvaActivity review = startExam();
        Prova done = prova(review);
        // With true as the third argument the exam is shown for review. There, back finishes with
        // no dialog to confirm, and the exam stays stored.
        review.getSupportFragmentManager().beginTransaction().replace(R.id.container, SimuladoProvaFragment.newInstance(done, 0, true)).commitNow();
        review.onBackPressed();
        assertNotNull(Prova.findByID(review, done.getId()));
        assertTrue(review.isFinishing());
    }

    private static View cell(SimuladoProvaActivity activity, int position) {
        androidx.recyclerview.widget.RecyclerView grid = shown(activity).getView().findViewById(R.id.fragment_recycler);
        // Cell 0 of the grid is the header, so question k sits at adapter position k.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(View cell) {
        android.widget.ImageView img = cell.findViewById(R.id.fragment_gabarito_item_img);
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void answerKeyOfAFinishedExamShowsTotalsAndIconsAndOpensTheQuestionInReview() {
        SimuladoProvaActivity activity = startExam();
        answer(activity, 30, 21);
        finish(activity);
        shown(activity).getView().findViewById(R.id.fragment_finalizar_simulado_gabarito).performClick();
        idle();
        assertTrue(shown(activity) instanceof GabaritoFragment);
        View head = cell(activity, 0);
        assertEquals("Acertos: 21", text(head, R.id.fragment_gabarito_head_acerto));
        assertEquals("Erros: 9", text(head, R.id.fragment_gabarito_head_erro));
        // After 21 right and 9 wrong answers, question 21 shows the right icon and question 22 the
        // wrong one.
        assertEquals(R.drawable.icn_certo, icon(cell(activity, 21)));
        assertEquals(R.drawable.icn_errado, icon(cell(activity, 22)));
        // Tapping cell 3 opens question 3 for review. The right option's background is
        // questao_certa, found at radio-group child RESP_correta minus 1.
        cell(activity, 3).performClick();
        idle();
        View root = shown(activity).getView();
        assertEquals("Questão 3 de 30", text(root, R.id.simulado_prova_info));
        QuestaoFragment page = page(activity, 3);
        Questao q = prova(activity).getQuestao(activity).get(2);
        android.widget.RadioGroup options = page.getView().findViewById(R.id.fragment_selector);
        assertEquals(R.drawable.questao_certa, shadowOf(options.getChildAt(q.getRESP_correta() - 1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void answerKeyDuringTheExamShowsLettersAndGoesBackToTheExamWhereTheClockStopped() {
        SimuladoProvaActivity activity = startExam();
        answer(activity, 1, 1);
        Prova prova = prova(activity);
        // 600 seconds are saved before the key opens; back in the exam the chronometer must read
        // 10:00, so the clock did not run while the key was shown.
        prova.setTime(600);
        prova.save(activity);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.custon_view_image).performClick();
        idle();
        // During the exam the header totals are hidden. Cells show letters, where 1 to 5 map to A
        // to E: the answered first question shows the right one here, and the unanswered second
        // shows none.
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.fragment_gabarito_head_acerto).getVisibility());
        String[] letras = {"", "A", "B", "C", "D", "E"};
        assertEquals(letras[prova.getQuestao(activity).get(0).getRESP_correta()], text(cell(activity, 1), R.id.fragment_gabarito_item_letra));
        assertEquals("", text(cell(activity, 2), R.id.fragment_gabarito_item_letra));
        cell(activity, 2).performClick();
        idle();
        assertEquals("Questão 2 de 30", text(shown(activity).getView(), R.id.simulado_prova_info));
        // Back in the exam, the custom action bar view with its key button must be showing again.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM) != 0);
        assertEquals(View.VISIBLE, activity.getSupportActionBar().getCustomView().findViewById(R.id.custon_view_image).getVisibility());
        android.widget.Chronometer clock = activity.getSupportActionBar().getCustomView().findViewById(R.id.custon_view_time);
        assertEquals("10:00", clock.getText().toString());
    }

    private static View showQuestion(SimuladoProvaActivity activity, int categoria, int id) {
        Prova exercicio = quanetor.aplicativoslegais.com.quanetor.bd.classes.Categoria.findByID(activity, categoria).getProva(activity);
        // Questions are loaded through their category's exercise exam because Questao.findByID
        // needs an exam id.
        QuestaoFragment fragment = QuestaoFragment.newInstance(exercicio, Questao.findByID(activity, exercicio.getId(), id), false);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void questionShowsItalicsSignImagesAndOnlyItsOptions() {
        SimuladoProvaActivity activity = startExam();
        // Question 3002 of category 1 has an italic span over the Código de Trânsito Brasileiro
        // title, option E shown and no image.
        View root = showQuestion(activity, 1, 3002);
        CharSequence desc = ((TextView) root.findViewById(R.id.fragment_questao_desc)).getText();
        android.text.Spanned spanned = (android.text.Spanned) desc;
        android.text.style.StyleSpan italic = spanned.getSpans(0, desc.length(), android.text.style.StyleSpan.class)[0];
        assertEquals(android.graphics.Typeface.ITALIC, italic.getStyle());
        assertEquals("Código de Trânsito Brasileiro", desc.subSequence(spanned.getSpanStart(italic), spanned.getSpanEnd(italic)).toString());
        assertEquals("E) 110 km/h", text(root, R.id.fragment_questao_e));
        assertEquals(View.GONE, root.findViewById(R.id.fragment_questao_imageView).getVisibility());

        root = showQuestion(activity, 2, 3015);
        // Question 3015 of category 2 loads two sign images from the app's assets as HTML into the
        // WebView, and its option E is hidden.
        String html = shadowOf((android.webkit.WebView) root.findViewById(R.id.fragment_questao_imageView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("file:///android_asset/placas/R6a.gif") && html.contains("file:///android_asset/placas/R6b.gif"));
        assertEquals(View.GONE, root.findViewById(R.id.fragment_questao_e).getVisibility());
    }
}
