/*
 * Completion hook that turns off its operation, removes the callback's location updates from the
 * client and then runs an optional further completion.
 */
package com.google.android.gms.location;

final class RemovalCallback implements Completable {

    private final FusedLocationProviderClient client;
    private final SingleUseOperation operation;
    private final LocationCallback callback;
    private final Completable completion;

    RemovalCallback(FusedLocationProviderClient client, SingleUseOperation operation, LocationCallback locationCallback, Completable completion) {
        this.client = client;
        this.operation = operation;
        this.callback = locationCallback;
        this.completion = completion;
    }

    @Override
    public final void complete() {
        // Disabling first keeps the operation from making its remote call if it runs after this.
        operation.setEnabled(false);
        client.removeLocationUpdates(callback);
        // The chained completion may be null.
        if (completion != null) {
            completion.complete();
        }
    }
}
