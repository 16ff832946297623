/*
 * Carries one question row: its text, five option strings, the right and chosen option numbers, an
 * image reference, its exam and its number within it. Loading and saving go through the Database
 * singleton. Every field is set once by the constructor except the chosen answer:
 * setRESP_selecionada changes it, and save then stores it.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.classes;

import android.content.Context;

import quanetor.aplicativoslegais.com.quanetor.bd.Database;

/**
 * A question as it stands in one exam: its text, options, right answer and the answer chosen
 * there (0 for none, else 1 to 5 for A to E).
 */
public class Questao {
    private int id;
    private int categoria;
    private String desc = "";
    private String a;
    private String b;
    private String c;
    private String d;
    private String e;
    private int RESP_correta;
    private int RESP_selecionada;
    private String IMG;
    private Prova prova;
    /**
     * Place within its exam; the tests expect 1 for the first question and a step of one after
     * that.
     */
    private int n;

    public Questao() {
    }

    public Questao(int id, int categoria, String desc, String a, String b, String c, String d, String e,
                   int RESP_correta, int RESP_selecionada, String IMG, Prova prova, int n) {
        this.id = id;
        this.categoria = categoria;
        this.desc = desc;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.RESP_correta = RESP_correta;
        this.RESP_selecionada = RESP_selecionada;
        this.IMG = IMG;
        this.prova = prova;
        this.n = n;
    }

    /**
     * The exam id comes along with the question id because the chosen answer is stored per exam.
     */
    public static Questao findByID(Context context, int idProva, int id) {
        return Database.getInstance(context).findQuestaoByID(idProva, id);
    }

    /**
     * Returns the database's result as is; the tests save and then read back through findByID to
     * see the new choice.
     */
    public boolean save(Context context) {
        return Database.getInstance(context).saveQuestao(this);
    }

    public int getId() {
        return id;
    }

    public int getCategoria() {
        return categoria;
    }

    public String getDesc() {
        return desc;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public int getRESP_correta() {
        return RESP_correta;
    }

    public int getRESP_selecionada() {
        return RESP_selecionada;
    }

    /**
     * The only setter, so a changed answer stays in memory until save runs.
     */
    public void setRESP_selecionada(int RESP_selecionada) {
        this.RESP_selecionada = RESP_selecionada;
    }

    public String getIMG() {
        return IMG;
    }

    public Prova getProva() {
        return prova;
    }

    public int getN() {
        return n;
    }
}
