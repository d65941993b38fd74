/*
 * Abstract database that exposes one abstract accessor per DAO, with implementations left to a
 * subclass, plus a lazily created transaction runner. Accessor names do not always match their
 * return types; getMonitorStateDao, for example, returns the SampleDao that MonitorStateDaoImpl
 * implements. Callers should choose an accessor by its return type.
 */
package com.cyletec.sensing.persistence.room;

import com.cyletec.RequestWrapper;
import com.cyletec.common.persistence.room.RoomTransactionRunner;

public abstract class SensingDatabase extends androidx.room.RoomDatabase {

  private RequestWrapper persistenceHelper;

  public abstract ApplicationEventDao getApplicationEventDao();

  public abstract TransitRegionDao getDeviceDao();

  public abstract SensingRegionDao getStateDao();

  public abstract LocationRecordDao getLocationDao();

  public abstract SensorDao getStepDao();

  public abstract PlaceDao getUploadDao();

  public abstract SampleDao getMonitorStateDao();

  public abstract PedometerDao getEventDao();

  public abstract BeaconScanDao getSettingsDao();

  public abstract BeaconDao getSensorDao();

  public abstract LocationDao getTrackDao();

  public abstract EventLogDao getMonitorDao();

  public abstract MotionAndLocationDao getHistoryDao();

  public abstract GeoRecordDao getSessionDao();

  public abstract SensingTrekDao getSensingTrekDao();

  public abstract BatteryDao getActivityRecordDao();

  public abstract UserActivityDao getActivityRecordDaoImpl();

  public RequestWrapper getPersistenceHelper() {
    // Created on the first call with this database and cached, so later calls return the same
    // runner.
    if (persistenceHelper == null) {
      persistenceHelper = new RoomTransactionRunner(this);
    }

    return persistenceHelper;
  }
}
