/*
 * Stand-in for the Facebook Audience Network mediation adapter (com.google.ads.mediation:facebook),
 * which is not served here: written from GoogleBiddingRequest, which names the adapter class and
 * builds its extras bundle. No network.
 */
package com.google.ads.mediation.facebook;

/**
 * Only its class literal is used, as the key of the extras bundle.
 */
public class FacebookAdapter {
}
