/*
 * Shows a dialog of planned service changes, rendering them into a scrolling container one item at
 * a time. Companion.getInstance copies the message and name lists into the arguments Bundle, and
 * onCreate reads them back into fields. onCreateView inflates the layout. onActivityCreated wires
 * the close button, builds ServiceChangeScrollAdapter over the messages container, hands the lists
 * to the view model and binds each non-null list it exposes into the adapter. The adapter field
 * links onActivityCreated and onDestroy, so onDestroy needs onActivityCreated to have run.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.base.BaseDaggerDialogFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment for showing service changes data
 */
public final class ServiceChangeDialogFragment
        extends BaseDaggerDialogFragment {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = ServiceChangeDialogFragment.class.getSimpleName();

    public static final String SERVICE_MESSAGES = "service_messages";
    public static final String SERVICE_NAMES = "service_names";

    private ArrayList<VibeServiceMessage> serviceMessages;
    private ArrayList<String> serviceNames;
    private ServiceChangeScrollAdapter scrollViewAdapter;

    /**
     * Created on first access only and scoped to this fragment with the injected factory, so
     * injection must have set getFactory before getViewModel is called.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<ServiceChangeDialogViewModel>() {

        @Override
        public final ServiceChangeDialogViewModel invoke() {
            return (ServiceChangeDialogViewModel) ViewModelProviders.of(ServiceChangeDialogFragment.this, getFactory())
                    .get(ServiceChangeDialogViewModel.class);
        }

    });

    /**
     * Companion object for {@link ServiceChangeDialogFragment}
     * Use it to create {@link ServiceChangeDialogFragment} instances with all the needed arguments
     */
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The lists are copied into new ArrayLists because the Bundle put methods take ArrayList,
         * and later changes to the caller's lists then do not reach the arguments.
         */
        public final ServiceChangeDialogFragment getInstance(List<? extends VibeServiceMessage> serviceMessages,
                                                             List<String> serviceNames) {
            Intrinsics.checkParameterIsNotNull(serviceMessages, "serviceMessages");
            Intrinsics.checkParameterIsNotNull(serviceNames, "serviceNames");

            ServiceChangeDialogFragment fragment = new ServiceChangeDialogFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList(SERVICE_MESSAGES, new ArrayList<>(serviceMessages));
            args.putStringArrayList(SERVICE_NAMES, new ArrayList<>(serviceNames));
            fragment.setArguments(args);
            return fragment;
        }

        public final String getTAG() {
            return ServiceChangeDialogFragment.TAG;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((ImageView) getView().findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
        // The container and adapter are created here, after the view exists, and the adapter must
        // exist before the observer below can fire.
        LinearLayout linearLayout = getView().findViewById(R.id.ll_service_messages_container);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "ll_service_messages_container");
        this.scrollViewAdapter = new ServiceChangeScrollAdapter(linearLayout);

        // processData receives the lists read in onCreate; they are null if the fragment had no
        // arguments.
        getViewModel().processData(this.serviceMessages, this.serviceNames);
        getViewModel().exposedPlannedServiceMessages()
                .observe(getViewLifecycleOwner(), new Observer<List<? extends Object>>() {

                    @Override
                    public final void onChanged(List<? extends Object> list) {
                        // A null value is ignored; otherwise the adapter clears the container and
                        // adds the list's items one by one.
                        if (list == null) {
                            return;
                        }
                        ServiceChangeScrollAdapter adapter = scrollViewAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("scrollViewAdapter");
                        }
                        adapter.bindData(list);
                    }

                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);


        // Missing list entries become empty lists, so only a fragment with no arguments at all
        // leaves the fields null.
        Bundle args = getArguments();
        if (args != null) {
            ArrayList parcelableArrayList = args.getParcelableArrayList(SERVICE_MESSAGES);
            if (parcelableArrayList == null) {
                parcelableArrayList = new ArrayList();
            }
            this.serviceMessages = parcelableArrayList;
            ArrayList stringArrayList = args.getStringArrayList(SERVICE_NAMES);
            if (stringArrayList == null) {
                stringArrayList = new ArrayList();
            }
            this.serviceNames = stringArrayList;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_fragment_service_changes, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes delayed emissions still pending so no item view is added after the fragment is
        // gone; this throws if onActivityCreated never created the adapter.
        ServiceChangeScrollAdapter adapter = this.scrollViewAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollViewAdapter");
        }
        adapter.onDestroy();
    }

    @Override
    public int getTheme() {
        return R.style.DialogFragment_ServiceChange;
    }

    private ServiceChangeDialogViewModel getViewModel() {
        return (ServiceChangeDialogViewModel) this.viewModel$delegate.getValue();
    }
}
