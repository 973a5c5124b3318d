/*
 * Pairs a ComponentName with a UserHandle and bases equality and hashing on both, so the same
 * activity under two users gives two distinct keys.
 */
package com.dranelio.ios15.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import java.util.Objects;

/**
 * Names one activity of one user; usable as a map key.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle user;

    public ComponentKey(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    /** A key of this user from a flattened component name, "package/class". */
    public ComponentKey(Context context, String flattenedComponent) {
        // The context is not used, and the user is always the calling process's own; a string
        // without a '/' gives a null componentName.
        this(ComponentName.unflattenFromString(flattenedComponent), Process.myUserHandle());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComponentKey)) {
            return false;
        }
        ComponentKey other = (ComponentKey) o;
        // Objects.equals treats two null fields as equal, so two keys with null component names
        // compare equal when their users match.
        return Objects.equals(componentName, other.componentName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(componentName, user);
    }

    @Override
    public String toString() {
        return componentName.flattenToString() + "#" + user;
    }
}
