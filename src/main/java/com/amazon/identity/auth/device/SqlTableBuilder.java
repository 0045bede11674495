/*
 * Collects column definitions in the order they are added and renders them, joined with ", ", into
 * a CREATE TABLE statement, either plain or with IF NOT EXISTS.
 */
package com.amazon.identity.auth.device;

import java.util.ArrayList;
import java.util.List;

public class SqlTableBuilder {
    private String tableName;
    private List<String> columnNames = new ArrayList<String>();
    private List<String> columnDefinitions = new ArrayList<String>();

    public SqlTableBuilder(String tableName)
    {
        this.tableName = tableName;
    }

    public SqlTableBuilder addColumn(String columnName, String columnDefinition)
    {
        this.columnNames.add(columnName);
        // The SQL gets the name followed by its definition: addColumn("id", "INTEGER PRIMARY KEY")
        // adds "id INTEGER PRIMARY KEY", while columnNames keeps just "id".
        this.columnDefinitions.add(columnName + " " + columnDefinition);
        return this;
    }

    /**
     * Raw entries go into the SQL only, not into columnNames.
     */
    public SqlTableBuilder addColumnDefinition(String columnDefinition)
    {
        this.columnDefinitions.add(columnDefinition);
        return this;
    }

    public String toString()
    {
        return String.format("CREATE TABLE %s (%s);", new Object[] { this.tableName, StringJoiner.join(", ", this.columnDefinitions) });
    }

    public String toCreateIfNotExistsSql()
    {
        return String.format("CREATE TABLE IF NOT EXISTS %s (%s);", new Object[] { this.tableName, StringJoiner.join(", ", this.columnDefinitions) });
    }
}
