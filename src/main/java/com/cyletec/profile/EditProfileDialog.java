/*
 * Shows a bottom sheet with two rows, take a photo or pick one from the gallery. Each row closes
 * the sheet and then tells the host, if the host implements DialogCallback, which source the user
 * chose. The callback is picked up in onAttach, and the rows are wired in setupDialog.
 */
package com.cyletec.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Edit profile dialog
 */
public final class EditProfileDialog extends BottomSheetDialogFragment {
    private DialogCallback dialogCallback;

    public interface DialogCallback {
        void openCamera();

        void openGallery();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host context does not implement DialogCallback, the field stays null and both
        // rows only close the sheet.
        dialogCallback = context instanceof DialogCallback ? (DialogCallback) context : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The layout is inflated with no parent, so the dialog becomes the container that owns it
        // through setContentView.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_edit_profile, null);
        dialog.setContentView(contentView);

        ((ConstraintLayout) contentView.findViewById(R.id.cl_take_photo)).setOnClickListener(v -> {
            // The sheet is closed before the host is called, so the camera or gallery screen opens
            // after the sheet is dismissed.
            dismiss();
            // The field is read once into a local, so the null check and the call use the same
            // reference.
            DialogCallback callback = dialogCallback;
            if (callback != null) {
                callback.openCamera();
            }
        });

        ((ConstraintLayout) contentView.findViewById(R.id.cl_get_photo_from_gallery)).setOnClickListener(v -> {
            dismiss();
            DialogCallback callback = dialogCallback;
            if (callback != null) {
                callback.openGallery();
            }
        });
    }
}
