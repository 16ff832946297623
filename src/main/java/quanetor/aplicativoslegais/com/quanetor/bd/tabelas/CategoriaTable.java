/*
 * Declares the CATEGORIA table schema for DBTable: an integer Id primary key and a text Nome
 * column, with index constants giving each column's position.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.tabelas;

import quanetor.aplicativoslegais.com.quanetor.bd.DBColumn;
import quanetor.aplicativoslegais.com.quanetor.bd.DBTable;

public class CategoriaTable extends DBTable {
    public static final String TABLE_NAME = "CATEGORIA";
    public static final String ID_COL = "Id";
    public static final String NOME_COL = "Nome";

    /**
     * These indexes must follow the order of DB_COLUMNS below.
     */
    public static final int ID_COL_INDEX = 0;
    public static final int NOME_COL_INDEX = 1;

    private static final DBColumn[] DB_COLUMNS =
            {
                    new DBColumn(ID_COL, "INTEGER").setPrimaryKey(),
                    new DBColumn(NOME_COL, "TEXT"),
            };

    public CategoriaTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
