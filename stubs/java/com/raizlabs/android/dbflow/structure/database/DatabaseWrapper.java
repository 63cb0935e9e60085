/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import java.util.List;

/** An open SQLite database; query values are bound as parameters with their own types. */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    /** Compiles the statement and binds the arguments (String, Number, Boolean as 1/0, byte[], null). */
    public DatabaseStatement compileStatement(String query, List<Object> args) {
        DatabaseStatement statement = compileStatement(query);
        for (int i = 0; i < args.size(); i++) {
            statement.bindObject(i + 1, args.get(i));
        }
        return statement;
    }

    public Cursor rawQuery(String query, final List<Object> args) {
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery sqLiteQuery) {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseStatement.bind(sqLiteQuery, i + 1, args.get(i));
                }
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query, null, null);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }
}
