/*
 * Lists the exam history and opens SimuladoProvaActivity with the id of the exam that was tapped.
 * The Prova list is handed to the generic adapter, so each Prova acts as its own list item. The
 * click listener is removed on the first tap and restored in onResume, so repeated taps before the
 * next screen appears start it only once.
 */
package quanetor.aplicativoslegais.com.quanetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import list.ActivityBack;
import list.AdapterRecyclerViewGeneric;
import list.ElementReciclerView;

import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;

public class HistoricoActivity extends ActivityBack implements AdapterRecyclerViewGeneric.OnClickItemListener {
    protected RecyclerView recyclerView;
    protected List<Prova> provas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_recycler);
        provas = Prova.getHistoricoProva(this);
        recyclerView = findViewById(R.id.activity_lista);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The raw List cast lets the List of Prova pass as the adapter's element list. Long clicks
        // get no listener, so they are not consumed.
        recyclerView.setAdapter(new AdapterRecyclerViewGeneric(this, (List)provas,this,null));
        // Scrolls to the end of the list, the last index.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        logAnalyticsScreenView("Tela Histórico");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the click listener that was removed on the last tap, once this screen is back
        // in front.
        if(recyclerView != null && recyclerView.getAdapter() != null){
            ((AdapterRecyclerViewGeneric)recyclerView.getAdapter()).setOnClickItemListener(this);
        }
    }

    @Override
    public void onClickItemListener(View view, int position, ElementReciclerView item) {
        if(recyclerView != null && recyclerView.getAdapter() != null){
            ((AdapterRecyclerViewGeneric)recyclerView.getAdapter()).setOnClickItemListener(null);
        }
        // The adapter holds this same list, so the click position indexes provas directly.
        Prova prova = provas.get(position);
        if(prova != null){
            Bundle bundle = new Bundle();
            bundle.putInt(SimuladoProvaActivity.ID_PROVA, prova.getId());
            Intent intent =new Intent(this, SimuladoProvaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_historico, menu);
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves like Back.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
