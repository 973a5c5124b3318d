package com.ixvabex.android.gms.internal.measurement;

final class EmptyHolder {
}
