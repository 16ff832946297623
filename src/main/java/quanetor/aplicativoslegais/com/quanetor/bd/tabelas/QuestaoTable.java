/*
 * Declares the QUESTAO table schema used by DBTable: an integer Id primary key, an Id_Categoria
 * foreign key to CATEGORIA.Id, and text columns desc, a through e, resp, Img and Local. The name
 * constants and the index constants describe the same eleven columns. Each index equals that
 * column's position in DB_COLUMNS.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.tabelas;

import quanetor.aplicativoslegais.com.quanetor.bd.DBColumn;
import quanetor.aplicativoslegais.com.quanetor.bd.DBTable;

public class QuestaoTable extends DBTable {
    public static final String TABLE_NAME = "QUESTAO";
    public static final String ID_COL = "Id";
    public static final String ID_CATEGORIA_COL = "Id_Categoria";
    public static final String DESC_COL = "desc";
    public static final String A_COL = "a";
    public static final String B_COL = "b";
    public static final String C_COL = "c";
    public static final String D_COL = "d";
    public static final String E_COL = "e";
    public static final String RESP_COL = "resp";
    public static final String IMG_COL = "Img";
    public static final String LOCAL_COL = "Local";

    /**
     * Positions run from 0 to 10 in array order; LOCAL_INDEX, named without _COL, is the index of
     * LOCAL_COL.
     */
    public static final int ID_COL_INDEX = 0;
    public static final int ID_CATEGORIA_COL_INDEX = 1;
    public static final int DESC_COL_INDEX = 2;
    public static final int A_COL_INDEX = 3;
    public static final int B_COL_INDEX = 4;
    public static final int C_COL_INDEX = 5;
    public static final int D_COL_INDEX = 6;
    public static final int E_COL_INDEX = 7;
    public static final int RESP_COL_INDEX = 8;
    public static final int IMG_COL_INDEX = 9;
    public static final int LOCAL_INDEX = 10;

    /**
     * Adding or moving a column here requires shifting the index constants above to match.
     */
    private static final DBColumn[] DB_COLUMNS =
            {
                    new DBColumn(ID_COL, "INTEGER").setPrimaryKey(),
                    new DBColumn(ID_CATEGORIA_COL, "INTEGER").setForeignKey(CategoriaTable.TABLE_NAME, CategoriaTable.ID_COL),
                    new DBColumn(DESC_COL, "TEXT"),
                    new DBColumn(A_COL, "TEXT"),
                    new DBColumn(B_COL, "TEXT"),
                    new DBColumn(C_COL, "TEXT"),
                    new DBColumn(D_COL, "TEXT"),
                    new DBColumn(E_COL, "TEXT"),
                    new DBColumn(RESP_COL, "TEXT"),
                    new DBColumn(IMG_COL, "TEXT"),
                    new DBColumn(LOCAL_COL, "TEXT"),
            };

    public QuestaoTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
