package com.cyletec.sojotravel.feature.widget.compound.navlistmenu;

// Marker interface
public interface NavigationMenuTag {
}
