/*
 * Writes an old-format database file by hand, stamps it with an older version and checks that the
 * app's data layer upgrades it to version 8 on first access. install() deletes the file, creates
 * four tables with raw SQL and inserts two questions and one answered exam. It then sets the
 * version and closes the file, so the next access through Prova or Database opens and upgrades it.
 * The first test reads the exam back through Prova and Questao. The second counts, with raw SQL,
 * the rows that steps 5 and 6 add.
 */
package quanetor.aplicativoslegais.com.quanetor.bd;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import quanetor.aplicativoslegais.com.quanetor.AppTest;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Prova;
import quanetor.aplicativoslegais.com.quanetor.bd.classes.Questao;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {

    /**
     * Takes alternating column names and values, so ("Id", 2, "Nome", "Sinalização") fills two
     * columns. Only Integer and String values fit: any other value fails the String cast, and an
     * odd count runs past the array.
     */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Integer) values.put((String) columnsAndValues[i], (Integer) value);
            else values.put((String) columnsAndValues[i], (String) value);
        }
        // insertOrThrow throws on a failed insert, for example a duplicate primary key, so a bad
        // fixture stops the test at once.
        db.insertOrThrow(table, null, values);
    }

    /**
     * Replaces the app's database with one as versions 3 to 7 of the app left it: its schema, two
     * questions and one answered exam. The next Database.getInstance upgrades it.
     */
    private Context install(int version) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        dropDatabase();
        File file = context.getDatabasePath("database.quanetor");
        // Deleting the file first makes openOrCreateDatabase start from an empty file, whatever an
        // earlier test left there.
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE CATEGORIA(Id INTEGER PRIMARY KEY, Nome TEXT)");
        db.execSQL("CREATE TABLE QUESTAO(Id INTEGER PRIMARY KEY, Id_Categoria INTEGER, desc TEXT, a TEXT, b TEXT, c TEXT, d TEXT, e TEXT, resp TEXT, Img TEXT, Local TEXT)");
        db.execSQL("CREATE TABLE PROVA(Id INTEGER PRIMARY KEY, Data TEXT, Tempo INTEGER, Id_Categoria INTEGER)");
        db.execSQL("CREATE TABLE PROVA_TEM_QUESTAO(Id_prova INTEGER, Id_questao INTEGER, n_questao INTEGER, resp INTEGER, PRIMARY KEY(Id_prova, Id_questao))");
        insert(db, "CATEGORIA", "Id", 2, "Nome", "Sinalização");
        insert(db, "QUESTAO", "Id", 3015, "Id_Categoria", 2, "desc", "As placas abaixo indicam:", "a", "A", "b", "B", "resp", "1", "Img", "R6a", "Local", "RJ");
        // Question 3019 sets no Img, and its category 3 has no CATEGORIA row. Only category 2
        // exists.
        insert(db, "QUESTAO", "Id", 3019, "Id_Categoria", 3, "desc", "A distância de seguimento:", "a", "1 s", "b", "2 s", "resp", "3", "Local", "RJ");
        // Id_Categoria is left out, so this exam's category is NULL and the count in the second
        // test does not include it.
        insert(db, "PROVA", "Id", 1, "Data", "2026-11-20 09:30:00", "Tempo", 1200);
        // In this table resp holds the answer the user picked, which the first test expects back
        // from getRESP_selecionada: 1 for 3015 and 2 for 3019.
        insert(db, "PROVA_TEM_QUESTAO", "Id_prova", 1, "Id_questao", 3015, "n_questao", 1, "resp", 1);
        insert(db, "PROVA_TEM_QUESTAO", "Id_prova", 1, "Id_questao", 3019, "n_questao", 2, "resp", 2);
        // setVersion writes SQLite's user_version, the number the app's helper compares with its
        // own version to choose which upgrade steps to run.
        db.setVersion(version);
        db.close();
        return context;
    }

    @Test
    public void version7DatabaseRunsItsUpgradeAndKeepsTheUsersExam() throws Exception {
        Context context = install(7);

        // This first read through the app opens the file and triggers the upgrade.
        Prova prova = Prova.findByID(context, 1);
        assertEquals("2026-11-20 09:30:00", prova.getData());
        assertEquals(1200, prova.getTime());
        List<Questao> questoes = prova.getQuestao(context);
        assertEquals(2, questoes.size());
        // The stored "R6a" reads back as "R6a|R6b" after the upgrade.
        assertEquals("R6a|R6b", questoes.get(0).getIMG());
        assertEquals(1, questoes.get(0).getRESP_selecionada());
        // The text "3" written as question 3019's resp comes back as correct answer 2.
        assertEquals(2, questoes.get(1).getRESP_correta());
        assertEquals(2, questoes.get(1).getRESP_selecionada());
        assertEquals(8, Database.getInstance(context).getReadableDatabase().getVersion());
    }

    @Test
    public void version5DatabaseRunsEachLaterStepOnce() throws Exception {
        // Starting at version 5 runs steps 5, 6 and 7. A count of exactly 2 exams in category 2
        // shows that steps 5 and 6 each ran once.
        Context context = install(5);

        // Steps 5 and 6 each give the category a new exercise exam.
        android.database.Cursor exercicios = Database.getInstance(context).getReadableDatabase().rawQuery("SELECT count(*) FROM PROVA WHERE Id_Categoria = 2", null);
        // count(*) always returns one row, but the cursor must still be moved onto it before
        // getInt.
        exercicios.moveToFirst();
        assertEquals(2, exercicios.getInt(0));
        exercicios.close();
    }
}
