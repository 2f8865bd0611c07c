/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.calrorel.dmi.museums_pool.ui.museum.model;

public class MuseumDataEvent {
}
