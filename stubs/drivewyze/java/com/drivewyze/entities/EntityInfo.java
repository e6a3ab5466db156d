package com.drivewyze.entities;

/**
 * Stand-in for the bypass SDK's set of entities that a bypass runs for (the SDK can't be had
 * here): the credential, the vehicle, the driver and, for fleets served by a reseller, the reseller.
 */
public class EntityInfo {
    private CredentialEntity mCredential;
    private VehicleEntity mVehicle;
    private DriverEntity mDriver;
    private ResellerEntity mReseller;

    public void setCredential(CredentialEntity credential) {
        mCredential = credential;
    }

    public void setVehicle(VehicleEntity vehicle) {
        mVehicle = vehicle;
    }

    public void setDriver(DriverEntity driver) {
        mDriver = driver;
    }

    public void setReseller(ResellerEntity reseller) {
        mReseller = reseller;
    }

    /** Whether every entity is identified (the reseller only when there is one). */
    public boolean isComplete() {
        return identified(mCredential) && identified(mVehicle) && identified(mDriver)
                && (mReseller == null || mReseller.isIdentified());
    }

    private static boolean identified(Entity entity) {
        return entity != null && entity.isIdentified();
    }
}
