/*
 * Runs one practice test on screen, or reviews a finished one when the terminou flag is set. It
 * reloads the test from the id in its arguments, shows each question in a paging view, and puts a
 * title, a gabarito button and a chronometer in the action bar. In a live test each chronometer
 * tick saves the elapsed seconds to the test. The test ends on a confirmed finish or when the time
 * limit is reached, and either way it reports to the host through OnFragmentInteractionListener.
 * The pager, its adapter, the buttons and the timer share prova, questao, mPager and tick.
 */
package quanetor.aplicativoslegais.com.quanetor.Simulado;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import list.OnBackPressedListener;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;

public class SimuladoProvaFragment extends Fragment implements Chronometer.OnChronometerTickListener, OnBackPressedListener {
    public final static String ARG_PROVA = "prova";
    public final static String ARG_QUESTAO = "questao";
    public final static String ARG_TERMINOU = "terminou";
    /**
     * Time limit in seconds, because tick counts one per chronometer tick: 2400 seconds is 40
     * minutes.
     */
    private final static long timeLast = 2400;
    protected ViewPager mPager;

    protected OnFragmentInteractionListener mListener;
    protected Prova prova;
    protected List<Questao> questao;
    protected TextView textInfo, textAnterior, textproximo;
    protected boolean sair = false;
    /**
     * Index of the page to open first, taken from the arguments.
     */
    private int questaoVisualizada = 0;
    private boolean terminou = false;
    /**
     * Elapsed seconds. It starts at the value saved in the test and is written back on every tick.
     */
    private long tick = 0;

    public SimuladoProvaFragment() {

    }

    /**
     * Only the test id is stored, and onCreate reloads the test from it, so prova must not be null
     * here.
     */
    public static SimuladoProvaFragment newInstance(Prova prova, int posicao, boolean terminou) {
        SimuladoProvaFragment fragment = new SimuladoProvaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PROVA, prova.getId());
        args.putInt(ARG_QUESTAO, posicao);
        args.putBoolean(ARG_TERMINOU, terminou);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int idprova = getArguments().getInt(ARG_PROVA);
            questaoVisualizada = getArguments().getInt(ARG_QUESTAO);
            terminou = getArguments().getBoolean(ARG_TERMINOU);
            this.prova = Prova.findByID(getContext(), idprova);
            // The order of this list fixes the pager positions and the counter shown above it.
            questao = prova.getQuestao(getContext());
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_simulado_prova, container, false);

        mPager = v.findViewById(R.id.pager);
        ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(mPagerAdapter);

        textInfo = v.findViewById(R.id.simulado_prova_info);
        textAnterior = v.findViewById(R.id.simulado_prova_anterior);
        textproximo = v.findViewById(R.id.simulado_prova_proximo);
        TextView textfinalizar = v.findViewById(R.id.simulado_prova_finalizar);

        // The pager reports a selection only when the item changes, so without this direct call a
        // start at page 0 would leave the counter and arrows unset. For a start at page 3, the
        // labels first read page 1, then setCurrentItem selects page 3 and updates them.
        mPagerAdapter.onPageSelected(0);
        mPager.setCurrentItem(questaoVisualizada, false);

        // The arrows are hidden at the ends, so these steps normally stay within 0 and count minus
        // 1.
        textAnterior.setOnClickListener(view -> mPager.setCurrentItem(mPager.getCurrentItem()-1));
        textproximo.setOnClickListener(view -> mPager.setCurrentItem(mPager.getCurrentItem()+1));

        textfinalizar.setOnClickListener(view -> {
            // A test under review has nothing to submit, so finishing just returns to the previous
            // screen.
            if (terminou) {
                getFragmentManager().popBackStack();
            } else {
                String msg = getMsgFinalizarAlert();

                AlertDialog.Builder dialogo = new AlertDialog.Builder(
                        getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                dialogo.setMessage(msg);
                dialogo.setCancelable(false);

                dialogo.setPositiveButton(getString(R.string.sim), (dialog, which) -> {
                    // The test is saved before the host is told the test is over.
                    prova.save(getContext());

                    if (mListener != null) {
                        mListener.terminarTeste(mPager.getCurrentItem());
                    }

                });
                dialogo.setNegativeButton(getString(R.string.nao),(dialog, which) -> dialog.dismiss());

                AlertDialog d = dialogo.create();
                d.show();
            }
        });

        // The custom action bar view is built again each time this view is created. The cast
        // assumes the host is an AppCompatActivity.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(getCustomView(inflater, container));
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The gabarito button hides itself and drops its click handler after one use, so it is
        // shown and armed again each time the fragment resumes.
        if (getActivity() != null && getActivity() instanceof SimuladoProvaActivity) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                View view = ab.getCustomView();
                if (view != null) {
                    View b = view.findViewById(R.id.custon_view_image);
                    b.setVisibility(View.VISIBLE);
                    b.setOnClickListener(view1 -> {
                        view1.setVisibility(View.INVISIBLE);
                        view1.setOnClickListener(null);

                        if (getActivity() != null) {
                            ((SimuladoProvaActivity) getActivity()).openGabarito(terminou, mPager.getCurrentItem());
                        }
                    });
                }
            }
        }

    }

    /**
     * Appends the count of unanswered questions to the confirmation message. With 1 left it uses
     * the singular text, with 3 the plural, and with 0 only the plain question.
     */
    protected String getMsgFinalizarAlert() {
        String msg = getString(R.string.desejafinalizar);
        int nfeitas = prova.qtdNFeitas(getContext());

        if (nfeitas > 0) {
            if (nfeitas == 1) {
                msg += getString(R.string.desejafinalizarfaltam) + " " + prova.qtdNFeitas(getContext()) + " " + getString(R.string.desejafinalizarfaltamfinal_questao);
            } else {
                msg += getString(R.string.desejafinalizarfaltam) + " " + prova.qtdNFeitas(getContext()) + " " + getString(R.string.desejafinalizarfaltamfinal_questoes);
            }
        }

        return msg;
    }

    protected View getCustomView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.custon_view, container, false);

        TextView txt = v.findViewById(R.id.custon_view_text);
        if (terminou) {
            txt.setText(R.string.gabarito);
        } else {
            txt.setText(R.string.title_activity_simulado_prova);
        }

        View b = v.findViewById(R.id.custon_view_image);
        // The host is cast once, when the view is built, and the click handler below uses that
        // reference.
        SimuladoProvaActivity activity = (SimuladoProvaActivity) getActivity();
        b.setOnClickListener(view -> {
            view.setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);

            activity.openGabarito(terminou, mPager.getCurrentItem());
        });

        tick = prova.getTime();
        Chronometer time = v.findViewById(R.id.custon_view_time);
        // The base is set back by the saved seconds so the display goes on from the stored time. A
        // saved 90 seconds shows 01:30.
        time.setBase(SystemClock.elapsedRealtime() - prova.getTime() * 1000);

        // In review mode the clock shows the stored time without running and nothing is saved.
        if (!terminou) {
            time.setOnChronometerTickListener(this);
            time.start();
        }

        return v;
    }

    /**
     * Each tick adds one second and saves the test at once, so the elapsed time survives if the
     * screen is left. Once tick reaches timeLast, the host is told the test is over, with the
     * current page.
     */
    public void onChronometerTick(Chronometer chronometer) {
        prova.setTime((int) ++tick);
        prova.save(getContext());

        if (tick >= timeLast && !terminou) {
            if (mListener != null) {
                mListener.terminarTeste(mPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener, or attaching fails with this
            // exception.
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // The custom title and timer are turned off before super.onDetach, while getActivity still
        // returns the host, so the next screen does not keep them.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowCustomEnabled(false);
        }

        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean doBack() {
        // The first back press shows a confirmation and returns true to consume it. Confirming
        // deletes the test, sets sair and replays the back press, which this method then lets
        // through by returning false. A finished test under review is let through at once.
        if (!sair && !terminou) {
            AlertDialog.Builder dialogo = new AlertDialog.Builder(
                    getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
            dialogo.setMessage(getString(R.string.sairdosimulado));
            dialogo.setCancelable(false);

            dialogo.setPositiveButton(getString(R.string.sim), (dialog, which) -> {
                sair = true;
                // The test is deleted before the back press is replayed, and sair makes doBack let
                // that second press through.
                prova.apagar(getContext());
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });

            dialogo.setNegativeButton(getString(R.string.nao),(dialog, which) -> dialog.dismiss());

            AlertDialog d = dialogo.create();
            d.show();

            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Firebase
        Bundle bundle = new Bundle();
        // Whichever branch runs below replaces this value under the same key.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Resultado");
        if (terminou) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Detalhes do Gabarito");
        }else{
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Simulado");
        }
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    public interface OnFragmentInteractionListener {
        void terminarTeste(int position);
    }

    /**
     * Builds one question page per position and also serves as the page listener that keeps the
     * counter and arrows in step. Because it is a state adapter, pages far from the current one
     * are destroyed and rebuilt on demand.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener  {
        public ScreenSlidePagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the test, its own question and the review flag.
            return QuestaoFragment.newInstance(prova, questao.get(position), terminou);
        }

        @Override
        public int getCount() {
            return questao.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions start at 0, so position 0 of 10 reads "Questão 1 de 10".
            textInfo.setText("Questão " + (position + 1) + " de " + this.getCount());

            // The back arrow is hidden on the first page.
            if (position <= 0) {
                textAnterior.setVisibility(View.INVISIBLE);
            } else {
                textAnterior.setVisibility(View.VISIBLE);
            }

            // The forward arrow is hidden on the last page. With a single question, both arrows
            // are hidden.
            if (position >= questao.size() - 1) {
                textproximo.setVisibility(View.INVISIBLE);
            } else {
                textproximo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
