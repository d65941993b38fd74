/*
 * Wraps one user state in a response object that Gson builds through UserStateDeserializer, as the
 * class annotation names; a null state leaves getUserState returning null.
 */
package com.cyletec;

import com.cyletec.model.domain.context.UserStateInfo;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(UserStateDeserializer.class)
public class UserStateContainer extends BaseResponse {

    private UserStateInfo userState;

    UserStateContainer(UserStateInfo userState) {
        if (userState != null) {
            this.userState = userState;
        }
    }

    public UserStateInfo getUserState() {
        return userState;
    }
}
