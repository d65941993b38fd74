/*
 * This is the contract the controller calls to apply one map state to a BaseMapFragment.
 */
package com.cyletec.map.feature.nowmap;

import com.cyletec.map.feature.BaseMapFragment;

interface MapStateUpdateStrategy {
    void updateState(BaseMapFragment map);
}
