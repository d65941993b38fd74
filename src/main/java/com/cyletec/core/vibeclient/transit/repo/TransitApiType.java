/*
 * Enum of transit API types whose toString gives the string sent as the request type.
 */
package com.cyletec.core.vibeclient.transit.repo;

public enum TransitApiType {
  MOBILITY_DATA {
    @Override
    public String toString() {
      return "mobilityData";
    }
  };
}
