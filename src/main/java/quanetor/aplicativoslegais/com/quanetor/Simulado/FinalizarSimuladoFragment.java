/*
 * Shows the outcome of a finished test. onCreate reloads the test by the id in its arguments,
 * grades it and keeps the correct, wrong and total counts and the elapsed time in fields.
 * onCreateView later turns those fields into the pass or fail image and message, the labelled
 * counts, a 0 to 10 grade and the minutes taken. It also wires one button to the host activity's
 * answer sheet and another to a share chooser. A screen-view analytics event is logged each time
 * the fragment starts.
 */
package quanetor.aplicativoslegais.com.quanetor.Simulado;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;

/**
 * Shows the result of a finished test.
 */
public class FinalizarSimuladoFragment extends Fragment {
    private static final String ARG_PROVA_ID = "idProva";
    private static final String ARG_TEMPO = "Tempo";

    /**
     * Filled in onCreate from the graded test: certa is the correct count, errada the wrong count
     * and qtd their sum. All stay 0 when the fragment has no arguments.
     */
    private int qtd = 0;
    private int errada = 0;
    private int certa = 0;
    private int tempo = 0;

    public FinalizarSimuladoFragment() {
        // Required empty public constructor
    }

    /**
     * Only the test id is stored, so the fragment reloads and grades the test itself on creation
     * rather than holding the Prova object.
     */
    public static FinalizarSimuladoFragment newInstance(Prova prova) {

        FinalizarSimuladoFragment fragment = new FinalizarSimuladoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA_ID, prova.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle b = getArguments();
            int provaId = b.getInt(ARG_PROVA_ID);
            tempo = b.getInt(ARG_TEMPO);

            Prova prova = Prova.findByID(getContext(), provaId);
            tempo = prova.getTime();//seconds elapsed

            // corrigir yields the pair (correct, wrong). The labels, the grade and the share text
            // all read the fields set from it.
            Pair<Integer, Integer> pair = prova.corrigir(getContext());
            certa = pair.first;
            errada = pair.second;
            qtd = pair.first + pair.second;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity parentActivity = getActivity();
        if(parentActivity != null) {
            // Obtain the FirebaseAnalytics instance.
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(parentActivity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Resultado");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_finalizar_simulado, container, false);
        TextView tMsg = v.findViewById(R.id.fragment_finalizar_simulado_msg);
        TextView tAcerto = v.findViewById(R.id.fragment_finalizar_simulado_acerto);
        TextView tErro = v.findViewById(R.id.fragment_finalizar_simulado_erro);
        TextView tNota = v.findViewById(R.id.fragment_finalizar_simulado_nota);
        TextView tTempo = v.findViewById(R.id.fragment_finalizar_simulado_tempo);
        ImageView ivImg = v.findViewById(R.id.fragment_finalizar_simulado_resultado_img);
        String txt_minuto = getString(R.string.minuto);

        Button btnGabarito = v.findViewById(R.id.fragment_finalizar_simulado_gabarito);
        Button btnCompartilhar = v.findViewById(R.id.fragment_finalizar_simulado_compartilhar);

        // 21 or more correct answers select the approved image and message, and 20 or fewer select
        // the failed ones.
        if (certa >= 21)  //aprovado
        {
            ivImg.setImageResource(R.drawable.icn_resultado_aprovado);
            tMsg.setText(R.string.msg_passou);
        } else   //reprovado
        {
            ivImg.setImageResource(R.drawable.icn_resultado_fail);
            tMsg.setText(R.string.msg_falhou);
        }

        // Each label keeps its layout text and gets its value appended after a space.
        tAcerto.setText(tAcerto.getText()+" "+certa);
        tErro.setText(tErro.getText()+" "+errada);
        // The grade is on a 0 to 10 scale: 21 correct and 9 wrong give 21*10.0/30 = 7.0, shown as
        // "7.00".
        tNota.setText(tNota.getText()+" "+df.format(certa*10.0/qtd));
        // Integer division truncates to whole minutes, so 754 seconds show as 12.
        tTempo.setText(tTempo.getText()+" "+tempo/60 + " "+ txt_minuto);

        // The cast requires the host to be SimuladoProvaActivity, whose action bar and
        // openGabarito are used below.
        SimuladoProvaActivity parentActivity = (SimuladoProvaActivity) getActivity();
        ActionBar actionBar =  parentActivity.getSupportActionBar();
        if(actionBar != null)actionBar.setTitle(R.string.title_activity_simulado_prova_resultado);

        btnGabarito.setOnClickListener(view -> parentActivity.openGabarito(true, 0));

        // Builds a plain-text ACTION_SEND with the same two-decimal grade, logs a "share_result"
        // event and lets the user pick the target app.
        btnCompartilhar.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Acabei de fazer um simulado do Detran e tirei "+df.format(certa*10.0/qtd)+". Baixe o App Simulados Detran e teste você também seus conhecimentos: \nhttp://download.example/simulados");
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("share_result", null);

            startActivity(Intent.createChooser(sendIntent, "Share via"));
        });

        return v;
    }

    /**
     * The pattern always gives two decimals, for example 7.5 becomes "7.50". The separator follows
     * the default locale.
     */
    static final DecimalFormat df = new DecimalFormat("0.00");
}
