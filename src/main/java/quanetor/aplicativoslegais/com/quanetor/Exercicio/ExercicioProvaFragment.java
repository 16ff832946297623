/*
 * Reuses the simulated-exam fragment for per-category practice. It relabels the finish button as
 * "corrigir" and swaps the action-bar custom view for one that shows the category name, an
 * answer-key button and no timer. It also remembers the current question in SharedPreferences on
 * every page change and asks for confirmation before leaving. getCustomView sets the categoria
 * field. The page listener reads categoria but skips saving while it is still null.
 */
package quanetor.aplicativoslegais.com.quanetor.Exercicio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import quanetor.aplicativoslegais.com.quanetor.ExercicioActivity;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.Simulado.SimuladoProvaFragment;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Categoria;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;

public class ExercicioProvaFragment extends SimuladoProvaFragment {
    public static final String N_QUESTAO = "n_questao";
    protected Categoria categoria;

    /**
     * Only the exam id goes into the arguments, so prova must be non-null here. The question index
     * and the finished flag travel alongside it.
     */
    public static ExercicioProvaFragment newInstance(Prova prova, int questao, boolean terminou) {
        ExercicioProvaFragment fragment = new ExercicioProvaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA, prova.getId());
        args.putInt(ARG_QUESTAO, questao);
        args.putBoolean(ARG_TERMINOU, terminou);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Exercício");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The finish button is reused from the parent layout, so only its text and click handling
        // change here.
        TextView textView = v.findViewById(R.id.simulado_prova_finalizar);
        textView.setText(R.string.corrigir);

        /*Configura o listener para o clique do botão de finalizar*/
        textView.setOnClickListener(v1 -> {
            // Before correcting, the answer-key image in the action bar is hidden and its listener
            // removed, so the key cannot be opened once correction starts. Each step is
            // null-checked because the fragment may be detached or the action bar may have no
            // custom view.
            if (getActivity() != null) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    View actionbar = actionBar.getCustomView();
                    if (actionbar != null) {
                        View view = actionbar.findViewById(R.id.custon_view_image);
                        view.setVisibility(View.INVISIBLE);
                        view.setOnClickListener(null);
                    }
                }
            }
            // The page being shown when the button is tapped is passed on, so the listener knows
            // where the user was.
            if (mListener != null)
                mListener.terminarTeste(mPager.getCurrentItem());
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /*Salva a questão atual quando a pagina é mudada.*/
            @Override
            public void onPageSelected(int position) {
                if (getActivity() != null && categoria != null && prova != null) {
                    // The key is built from the category and exam ids. For example, category 4 and
                    // exam 12 give "n_questao.Categoria4.Prova12" in the "n_questao" preferences
                    // file. commit writes synchronously on the main thread.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(N_QUESTAO, Context.MODE_PRIVATE);
                    sharedPreferences.edit().
                            putInt(N_QUESTAO + ".Categoria" + categoria.getId() + ".Prova" + prova.getId(), position).commit();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        return v;
    }

    /**
     * Procedimento que obtem a view que sera inserida na custon view da actionBar.
     *
     * @param inflater  Inflador da view
     * @param container Lugar onde a view ficara
     * @return retorna a view
     */
    @Override
    protected View getCustomView(LayoutInflater inflater, ViewGroup container) {
        // The category is looked up from the exam and used right away, so a missing category fails
        // on getNome. It is stored in the field so that onPageSelected can build its key.
        categoria = Categoria.findByID(getContext(), prova.getCategoria());
        View v = inflater.inflate(R.layout.custon_view, container, false);
        TextView textView = v.findViewById(R.id.custon_view_text);
        textView.setText(categoria.getNome());

        //configura o listener para o clique
        View view = v.findViewById(R.id.custon_view_image);
        // The host is cast to ExercicioActivity, so hosting this fragment in any other activity
        // throws ClassCastException when the custom view is built.
        SimuladoProvaActivity mActivity = (ExercicioActivity) getActivity();
        // This is a one-shot button: it hides itself and drops its listener before opening the
        // answer key (with false) at the current page.
        view.setOnClickListener(v1 -> {
            v1.setVisibility(View.INVISIBLE);
            v1.setOnClickListener(null);
            mActivity.openGabarito(false, mPager.getCurrentItem());
        });

        //Esconde o cronometro pois não é necessario.
        Chronometer timer = v.findViewById(R.id.custon_view_time);
        timer.setVisibility(View.GONE);
        return v;
    }

    @Override
    public boolean doBack() {
        // Returns false only after the user has confirmed, letting the back press go through.
        // Otherwise it shows a non-cancelable dialog and returns true to consume the press.
        if (sair) {
            return false;
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.setMessage(getString(R.string.sairdoexercicio)).setCancelable(false).setPositiveButton(getString(R.string.sim), (dialog, which) -> {
                // sair is set before re-triggering back, so that if the press reaches doBack again
                // it is let through instead of reopening the dialog.
                sair = true;
                getActivity().onBackPressed();
            }).setNegativeButton(getString(R.string.nao), (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
        return true;
    }
}
