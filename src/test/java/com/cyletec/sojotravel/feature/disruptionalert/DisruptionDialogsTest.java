package com.cyletec.sojotravel.feature.disruptionalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCaseImpl_Factory;
import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment;
import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

/**
 * The disruption alert dialogs, injected with their own members injectors: the explanation names
 * the app and clears the pending request to show it; the alarm setting reports the chosen mute.
 */
@RunWith(RobolectricTestRunner.class)
public class DisruptionDialogsTest {

    /** The screen that shows the dialogs; it injects them as the app graph does. */
    public static class Host extends AppCompatActivity implements HasSupportFragmentInjector {
        PreferencesRepository prefs;

        @Override
        public AndroidInjector<Fragment> supportFragmentInjector() {
            if (prefs == null) {
                prefs = new PreferencesRepository(this, () -> null, "sojotravel");
            }
            Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = Collections.singletonMap(
                    DisruptionExplanationDialogViewModel.class, (Provider) DisruptionExplanationDialogViewModel_Factory.create(
                            (Provider) FirstIntentJourneyPatternUseCaseImpl_Factory.create(() -> prefs)));
            FeatureModuleViewModelFactory factory = new FeatureModuleViewModelFactory(viewModels, viewModels, viewModels);
            return fragment -> {
                if (fragment instanceof DisruptionExplanationDialogFragment) {
                    DisruptionExplanationDialogFragment_MembersInjector.create(() -> factory, () -> null)
                            .injectMembers((DisruptionExplanationDialogFragment) fragment);
                } else {
                    DisruptionAlarmSettingDialogFragment_MembersInjector.create(() -> factory, () -> null)
                            .injectMembers((DisruptionAlarmSettingDialogFragment) fragment);
                }
            };
        }
    }

    @Test
    public void explanationNamesTheAppAndClearsThePendingRequest() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.supportFragmentInjector();
        host.prefs.setPendingShowDisruptionExplanationDialog(true);

        DisruptionExplanationDialogFragment.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        DisruptionExplanationDialogFragment dialog = (DisruptionExplanationDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(DisruptionExplanationDialogFragment.TAG);

        assertFalse(dialog.isCancelable());
        String title = ((TextView) dialog.getView().findViewById(R.id.tv_disruption_alert_dialog_title)).getText().toString();
        assertTrue(title, title.contains(host.getString(R.string.general_app_title)));
        assertFalse(host.prefs.isPendingShowDisruptionExplanationDialog());
        dialog.getView().findViewById(R.id.btn_close_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag(DisruptionExplanationDialogFragment.TAG));
    }

    @Test
    public void alarmSettingReportsMutingForeverOnOk() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AtomicReference<Boolean> forever = new AtomicReference<>();

        DisruptionAlarmSettingDialogFragment.Companion.show(host.getSupportFragmentManager(), isForever -> {
            forever.set(isForever);
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        DisruptionAlarmSettingDialogFragment dialog = (DisruptionAlarmSettingDialogFragment) host.getSupportFragmentManager().getFragments().get(0);
        ((RadioButton) dialog.requireView().findViewById(R.id.rb_forever)).setChecked(true);
        dialog.requireView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.TRUE, forever.get());
        assertTrue(host.getSupportFragmentManager().getFragments().isEmpty());
    }
}
