/*
 * Shows the user's past exams and reopens one on tap. onCreateView loads the history into provas
 * and binds it to the adapter. It shows either the list or the empty message. The context captured
 * in onAttach is used throughout and cleared in onDetach. A tap detaches the click listener until
 * onResume. It then opens SimuladoProvaActivity with the exam id for plus users, or the purchase
 * screen otherwise.
 */
package quanetor.aplicativoslegais.com.quanetor.Menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementReciclerView;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

public class HistoricoFragment extends Fragment implements AdapterRecyclerViewGeneric.OnClickItemListener {

    protected List<Prova> provas;
    protected RecyclerView mRecycler;
    /**
     * Set in onAttach and cleared in onDetach. It is used for loading, the adapter, the layout
     * manager and the purchase check, so it is only valid while attached.
     */
    protected Context context;

    public HistoricoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HistoricoFragment.
     */
    public static HistoricoFragment newInstance() {
        HistoricoFragment fragment = new HistoricoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_com_recycler, container, false);
        // The list is kept in a field so the tap position can index the same list the adapter
        // shows.
        provas = Prova.getHistoricoProva(context);

        mRecycler = v.findViewById(R.id.fragment_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(new AdapterRecyclerViewGeneric(context, (List) provas, this, null));
        mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount());

        TextView empty = v.findViewById(R.id.lista_vazia);
        // Exactly one of the two views stays visible: the recycler when there are exams, the empty
        // message when there are none.
        if (provas.isEmpty()) {
            mRecycler.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tela Histórico");
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores taps that were disabled by the previous click.
        if (mRecycler != null && mRecycler.getAdapter() != null)
            ((AdapterRecyclerViewGeneric) mRecycler.getAdapter()).setOnClickItemListener(this);
    }

    @Override
    public void onClickItemListener(View v, int position, ElementReciclerView obj) {
        // The listener is removed first, so a second quick tap cannot launch the activity twice.
        if (mRecycler != null && mRecycler.getAdapter() != null)
            ((AdapterRecyclerViewGeneric) mRecycler.getAdapter()).setOnClickItemListener(null);
        if (isPlusVersion()) {
            // The position is used directly as an index into provas. This relies on the adapter
            // keeping the same order as the list it was given.
            Prova prova = provas.get(position);
            if (prova != null) {
                Bundle bundle = new Bundle();
                // The exam id is the only data passed; the started activity reads it under
                // ID_PROVA.
                bundle.putInt(SimuladoProvaActivity.ID_PROVA, prova.getId());
                Intent intent = new Intent(getActivity(), SimuladoProvaActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), VersaoCompletaActivity.class);
            startActivity(intent);
        }
    }

    private boolean isPlusVersion(){
        return PurchaseManager.userIsPlusVersion(context);
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before super.onAttach, so it is available to anything that runs
        // from then on.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }
}
