/*
 * Builds the list of menu entries on each call to generate.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu;

import java.util.List;

public interface MenuCreator {
    List<MenuItem> generate();
}
