// Stand-in for Google Analytics (not the real SDK): a tracker that records nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
