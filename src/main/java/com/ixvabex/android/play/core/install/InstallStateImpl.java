package com.ixvabex.android.play.core.install;

import java.util.Objects;

final class InstallStateImpl extends InstallState {

    private final int a;

    private final long b;

    private final long c;

    private final int d;

    private final String e;

    /**
     * Rejects a null package name with NullPointerException; the other fields are taken unchecked.
     */
    InstallStateImpl(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.a = installStatus;
        this.b = bytesDownloaded;
        this.c = totalBytesToDownload;
        this.d = installErrorCode;
        this.e = Objects.requireNonNull(packageName, "Null packageName");
    }

    @Override
    public final long bytesDownloaded() {
        return this.b;
    }

    @Override
    public final int installErrorCode() {
        return this.d;
    }

    @Override
    public final int installStatus() {
        return this.a;
    }

    @Override
    public final String packageName() {
        return this.e;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matches any InstallState with equal accessor values, not only this class; hashCode uses
        // the same five fields.
        if (obj instanceof InstallState) {
            InstallState installState = (InstallState) obj;
            if (this.a == installState.installStatus() && this.b == installState.bytesDownloaded() && this.c == installState.totalBytesToDownload() && this.d == installState.installErrorCode() && this.e.equals(installState.packageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long totalBytesToDownload() {
        return this.c;
    }

    public final int hashCode() {
        int status = this.a;
        long downloaded = this.b;
        // Longs fold to int by XORing high and low halves: 0x1_0000_0005 gives 5 ^ 1 = 4. Each
        // step multiplies by 1000003.
        int partial = ((status ^ 1000003) * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)));
        long total = this.c;
        return ((((partial * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003) ^ this.d) * 1000003 ^ this.e.hashCode();
    }

    public final String toString() {
        int status = this.a;
        long downloaded = this.b;
        long total = this.c;
        int errorCode = this.d;
        String name = this.e;
        // Presized for the fixed text, numbers and package name; a short guess only costs a
        // resize.
        StringBuilder sb = new StringBuilder(name.length() + 164);
        sb.append("InstallState{installStatus=");
        sb.append(status);
        sb.append(", bytesDownloaded=");
        sb.append(downloaded);
        sb.append(", totalBytesToDownload=");
        sb.append(total);
        sb.append(", installErrorCode=");
        sb.append(errorCode);
        sb.append(", packageName=");
        sb.append(name);
        sb.append("}");
        return sb.toString();
    }
}
