/*
 * Shows the user's bookmarked journeys in a list and lets them delete one, delete all, or run the
 * sensim action on one. The adapter reports row taps back through BookmarkListener, and the
 * activity forwards them to BookmarkViewModel. Results come back as ApiResult LiveData values.
 * Every observer treats them the same way: Loading shows the loading dialog, Error hides it and
 * toasts the exception message, and Success hides it before updating the adapter, the empty state
 * or showing a toast.
 */
package com.cyletec.sojotravel.feature.bookmark

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark
import com.cyletec.sojotravel.R
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.successOr

class BookmarkActivity :
    AuthenticatedDaggerActivity(),
    BookmarkAdapter.BookmarkListener,
    SupportSnackBarNetworkState {

    /**
     * Lazy, so the provider and factory are only touched on first use rather than while the
     * activity is being constructed.
     */
    private val bookmarkVM: BookmarkViewModel by lazy {
        ViewModelProvider(this, factory).get(BookmarkViewModel::class.java)
    }
    private val bookmarkAdapter = BookmarkAdapter()

    private fun initViews() {
        // The listener must be set before any row can report a delete or sensim tap back to this
        // activity.
        bookmarkAdapter.listener = this

        findViewById<RecyclerView>(R.id.rv_bookmark).apply {
            layoutManager = LinearLayoutManager(this@BookmarkActivity)
            adapter = bookmarkAdapter
            // The RecyclerView's own size does not depend on its content, so adding or removing
            // items skips relaying out the RecyclerView itself.
            setHasFixedSize(true)
        }

        findViewById<SojoCustomToolbar>(R.id.tb_bookmark).setOnMenuItemClickListener(object :
                Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem?): Boolean {
                when (item?.itemId) {
                    R.id.menu_delete_all_bookmark -> bookmarkVM.deleteBookmarks()
                }
                // Returning false reports the menu click as not consumed, even after the
                // delete-all request was sent.
                return false
            }
        })
    }

    private fun observerBookmarkActions() {

        // A successful single delete removes just the returned bookmark from the adapter instead
        // of refetching the whole list.
        bookmarkVM.deleteBookmark.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(it.exception.localizedMessage)
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    bookmarkAdapter.removeBookmark(it.data)
                }
            }
        })

        // Delete-all clears the adapter only on Success; on Error the current rows stay as they
        // were.
        bookmarkVM.deleteBookmarks.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(it.exception.localizedMessage)
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    bookmarkAdapter.removeAllBookmarks()
                }
            }
        })
    }

    private fun observerBookmarks() {

        bookmarkVM.bookmarks.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(it.exception.localizedMessage)
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    val bookmarks = it.successOr(emptyList())
                    // Success with zero bookmarks hides rv_bookmark and shows tv_empty_bookmark;
                    // one or more bookmarks does the reverse and fills the adapter.
                    if (bookmarks.isEmpty()) {
                        showEmptyBookmarks()
                    } else {
                        showBookmarks(bookmarks)
                    }
                }
            }
        })
    }

    private fun observerSensim() {

        bookmarkVM.sensim.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(it.exception.localizedMessage)
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // This Success only confirms the request was accepted; the toast tells the
                    // user the work finishes later, and the list is not refreshed here.
                    dialogManager.showToast("Sensim succeed, wait a few seconds to complete!")
                }
            }
        })
    }

    private fun showBookmarks(bookmarks: List<VibeJourneyBookmark>) {
        // Copying into a new ArrayList gives the adapter its own mutable list, separate from the
        // one held in the ApiResult.
        bookmarkAdapter.bookmarks = ArrayList(bookmarks)
        findViewById<TextView>(R.id.tv_empty_bookmark).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_bookmark).visibility = View.VISIBLE
    }

    private fun showEmptyBookmarks() {
        findViewById<TextView>(R.id.tv_empty_bookmark).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_bookmark).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)
        initViews()
        // The fetch starts only after the layout and adapter exist, so its result can go straight
        // into the list.
        bookmarkVM.fetchBookmarks()
    }

    override fun onDeleteBookmark(bookmark: VibeJourneyBookmark) {
        bookmarkVM.deleteBookmark(bookmark)
    }

    override fun onDestroy() {
        super.onDestroy()
        bookmarkVM.onDestroy()
    }

    /**
     * All three observer groups are registered here with this activity as lifecycle owner, so
     * LiveData stops delivering to them once the activity is destroyed.
     */
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        observerBookmarks()
        observerBookmarkActions()
        observerSensim()
    }

    override fun onSensimBookmark(bookmark: VibeJourneyBookmark) {
        bookmarkVM.sensimBookmark(bookmark)
    }
}
