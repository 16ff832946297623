/*
 * Lists every category and opens practice for the tapped one. A plus user gets ExercicioActivity
 * with the exam of that category, and anyone else gets VersaoCompletaActivity. The adapter's click
 * listener is detached on each tap and reattached in onResume, so repeated taps do not start
 * several activities.
 */
package quanetor.aplicativoslegais.com.quanetor.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementReciclerView;

import quanetor.aplicativoslegais.com.quanetor.ExercicioActivity;
import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.SimuladoProvaActivity;
import quanetor.aplicativoslegais.com.quanetor.VersaoCompletaActivity;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Categoria;
import quanetor.aplicativoslegais.com.quanetor.util.PurchaseManager;

public class ExercicioFragment extends Fragment implements AdapterRecyclerViewGeneric.OnClickItemListener {

    private RecyclerView mRecycler;

    public ExercicioFragment() {
        // Required empty public constructor
    }

    public static ExercicioFragment newInstance() {
        ExercicioFragment fragment = new ExercicioFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_com_recycler, container, false);
        // The raw List is handed straight to the generic adapter, which takes the items as list
        // elements.
        List categorias = Categoria.getAllCategoria(getContext());

        mRecycler = v.findViewById(R.id.fragment_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(new AdapterRecyclerViewGeneric(getActivity(), categorias, this, null));
        mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount());
        // The empty-list message is hidden whatever the number of categories.
        v.findViewById(R.id.lista_vazia).setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the click listener that onClickItemListener removed, once the user returns
        // from the launched screen.
        if (mRecycler != null && mRecycler.getAdapter() != null)
            ((AdapterRecyclerViewGeneric) mRecycler.getAdapter()).setOnClickItemListener(this);
    }

    @Override
    public void onClickItemListener(View v, int position, ElementReciclerView obj) {
        // Taps with no view, or while detached from an activity, are ignored and leave the
        // listener in place.
        if (v == null || getActivity() == null) return;
        if (mRecycler != null && mRecycler.getAdapter() != null)
            ((AdapterRecyclerViewGeneric) mRecycler.getAdapter()).setOnClickItemListener(null);
        if (isPlusVersion()) {
            if (obj instanceof Categoria) {
                Intent intent = new Intent(getActivity(), ExercicioActivity.class);
                // The extra ID_PROVA carries the exam that belongs to the tapped category.
                intent.putExtra(SimuladoProvaActivity.ID_PROVA, ((Categoria) obj).getProva(getContext()).getId());
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), VersaoCompletaActivity.class);
            startActivity(intent);
        }
    }


    private boolean isPlusVersion(){
        return PurchaseManager.userIsPlusVersion(getContext());
    }
}
