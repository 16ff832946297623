/*
 * Models one row of the PROVA table and sends every read and write through the Database singleton
 * it gets from the given Context. Instances hold only the id, the date text, the time and the
 * category id. Static finders create or load instances. Instance methods such as save, apagar,
 * getQuestao and corrigir hand this object or its id back to Database. bindView draws one history
 * list item from the stored date text and the correction result.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.classes;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import list.AdapterRecyclerViewGeneric;
import list.ElementReciclerView;

import quanetor.aplicativoslegais.com.quanetor.R;
import quanetor.aplicativoslegais.com.quanetor.bd.Database;

public class Prova implements ElementReciclerView {
    private int id;
    private String data;
    private int time;

    /**
     * Only the category's id is kept; setCategoria(Categoria) copies categoria.getId(), so a null
     * Categoria throws.
     */
    private int categoriaID;

    public int getCategoria() {
        return categoriaID;
    }

    public void setCategoria(Categoria categoria) {
        this.categoriaID = categoria.getId();
    }

    public void setCategoria(int id) {
        this.categoriaID = id;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static Prova newProva(Context context) {
        return Database.getInstance(context).getNewProva();
    }

    public static Prova findByID(Context context, int id) {
        return Database.getInstance(context).findProvaByID(id);
    }

    public void save(Context context) {
        Database.getInstance(context).saveProva(this);
    }
    /**
     * Questions are looked up by id alone; data, time and categoriaID play no part.
     */
    public List<Questao> getQuestao(Context context) {
        return Database.getInstance(context).getQuestao(id);
    }

    public static List<Prova> getHistoricoProva(Context context) {
        return Database.getInstance(context).getAllProvaHistorico();
    }
    public static List<Prova> getAllProvaExercicio(Context context) {
        return Database.getInstance(context).getAllProvaExercicio();
    }

    public void apagar(Context context) {
        Database.getInstance(context).apagarProva(this);
    }

    /**
     * @return qtd respostas não nulas
     */
    public int qtdNFeitas(Context context){ return Database.getInstance(context).qtdNFeitas(this);}

    /**
     * @return qtd questões
     */
    public int qtdQuestao(Context context){ return Database.getInstance(context).qtdQuestao(this);}

    /**
     * @return pair (qtdAcertos, qtdErros)
     */
    public Pair<Integer,Integer> corrigir(Context context) {
        return Database.getInstance(context).corrigir(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Prova(int id, String data, int time, int categoriaID) {
        this.id = id;
        this.data = data;
        this.time = time;
        this.categoriaID = categoriaID;
    }

    /**
     * Leaves data null and time and categoriaID at 0, so data must be set before bindView runs.
     */
    public Prova(int id) {
        this.id = id;
    }

    @Override
    public void bindView(View view, AdapterRecyclerViewGeneric adapter, int i) {
        TextView text1 = view.findViewById(R.id.activity_historico_item_text1);
        TextView text2 = view.findViewById(R.id.activity_historico_item_text2);
        ImageView img = view.findViewById(R.id.activity_historico_item_img);

        String sdata = getData();
        // data is read by position: characters 8-10 are the day, 5-7 the month and 0-4 the year.
        // Text laid out as YYYY-MM-DD is therefore shown as DD/MM/YYYY after the title string and
        // the id. data shorter than 10 characters throws StringIndexOutOfBoundsException.
        text1.setText(view.getResources().getString(R.string.simulados) + " " + getId() + " " + sdata.substring(8, 10) + "/" + sdata.substring(5, 7) + "/" + sdata.substring(0, 4));
        // Runs a correction query through Database on every bind; only the first element of the
        // pair, the count of correct answers, is used below.
        Pair<Integer, Integer> info = corrigir(view.getContext());

        text2.setText(info.first + " " + view.getResources().getString(R.string.questaos_corretas));
        // 21 or more correct answers show the trophy icon, and 20 or fewer show the fail icon.
        if (info.first >= 21) {
            img.setImageResource(R.drawable.icn_historico_trofeu);
        } else {
            img.setImageResource(R.drawable.icn_historico_fail);
        }
    }

    @Override
    public int getXMLid() {
        return R.layout.historico_item;
    }
}
