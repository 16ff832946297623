package quanetor.aplicativoslegais.com.quanetor.bd;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the DROP and CREATE statements of a table from its columns, kept in the given order:
 * the cursors read columns by index.
 */
public class DBTable {
    private final String tableName;
    private final DBColumn[] columns;

    protected DBTable(String tableName, DBColumn[] columns) {
        this.tableName = tableName;
        this.columns = columns;
    }

    public String getDropCommandString() {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * The primary key is one table-level clause, so that a key of two columns is one key.
     */
    public String getCreateCommandString() {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + tableName + "(");
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < columns.length; i++) {
            DBColumn column = columns[i];
            if (i > 0) sql.append(", ");
            sql.append(column.name).append(' ').append(column.type);
            if (column.foreignTable != null) {
                sql.append(" REFERENCES ").append(column.foreignTable).append('(').append(column.foreignColumn).append(')');
            }
            if (column.primaryKey) keys.add(column.name);
        }
        if (!keys.isEmpty()) {
            sql.append(", PRIMARY KEY(").append(String.join(", ", keys)).append(')');
        }
        return sql.append(')').toString();
    }
}
