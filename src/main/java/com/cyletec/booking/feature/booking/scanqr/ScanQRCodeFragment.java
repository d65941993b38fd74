/*
 * Hosts a live camera preview that scans barcodes, a flash-light toggle, and a button that opens
 * the manual-entry dialog. Both input paths end in setCode: scanned barcodes arrive through
 * onBarcodeDetected, which the preview calls because this fragment is passed to it in onStart, and
 * typed codes arrive through onCodeReceived. The preview is started in onStart, stopped in onStop
 * and released in onDestroyView. While the entry dialog is alive, its created and destroy
 * callbacks hide the scan overlay and show a blur image, then reverse both. The light button's tag
 * records whether the torch is on, and the two handle methods keep that tag, the button's style
 * and the camera flash mode in step.
 */
package com.cyletec.booking.feature.booking.scanqr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.cyletec.booking.R;
import com.cyletec.booking.widget.QrCodeOverlayView;
import com.cyletec.booking.widget.qrview.BarcodeTracker;
import com.cyletec.booking.widget.qrview.QRScannerPreview;
import com.cyletec.core.achitecture.base.BaseDaggerFragment;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.Arrays;

import timber.log.Timber;

public final class ScanQRCodeFragment extends BaseDaggerFragment implements BarcodeTracker.BarcodeUpdateListener, EnterCodeFragment.EnterCodeFragmentListener {
    private final void handleLightButtonClicked() {
        // Sets the tag to false and restyles the button as transparent with white text, then
        // switches the flash off.
        Button button = (AppCompatButton) getView().findViewById(R.id.btn_light);
        button.setTag(false);
        button.setBackground(ResourcesKt.getDrawableCompat(R.drawable.bg_transparent_rounded));
        button.setTextColor(Color.WHITE);
        turnOffFlashLight();
    }

    private final void handleLightButtonUnclick() {
        Button button = (AppCompatButton) getView().findViewById(R.id.btn_light);
        // Sets the tag to true and switches to a white background with black text, then requests
        // torch mode.
        button.setTag(true);
        button.setBackground(ResourcesKt.getDrawableCompat(R.drawable.bg_white_rounded));
        button.setTextColor(Color.BLACK);
        turnOnFlashLight();
    }

    private final void hideBlurView() {
        ImageView imageView = (ImageView) getView().findViewById(R.id.blur_view);
        imageView.setVisibility(View.INVISIBLE);
    }

    private final void initListener() {
        ((AppCompatButton) getView().findViewById(R.id.btn_light)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = requireContext();
                // On devices without a camera flash, an alert is shown and the tag and flash mode
                // are left untouched.
                if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
                    AlertDialog dialog = new AlertDialog.Builder(requireContext()).create();
                    dialog.setTitle("Error !!");
                    dialog.setMessage("Your device doesn't support flash light!");
                    dialog.show();
                    return;
                }
                // The button's tag holds whether the flash light is currently on
                if (Boolean.TRUE.equals(view.getTag())) {
                    handleLightButtonClicked();
                } else {
                    handleLightButtonUnclick();
                }
            }
        });
        ((AppCompatButton) getView().findViewById(R.id.btn_enter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnterCodeFragment fragment = new EnterCodeFragment();
                // This fragment receives the dialog's callbacks. The dialog is shown with the
                // child fragment manager, so it is tied to this fragment's lifecycle.
                fragment.setListener(ScanQRCodeFragment.this);
                fragment.show(getChildFragmentManager(), null);
            }
        });
    }

    private final void setCode(String code) {
        TextView textView = (TextView) getView().findViewById(R.id.tv_barcode);
        // Wraps the value in a one-element varargs array. For a code of "ABC123" the label reads
        // "ID ABC123".
        String format = String.format("ID %s", Arrays.copyOf(new Object[]{code}, 1));
        textView.setText(format);
    }

    private final void showBlurView() {
        ImageView imageView = (ImageView) getView().findViewById(R.id.blur_view);
        imageView.setVisibility(View.VISIBLE);
    }

    private final void turnOffFlashLight() {
        // A rejected flash mode is only logged; the button has already been restyled as off.
        try {
            ((QRScannerPreview) getView().findViewById(R.id.qrcode)).setCameraFlashMode("off");
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Can't turn off flash light");
        }
    }

    @SuppressLint({"MissingPermission"})
    private final void turnOnFlashLight() {
        try {
            ((QRScannerPreview) getView().findViewById(R.id.qrcode)).setCameraFlashMode("torch");
        } catch (IllegalArgumentException e) {
            // If torch mode is rejected, the button is put back to the off tag and style, so it
            // does not show the torch as on.
            Timber.e(e, "Can't turn on flash light");
            Button button = (AppCompatButton) getView().findViewById(R.id.btn_light);
            button.setTag(false);
            button.setBackground(ResourcesKt.getDrawableCompat(R.drawable.bg_transparent_rounded));
            button.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // The barcode's raw value is shown as it is, with no validation.
        setCode(barcode.rawValue);
    }

    @Override
    public void onCodeReceived(String code) {
        setCode(code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_qrcode, container, false);
    }

    @Override
    public void onDestroyView() {
        ((QRScannerPreview) getView().findViewById(R.id.qrcode)).release();
        super.onDestroyView();
    }

    @Override
    public void onEnterCodeFragmentCreated() {
        QrCodeOverlayView qrCodeOverlayView = (QrCodeOverlayView) getView().findViewById(R.id.overlayView);
        // Hides the scan overlay while the manual-entry dialog covers the screen, and shows the
        // blur image in its place.
        qrCodeOverlayView.setVisibility(View.INVISIBLE);
        showBlurView();
    }

    @Override
    public void onEnterCodeFragmentDestroy() {
        hideBlurView();
        // Reverses onEnterCodeFragmentCreated by hiding the blur image and showing the overlay
        // again.
        QrCodeOverlayView qrCodeOverlayView = (QrCodeOverlayView) getView().findViewById(R.id.overlayView);
        qrCodeOverlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            ((QRScannerPreview) getView().findViewById(R.id.qrcode)).start(this);
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged. The returned value is never
            // used, because sneakyThrow always throws.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((QRScannerPreview) getView().findViewById(R.id.qrcode)).stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the view exists, because each listener is attached through getView().
        initListener();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
