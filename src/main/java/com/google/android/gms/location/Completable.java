/*
 * Single-method hook that CompletionCallback runs from onComplete and RemovalCallback implements.
 */
package com.google.android.gms.location;

interface Completable {

    void complete();
}
