/*
 * Supplies the LocationService by casting whatever the shared ServiceConnection returns from
 * getService. Each get repeats that lookup.
 */
package com.google.android.gms.internal.location;

final class ServiceSupplier implements ServiceProvider<LocationService> {
    final ServiceConnection connection;
    ServiceSupplier(ServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final LocationService get() {
        return (LocationService) this.connection.getService();
    }
}
