/*
 * Single-method callback interface taking a UserStateInfo, so it can be implemented with a lambda.
 */
package com.cyletec;

import com.cyletec.model.domain.context.UserStateInfo;

public interface UserStateListener {

    void onUserStateChanged(UserStateInfo userStateInfo);
}
