/*
 * Shows the stored driving licence's ID and name, and opens the detail screen when the user-data
 * row is tapped. The view model is created lazily from the injected factory and scoped to this
 * fragment. onViewCreated registers the observer and the click listener before asking the view
 * model to load the licence, so a result posted by that load finds an observer already in place.
 * Only successful ApiResult values update the screen, and any other result is ignored.
 */
package com.cyletec.drivinglicence.view.overview;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.core.achitecture.base.BaseDaggerFragment;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.extension.FragmentTransactionExtensionKt;
import com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.utils.impls.ApiResult;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class DrivingLicenceOverviewFragment extends BaseDaggerFragment {

    public static final String TAG = "DrivingLicenceOverviewFragment";
    public static final Companion Companion = new Companion();

    /**
     * Deferred because field initializers run before injection, so getFactory() would not yet hold
     * the injected factory here.
     */
    private final Lazy<DrivingLicenceViewModel> drivingLicenceViewModelLazy =
            LazyKt.lazy(() -> ViewModelProviders.of(this, getFactory()).get(DrivingLicenceViewModel.class));

    @SuppressLint("SetTextI18n")
    private void displayData(final UpstreamLicenseData licenseData) {
        TextView licenseId = getView().findViewById(R.id.tv_driving_licence_id);
        licenseId.setText(licenseData.getDrivingLicenseId());

        TextView fullName = getView().findViewById(R.id.tv_driving_licence_full_name);
        // Last name comes first, for example "Doe" and "Jane" become "Doe Jane"; a null part
        // appears as the text "null".
        fullName.setText(licenseData.getDrivingLicenseLastName() + " " + licenseData.getDrivingLicenseFirstName());
    }

    private DrivingLicenceViewModel getDrivingLicenceViewModel() {
        return drivingLicenceViewModelLazy.getValue();
    }

    private void observeViewModel() {
        // Tied to the view lifecycle, so the observer stops when the view is destroyed and a
        // recreated view does not end up with two observers.
        getDrivingLicenceViewModel().getUpstreamDrivingLicenceData().observe(getViewLifecycleOwner(), it -> {
            // Non-success results leave the previously shown text unchanged.
            if (it instanceof ApiResult.Success) {
                UpstreamLicenseData result = ((ApiResult.Success<UpstreamLicenseData>) it).getData();
                displayData(result);
            }
        });
    }

    private void setOnClickListener() {
        // Opens the detail screen through the shared replace helper; no back stack entry is added
        // here.
        ConstraintLayout userDataView = getView().findViewById(R.id.ll_user_data);
        userDataView.setOnClickListener(view -> {
            FragmentActivity activity = requireActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentTransactionExtensionKt.replaceDrivingLicenceFragment(
                    fragmentTransaction,
                    new DrivingLicenceDetailFragment(),
                    "DrivingLicenceDetailFragment");
            fragmentTransaction.commit();
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driving_licence_overview, container, false);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        super.onResume();
        // Unlike the intro screen, portrait is requested after the base class resumes.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        setOnClickListener();
        // Runs on every view creation, so returning to this screen from the back stack reloads the
        // licence.
        getDrivingLicenceViewModel().getDrivingLicence();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
