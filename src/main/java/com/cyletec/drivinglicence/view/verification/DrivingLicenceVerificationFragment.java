/*
 * Runs the driving licence verification step: it fetches a public key, shows a training dialog,
 * verifies the licence, uploads it, and then moves to the next screen or opens an error dialog.
 * Once the view exists, observers on the fragment-scoped DrivingLicenceViewModel are attached and
 * the key fetch starts. The key's arrival opens the training dialog, and that dialog's close
 * callback starts verification. A passed verification triggers the upload, whose result leads to
 * the overview, a reload of the stored licence, or one of two error dialogs. The last error dialog
 * is kept so that cancelling the exit prompt can show it again.
 */
package com.cyletec.drivinglicence.view.verification;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.core.achitecture.base.BaseDaggerFragment;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.extension.FragmentTransactionExtensionKt;
import com.cyletec.drivinglicence.model.PublicKeyResponse;
import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.upstream.model.UpstreamError;
import com.cyletec.utils.impls.ApiResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Driving license verification screen.
 */
public final class DrivingLicenceVerificationFragment extends BaseDaggerFragment
        implements TrainingDialogFragment.TrainingDialogResultCallback {

    public static final String TAG = "DrivingLicenceVerificationFragment";

    /**
     * Upstream error codes that the upload observer compares with the code carried by an
     * UpstreamError.
     */
    private static final String BIRTH_DATE_MISMATCH = "BIRTH_DATE_MISMATCH";
    private static final String DUPLICATE_ACTIVE_DRIVING_LICENSE = "DUPLICATE_ACTIVE_DRIVING_LICENSE";
    private static final String VALIDATION_ERROR = "VALIDATION_ERROR";

    public static final Companion Companion = new Companion();

    /**
     * Built on first access with getFactory() from the base class. Because ViewModelProviders.of
     * is given this fragment, the instance is scoped to it, and every observer and click handler
     * here uses the same view model.
     */
    private final Lazy drivingLicenceViewModel$delegate =
            LazyKt.lazy(new Function0<ViewModel>() {
                @Override
                public final ViewModel invoke() {
                    return ViewModelProviders.of(DrivingLicenceVerificationFragment.this, getFactory()).get(DrivingLicenceViewModel.class);
                }
            });
    /**
     * Holds the last upload or verification error dialog, so cancelling the exit prompt can
     * re-show it. It is null until one of those dialogs has been opened.
     */
    private Dialog previousDialog;


    /**
     * The cast holds because the delegate only builds a DrivingLicenceViewModel.
     */
    final DrivingLicenceViewModel getDrivingLicenceViewModel() {
        return (DrivingLicenceViewModel) this.drivingLicenceViewModel$delegate.getValue();
    }

    /**
     * The training dialog reports here, also after it has been recreated without its callback.
     */
    @Override
    public void onCloseDialog(boolean hasViewedTutorial) {
        // Passes the dialog's tutorial flag into verification. The outcome comes back through the
        // verification error LiveData observed below.
        getDrivingLicenceViewModel().verifyDrivingLicence(hasViewedTutorial);
    }

    /**
     * Every observer is bound to the view lifecycle, so it stops with the view and is attached
     * again by onViewCreated when a new view is built.
     */
    private void observeViewModel() {
        getDrivingLicenceViewModel().getPxlPublicKey().observe(getViewLifecycleOwner(), new Observer<PublicKeyResponse>() {
            @Override
            public final void onChanged(PublicKeyResponse t) {
                TrainingDialogFragment.Companion companion = TrainingDialogFragment.Companion;
                FragmentManager childFragmentManager = getChildFragmentManager();
                // Each public key emission opens the training dialog in the child fragment
                // manager, with this fragment as its result callback.
                companion.show(childFragmentManager, DrivingLicenceVerificationFragment.this);
            }
        });
        getDrivingLicenceViewModel().getVerificationError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean t) {
                // Null is ignored. True means verification failed and opens the upload error
                // dialog, whose retry calls the upload; false means it passed, and the upload
                // starts at once.
                if (t == null) {
                    return;
                }
                if (t.booleanValue()) {
                    showUploadErrorDialog();
                } else {
                    getDrivingLicenceViewModel().uploadDrivingLicence();
                }
            }
        });
        getDrivingLicenceViewModel().getUpload().observe(getViewLifecycleOwner(), new Observer<ApiResult<Unit>>() {
            @Override
            public final void onChanged(ApiResult<Unit> result) {
                if (result == null) {
                    return;
                }
                // Success replaces this screen with the overview through the activity's fragment
                // manager, then falls through to the licence reload below.
                if (result instanceof ApiResult.Success) {
                    FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                    FragmentTransactionExtensionKt.replaceDrivingLicenceFragment(transaction,
                                                                                 new DrivingLicenceOverviewFragment(),
                                                                                 "DrivingLicenceOverviewFragment");
                    transaction.commit();
                } else if (!(result instanceof ApiResult.Error)) {
                    return;
                } else {
                    Throwable exception = ((ApiResult.Error) result).getException();
                    // An error that is not an UpstreamError is treated as a failed verification,
                    // which offers a rescan.
                    if (!(exception instanceof UpstreamError)) {
                        showVerificationError();
                        return;
                    }
                    String code = ((UpstreamError) exception).getError().getCode();
                    // The hash picks a candidate constant and equals confirms it, since different
                    // strings can share a hash. For example, a code of VALIDATION_ERROR matches
                    // the second branch and shows the verification error, while a code matching
                    // none of the three hashes ends in the upload error dialog.
                    int hashCode = code.hashCode();
                    if (hashCode == -1152758236) {
                        // A duplicate active licence falls through and reloads the stored licence.
                        if (!code.equals(DUPLICATE_ACTIVE_DRIVING_LICENSE)) {
                            showUploadErrorDialog();
                            return;
                        }
                    } else if (hashCode == -998542686) {
                        if (!code.equals(VALIDATION_ERROR)) {
                            showUploadErrorDialog();
                            return;
                        }
                        showVerificationError();
                        return;
                    } else if (hashCode != -229385313 || !code.equals(BIRTH_DATE_MISMATCH)) {
                        showUploadErrorDialog();
                        return;
                    } else {
                        showVerificationError();
                        return;
                    }
                }
                // Reached only after a Success or a DUPLICATE_ACTIVE_DRIVING_LICENSE error; every
                // other path returns earlier.
                getDrivingLicenceViewModel().getDrivingLicence();
            }
        });
    }

    /**
     * Exit driving licence module
     */
    private final void showExitDialog() {
        // The returned dialog is not stored, so previousDialog still points at the error dialog
        // that led here. Exit pops the activity back stack down to the entry named
        // DrivingLicenseIntroFragment, and flag 0 keeps that entry.
        getDialogManager().confirmationDialog(R.string.driving_licence_exit_modal_title,
                                              R.string.driving_licence_exit_modal_content,
                                              R.string.driving_licence_button_exit,
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public final void onClick(DialogInterface dialogInterface, int i) {
                                                      requireActivity().getSupportFragmentManager().popBackStack("DrivingLicenseIntroFragment", 0);
                                                  }
                                              },
                                              R.string.general_cancel,
                                              new DialogInterface.OnClickListener() {
                                                  @Override
                                                  public final void onClick(DialogInterface dialogInterface, int i) {
                                                      // Cancel re-shows the error dialog that opened this
                                                      // prompt, so the user returns to its retry or rescan
                                                      // choice.
                                                      Dialog dialog = DrivingLicenceVerificationFragment.this.previousDialog;
                                                      if (dialog != null) {
                                                          dialog.show();
                                                      }
                                                  }
                                              },
                                              false);
    }

    /**
     * Show upload error dialog
     */
    private final void showUploadErrorDialog() {
        // Try again repeats the upload, while the exit button goes through the exit confirmation
        // first.
        this.previousDialog = getDialogManager().confirmationDialog(
                R.string.driving_licence_verification_error_upload_title,
                R.string.driving_licence_verification_error_upload_content,
                R.string.profile_screen_try_again,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        getDrivingLicenceViewModel().uploadDrivingLicence();
                    }
                },
                R.string.driving_licence_button_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        showExitDialog();
                    }
                },
                false);
    }

    /**
     * Show verification error
     */
    private final void showVerificationError() {
        this.previousDialog = getDialogManager().confirmationDialog(
                R.string.driving_licence_verification_error_pxl_title,
                R.string.driving_licence_verification_error_pxl_content,
                R.string.driving_licence_detail_scan_again,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Errors are reset in the view model before the video capture screen
                        // replaces this one for a new scan.
                        getDrivingLicenceViewModel().resetErrors();
                        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                        FragmentTransactionExtensionKt
                                .replaceDrivingLicenceFragment(transaction,
                                                               new DrivingLicenceVideoCaptureFragment(),
                                                               "DrivingLicenceVideoCaptureFragment");
                        transaction.commit();
                    }
                },
                R.string.driving_licence_button_exit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        showExitDialog();
                    }
                },
                false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driving_licence_verification, container, false);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, and the lint suppression covers this fixed
        // orientation request.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        // Fetching the key starts the whole chain of key, training dialog, verification and
        // upload, and it runs again for each new view.
        getDrivingLicenceViewModel().fetchPublicKey();
    }

    /**
     * Has no members; the static Companion field holds its only instance.
     */
    public static final class Companion {
        private Companion() {}
    }
}
