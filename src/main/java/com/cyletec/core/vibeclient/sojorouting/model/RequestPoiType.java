package com.cyletec.core.vibeclient.sojorouting.model;

/**
 * All the possible types of RequestPoi, it can be either:
 *
 * <li>HOME
 * <li>WORK
 * <li>NORMAL
 * <li>SEARCHING
 * <li>NO_RESULT
 * <li>GAP
 * <li>POWERED_BY
 * <li>MY_LOCATION
 * <li>DROPPED_IN
 */
public enum RequestPoiType {
  /**
   * Only NORMAL POIs compare by name and ignore the enabled flag.
   */
  NORMAL,
  HOME,
  WORK,
  MY_LOCATION,
  GAP,
  NO_RESULT,
  SEARCHING,
  POWERED_BY,
  DROPPED_IN,;
}
