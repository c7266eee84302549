/*
 * Holds the migrations from schema version 1 to 2 and from 2 to 3.
 */
package app.cam.storage;

public abstract class CamsMigrations {
    public static final CamDatabaseMigration MIGRATION_1_2 = new CamDatabaseMigration(1, 2, 0);
    public static final CamDatabaseMigration MIGRATION_2_3 = new CamDatabaseMigration(2, 3, 1);
}
