/*
 * Start screen for simulated exams, with a daily cap for free users. The start button opens
 * SimuladoProvaActivity directly for plus users. For other users, it first checks the count from
 * AuxiliarPremium and shows DialogSimulados once three have been done. A label shows that count
 * and is refreshed on creation, on resume and when the dialog is cancelled. The context from
 * onAttach backs the purchase check and the dialog.
 */
package quanetor.aplicativoslegais.com.quanetor.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.util.AuxiliarPremium;
import quanetor.aplicativoslegais.com.quanetor.util.DialogSimulados;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

/**
 * Simple {@link Fragment} subclass.
 * Use the {@link SimuladosFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SimuladosFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach. The purchase check and the limit dialog both use
     * it.
     */
    Context context;
    private TextView text;

    public SimuladosFragment() {
        // Required empty public constructor
    }

    public static SimuladosFragment newInstance() {
        SimuladosFragment fragment = new SimuladosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_simulados, container, false);
        Button comecar = v.findViewById(R.id.fragment_simulado_comecar);
        comecar.setOnClickListener(this::startButtonDidTap);
        text = v.findViewById(R.id.simulado_principal_realizados);
        // Plus users never see the counter, and because updateSimulados only writes to a visible
        // label, it stays hidden and unchanged for them.
        if (isPlusVersion()) {
            text.setVisibility(View.GONE);
        } else {
            updateSimulados();
        }

        return v;
    }

    @Override
    public void onResume() {
        // Refreshed on every resume, so the count includes simulados finished while this screen
        // was in the background.
        updateSimulados();
        super.onResume();
    }

    private void updateSimulados() {
        // The text is built as label, count, then "of 3". For example, a count of 2 gives
        // "<simulados_realizados_hoje> 2 <de_3>".
        String txt = getString(R.string.simulados_realizados_hoje) + " " + AuxiliarPremium.getNumeroDeSimuladosFeitos(getContext()) + " " + getString(R.string.de_3);
        if (text.getVisibility() == View.VISIBLE)
            text.setText(txt);
    }

    private void startButtonDidTap(View v) {
        if (isPlusVersion()) {
            Intent intent = new Intent(getActivity(), SimuladoProvaActivity.class);
            startActivity(intent);
        } else {
            // The cap is three: with a count of 3 or more the limit dialog appears instead of a
            // new simulado, while counts 0 to 2 start one.
            if (AuxiliarPremium.getNumeroDeSimuladosFeitos(context) >= 3) {
                // The stored context is cast to Activity, so this assumes the fragment is attached
                // to an activity when the button is tapped.
                DialogSimulados dialog = new DialogSimulados(((Activity) context));
                dialog.setCancelable(false);
                dialog.show();
                // setCancelable(false) blocks the back key and outside taps, so this refresh only
                // runs when something calls cancel on the dialog explicitly.
                dialog.setOnCancelListener(dialogInterface -> updateSimulados());
            } else {
                Intent intent = new Intent(getActivity(), SimuladoProvaActivity.class);
                startActivity(intent);
            }
        }
    }

    private boolean isPlusVersion(){
        return PurchaseManager.userIsPlusVersion(context);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
