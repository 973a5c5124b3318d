package com.ixvabex.android.gms.location;

/**
 * A single action that is run when an operation finishes.
 */
interface Completable {

    void complete();
}
