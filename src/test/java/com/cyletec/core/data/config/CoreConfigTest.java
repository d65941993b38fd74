package com.cyletec.core.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyletec.core.dagger.CoreModule;
import com.cyletec.core.data.model.measurement.MeasurementSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app and dropped-pin configuration that core reads from the assets at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appConfigLoadsFromAssets() {
        AppConfig.Companion.init(context);

        // "metric" in the file is read through the enum's alternate name
        assertEquals(MeasurementSystem.METRIC, AppConfig.Companion.getMEASUREMENT_SYSTEM());
        assertTrue(AppConfig.Companion.getNETWORK_CONNECTION_ALERT().getEnable());
        assertTrue(AppConfig.Companion.getIS_ACCESSIBILITY_MODE());
        assertEquals("switzerland", AppConfig.Companion.getAPP_REGION());
    }

    @Test
    public void droppedPinFormatFollowsZoomBands() {
        DropPinConfig config = new CoreModule().provideDropPinConfig(context);

        assertEquals("[route/premise], [locality]", config.getAddressFormat(13f));
        assertEquals("[route/premise] [street_number], [locality]", config.getAddressFormat(22.9f));
        // outside every band: the first entry is the default
        assertEquals("[locality/administrative_area_level_2]", config.getAddressFormat(23f));
        assertEquals(0f, config.getMinZoomLevel(), 0f);
    }
}
