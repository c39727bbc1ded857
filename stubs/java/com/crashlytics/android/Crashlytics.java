// Stand-in for Crashlytics (no crash report service here): it reports nothing.
package com.crashlytics.android;

/**
 * Empty, unlike the library's class, which has reporting methods.
 */
public class Crashlytics {
}
