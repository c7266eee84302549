package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

import roomflow.RoomFlowFactory;
import app.coroutines2.FlowCollectorMapper;
import paywall3.SwitchFunction;

/**
 * Holds the insert adapter (kind 2) and delete adapter (kind 0) for the locations table.
 */
public final class LocationDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfLocationModel;
    public final EntityInsertAdapter __insertAdapterOfLocationModel;

    public LocationDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        this.__insertAdapterOfLocationModel = new EntityInsertAdapter(2);
        this.__deleteAdapterOfLocationModel = new EntityDeleteAdapter(0);
    }

    public final FlowCollectorMapper getLocations() {
        // Observes only the locations table, so writes to other tables do not trigger a new
        // emission.
        return RoomFlowFactory.createFlow(this.__db, false, new String[]{"locations"}, new SwitchFunction(18));
    }
}
