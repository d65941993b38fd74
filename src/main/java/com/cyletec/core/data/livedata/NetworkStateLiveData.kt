/*
 * Publishes whether the device has a cellular or Wi-Fi network as a Boolean LiveData. When the
 * first observer becomes active, it posts the current state from ConnectivityManager and registers
 * a callback. The callback posts only when that state flips, and the registration is removed when
 * the last observer leaves.
 */
package com.cyletec.core.data.livedata

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import timber.log.Timber

/**
 * LiveData class
 * Notifies changes in network availability
 * @param appContext the application context, used to retrieve application services for the internet connection
 */
class NetworkStateLiveData(appContext: Context) : LiveData<Boolean>()  {
	private val connectivityManager: ConnectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
	private var netRequest: NetworkRequest
	/**
	 * Last posted value, which lets the callback skip duplicate posts, such as a second
	 * onAvailable while the value is already true.
	 */
	private var currentState: Boolean = false

	init {
		// This request is only used below API 24, which has no default-network callback.
		netRequest = NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
				.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
				.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
				.build()
	}

	private val networkCallback = object: ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			super.onAvailable(network)
			if(!currentState){
				currentState = true
				postValue(true)
			}
		}

		override fun onLost(network: Network) {
			super.onLost(network)
			if(currentState){
				currentState = false
				postValue(false)
			}
		}
	}

	/**
	 * Used by onActive to get the current state
	 */
	private fun isNetworkAvailable(): Boolean {
		val activeNetwork = connectivityManager.activeNetwork
		val networkCapability = connectivityManager.getNetworkCapabilities(activeNetwork)
		// True if the active network has either transport; a null active network or null
		// capabilities gives false.
		return (networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false ||
				networkCapability?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false)
	}

	override fun onActive() {
		super.onActive()
		//get current state
		currentState = isNetworkAvailable()
		postValue(currentState)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			// API 24 and up track only the default network.
			connectivityManager.registerDefaultNetworkCallback(networkCallback)
		else
			connectivityManager.registerNetworkCallback(netRequest, networkCallback)
	}

	override fun onInactive() {
		super.onInactive()
		// Unregistering a callback that is not registered throws IllegalArgumentException, which
		// is logged here rather than rethrown.
		try {
			connectivityManager.unregisterNetworkCallback(networkCallback)
		}
		catch (e : IllegalArgumentException){
			Timber.e(e, "Network callback was unregistered before")
		}
	}
}
