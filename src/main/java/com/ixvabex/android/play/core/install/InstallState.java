package com.ixvabex.android.play.core.install;

/**
 * The state of an app update install: b() bytes downloaded, c() install error code, d() install
 * status, e() package name, f() total bytes to download.
 */
public abstract class InstallState {
    public abstract long b();

    public abstract int c();

    public abstract int d();

    public abstract String e();

    public abstract long f();
}
