package app.cam.storage;

import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb_Impl;

/**
 * Pairs insert kind 4, which falls to the default timezone branch, with delete kind 2, which
 * targets timezones.
 */
public final class TimezoneDao {
    public final CamsDb_Impl __db;
    public final EntityDeleteAdapter __deleteAdapterOfTimezoneModel;
    public final EntityInsertAdapter __insertAdapterOfTimezoneModel;

    public TimezoneDao(CamsDb_Impl camsDb_Impl) {
        this.__db = camsDb_Impl;
        this.__insertAdapterOfTimezoneModel = new EntityInsertAdapter(4);
        this.__deleteAdapterOfTimezoneModel = new EntityDeleteAdapter(2);
    }
}
