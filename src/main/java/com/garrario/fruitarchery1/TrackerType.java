/*
 * Keys for the trackers that FruitArchery1.getTracker builds and caches.
 */
package com.garrario.fruitarchery1;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER,
	ECOMMERCE_TRACKER,
}
