package com.cyletec.model.domain;

import com.cyletec.model.domain.timeline.UserActivityType;

/**
 * An activity of the user.
 */
public interface UserActivity {
    /**
     * @return the primitive type (enum) of the activity
     */
    UserActivityType getType();
}
