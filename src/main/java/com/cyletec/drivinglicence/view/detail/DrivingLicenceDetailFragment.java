/*
 * Fragment that shows a driving licence record taken from a lazily created view model and offers
 * two confirmations: removing the licence and removing the Pxl data usage. When the view is
 * created it registers three observers on the view lifecycle and wires the remove button. A
 * successful upstream result is converted to PxlData and written into list-item and category
 * views. A deletion event returns to, or opens, the intro screen. A Boolean flag hides the usage
 * text or shows it as a tappable link. Both confirmations post runnables that hold this fragment,
 * and their click listeners later reach the view model through it.
 */
package com.cyletec.drivinglicence.view.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.cyletec.core.achitecture.arch.SingleLiveEvent;
import com.cyletec.core.achitecture.base.BaseDaggerFragment;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.model.PxlData;
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceCategoryView;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceListItemView;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.upstream.model.UpstreamLicenseData;
import com.cyletec.utils.extensions.common.ActivityKt;
import com.cyletec.utils.extensions.common.DateTimeKt;
import com.cyletec.utils.extensions.common.SpannableKt;
import com.cyletec.utils.extensions.common.ViewKt;
import com.cyletec.utils.impls.ApiResult;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DrivingLicenceDetailFragment extends BaseDaggerFragment {
    public static final String TAG = "DrivingLicenceDetailFragment";
    public static final Companion Companion = new Companion(null);

    /**
     * Kotlin's lazy defaults to synchronized mode, so the initializer runs at most once, on the
     * first getDrivingLicenceViewModel call rather than at construction; both constructor
     * arguments are this fragment.
     */
    private final Lazy drivingLicenceViewModelDelegate = LazyKt.lazy(new ViewModelLazyInitializer(this, this));
    /**
     * Keeps every category view added by setCategories so that a later call can first empty each
     * one's children.
     */
    private final List<DrivingLicenceCategoryView> categoryViews = new ArrayList<>();

    /**
     * Package-private so the click listeners in this package can reach the view model through
     * their runnable's fragment field; the cast relies on the lazy initializer producing a
     * DrivingLicenceViewModel.
     */
    final DrivingLicenceViewModel getDrivingLicenceViewModel() {
        return (DrivingLicenceViewModel) drivingLicenceViewModelDelegate.getValue();
    }

    public static final class Companion {
        private Companion(){
        }

        /**
         * The marker argument is ignored; the static Companion field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Tapping any part that the span covers calls showConfirmDeletePxlUsageDialog. The full text
     * and the single entry in texts both come from the same string resource, and each array holds
     * one element.
     */
    private final SpannableString getPxlDataUsageSpannableString() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                showConfirmDeletePxlUsageDialog();
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                Intrinsics.checkParameterIsNotNull(textPaint, "textPaint");
                // super is not called, so ClickableSpan's default link colouring is not applied;
                // only the underline is set.
                textPaint.setUnderlineText(true);
            }
        };
        SpannableString spannableString = new SpannableString(getString(R.string.driving_licence_index_pxl_usage));

        String[] texts = {getString(R.string.driving_licence_index_pxl_usage)};
        ClickableSpan[] spans = {clickableSpan};
        SpannableKt.makeClickableForLinks(spannableString, texts, spans);
        return spannableString;
    }

    /**
     * All three observers use the view lifecycle owner, so they are dropped in onDestroyView and
     * registered again on the next onViewCreated, with no duplicates across view recreations.
     */
    private final void observeViewModel() {
        getDrivingLicenceViewModel().getUpstreamDrivingLicenceData().observe(getViewLifecycleOwner(), new Observer<ApiResult<UpstreamLicenseData>>() {
            @Override
            public final void onChanged(ApiResult<UpstreamLicenseData> licenseData) {
                // Any ApiResult that is not Success is ignored, and the screen keeps whatever it
                // showed before.
                if (licenseData instanceof ApiResult.Success) {
                    PxlData pxlData = PxlData.Companion.convertFromUpstreamLicenceData((UpstreamLicenseData) ((ApiResult.Success) licenseData).getData());
                    displayData(pxlData);
                }
            }
        });
        getDrivingLicenceViewModel().getDeleted().observe(getViewLifecycleOwner(), new Observer<Unit>() {
            @Override
            public final void onChanged(Unit item) {
                // The fragment tag checked here and the back-stack name popped below are the same
                // string the else branch uses for both, so a screen opened by that branch is found
                // by this one.
                if (requireActivity().getSupportFragmentManager().findFragmentByTag("DrivingLicenseIntroFragment") != null){
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    // Flag 0 pops every entry above the named one but keeps the named entry,
                    // leaving the intro screen on top.
                    fragmentManager.popBackStack("DrivingLicenseIntroFragment", 0);

                }else{
                    FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "requireActivity().supportFragmentManager");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    Intrinsics.checkExpressionValueIsNotNull(transaction, "beginTransaction()");
                    // Replaces whatever is in layout_main_content; the tag lets the next deletion
                    // event take the first branch instead of stacking another intro screen.
                    transaction.replace(R.id.layout_main_content, new DrivingLicenceIntroFragment(), "DrivingLicenseIntroFragment");
                    transaction.addToBackStack("DrivingLicenseIntroFragment");
                    // commit is asynchronous, so the replacement happens on a later pass of the
                    // main thread, not before this method returns.
                    transaction.commit();
                }
            }
        });
        SingleLiveEvent<Boolean> deleted = getDrivingLicenceViewModel().isPxlDataDeleted();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkExpressionValueIsNotNull(viewLifecycleOwner, "viewLifecycleOwner");
        deleted.observe(viewLifecycleOwner, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean deleted) {
                // A null value throws IllegalStateException here, naming "it", instead of failing
                // at the unboxing in the if below.
                Intrinsics.checkExpressionValueIsNotNull(deleted, "it");
                if (deleted){
                    // Observers only fire while the view lifecycle is active, so getView() returns
                    // the inflated layout here.
                    TextView textView = (TextView) getView().findViewById(R.id.tv_pxl_data_usage);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_pxl_data_usage");
                    // GONE also gives up the view's layout space, not just its pixels.
                    textView.setVisibility(View.GONE);
                }else{
                    TextView textView2 = (TextView) getView().findViewById(R.id.tv_pxl_data_usage);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_pxl_data_usage");
                    // Every false value builds a new spannable and span, so the link text is
                    // rebuilt each time the flag turns false.
                    ViewKt.setLinkSpannable(textView2, getPxlDataUsageSpannableString());
                    TextView textView3 = (TextView) getView().findViewById(R.id.tv_pxl_data_usage);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_pxl_data_usage");
                    // A transparent highlight means tapping the link leaves no colored
                    // background.
                    textView3.setHighlightColor(Color.TRANSPARENT);
                    TextView textView4 = (TextView) getView().findViewById(R.id.tv_pxl_data_usage);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_pxl_data_usage");
                    textView4.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Order is user info, then dates and document fields, then categories; each step looks up its
     * views in the current layout.
     */
    private final void displayData(PxlData pxlData) {
        setUserInfo(pxlData);
        setAdditionalInfo(pxlData);
        setCategories(pxlData);
    }

    private final void setAdditionalInfo(PxlData pxlData) {
        DrivingLicenceListItemView issueDateItem = (DrivingLicenceListItemView) getView().findViewById(R.id.li_issue_date);
        issueDateItem.setTitle(getString(R.string.driving_licence_detail_issue_date));
        Date issueDate = pxlData.getIssueDate();
        // A null issue date is passed through as null content instead of a formatted string.
        issueDateItem.setContent(issueDate != null ? DateTimeKt.formatDateOfBirth(issueDate) : null);
        DrivingLicenceListItemView expirationDate = (DrivingLicenceListItemView) getView().findViewById(R.id.li_expiry_date);
        expirationDate.setTitle(getString(R.string.driving_licence_detail_expiry_date));
        // Worked cases: 2999-12-31 gives ten asterisks, any other date gives formatDateOfBirth
        // output, and null gives null content because areEqual returns false for a null first
        // argument; the sentinel is parsed again on every call.
        Date endDate = pxlData.getExpiryDate();
        // An expiry date of 2999-12-31 is shown masked
        expirationDate.setContent(Intrinsics.areEqual(endDate, com.cyletec.utils.DateTimeKt.toDate("2999-12-31")) ? "**********" : endDate != null ? DateTimeKt.formatDateOfBirth(endDate) : null);
        DrivingLicenceListItemView issueAuthority = (DrivingLicenceListItemView) getView().findViewById(R.id.li_authority);
        // Only the authority and document id items are made visible here; the others keep the
        // visibility set by the layout.
        issueAuthority.setVisibility(View.VISIBLE);
        issueAuthority.setTitle(getString(R.string.driving_licence_detail_authority));
        issueAuthority.setContent(pxlData.getIssueAuthority());
        DrivingLicenceListItemView li_document_id = (DrivingLicenceListItemView) getView().findViewById(R.id.li_document_id);
        li_document_id.setVisibility(View.VISIBLE);
        li_document_id.setTitle(getString(R.string.driving_licence_detail_document_id));
        li_document_id.setContent(pxlData.getDocumentId());
    }

    /**
     * removeAllViews empties each earlier category view's own children, but those views stay in
     * ll_categories and in the list, and each call appends one new view per category to both.
     */
    private final void setCategories(PxlData pxlData) {
        for (DrivingLicenceCategoryView next : categoryViews) {
            next.removeAllViews();
        }
        for (UpstreamLicenseData.Category category : pxlData.getCategories()) {
            Context requireContext = requireContext();
            Intrinsics.checkExpressionValueIsNotNull(requireContext, "requireContext()");
            // The null AttributeSet is the usual argument when a view is built in code rather than
            // inflated from XML.
            DrivingLicenceCategoryView categoryView = new DrivingLicenceCategoryView(requireContext, null);
            categoryView.setCategory(category.getName());
            categoryView.setIssueDate(category.getIssueDate());
            categoryView.setExpiryDate(category.getExpiryDate());
            categoryViews.add(categoryView);
            ((LinearLayout) getView().findViewById(R.id.ll_categories)).addView(categoryView);
        }
    }

    /**
     * Called once per view creation from onViewCreated, so the button gets exactly one listener
     * per layout instance.
     */
    private final void setOnClickListener() {
        ((Button) getView().findViewById(R.id.btn_remove_license)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showConfirmDeleteDialog();
            }
        });
    }

    private final void setUserInfo(PxlData pxlData) {
        DrivingLicenceListItemView lastName = (DrivingLicenceListItemView) getView().findViewById(R.id.li_last_name);
        lastName.setTitle(getString(R.string.driving_licence_detail_last_name));
        lastName.setContent(pxlData.getLastName());
        DrivingLicenceListItemView firstName = (DrivingLicenceListItemView) getView().findViewById(R.id.li_first_name);
        firstName.setTitle(getString(R.string.profile_screen_title_first_name));
        firstName.setContent(pxlData.getFirstName());
        DrivingLicenceListItemView birthDate = (DrivingLicenceListItemView) getView().findViewById(R.id.li_birthday);
        birthDate.setTitle(getString(R.string.driving_licence_detail_birthday));
        Date dob = pxlData.getBirthDate();
        birthDate.setContent(dob != null ? DateTimeKt.formatDateOfBirth(dob) : null);
    }

    private final void showConfirmDeleteDialog() {
        // runOnUiThread runs the runnable at once when already on the UI thread, as it is for a
        // button tap, and otherwise posts it.
        requireActivity().runOnUiThread(new ConfirmDeleteRunnable(this));
    }

    private final void showConfirmDeletePxlUsageDialog() {
        // Reached from the ClickableSpan's onClick, with the same thread handling as the remove
        // button.
        requireActivity().runOnUiThread(new ConfirmDeletePxlUsageRunnable(this));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_driving_licence_detail, container, false);
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onResume() {
        super.onResume();
        final Activity requireActivity = requireActivity();
        ActivityKt.showStatusBar(requireActivity);
        // The status bar and the portrait lock are reapplied on every resume, not only once.
        requireActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // getViewLifecycleOwner is valid from here until onDestroyView, so the observers
        // registered next are tied to this view instance.
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        // Registered after the observers; neither step depends on the other having run.
        setOnClickListener();
    }
}
