/*
 * Binds entity fields to an insert statement and supplies that statement's SQL, for one of five
 * tables chosen by kind. createQuery and bind must line up: placeholder n in the SQL takes the
 * value bound at index n, in the INSERT's column order. Nullable text and Integer fields are bound
 * as SQL NULL when absent, while primitive ids and flags are bound as longs. Three tables replace
 * a row whose id clashes; the other two abort.
 */
package app.cam.storage;


import obraro.liveearthcam.livestreetview.data.model.LocationModel;
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;
import obraro.liveearthcam.livestreetview.data.response.FavCams;
import obraro.liveearthcam.livestreetview.data.response.RecentCams;

import androidx.sqlite.SQLiteStatement;

/**
 * Kind is fixed for each instance, so each DAO holds one adapter per entity.
 */
public final class EntityInsertAdapter extends androidx.room.EntityInsertAdapter<Object> {
    // Selects the entity: 0 FavCams, 1 RecentCams, 2 LocationModel, 3 ParkingModel, otherwise TimezoneModel.
    public final int kind;

    public EntityInsertAdapter(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        switch (this.kind) {
            // FavCamsDetails binds id, cam_id, favorite and timestamp at indexes 1 to 4.
            case 0: {
                FavCams cams = (FavCams) obj;
                statement.bindLong(1, cams.getId());
                if (cams.getCam_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, cams.getCam_id());
                }
                statement.bindLong(3, cams.getFavorite());
                if (cams.getTimestamp() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, cams.getTimestamp());
                }
                return;
            }
            case 1: {
                RecentCams cams = (RecentCams) obj;
                statement.bindLong(1, cams.getId());
                if (cams.getCam_id() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, cams.getCam_id());
                }
                if (cams.getCountry() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, cams.getCountry());
                }
                if (cams.getCity() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, cams.getCity());
                }
                // Here favorite is an Integer, unlike in FavCams. A null value stays NULL;
                // otherwise it is unboxed, so 1 binds as 1.
                if (cams.getFavorite() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, cams.getFavorite().intValue());
                }
                if (cams.getFlagUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, cams.getFlagUrl());
                }
                if (cams.getVideotype() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, cams.getVideotype());
                }
                if (cams.getTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, cams.getTitle());
                }
                if (cams.getThumbLink() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, cams.getThumbLink());
                }
                if (cams.getTimestamp() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, cams.getTimestamp());
                }
                return;
            }
            // locations and parking bind the same three text fields in the same order; only the
            // target table differs.
            case 2: {
                LocationModel model = (LocationModel) obj;
                statement.bindLong(1, model.getId());
                if (model.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, model.getName());
                }
                if (model.getLocation() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, model.getLocation());
                }
                if (model.getLocationAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, model.getLocationAddress());
                }
                return;
            }
            case 3: {
                ParkingModel model = (ParkingModel) obj;
                statement.bindLong(1, model.getId());
                if (model.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, model.getName());
                }
                if (model.getLocation() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, model.getLocation());
                }
                if (model.getLocationAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, model.getLocationAddress());
                }
                return;
            }
            // Kinds other than 0 to 3 land here; TimezoneDao passes 4.
            default: {
                TimezoneModel model = (TimezoneModel) obj;
                statement.bindLong(1, model.getId());
                if (model.getTimezoneId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, model.getTimezoneId());
                }
                if (model.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, model.getName());
                }
                if (model.getTimezoneStandard() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, model.getTimezoneStandard());
                }
                if (model.getFlag() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, model.getFlag());
                }
                return;
            }
        }
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) turns a bound id of 0 into NULL, which makes SQLite assign the next
                // AUTOINCREMENT id. Example: a new FavCams with id 0 gets a fresh id, while one
                // with id 7 replaces the existing row 7 through OR REPLACE.
                return "INSERT OR REPLACE INTO `FavCamsDetails` (`id`,`cam_id`,`favorite`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
            case 1:
                // Under OR ABORT, inserting a RecentCams whose non-zero id already exists fails
                // with a constraint error instead of replacing the row. An id of 0 always gets a
                // new row.
                return "INSERT OR ABORT INTO `RecentCams` (`id`,`cam_id`,`country`,`city`,`favorite`,`flagUrl`,`videotype`,`title`,`thumbLink`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `locations` (`id`,`name`,`location`,`locationAddress`) VALUES (nullif(?, 0),?,?,?)";
            case 3:
                // parking also aborts on a clashing id, while locations and timezones replace the
                // row.
                return "INSERT OR ABORT INTO `parking` (`id`,`name`,`location`,`locationAddress`) VALUES (nullif(?, 0),?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `timezones` (`id`,`timezoneId`,`name`,`timezoneStandard`,`flag`) VALUES (nullif(?, 0),?,?,?,?)";
        }
    }
}
