/*
 * Shows a test's questions as a five-column grid of numbered cells under a full-width header.
 * onCreate loads the test and its questions from the id in the arguments. The terminou flag then
 * picks between two modes. When it is set, the header shows the correct and wrong counts and each
 * cell shows a right or wrong icon. Otherwise the counts are hidden and each cell shows the chosen
 * letter. Tapping a cell passes the question number and the flag to the host activity through
 * OnFragmentInteractionListener, which onAttach requires the host to implement.
 */
package quanetor.aplicativoslegais.com.quanetor.Simulado;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;

/*
 * A simple {@link Fragment} subclass.
 *
 */
public class GabaritoFragment extends Fragment {
    /**
     * Only the four-argument newInstance writes ARG_SIMULADO, and onStart reads it with a false
     * default.
     */
    public static final String ARG_PROVA_ID = "provaID";
    public static final String ARG_TERMINOU = "terminou";
    public static final String ARG_POSITION = "position";
    public static final String ARG_SIMULADO = "simulado";

    /**
     * Maps a stored answer number to its letter: 1 to 5 give A to E, and 0 (no answer) gives an
     * empty string.
     */
    private static final String[] letra = {"","A","B","C","D","E"};

    private OnFragmentInteractionListener mListener;

    private List<Questao> questaos;
    private Prova prova;
    /**
     * Stays true when there are no arguments. It decides the header content, the cell layout and
     * the flag a click reports.
     */
    private boolean terminou = true;

    public GabaritoFragment() {
    }

    public static GabaritoFragment newInstance(Prova prova, boolean terminou, int position) {
        GabaritoFragment fragment = new GabaritoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA_ID, prova.getId());
        args.putBoolean(ARG_TERMINOU, terminou);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }
    public static GabaritoFragment newInstance(Prova prova, boolean terminou, int position, boolean isSimulado) {
        GabaritoFragment fragment = new GabaritoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA_ID, prova.getId());
        args.putBoolean(ARG_TERMINOU, terminou);
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_SIMULADO, isSimulado);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prova = Prova.findByID(getContext(), getArguments().getInt(ARG_PROVA_ID));
            questaos = prova.getQuestao(getContext());
            terminou = getArguments().getBoolean(ARG_TERMINOU);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_com_recycler, container, false);

        View emptyList = v.findViewById(R.id.lista_vazia);
        // The list always holds at least the header row, so the empty-list view is hidden.
        emptyList.setVisibility(View.GONE);

        RecyclerView recycler = v.findViewById(R.id.fragment_recycler);
        GridLayoutManager manager = new GridLayoutManager(container.getContext(), 5);
        recycler.setLayoutManager(manager);

        // Scrolls only on first creation, so a restored fragment keeps its own scroll state. The
        // position counts the header as 0.
        if (savedInstanceState == null && getArguments() != null) {
            int position = getArguments().getInt(ARG_POSITION, 0);
            recycler.scrollToPosition(position);
        }

        // The header at position 0 fills all 5 columns, and every question cell takes one, giving
        // rows of five.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 5;
                } else {
                    return 1;
                }
            }
        });

        recycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v;
                if (viewType == 0) {
                    v = inflater.inflate(R.layout.fragment_gabarito_head, container, false);
                    TextView tAcerto = v.findViewById(R.id.fragment_gabarito_head_acerto);
                    TextView tErro = v.findViewById(R.id.fragment_gabarito_head_erro);

                    // The header grades the test again each time it is created, using the same
                    // (correct, wrong) pair from corrigir.
                    if(terminou) {
                        Pair<Integer, Integer> resultado = prova.corrigir(getContext());
                        tAcerto.setText(tAcerto.getText() + " " + resultado.first);
                        tErro.setText(tErro.getText() + " " + resultado.second);
                    } else {
                        tAcerto.setVisibility(View.GONE);
                        tErro.setVisibility(View.GONE);
                    }

                    return new RecyclerView.ViewHolder(v) {
                    };
                } else {
                    // Both layouts share MyHolder, which is why set checks each of its views for
                    // null.
                    int layout = terminou?R.layout.fragment_gabarito_item:R.layout.fragment_gabarito_item_letra;
                    v = inflater.inflate(layout, container, false);
                            return new MyHolder(v);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Only question cells are bound, and position - 1 skips the header, so position 1
                // shows the first question.
                if (holder instanceof MyHolder) {
                    ((MyHolder) holder).set(questaos.get(position - 1));
                }
            }

            @Override
            public int getItemCount() {
                // One extra item for the header.
                return questaos.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Obtain the FirebaseAnalytics instance.
        Bundle bundle = new Bundle();
        // The simulado flag wins over terminou when choosing the screen name for the analytics
        // event.
        if(getArguments() != null && getArguments().getBoolean(ARG_SIMULADO, false)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Navegador de Questões Exercício");
        } else if(terminou){
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Gabarito Geral");
        }else {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Navegador de Questões");
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a clear message if the host activity does not implement the
            // listener.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a click arriving after detach is ignored by the null check in onClick.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onGabaritoSelect(int numero, boolean fim_simulado);
    }

    /**
     * Holds the bound question and reports its number on click. The holder itself is the root
     * view's click listener.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        Questao questao;

        public MyHolder(View v) {
            super(v);
            rootView = v;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null && questao != null) {
                mListener.onGabaritoSelect(questao.getN(),terminou);
            }
        }

        public void set(Questao questao) {
            this.questao = questao;

            TextView tNumero = rootView.findViewById(R.id.fragment_gabarito_item_text);
            ImageView ivResultado = rootView.findViewById(R.id.fragment_gabarito_item_img);

            TextView tLetra = rootView.findViewById(R.id.fragment_gabarito_item_letra);
            if (questao != null) {
                if (tNumero != null) {
                    tNumero.setText(questao.getN() + "");
                }

                // A cell counts as right only when the selected answer equals the correct one, so
                // an unanswered question (0) shows as wrong.
                int img = (questao.getRESP_correta() == questao.getRESP_selecionada()) ? R.drawable.icn_certo : R.drawable.icn_errado;
                if (ivResultado != null) {
                    ivResultado.setImageResource(img);
                }
                if (tLetra != null) {
                    tLetra.setText(letra[questao.getRESP_selecionada()]);
                }
            }
        }
    }
}
