/*
 * A debug screen that lists stored FirebaseLog entries in a RecyclerView and switches between
 * loading, empty and list states. onCreate sets the layout, wires the adapter and toolbar menu,
 * then asks the view model for the logs. Results come back through three LiveData observers: the
 * full list, single new entries, and the outcome of a delete-all. Tapping an entry copies its data
 * to the clipboard as JSON, and the toolbar's delete-all item asks the view model to remove every
 * log.
 */
package com.cyletec.sojotravel.feature.debug.firebaselog

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.data.persistence.entity.FirebaseLog
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.copyToClipboard
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.LinearLayoutManagerWithSmoothScroller
import com.google.gson.Gson

class FirebaseLogActivity : AuthenticatedDaggerActivity(), FirebaseLogAdapter.ListCallback {

    /**
     * Built lazily with the activity's factory; ViewModelProvider returns the same instance for
     * this activity across configuration changes.
     */
    private val firebaseLogVM: FirebaseLogViewModel by lazy {
        ViewModelProvider(this, factory).get(FirebaseLogViewModel::class.java)
    }
    private val firebaseLogAdapter = FirebaseLogAdapter()
    private val gson = Gson()

    private fun initView() {
        firebaseLogAdapter.callback = this
        findViewById<RecyclerView>(R.id.rv_log).apply {
            // A vertical, non-reversed list; the custom layout manager is used only for its
            // scrolling behaviour.
            layoutManager = LinearLayoutManagerWithSmoothScroller(this@FirebaseLogActivity, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            adapter = firebaseLogAdapter
        }

        findViewById<SojoCustomToolbar>(R.id.tb_notification_log).setOnMenuItemClickListener(object :
                Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item?.itemId) {
                    R.id.menu_delete_all_log -> firebaseLogVM.deleteLogs()
                }
                // Returning false reports the click as not consumed, even for the delete item.
                return false
            }
        })
    }

    private fun showEmpty() {
        findViewById<RecyclerView>(R.id.rv_log).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty_log).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE

    }

    /**
     * An error reuses the empty layout and adds a toast, so the list and spinner are hidden.
     */
    private fun showError() {
        showEmpty()
        dialogManager.showToast("Can't get logs...")
    }

    private fun showLoading() {
        findViewById<RecyclerView>(R.id.rv_log).visibility = View.GONE
        findViewById<TextView>(R.id.tv_empty_log).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
    }

    private fun showLogs(logs: List<FirebaseLog>) {
        findViewById<RecyclerView>(R.id.rv_log).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_empty_log).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE

        // The list is copied into a new ArrayList, so the adapter does not share the LiveData's
        // list instance.
        firebaseLogAdapter.logs = ArrayList(logs)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_firebase_log)
        initView()
        // Only starts the load; the outcome reaches the screen through the allLogs observer.
        firebaseLogVM.getLogs()
    }

    override fun onItemClicked(log: FirebaseLog) {
        // Only the entry's data field is serialized, not the whole log object.
        val msg = gson.toJson(log.data)
        this.copyToClipboard(msg)
        dialogManager.showToast("Copied data to clipboard as Json")
    }

    override fun onObserverVMNotification() {
        firebaseLogVM.allLogs.observe(this, Observer<ApiResult<List<FirebaseLog>>> { result ->
            when (result) {
                is ApiResult.Loading -> {
                    showLoading()
                }
                is ApiResult.Success -> {
                    // A successful but empty result shows the empty view instead of an empty list.
                    if (result.data.isNotEmpty()) {
                        showLogs(result.data)
                    } else {
                        showEmpty()
                    }
                }
                is ApiResult.Error -> {
                    showError()
                }
            }
        })

        // Appends single entries without reloading; if the empty view was showing, the list is
        // swapped in. The progress bar is left untouched here.
        firebaseLogVM.newLog.observe(this, Observer<FirebaseLog> {
            firebaseLogAdapter.addLog(it)
            val emptyView = findViewById<TextView>(R.id.tv_empty_log)
            if (emptyView.visibility == View.VISIBLE) {
                emptyView.visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_log).visibility = View.VISIBLE
            }
        })

        firebaseLogVM.deleteAllLogFlag.observe(this, Observer<ApiResult<Boolean>> { result ->
            when (result) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // A false result only hides the dialog and keeps the current list on screen.
                    if (result.data) {
                        firebaseLogAdapter.clearAll()
                        showEmpty()
                    }
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                }
            }
        })
    }
}
