package com.dranelio.ios15;

/**
 * A container with its own search field over the apps.
 */
public interface SearchHost {
}
