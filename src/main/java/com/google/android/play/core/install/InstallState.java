/*
 * Abstract read-only view of one install's progress; subclasses supply all five values, bytes and
 * status alike.
 */
package com.google.android.play.core.install;

/**
 * The state of an app update install.
 */
public abstract class InstallState {
    public abstract long bytesDownloaded();

    public abstract int installErrorCode();

    public abstract int installStatus();

    public abstract String packageName();

    public abstract long totalBytesToDownload();
}
