package com.dranelio.ios15;

import android.os.Parcelable;

/**
 * An item that can be handed on in a Parcel.
 */
public abstract class BaseItemInfo extends ItemInfo implements Parcelable {
}
