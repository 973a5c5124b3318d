package com.google.android.gms.common.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class that a dynamite module exposes to its loader.
 */
@Target(ElementType.TYPE)
public @interface DynamiteApi {
}
