/*
 * Abstract base extending g_2 that requires subclasses to supply a CamDao.
 */
package dalrodor.maps.livelocations.streetview.livcams.data.Roomdatabase;

import g.u.g_2;
import app.livecams.data.local.database.cams.dao.CamDao;

public abstract  class CamsDb extends g_2 {

    public abstract CamDao getCamsDao();

}
