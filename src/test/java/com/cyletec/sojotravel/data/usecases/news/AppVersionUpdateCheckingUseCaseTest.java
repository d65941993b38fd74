/*
 * Checks when the news dialog after an app update shows, against preferences stored on the
 * Robolectric application. The first call only records a version. A later rise of the major or
 * minor version shows the dialog once. A patch rise or a repeated version shows nothing. The test
 * flag shows the dialog even when the caller does not allow it.
 */
package com.cyletec.sojotravel.data.usecases.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyletec.core.data.repo.PreferencesRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news dialog after an app update: shown once when the major or minor version rose. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionUpdateCheckingUseCaseTest {

    /**
     * Preferences named "sojotravel" on the test's application; the second argument is a supplier
     * that gives null.
     */
    private final PreferencesRepository prefs =
            new PreferencesRepository(RuntimeEnvironment.getApplication(), () -> null, "sojotravel");
    private final AppVersionUpdateCheckingUseCase useCase = new AppVersionUpdateCheckingUseCase(prefs);

    @Test
    public void newsShowOnceAfterAnUpdateOfTheMinorVersion() {
        // Nothing stored yet, so 2.4.0 becomes the version later calls compare against.
        assertFalse("first start: no version stored yet", useCase.shouldShowNewsDialog("2.4.0", true));

        // 2.4 to 2.5 is a minor rise, so the dialog shows and 2.5.1 is stored.
        assertTrue(useCase.shouldShowNewsDialog("2.5.1", true));
        assertFalse(useCase.shouldShowNewsDialog("2.5.1", true));
        // 2.5.1 to 2.5.7 changes only the patch part.
        assertFalse("a patch release brings no news", useCase.shouldShowNewsDialog("2.5.7", true));
    }

    @Test
    public void anUpdateShowsNoNewsWhileNotAllowedButTheTestFlagAlwaysDoes() {
        // Stores 2.4.0 as the version to compare against.
        useCase.shouldShowNewsDialog("2.4.0", true);

        // A major rise with showing not allowed gives false but still stores 3.0.0, as the next
        // assertion proves.
        assertFalse(useCase.shouldShowNewsDialog("3.0.0", false));
        assertFalse("the update was stored while not allowed", useCase.shouldShowNewsDialog("3.0.0", true));

        // With the test flag set, the same stored version shows the dialog even with showing not
        // allowed.
        prefs.setTestNewsDialog(true);
        assertTrue(useCase.shouldShowNewsDialog("3.0.0", false));
    }
}
