/*
 * Contract for objects that expose a current database connection.
 */
package app.coroutines2;

import sqlite.CamsSink;

public interface ConnectionProvider {

    CamsSink getConnection();
}
