/*
 * Declares the PROVA table schema: an integer Id primary key, Data as text, Tempo as an integer,
 * and Id_Categoria as a foreign key to CATEGORIA.Id. These match the four fields Prova keeps in
 * memory.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.tabelas;

import quanetor.aplicativoslegais.com.quanetor.bd.DBColumn;
import quanetor.aplicativoslegais.com.quanetor.bd.DBTable;

public class ProvaTable extends DBTable {
    public static final String TABLE_NAME = "PROVA";
    public static final String ID_COL = "Id";
    public static final String DATA_COL = "Data";
    public static final String TEMPO_COL = "Tempo";
    public static final String ID_CATEGORIA_COL = "Id_Categoria";

    /**
     * Each index is the column's position in DB_COLUMNS, so reordering the array means these
     * constants must change with it.
     */
    public static final int ID_COL_INDEX = 0;
    public static final int DATA_COL_INDEX = 1;
    public static final int TEMPO_COL_INDEX = 2;
    public static final int ID_CATEGORIA_COL_INDEX = 3;

    private static final DBColumn[] DB_COLUMNS =
            {
                    new DBColumn(ID_COL, "INTEGER").setPrimaryKey(),
                    new DBColumn(DATA_COL, "TEXT"),
                    new DBColumn(TEMPO_COL, "INTEGER"),
                    new DBColumn(ID_CATEGORIA_COL, "INTEGER").setForeignKey(CategoriaTable.TABLE_NAME, CategoriaTable.ID_COL)
            };

    public ProvaTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
