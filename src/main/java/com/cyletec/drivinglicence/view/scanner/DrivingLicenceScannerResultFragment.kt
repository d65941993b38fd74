/*
 * Shows the driving-licence data held by a DrivingLicenceViewModel scoped to this fragment, and
 * lets the user scan again, go on to video capture or open the support chat. Once the view exists,
 * onViewCreated starts observing the view model's data, and each emission runs displayData.
 * displayData fills the user rows, the additional rows and the category rows, finding every view
 * through requireView. The birthday step and the expiry step can mark their rows as errors and
 * disable the verify button, and nothing in this class enables it again. The button listeners
 * either swap the current fragment through a fragment transaction or start the support activity
 * through navigator.
 */
package com.cyletec.drivinglicence.view.scanner

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import com.cyletec.chatsupport.view.CustomConversationActivity
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.drivinglicence.R
import com.cyletec.drivinglicence.extension.replaceDrivingLicenceFragment
import com.cyletec.drivinglicence.model.PxlData
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel
import com.cyletec.utils.extensions.common.formatDateOfBirth
import com.cyletec.utils.extensions.common.showStatusBar
import com.cyletec.utils.toDate

class DrivingLicenceScannerResultFragment :
    BaseDaggerFragment() {

    /**
     * Created on first access and scoped to this fragment, using the factory supplied by the base
     * class. observeViewModel and setUserInfo both read this same instance.
     */
    private val drivingLicenceViewModel: DrivingLicenceViewModel by lazy {
        ViewModelProviders.of(this, factory).get(
            DrivingLicenceViewModel::class.java
        )
    }

    /**
     * setAdditionalInfo also fills the expiry row. Every step looks up views through requireView,
     * so this must only run while the view exists.
     */
    private fun displayData(data: PxlData) {
        setUserInfo(data)
        setAdditionalInfo(data)
        setCategories(data)
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // displayData's requireView calls only run while a view exists.
        drivingLicenceViewModel.data.observe(viewLifecycleOwner) {
            displayData(it)
        }
    }

    private fun setAdditionalInfo(data: PxlData) {

        // issueDate is nullable; when it is null, setContent receives null instead of a formatted
        // date.
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_issue_date).apply {
            setTitle(getString(R.string.driving_licence_detail_issue_date))
            setContent(data.issueDate?.formatDateOfBirth())
        }
        // Expiry is handled in its own method because it can flag an error and disable the verify
        // button.
        setExpiryDate(data)
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_authority).apply {
            isVisible = true
            setTitle(getString(R.string.driving_licence_detail_authority))
            setContent(data.issueAuthority)
        }
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_document_id).apply {
            isVisible = true
            setTitle(getString(R.string.driving_licence_detail_document_id))
            setContent(data.documentId)
        }
    }

    private fun setCategories(data: PxlData) {
        // Builds one DrivingLicenceCategoryView per category and appends it to ll_categories. An
        // empty list adds no views.
        data.categories.forEach {
            val view = DrivingLicenceCategoryView(requireContext(), null).apply {
                setCategory(it.name)
                setIssueDate(it.issueDate)
                setExpiryDate(it.expiryDate)
            }
            requireView().findViewById<LinearLayout>(R.id.ll_categories).addView(view)
        }
    }

    private fun setExpiryDate(data: PxlData) {
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_expiry_date).apply {
            setTitle(getString(R.string.driving_licence_detail_expiry_date))

            // Error code 205 marks an expired licence
            if (data.errorCodeList?.contains(205) == true) {
                setContent("-")
                setErrorContent(getString(R.string.driving_licence_detail_expired_error))
                setHasError(true)
                // Disabling the button blocks the path to video capture. The birthday check in
                // setUserInfo can disable it too.
                requireView().findViewById<Button>(R.id.btn_verify_license).isEnabled = false
            } else {
                val infiniteDateString = "2999-12-31"
                // The sentinel is parsed with toDate and compared with ==, so masking depends on
                // toDate producing an equal value. For example, an expiry of 2999-12-31 shows
                // asterisks, while 2030-05-01 is shown formatted.
                val content = if (data.expiryDate == infiniteDateString.toDate()) {
                    "**********"
                } else {
                    data.expiryDate?.formatDateOfBirth()
                }
                setContent(content)
            }
        }
    }

    private fun setOnClickListener() {
        requireView().findViewById<Button>(R.id.btn_scan_again).setOnClickListener {
            // Each tap builds a fresh scanner fragment and commits the replacement straight away,
            // tagged with the class name.
            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            fragmentTransaction.replaceDrivingLicenceFragment(
                DrivingLicenceScannerFragment(),
                "DrivingLicenceScannerFragment"
            )
            fragmentTransaction.commit()
        }

        requireView().findViewById<Button>(R.id.btn_verify_license).setOnClickListener {
            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            fragmentTransaction.replaceDrivingLicenceFragment(
                DrivingLicenceVideoCaptureFragment(),
                "DrivingLicenceVideoCaptureFragment"
            )
            fragmentTransaction.commit()
        }

        requireView().findViewById<TextView>(R.id.tv_contact_support).setOnClickListener {
            // Opens the support conversation with a right-to-left slide animation.
            navigator.startActivity(
                Intent(requireActivity(), CustomConversationActivity::class.java),
                null,
                null,
                Animatoo.SlideRtl(),
                false
            )
        }
    }

    private fun setUserInfo(data: PxlData) {
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_last_name).apply {
            setTitle(getString(R.string.driving_licence_detail_last_name))
            setContent(data.lastName)
        }
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_first_name).apply {
            setTitle(getString(R.string.profile_screen_title_first_name))
            setContent(data.firstName)
        }
        requireView().findViewById<DrivingLicenceListItemView>(R.id.li_birthday).apply {
            setTitle(getString(R.string.driving_licence_detail_birthday))
            setContent(data.birthDate?.formatDateOfBirth())

            // dataValidity is read once, when the data is displayed, and is not observed. Only an
            // explicit false flags the error, so a null value leaves the birthday row normal.
            if (drivingLicenceViewModel.dataValidity.value == false) {
                setErrorContent(getString(R.string.driving_licence_detail_birthday_error))
                setHasError(true)
                requireView().findViewById<Button>(R.id.btn_verify_license).isEnabled = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_driving_licence_scanner_result,
            container,
            false
        )
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar and the portrait lock are reapplied after
        // returning from the support activity.
        requireActivity().apply {
            showStatusBar()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls need the view and its lifecycle owner, which is why they run here and not in
        // onCreate.
        observeViewModel()
        setOnClickListener()
        with(requireView().findViewById<TextView>(R.id.tv_contact_support)) {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
    }

    companion object {
        /**
         * A public tag for callers; nothing in this class uses it.
         */
        const val TAG = "DrivingLicenceScannerResultFragment"
    }
}
