package app.cam.storage;

/**
 * Schema steps applied in sequence to reach version 3.
 */
public abstract class CamsMigrations {
    public static final SchemaMigration MIGRATION_1_2 = new SchemaMigration(1, 2, 0);
    public static final SchemaMigration MIGRATION_2_3 = new SchemaMigration(2, 3, 1);
}
