/*
 * Tracks the signed-in user's upstream orders. It picks one active order to monitor, keeps a
 * start-time-sorted list of current mobility reservations, and passes the monitored order to
 * EventTaskManager to schedule tasks. Work is triggered by local broadcasts, app foreground
 * changes and the refresh calls. These paths feed update, which records the order and schedules
 * tasks, or removeOrder, cleanUpState and stop, which clear that state. orderStartedIds makes sure
 * ORDER_MONITORING_STARTED is broadcast only once per order until that order is removed or
 * cleared.
 */
package com.cyletec.upstream.machine

import android.content.Context

import com.cyletec.upstream.api.UpstreamSdkEvent
import com.cyletec.upstream.applifecycle.AppLifeCycleController
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.upstream.repo.UpstreamRepo
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.vibesdk.vibeSdkSafeBlock
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.cyletec.utils.toDate

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.util.Date

internal class UpstreamOrderStateMachineImpl(
    private val appContext: Context,
    appLifeCycleController: AppLifeCycleController,
    private val eventTaskManager: EventTaskManager,
    private val upstreamRepo: UpstreamRepo
) : UpstreamOrderStateMachine, EventTaskManager.Delegate {

    /**
     * The order that tasks are scheduled for, or null when nothing is monitored; the public setter
     * only replaces it and does not schedule anything.
     */
    private var monitoringOrder: UpstreamOrder? = null
    override fun getMonitoringOrder() = monitoringOrder
    override fun setMonitoringOrder(monitoringOrder: UpstreamOrder?) { this.monitoringOrder = monitoringOrder }
    override fun getReservations(): List<UpstreamOrder> = reservationsInternal

    private var ordersStartedTimeStamp: Long? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * Kept apart from compositeDisposable so that clearing the fetches in stop does not end the
     * foreground subscription.
     */
    private val appForegroundDisposable = CompositeDisposable()
    private val reservationsInternal = ArrayList<UpstreamOrder>()
    /**
     * Also serves as the lock that update and removeOrder synchronize on.
     */
    val orderStartedIds = HashSet<String>()

    init {
        // This subscription is added before appLifeCycleController.start() is called.
        appLifeCycleController.appInForegroundSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onAppLifeCycleStateChanged(it) }
            .let { appForegroundDisposable.add(it) }
        appLifeCycleController.start()

        // A reservation being created or cancelled triggers a full refetch of active orders, which
        // also rebuilds the reservation list.
        LocalBroadcastCenter.register(this, UpstreamSdkEvent.RESERVATION_CREATED.name) {
            getActiveOrderThenMonitor()
        }
        LocalBroadcastCenter.register(this, UpstreamSdkEvent.RESERVATION_CANCELED.name) {
            getActiveOrderThenMonitor()
        }
        LocalBroadcastCenter.register<String>(this, UpstreamSdkEvent.UPSTREAM_ORDER_STARTED.name) {
            getOrderThenMonitor(it)
        }
        LocalBroadcastCenter.register<String>(this, UpstreamSdkEvent.UPSTREAM_ORDER_ENDED.name) {
            removeOrder(orderId = it)
        }
        // Login starts monitoring, while logout and either session expiry stop it; stop keeps
        // these registrations, so a later login starts again.
        LocalBroadcastCenter.register(this, "LOGIN_COMPLETE", ::start)
        LocalBroadcastCenter.register(this, "LOGOUT", ::stop)
        LocalBroadcastCenter.register(
            this,
            "VIBE_SERVICE_SESSION_EXPIRED",
            ::stop
        )
        LocalBroadcastCenter.register(
            this,
            "SWISS_PASS_SESSION_EXPIRED",
            ::stop
        )
        // Registers this instance with the task manager so it can call back into onOrderUpdated,
        // cleanUpState and the refresh methods.
        eventTaskManager.delegate = this
    }

    private fun getOrderThenMonitor(orderId: String) {
        compositeDisposable.add(
            upstreamRepo.getOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSuccess {
                    update(it)
                }
        )
    }

    private fun handleReservations(reservations: List<UpstreamOrder>) {
        // Sorts earliest start time first. The unchecked cast requires every item to have a
        // MobilityReservationDetail, which getActiveOrderThenMonitor guarantees by filtering
        // first.
        val reservationList = reservations.sortedBy {
            (it.rentalDetails as MobilityReservationDetail)
                .startTime.toDate()
        }

        // Refills the same list in place, so the list returned by getReservations reflects the
        // change before RESERVATION_LIST_UPDATED is broadcast.
        reservationsInternal.clear()
        reservationsInternal.addAll(reservationList)

        LocalBroadcastCenter.broadcast(
            UpstreamSdkEvent.RESERVATION_LIST_UPDATED.name
        )
    }

    /**
     * Going to the background clears tasks but keeps monitoringOrder, so returning to the
     * foreground reschedules that order without a network fetch.
     */
    private fun onAppLifeCycleStateChanged(inForeground: Boolean) {
        if (inForeground) {
            refreshOrders()
        } else {
            eventTaskManager.clearAllTasks()
        }
    }

    private fun refreshOrders() {
        monitoringOrder?.let {
            scheduleTasksWithOrder(it)
        }
    }

    /**
     * Example: if order B ends while A is monitored, B gets a cancelled broadcast only if its
     * start was broadcast, and A's tasks are left alone.
     */
    private fun removeOrder(orderId: String) {
        synchronized(orderStartedIds) {
            if (orderStartedIds.contains(orderId)) {
                LocalBroadcastCenter.broadcast(
                    UpstreamSdkEvent.ORDER_MONITORING_CANCELLED.name,
                    Payload(orderId)
                )
                orderStartedIds.remove(orderId)
            }
            if (monitoringOrder?.orderId == orderId) {
                cleanUpState(orderId)
            }
        }
    }

    private fun scheduleTasksWithOrder(order: UpstreamOrder) {
        eventTaskManager.scheduleTasks(order)
    }

    /**
     * Reuses the order already in memory if there is one; otherwise it fetches active orders.
     */
    private fun start() {
        monitoringOrder?.let { inMonitoringOrder ->
            update(inMonitoringOrder)
        } ?: getActiveOrderThenMonitor()
    }

    /**
     * Calling update(A) twice sends one ORDER_MONITORING_STARTED event but schedules A's tasks
     * both times.
     */
    private fun update(order: UpstreamOrder) = synchronized(orderStartedIds) {
        if (!orderStartedIds.contains(order.orderId)) {
            LocalBroadcastCenter.broadcast(
                UpstreamSdkEvent.ORDER_MONITORING_STARTED.name,
                Payload(order.orderId)
            )
            orderStartedIds.add(order.orderId)
        }
        monitoringOrder = order
        scheduleTasksWithOrder(order)
    }

    /**
     * Unlike removeOrder, this sends no ORDER_MONITORING_CANCELLED broadcast and leaves pending
     * fetches running.
     */
    override fun cleanUpState(orderId: String) {
        monitoringOrder = null
        ordersStartedTimeStamp = null
        eventTaskManager.clearAllTasks()
        orderStartedIds.remove(orderId)
    }

    fun getActiveOrderThenMonitor() {
        compositeDisposable.add(
            upstreamRepo.getOrders(UpstreamOrderState.ACTIVE, true)
                .subscribe(
                    { orders ->
                        // Monitor the first order that can be monitored
                        val activeOrder = orders.firstOrNull { it.isAbleToMonitoring }
                        // If no order can be monitored, the current monitoringOrder is left
                        // unchanged.
                        activeOrder?.let {
                            update(it)
                        }

                        // Get the current time to filter reservations
                        val currentDate = Date()

                        // Filter reservations from active orders
                        val reservations = orders
                            .filter { it.isMobilityReservation }
                            .filter { order ->
                                // Extract end time from the mobility reservation
                                val mobilityDetail = order.rentalDetails as? MobilityReservationDetail
                                // Example: with an end time of 10:00, the order is kept at 09:30
                                // but dropped at exactly 10:00, because before() is strict.
                                val endTime = mobilityDetail?.endTime?.toDate()

                                // Keep if endTime is null (unknown) or not yet passed
                                endTime == null || currentDate.before(endTime)
                            }
                            .filter { order ->
                                // Exclude canceled reservations
                                (order.rentalDetails as? MobilityReservationDetail)?.reservationState !=
                                    UpstreamOrderState.CANCELED
                            }

                        handleReservations(reservations)
                    },
                    {
                        // On error, the reservation list and the monitored order keep their
                        // previous values.
                        Timber.e(it, "Can get any active order")
                    }
                )
        )
    }

    override fun onOrderUpdated(order: UpstreamOrder) {
        // Replaces the stored order without rescheduling tasks or broadcasting anything.
        synchronized(this) {
            monitoringOrder = order
        }
    }

    override fun refresh() {
        // Refreshes only when the block's isRegistered is true.
        appContext.vibeSdkSafeBlock {
            if (isRegistered) {
                getActiveOrderThenMonitor()
            }
        }
    }

    override fun refreshWithOrder(order: UpstreamOrder) {
        appContext.vibeSdkSafeBlock {
            if (isRegistered) {
                update(order)
            }
        }
    }

    /**
     * Also cancels any pending fetches and forgets every order whose start was broadcast, without
     * sending cancelled events.
     */
    fun stop() {
        monitoringOrder = null
        ordersStartedTimeStamp = null
        eventTaskManager.clearAllTasks()
        compositeDisposable.clear()
        orderStartedIds.clear()
    }
}
