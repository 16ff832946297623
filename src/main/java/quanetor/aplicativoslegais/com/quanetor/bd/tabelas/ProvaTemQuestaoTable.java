/*
 * Declares the PROVA_TEM_QUESTAO link table, where each row joins an Id_prova to an Id_questao and
 * carries the integer columns n_questao and resp. Both id columns are marked with setPrimaryKey
 * and each has a foreign key, to PROVA.Id and QUESTAO.Id respectively.
 */
package quanetor.aplicativoslegais.com.quanetor.bd.tabelas;

import quanetor.aplicativoslegais.com.quanetor.bd.DBColumn;
import quanetor.aplicativoslegais.com.quanetor.bd.DBTable;

public class ProvaTemQuestaoTable extends DBTable {
    public static final String TABLE_NAME = "PROVA_TEM_QUESTAO";
    public static final String ID_PROVA_COL = "Id_prova";
    public static final String ID_QUESTAO_COL = "Id_questao";
    public static final String N_QUESTAO_COL = "n_questao";
    public static final String RESP_QUESTAO_COL = "resp";

    /**
     * Positions follow DB_COLUMNS order, 0 to 3.
     */
    public static final int ID_PROVA_COL_INDEX = 0;
    public static final int ID_QUESTAO_COL_INDEX = 1;
    public static final int N_QUESTAO_COL_INDEX = 2;
    public static final int RESP_QUESTAO_COL_INDEX = 3;

    private static final DBColumn[] DB_COLUMNS =
            {
                    new DBColumn(ID_PROVA_COL, "INTEGER").setPrimaryKey().setForeignKey(ProvaTable.TABLE_NAME, ProvaTable.ID_COL),
                    new DBColumn(ID_QUESTAO_COL, "INTEGER").setPrimaryKey().setForeignKey(QuestaoTable.TABLE_NAME, QuestaoTable.ID_COL),
                    new DBColumn(N_QUESTAO_COL, "INTEGER"),
                    new DBColumn(RESP_QUESTAO_COL, "INTEGER")
            };


    public ProvaTemQuestaoTable() {
        super(TABLE_NAME, DB_COLUMNS);
    }
}
