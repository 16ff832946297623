package quanetor.aplicativoslegais.com.quanetor.bd;

/**
 * One column of a table: its name, SQL type and, optionally, its part in the primary key and the
 * column it references.
 */
public class DBColumn {
    final String name;
    final String type;
    boolean primaryKey;
    String foreignTable;
    String foreignColumn;

    public DBColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public DBColumn setPrimaryKey() {
        this.primaryKey = true;
        return this;
    }

    public DBColumn setForeignKey(String table, String column) {
        this.foreignTable = table;
        this.foreignColumn = column;
        return this;
    }
}
