/*
 * Supplies and binds a delete-by-id statement for one of three tables, chosen once by kind:
 * locations, parking or timezones. bind puts only the model's id into the single placeholder, so
 * the model's other fields play no part. An id with no matching row deletes nothing.
 */
package app.cam.storage;

import androidx.room.EntityDeleteOrUpdateAdapter;
import obraro.liveearthcam.livestreetview.data.model.LocationModel;
import obraro.liveearthcam.livestreetview.data.model.ParkingModel;
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;
import androidx.sqlite.SQLiteStatement;

public final class EntityDeleteAdapter extends EntityDeleteOrUpdateAdapter<Object> {
    // Selects the entity: 0 LocationModel, 1 ParkingModel, otherwise TimezoneModel.
    public final int kind;

    public EntityDeleteAdapter(int i) {
        super();
        this.kind = i;
    }

    @Override
    public final void bind(SQLiteStatement databaseCursor, Object obj) {
        // bind and createQuery switch on the same kind. A model of a type other than the one that
        // kind expects fails the cast.
        switch (this.kind) {
            case 0:
                LocationModel locationModel = (LocationModel) obj;
                databaseCursor.bindLong(1, locationModel.getId());
                return;
            case 1:
                ParkingModel parkingModel = (ParkingModel) obj;
                databaseCursor.bindLong(1, parkingModel.getId());
                return;
            default:
                TimezoneModel timezoneModel = (TimezoneModel) obj;
                databaseCursor.bindLong(1, timezoneModel.getId());
                return;
        }
    }

    @Override
    public final String createQuery() {
        // Any kind other than 0 or 1 falls through to timezones; TimezoneDao passes 2.
        switch (this.kind) {
            case 0:
                return "DELETE FROM `locations` WHERE `id` = ?";
            case 1:
                return "DELETE FROM `parking` WHERE `id` = ?";
            default:
                return "DELETE FROM `timezones` WHERE `id` = ?";
        }
    }
}
