// Stand-in for Google Play services, not served here.
package com.google.android.gms.tagmanager;

/**
 * Empty, unlike the Tag Manager container, which holds configuration values.
 */
public class Container {
}
