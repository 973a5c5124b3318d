/*
 * Binder contract for calls into the measurement service. Every method returns void, so any answer
 * comes back later through a BundleReceiver argument. Objects that cannot be parceled directly,
 * such as activities, the context and user property values, cross as ObjectWrapper. Many calls end
 * with a long time that the caller supplies. AppMeasurementDynamiteServiceProxy writes each
 * method's arguments in declaration order, so a signature change here must be matched there and on
 * the receiving side.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

public interface AppMeasurementDynamiteService extends IInterface {

    void setCurrentScreen(ObjectWrapper activity, String screenName, String screenClass, long time) throws RemoteException;

    void setDefaultEventParameters(Bundle params, long time) throws RemoteException;

    /**
     * The screen name is not returned; it reaches the receiver's onResult.
     */
    void getCurrentScreenName(BundleReceiver bundleReceiver) throws RemoteException;

    void onActivitySaveInstanceState(ObjectWrapper activity, Bundle state, long time) throws RemoteException;

    /**
     * The two booleans have no effect on the client side; they are carried to the service
     * unchanged.
     */
    void logEvent(String origin, String name, Bundle params, boolean isSecurityCheckRequired, boolean isExpected, long time) throws RemoteException;

    /**
     * Unlike getCurrentScreenName, this query also names the activity it is asking about.
     */
    void getCurrentScreenClass(ObjectWrapper activity, BundleReceiver receiver, long time) throws RemoteException;

    void onActivityStopped(ObjectWrapper activity, long time) throws RemoteException;

    void logEventInternal(String origin, String name, Bundle params) throws RemoteException;

    /**
     * The context is passed wrapped, because a Context cannot be written to a parcel as is.
     */
    void initialize(ObjectWrapper context, InitializationParams appMeasurementParams, long time) throws RemoteException;

    void onActivityResumed(ObjectWrapper activity, long time) throws RemoteException;

    void setUserId(String userId, long time) throws RemoteException;

    void onActivityPaused(ObjectWrapper activity, long time) throws RemoteException;

    void getMaxUserProperties(String origin, BundleReceiver receiver) throws RemoteException;

    void setConditionalUserProperty(Bundle conditionalUserProperty, long time) throws RemoteException;

    void getUserProperties(String origin, String userPropertyName, boolean includeInternalUserProperties, BundleReceiver bundleReceiver) throws RemoteException;

    void setMinimumSessionDuration(String propertyName, long time) throws RemoteException;

    void getCachedAppInstanceId(BundleReceiver receiver) throws RemoteException;

    void onActivityDestroyed(ObjectWrapper activity, long time) throws RemoteException;

    void getGmpAppId(BundleReceiver bundleReceiver) throws RemoteException;

    void getAppInstanceId(BundleReceiver receiver) throws RemoteException;

    /**
     * Takes no time argument. The three data objects are wrapped so that values of any type can be
     * sent.
     */
    void logHealthData(int severity, String message, ObjectWrapper data1, ObjectWrapper data2, ObjectWrapper data3) throws RemoteException;

    void onActivityStarted(ObjectWrapper activity, long time) throws RemoteException;

    void getConditionalUserProperties(String origin, String prefix, BundleReceiver receiver) throws RemoteException;

    void getSessionId(BundleReceiver receiver) throws RemoteException;

    /**
     * Carries both a request bundle and a receiver for the reply, so it is a query as well as a
     * command.
     */
    void performAction(Bundle action, BundleReceiver receiver, long time) throws RemoteException;

    void setUserProperty(String origin, String name, ObjectWrapper value, boolean isInitialProperty, long time) throws RemoteException;
}
