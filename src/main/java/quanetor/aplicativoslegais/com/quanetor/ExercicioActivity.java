/*
 * Exercise-mode screen that reuses the exam activity but replaces its fragments. It can open the
 * exam at a saved question, jump to a question chosen from the answer key, or show a single
 * question after the test ends. Each path first pops all back-stack entries and then replaces the
 * container's fragment, so the new fragment sits on a cleared stack.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.util.Log;

import quanetor.aplicativoslegais.com.quanetor.Exercicio.ExercicioProvaFragment;
import quanetor.aplicativoslegais.com.quanetor.Simulado.QuestaoFragment;

public class ExercicioActivity extends SimuladoProvaActivity {


    @Override
    public void onGabaritoSelect(int position,boolean prova) {
        int back = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < back; i++) {
            getSupportFragmentManager().popBackStack();
        }
        // The exam comes from the field this.prova and the question index is position minus one,
        // so position 1 opens index 0.
        ExercicioProvaFragment fragment = ExercicioProvaFragment.newInstance(this.prova,position - 1,false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();

    }

    @Override
    public void abrirProva() {
        Log.v("prova",prova + "");
        int n = 0;
        if (this.prova != null) {
            // The saved question index is stored per category and exam id; it stays 0 with no saved
            // value.
            n = getSharedPreferences(ExercicioProvaFragment.N_QUESTAO, MODE_PRIVATE).getInt(ExercicioProvaFragment.N_QUESTAO + ".Categoria" + prova.getCategoria() + ".Prova"+prova.getId(),0);
        } else {
            // With no exam there is nothing to show, so the screen closes.
            finish();
            return;
        }
        // n is the stored index, or 0 when none is saved; for example, a saved value of 5 reopens
        // index 5 of this exam.
        ExercicioProvaFragment fragment = ExercicioProvaFragment.newInstance(prova,n,false);
        int back = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < back; i++) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commit();
    }

    @Override
    public void openGabarito(boolean invalida,int position) {
        super.openGabarito(invalida,position);
    }

    @Override
    public void terminarTeste(int index) {
        // The question is fetched by index from the exam's question list.
        QuestaoFragment fragment = QuestaoFragment.newInstance(prova, prova.getQuestao(this).get(index), true);
        int back = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < back; i++) {
            getSupportFragmentManager().popBackStack();
        }
        // Only this path adds the replacement to the back stack, so Back undoes it and plays the
        // reverse slide animations.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left,R.anim.slide_out_right,R.anim.slide_in_right).replace(R.id.container,fragment).addToBackStack(null).commit();
    }

}
