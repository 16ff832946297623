/*
 * Keeps one SQLite database of multiple-choice questions, categories and exams, builds it from SQL
 * scripts in the app assets, and serves the reads and writes the app makes on it. The constructor
 * sets a shared static instance, which init and getInstance hand out. The first open runs onCreate
 * or onUpgrade, and these report progress as (message, percent) pairs into the static queue that
 * init received. An exam is a PROVA row, and its questions are linked through PROVA_TEM_QUESTAO
 * rows that hold each question's position and selected answer. Exams with a category are built for
 * every category at once; exams without one are random draws.
 */
package quanetor.aplicativoslegais.com.quanetor.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;

import quanetor.aplicativoslegais.com.quanetor.bd.classes.Categoria;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;
import quanetor.aplicativoslegais.com.quanetor.bd.tabelas.CategoriaTable;
import quanetor.aplicativoslegais.com.quanetor.bd.tabelas.ProvaTable;
import quanetor.aplicativoslegais.com.quanetor.bd.tabelas.ProvaTemQuestaoTable;
import quanetor.aplicativoslegais.com.quanetor.bd.tabelas.QuestaoTable;

public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "database.quanetor";
    private static final int DATABASE_VERSION = 8;
    /**
     * Shared instance; every constructor call overwrites it, so the most recently built Database
     * is the one init and getInstance return.
     */
    private static Database db;
    private final QuestaoTable questaoTable;
    private final ProvaTemQuestaoTable provaTemQuestaoTable;
    private final ProvaTable provaTable;
    private final CategoriaTable categoriaTable;
    /**
     * Static so progress reported from onCreate or onUpgrade reaches the queue given to the latest
     * init call; while it is null, progress messages are dropped.
     */
    private static BlockingQueue<Pair<String, Integer>> progress;
    /**
     * Used to open the asset scripts and passed to Prova.findByID when rebuilding exams for
     * questions.
     */
    private final Context context;
    Random gerador = new Random();

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        db = this;
        this.questaoTable = new QuestaoTable();
        this.provaTable = new ProvaTable();
        this.provaTemQuestaoTable = new ProvaTemQuestaoTable();
        this.categoriaTable = new CategoriaTable();
        this.context = context;
    }

    /**
     * Opening a readable database is what makes SQLiteOpenHelper run onCreate or onUpgrade, so the
     * possibly long schema and data load happens on the new thread, and acao runs on that same
     * thread only after it finishes.
     */
    public static Database init(Context context, BlockingQueue<Pair<String, Integer>> progress, final Runnable acao) {
        if (db == null) {
            db = new Database(context);
        }
        Database.progress = progress;
        new Thread() {
            @Override
            public void run() {
                db.getReadableDatabase().close();
                if (acao != null) {
                    acao.run();
                }
            }
        }.start();
        return db;

    }

    /**
     * Unlike init, the forced open happens on the calling thread, and only when no instance exists
     * yet.
     */
    public static Database getInstance(Context context) {
        if (db == null) {
            db = new Database(context);
            db.getReadableDatabase().close();

        }
        return db;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Percentages run 0 to 15 for the schema, then about 8 to 49 for the first script, then 50
        // to 79 for the second, and 80 for the category exams.
        updateProgress("Configurando Banco de dados...", 0);
        // Dropping before creating lets onCreate also rebuild a database whose tables already
        // exist.
        db.execSQL(categoriaTable.getDropCommandString());
        db.execSQL(questaoTable.getDropCommandString());
        db.execSQL(provaTable.getDropCommandString());
        db.execSQL(provaTemQuestaoTable.getDropCommandString());
        db.execSQL(categoriaTable.getCreateCommandString());
        db.execSQL(questaoTable.getCreateCommandString());
        db.execSQL(provaTable.getCreateCommandString());
        db.execSQL(provaTemQuestaoTable.getCreateCommandString());
        updateProgress("Configurando de Banco de dados configurado", 15);
        executeInBatch(db,"insert.txt",0.5f,0);
        updateProgress("Criando Exercícios...", 50);
        // Only rows loaded by insert.txt get Local set here; rows added by the next script keep
        // whatever that script gives them.
        db.execSQL("UPDATE QUESTAO SET Local =  \"RJ\"");
        executeInBatch(db, "insert2.0.txt", 0.30f,50);
        updateProgress("Criando Exercícios...", 80);
        addProvasCategoria(db);

    }

    /**
     * Loads an asset script and runs each following line as one SQL statement; escala and
     * initScale map the script's internal 0 to 99 progress onto the caller's range, e.g. escala
     * 0.5 and initScale 0 report 8 at the start and 49 at the end. If the asset cannot be opened,
     * the stack trace is printed and nothing runs.
     */
    public void executeInBatch(SQLiteDatabase db, String str, float escala, int initScale) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream != null) {
            Scanner s = new Scanner(stream);
            updateProgress("Salvando dados...", (int)(16*escala)+initScale);
            String querry;
            // the first line of the asset holds the number of statements that follow
            int size = Integer.parseInt(s.nextLine());
            int pct = 0;
            int numero = 0;
            // hasNext looks for a token, so trailing blank lines end the loop instead of being
            // sent to execSQL.
            while( s.hasNext()) {
                 querry = s.nextLine();
                db.execSQL(querry);
                numero ++;
                // pct moves up by at most one per statement and trails numero*80/size by about
                // two; with size 800 it becomes 1 at statement 20, 2 at 30, and 79 at 800, so the
                // reported value stays below (15+80)*escala.
                if (numero*80/size - pct> 1) {
                    pct ++;
                    updateProgress("Estamos criando seus simulados...", (int)((15+pct)*escala)+initScale);
                }
            }
            s.close();
            updateProgress("dados salvos",(int) (99*escala)+initScale);
        }
    }

    /**
     * Adds one new exam per category, numbered after the current highest PROVA Id, and links every
     * question of that category to it. Every call adds a further set, so each upgrade step that
     * calls it leaves more exams per category.
     */
    private void addProvasCategoria(SQLiteDatabase db) {
        db.execSQL("CREATE TEMP TABLE tmpid as " +
                "SELECT * from CATEGORIA;\n");
        // The cross join with the one-row max subquery gives each category its copy rowid plus the
        // highest exam id (0 if PROVA is empty); with max Id 12 and three categories the new exams
        // are 13, 14 and 15.
        db.execSQL("CREATE TEMP TABLE tmpProvaCategoria AS " +
                "SELECT ID as ID_CATEGORIA , (N+QTD_PROVA) as ID_PROVA FROM " +
                "(SELECT ID,rowid as N FROM tmpid ), " +
                "(select coalesce(ID,0) AS QTD_PROVA FROM (SELECT MAX(Id) as ID FROM PROVA));\n");
        // The temporary tables are dropped so the CREATE TEMP TABLE statements here and in
        // getNewProva can succeed on the next call in the same connection.
        db.execSQL("DROP TABLE tmpid;\n");
        db.execSQL("INSERT INTO PROVA (Id,Data,Id_Categoria) " +
                "SELECT ID_PROVA,datetime(\"now\"),ID_CATEGORIA from tmpProvaCategoria;\n");
        // Rows are stored in category order, so within tmp each category's questions take
        // consecutive rowids.
        db.execSQL("CREATE TEMP TABLE " +
                "tmp as SELECT " +
                "Q.Id AS ID_QUESTAO, " +
                "C.ID_PROVA ," +
                "C.ID_CATEGORIA " +
                "FROM QUESTAO Q ," +
                "tmpProvaCategoria C " +
                "WHERE " +
                "Q.Id_Categoria = C.ID_CATEGORIA ORDER BY C.ID_CATEGORIA ;\n");
        // The question number is its rowid minus the number of rows of lower categories,
        // restarting at 1 per category: if category 1 fills rows 1 to 4, row 5 of category 2
        // becomes question 1.
        db.execSQL("INSERT INTO PROVA_TEM_QUESTAO(Id_prova,Id_questao,n_questao) " +
                "SELECT " +
                "ID_PROVA," +
                "ID_QUESTAO," +
                "rowid " +
                " -( SELECT count(*) from tmp as T WHERE T.ID_CATEGORIA< P.ID_CATEGORIA ) " +
                " AS N FROM tmp P;\n");
        db.execSQL("DROP TABLE tmpProvaCategoria;\n");
        db.execSQL("DROP TABLE tmp;");

    }

    /**
     * Each call runs only its own version's step; case 1 has none.
     */
    private void upgradeFromVersion(SQLiteDatabase db, int old) {
        // Cases 3 to 6 patch individual QUESTAO rows matched by both Id and Id_Categoria, then add
        // a fresh set of category exams.
        switch (old) {
            case 1:
                return;
            // Adds the Id_Categoria and Local columns that onCreate builds directly, then repeats
            // the tail of onCreate with the second script scaled to progress 12 to 79.
            case 2:
                updateProgress("Atualizando de Banco de dados configurado", 15);
                db.execSQL("ALTER TABLE PROVA ADD COLUMN Id_Categoria INTEGER");
                db.execSQL("ALTER TABLE QUESTAO ADD COLUMN Local TEXT");
                db.execSQL("UPDATE QUESTAO SET Local =  \"RJ\"");
                executeInBatch(db,"insert2.0.txt",0.8f,0);
                updateProgress("Criando Exercícios...", 80);
                addProvasCategoria(db);
                break;
            case 3:
                updateProgress("Atualizando de Banco de dados configurado", 15);
                db.delete("QUESTAO", "Id = 3939 AND Id_Categoria = 2", null);
                db.delete("QUESTAO", "Id = 4176 AND Id_Categoria = 1", null);
                db.execSQL("UPDATE QUESTAO SET resp = 2 WHERE Id = 3546 AND Id_Categoria = 1");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A11B\" WHERE Id = 3008 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A11A\" WHERE Id = 3009 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A13B\" WHERE Id = 3011 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A13A\" WHERE Id = 3012 AND Id_Categoria = 2");
                updateProgress("Criando Exercícios...", 80);
                addProvasCategoria(db);
                break;
            case 4:
                updateProgress("Atualizando de Banco de dados configurado", 15);
                db.execSQL("UPDATE QUESTAO SET resp = 2 WHERE Id = 3730 AND Id_Categoria = 3");
                db.execSQL("UPDATE QUESTAO SET resp = 3 WHERE Id = 3650 AND Id_Categoria = 1");
                db.execSQL("UPDATE QUESTAO SET resp = 2 WHERE Id = 3712 AND Id_Categoria = 5");
                updateProgress("Criando Exercícios...", 80);
                addProvasCategoria(db);
                break;
            case 5:
                updateProgress("Atualizando de Banco de dados configurado", 15);

                db.execSQL("UPDATE QUESTAO SET resp = 3 WHERE Id = 3555 AND Id_Categoria = 1");
                db.execSQL("UPDATE QUESTAO SET b =  \"Pista estreita.\" WHERE Id = 3690 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET a =  \"É permitido ultrapassar pela direita.\" WHERE Id = 3595 AND Id_Categoria = 1");
                db.execSQL("UPDATE QUESTAO SET resp = 3 WHERE Id = 3042 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET resp = 4 WHERE Id = 3588 AND Id_Categoria = 1");
                db.execSQL("UPDATE QUESTAO SET b =  \"Altura máxima permitida.\" WHERE Id = 3707 AND Id_Categoria = 2");

                db.execSQL("UPDATE QUESTAO SET Img =  \"A21C-New\" WHERE Id = 3688 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A21C-New\" WHERE Id = 4535 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET Img =  \"A13A\" WHERE Id = 4521 AND Id_Categoria = 2");

                db.execSQL("UPDATE QUESTAO SET desc =  \"Diante da placa abaixo, você entende que a pista vai se alargar\" WHERE Id = 3019 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET c =  \"uma junção com uma via lateral à esquerda.\" WHERE Id = 3046 AND Id_Categoria = 2");
                db.execSQL("UPDATE QUESTAO SET d =  \"uma junção com uma via lateral à direita.\" WHERE Id = 3047 AND Id_Categoria = 2");
                updateProgress("Criando Exercícios...", 80);
                addProvasCategoria(db);
                break;
            case 6:
                updateProgress("Atualizando de Banco de dados configurado", 15);
                db.execSQL("UPDATE QUESTAO SET resp = 2, c =  \"Reduzir a marcha e se necessário, " +
                        "parar o veículo em local seguro.\" WHERE Id = 3553 AND Id_Categoria = 1");
                updateProgress("Criando Exercícios...", 80);
                addProvasCategoria(db);
                break;
            // Runs the update script over progress 25 to 79 and, unlike the earlier steps, adds no
            // category exams.
            case 7:

                executeInBatch(db,"update7.txt",0.65f,15);
        }

    }

    /**
     * put blocks while a bounded queue is full, so someone must drain the queue while the database
     * is being created; on interruption the message is lost and the trace printed.
     */
    private void updateProgress(String frase, int porcento) {
        if (progress != null) {
            try {
                progress.put(new Pair<String, Integer>(frase, porcento));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the exam and its question links; the QUESTAO rows themselves stay.
     */
    public void apagarProva(Prova prova) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        sqLiteDatabase.delete("PROVA", "Id=" + prova.getId(), null);
        sqLiteDatabase.delete("PROVA_TEM_QUESTAO", "Id_prova=" + prova.getId(), null);
        sqLiteDatabase.close();
    }

    /**
     * Writes only the date and time columns; returns true when a row with that Id exists.
     */
    public boolean saveProva(Prova prova) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        boolean sucess = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("Data", prova.getData());
        contentValues.put("Tempo", prova.getTime());
        sucess = sqLiteDatabase.update("PROVA", contentValues, "Id=" + prova.getId(), null) > 0;
        sqLiteDatabase.close();
        return sucess;
    }

    /**
     * count(P.resp) skips nulls, so the difference is the number of unanswered questions: 30 links
     * with 21 answers give 9.
     */
    public int qtdNFeitas(Prova prova) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "count(*) - count(P.resp) " +
                "FROM PROVA_TEM_QUESTAO P " +
                " where " +
                "P.Id_prova == " + prova.getId(), null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    public int qtdQuestao(Prova prova) {
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "count(*) " +
                "FROM PROVA_TEM_QUESTAO P " +
                " where " +
                "P.Id_prova == " + prova.getId(), null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Updates the question text, image and correct answer; a category of 0 leaves the stored
     * Id_Categoria unchanged. When an exam is attached and the first update matched, the exam
     * link's selected answer and number are also written, and the result then reflects that second
     * update.
     */
    public boolean saveQuestao(Questao questao) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        boolean sucess = false;
        ContentValues contentValues = new ContentValues();
        int id_categoria = questao.getCategoria();
        if (id_categoria != 0) {
            contentValues.put("Id_Categoria", id_categoria);
        }
        contentValues.put("a", questao.getA());
        contentValues.put("b", questao.getB());
        contentValues.put("c", questao.getC());
        contentValues.put("d", questao.getD());
        contentValues.put("e", questao.getE());
        contentValues.put("Img", questao.getIMG());
        contentValues.put("resp", questao.getRESP_correta());
        sucess = sqLiteDatabase.update("QUESTAO", contentValues, "Id=" + questao.getId(), null) > 0;
        Prova prova = questao.getProva();
        if (sucess && prova != null) {
            contentValues = new ContentValues();
            contentValues.put("resp", questao.getRESP_selecionada());
            contentValues.put("n_questao", questao.getN());
            sucess = sqLiteDatabase.update("PROVA_TEM_QUESTAO", contentValues,
                    "Id_questao=" + questao.getId() + " and Id_prova=" + prova.getId(), null) > 0;
        }
        sqLiteDatabase.close();
        return sucess;
    }

    /**
     * Column order follows the PROVA table; returns null when no exam has this id.
     */
    public Prova findProvaByID(int id) {
        Prova prova = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.* " +
                "from " +
                "PROVA P " +
                "where " +
                "P.Id == " + id + " ;", null);
        if (cursor.moveToFirst()) {
            prova = new Prova(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3)
            );
        }
        cursor.close();
        return prova;
    }

    /**
     * Several exams can share a category and there is no ORDER BY, so which one comes back first
     * is left to SQLite.
     */
    public Prova findProvaByCategoria(Categoria categoria) {
        Prova prova = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.* " +
                "from " +
                "PROVA P " +
                "where " +
                "P.Id_Categoria = " + categoria.getId() + " ;", null);
        if (cursor.moveToFirst()) {
            prova = new Prova(
                    cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getInt(3)
            );
        }
        cursor.close();
        db.close();
        return prova;
    }

    public Categoria findCategoriaByID(int id) {
        Categoria categoria = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.* " +
                "from " +
                "CATEGORIA P " +
                "where " +
                "P.Id == " + id + " ;", null);
        if (cursor.moveToFirst()) {
            categoria = new Categoria(
                    cursor.getInt(0),
                    cursor.getString(1)
            );
        }
        cursor.close();
        db.close();
        return categoria;
    }

    /**
     * Returns null when the exam or the link to this question does not exist; columns 0 and 1
     * carry the exam-specific selected answer and number, the rest follow QUESTAO's column order.
     */
    public Questao findQuestaoByID(int id_prova, int id) {
        Questao questao = null;
        Prova prova = Prova.findByID(context, id_prova);
        if (prova != null) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT " +
                    "P.resp," +
                    "P.n_questao," +
                    "Q.* " +
                    "FROM " +
                    "QUESTAO Q, " +
                    "PROVA_TEM_QUESTAO P " +
                    " where " +
                    "Q.Id == P.Id_questao" +
                    " and P.Id_prova == " + id_prova +
                    " and P.Id_questao == " + id +
                    " ORDER BY " +
                    "n_questao", null);
            if (cursor.moveToFirst()) {
                // Q.Id at index 2 is the id and Q.Id_Categoria at index 3 the category.
                questao = new Questao(
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10),
                        cursor.getInt(0),
                        cursor.getString(11),
                        prova,
                        cursor.getInt(1)
                );
            }
            cursor.close();
            db.close();
        }
        return questao;
    }

    /**
     * Creates an exam without category, so it later appears in getAllProvaHistorico, with the next
     * free id (1 when PROVA is empty).
     */
    public Prova getNewProva() {
        gerador.nextDouble();
        int id_prova = 0;
        Prova prova = null;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TEMP TABLE tmpid as " +
                "SELECT (coalesce(ID,0) + 1) AS ID_PROVA FROM (select max(Id) as ID from PROVA);");
        Cursor cursor = db.rawQuery("SELECT ID_PROVA FROM tmpid", null);
        if (cursor.moveToFirst()) {
            id_prova = cursor.getInt(0);
            Log.v("id", "" + id_prova);
        }
        cursor.close();
        db.execSQL("INSERT INTO PROVA (Id,Data) " +
                "SELECT *,datetime(\"now\") from tmpid;");
        // Reads the id back after the insert; the returned Prova is reloaded through findProvaByID
        // after the connection is closed.
        cursor = db.rawQuery("SELECT ID_PROVA FROM tmpid", null);
        if (cursor.moveToFirst()) {
            id_prova = cursor.getInt(0);
        }
        cursor.close();
        // picks 30 random questions for the new exam
        db.execSQL("CREATE TEMP TABLE " +
                "tmp as SELECT Id as ID_QUESTAO, ID_PROVA from QUESTAO,tmpid " +
                "ORDER BY RANDOM() limit 30;");
        // rowid numbers the picked questions 1 to 30 in random order, becoming their position in
        // the exam.
        db.execSQL("INSERT INTO PROVA_TEM_QUESTAO(ID_PROVA,ID_QUESTAO,n_questao) " +
                "SELECT ID_PROVA,ID_QUESTAO,rowid AS sequencia FROM tmp;");
        db.execSQL("DROP table tmp;");
        db.execSQL("DROP table tmpid;");
        db.close();
        if (id_prova > 0) {
            prova = findProvaByID(id_prova);
        }
        return prova;
    }

    /**
     * Returns (correct, total minus correct), so unanswered links count as wrong: 30 questions
     * with 22 right, 5 wrong and 3 blank give (22, 8). A null selected answer never equals the
     * stored one, so it is never counted correct.
     */
    public Pair<Integer, Integer> corrigir(int id_prova) {
        int certas = -1, total = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM QUESTAO Q, PROVA_TEM_QUESTAO P " +
                " where Q.Id == P.Id_questao and P.Id_prova == " + id_prova + " and " +
                " Q.resp == P.resp  ", null);
        if (cursor.moveToFirst()) {
            certas = cursor.getInt(0);
            Cursor cursorTotal = db.rawQuery("SELECT count(*) FROM QUESTAO Q, PROVA_TEM_QUESTAO P " +
                    " where Q.Id == P.Id_questao and P.Id_prova == " + id_prova + " ", null);
            if (cursorTotal.moveToFirst()) {
                total = cursorTotal.getInt(0);
            }
            cursorTotal.close();
        }
        cursor.close();
        db.close();
        return certas >= 0 && total >= 0 ? new Pair<Integer, Integer>(certas, total - certas) : null;
    }

    /**
     * Builds one Questao per linked question in exam order, all sharing the same loaded Prova; the
     * list is empty when nothing is linked.
     */
    public List<Questao> getQuestao(int id_prova) {
        List<Questao> questoes = new ArrayList<>();
        Prova prova = Prova.findByID(context, id_prova);
        Questao questao = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.resp," +
                "P.n_questao," +
                "Q.* FROM " +
                "QUESTAO Q, " +
                "PROVA_TEM_QUESTAO P " +
                " where " +
                "Q.Id == P.Id_questao" +
                " and P.Id_prova == " + id_prova +
                " ORDER BY n_questao", null);

        if (cursor.moveToFirst()) {
            do {
                questao = new Questao(
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getString(8),
                        cursor.getString(9),
                        cursor.getInt(10),
                        cursor.getInt(0),
                        cursor.getString(11),
                        prova,
                        cursor.getInt(1)
                );
                questoes.add(questao);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return questoes;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old, int upg) {
        for(; old < upg; old++) {
            upgradeFromVersion(db,old);
        }
    }

    /**
     * Exams with no category or category 0, newest first; the fourth constructor argument is fixed
     * at 0 instead of read from the row.
     */
    public List<Prova> getAllProvaHistorico() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.* " +
                "from " +
                "PROVA P " +
                "WHERE " +
                "coalesce(Id_Categoria,0) = 0 " +
                " ORDER BY Data DESC", null);
        List<Prova> historico = new ArrayList<>();
        Prova historic;
        if (cursor.moveToFirst()) {

            do {
                historic = new Prova(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        0
                );
                historico.add(historic);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return historico;
    }

    /**
     * Rows with a null or non-positive Id are left out.
     */
    public List<Categoria> getAllCategoria() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "C.* " +
                "from " +
                "CATEGORIA C " +
                "WHERE " +
                "coalesce(Id,0) > 0  ORDER BY Id "
                 , null);
        List<Categoria> categorias = new ArrayList<>();
        Categoria categoria;
        if (cursor.moveToFirst()) {

            do {
                categoria = new Categoria(
                        cursor.getInt(0),
                        cursor.getString(1)
                );
                categorias.add(categoria);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return categorias;
    }

    /**
     * Category exams only, grouped by category and newest first within each category.
     */
    public List<Prova> getAllProvaExercicio() {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " +
                "P.* " +
                "from " +
                "PROVA P " +
                "WHERE " +
                "coalesce(Id_Categoria,0) > 0" +
                " ORDER BY Id_Categoria,Data DESC", null);
        List<Prova> simulados = new ArrayList<>();
        Prova prova;
        if (cursor.moveToFirst()) {

            do {
                prova = new Prova(
                        cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getInt(3)
                );
                simulados.add(prova);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return simulados;
    }
}
