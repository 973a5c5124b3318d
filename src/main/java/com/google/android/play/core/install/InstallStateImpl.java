/*
 * An immutable snapshot of one install: its status, downloaded and total byte counts, error code
 * and package name. The constructor fixes all five fields and the accessors hand them back
 * unchanged. equals, hashCode and toString each read the same five values, so two snapshots
 * holding equal values can stand in for each other as map keys or in log output.
 */
package com.google.android.play.core.install;

import java.util.Objects;

final class InstallStateImpl extends InstallState {

    private final int installStatus;

    private final long bytesDownloaded;

    private final long totalBytesToDownload;

    private final int installErrorCode;

    private final String packageName;

    /**
     * Rejects a null package name with NullPointerException; the other fields are taken unchecked.
     */
    InstallStateImpl(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        this.packageName = Objects.requireNonNull(packageName, "Null packageName");
    }

    @Override
    public final long bytesDownloaded() {
        return this.bytesDownloaded;
    }

    @Override
    public final int installErrorCode() {
        return this.installErrorCode;
    }

    @Override
    public final int installStatus() {
        return this.installStatus;
    }

    @Override
    public final String packageName() {
        return this.packageName;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Matches any InstallState with equal accessor values, not only this class; hashCode uses
        // the same five fields.
        if (obj instanceof InstallState) {
            InstallState installState = (InstallState) obj;
            // Ints and longs compare by value and the package name compares with equals. This
            // side's name is never null because the constructor rejects null; a null name on the
            // other side only yields false.
            if (this.installStatus == installState.installStatus() && this.bytesDownloaded == installState.bytesDownloaded() && this.totalBytesToDownload == installState.totalBytesToDownload() && this.installErrorCode == installState.installErrorCode() && this.packageName.equals(installState.packageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long totalBytesToDownload() {
        return this.totalBytesToDownload;
    }

    public final int hashCode() {
        // The status is XORed with the multiplier before the first multiply, so a status of 0
        // still starts the hash from a nonzero value.
        int status = this.installStatus;
        long downloaded = this.bytesDownloaded;
        // Longs fold to int by XORing high and low halves: 0x1_0000_0005 gives 5 ^ 1 = 4. Each
        // step multiplies by 1000003.
        int partial = ((status ^ 1000003) * 1000003) ^ ((int) (downloaded ^ (downloaded >>> 32)));
        long total = this.totalBytesToDownload;
        // The same fold continues for the total, then the error code, then the package name's
        // hash. int overflow wraps as Java defines, which only mixes the bits further.
        return ((((partial * 1000003) ^ ((int) (total ^ (total >>> 32)))) * 1000003) ^ this.installErrorCode) * 1000003 ^ this.packageName.hashCode();
    }

    public final String toString() {
        // Example output: InstallState{installStatus=2, bytesDownloaded=512,
        // totalBytesToDownload=1024, installErrorCode=0, packageName=a.b}.
        int status = this.installStatus;
        long downloaded = this.bytesDownloaded;
        long total = this.totalBytesToDownload;
        int errorCode = this.installErrorCode;
        String name = this.packageName;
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
