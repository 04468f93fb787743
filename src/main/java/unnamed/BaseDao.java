/*
 * Holds the database handle and a private lock object that subclasses synchronize on, plus a
 * volatile closed flag that markClosed sets under that lock and subclasses check before touching
 * the database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    private final SQLiteDatabase database;
    private final Object lock;
    private volatile boolean closed = false;

    protected BaseDao(SQLiteDatabase database) {
        this.database = database;
        this.lock = new Object();
    }

    public void markClosed() {
        synchronized (lock) {
            this.closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    protected Object getLock() {
        return lock;
    }

    protected SQLiteDatabase getDatabase() {
        return database;
    }
}
