/*
 * Runs one timezone insert or delete on a connection, as the block TimezoneDao passes to
 * performBlocking. Kind fixes the choice at construction, the adapters come from the DAO, and the
 * result is always null because neither write returns a value.
 */
package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.model.TimezoneModel;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public final class TimezoneWriteTask implements Function1 {
    // 0 deletes the timezone, anything else inserts it.
    public final int kind;
    public final TimezoneDao dao;
    public final TimezoneModel timezone;

    public TimezoneWriteTask(TimezoneDao timezoneDao, TimezoneModel timezoneModel, int i) {
        this.kind = i;
        this.dao = timezoneDao;
        this.timezone = timezoneModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a SQLiteConnection; anything else fails the cast.
        SQLiteConnection camsSink = (SQLiteConnection) obj;
        switch (this.kind) {
            case 0:
                this.dao.__deleteAdapterOfTimezoneModel.handle(camsSink, this.timezone);
                break;
            default:
                // The insert uses OR REPLACE, so an existing id is overwritten rather than
                // rejected.
                this.dao.__insertAdapterOfTimezoneModel.insert(camsSink, this.timezone);
                break;
        }
        return null;
    }
}
