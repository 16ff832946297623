/*
 * Holds one category's id and name and looks up categories and the category's exam through the
 * Database singleton. It also fills a row of a generic RecyclerView list by giving the row layout
 * and writing its name into that row.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.classes;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementReciclerView;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.bd.Database;

/**
 * A question category; each has its own exercise exam.
 */
public class Categoria implements ElementReciclerView {
    private int id;
    private String nome;

    public Categoria(int id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    public static Categoria findByID(Context context, int id) {
        return Database.getInstance(context).findCategoriaByID(id);
    }

    public static List<Categoria> getAllCategoria(Context context) {
        return Database.getInstance(context).getAllCategoria();
    }

    /**
     * Each call queries the database again with this category as the key; the object keeps no
     * cached exam.
     */
    public Prova getProva(Context context) {
        return Database.getInstance(context).findProvaByCategoria(this);
    }

    public int getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    @Override
    public int getXMLid() {
        return R.layout.exercicio_item;
    }

    @Override
    public void bindView(View view, AdapterRecyclerViewGeneric adapter, int position) {
        // The row layout must contain text1; the adapter and position go unused.
        TextView text = view.findViewById(R.id.text1);
        text.setText(getNome());
    }
}
