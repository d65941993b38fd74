/*
 * Maps an Origin constant name to its value; null stays null.
 */
package com.cyletec;

import com.cyletec.model.domain.bookmark.Origin;

public class OriginParser {

    public static Origin parseOrigin(String type) {
        return type == null ? null : Origin.valueOf(type);
    }
}
