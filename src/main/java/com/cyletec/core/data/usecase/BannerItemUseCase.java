/*
 * Contract for choosing which banner, if any, a screen shows from permission and journey state,
 * and for keeping per screen the app modes that may still show banners.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.BannerItem;
import com.cyletec.core.data.model.FromScreen;
import com.cyletec.core.data.model.PermissionState;

public interface BannerItemUseCase {
    BannerItem getBannerItem(PermissionState permissionState, boolean journeyDisrupted, String alertMessage, FromScreen fromScreen);

    boolean isAppModeSupportedBanner(FromScreen fromScreen);

    void onRemoveAppModeFromSupportedList(AppMode appMode, FromScreen fromScreen);
}
