package com.cyletec.core.data.livedata

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.WindowManager
import androidx.lifecycle.LiveData

/**
 * Register this class within the Lifecycle of an Fragment to
 * get the current clockwise rotation angle of the device
 */
class CompassLiveData(context: Context) : LiveData<Float>(), SensorEventListener {

	/**
	 * SensorManager is the source of both sensors; registration depends on which were found in
	 * init.
	 */
	private var sensorManager: SensorManager
	private var azimuth: Float = 0f //in degree
	private var lastTimeUpdated : Long = 0
	private var windowManager : WindowManager

	//low-pass filter smoothing factor
	private val alpha = 0.7f

	// gravity represents the x,y,z acceleration components from the accelerometer data.
	private val gravity = FloatArray(3)

	//geomagnetic represents the three magnetometer values of the ambient magnetic field
	private val magnetic = FloatArray(3)

	//Facilities for reading and writing data array.
	var temporaryRotationMatrix = FloatArray(9)
	var rotationMatrix = FloatArray(9)
	private var accelerometerSensor: Sensor? = null
	private var magneticFieldSensor: Sensor? = null

	/**
	 * A sensor stays null when the device lacks the feature, and onActive checks those nulls.
	 */
	init {
		sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
		windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

		if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
			accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
		}

		if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
			magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
		}
	}

	/**
	 * Simple low pass filter
	 * @param filtered data array that already filtered
	 * @param input data that want to apply low pass filter
	 */
	private fun lowPass(filtered: FloatArray, input: FloatArray) {
		// Arrays of different lengths are left untouched rather than partly filtered.
		if(filtered.size != input.size) return
		for (i in filtered.indices) {
			// Keeps 70% of the previous value; e.g. filtered 10, input 20 gives 0.7*10 + 0.3*20 =
			// 13.
			filtered[i] = alpha * filtered[i] + (1 - alpha) * input[i]
		}
	}

	/**
	 * Rotation data for the device coordinates differ
	 * whether it's held in portrait or landscape mode
	 */
	fun configureDeviceAngle() {
		val rotation = windowManager.defaultDisplay.rotation

		// rotationMatrix is rewritten only for these four rotations; otherwise it keeps its last
		// contents.
		when (rotation) {
			Surface.ROTATION_0 -> SensorManager.remapCoordinateSystem(temporaryRotationMatrix,
					SensorManager.AXIS_Z ,
					SensorManager.AXIS_Y ,
					rotationMatrix)

			Surface.ROTATION_90 -> SensorManager.remapCoordinateSystem(temporaryRotationMatrix,
					SensorManager.AXIS_Y ,
					SensorManager.AXIS_Z or 128,
					rotationMatrix)

			Surface.ROTATION_180 -> SensorManager.remapCoordinateSystem(temporaryRotationMatrix,
					SensorManager.AXIS_Z or 128,
					SensorManager.AXIS_Y or 128,
					rotationMatrix)

			Surface.ROTATION_270 -> SensorManager.remapCoordinateSystem(temporaryRotationMatrix,
					SensorManager.AXIS_Y or 128,
					SensorManager.AXIS_Z ,
					rotationMatrix)
		}
	}


	override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
		// not used in this case
	}

	override fun onActive() {
		super.onActive()
		sensorManager.let {
			// The magnetometer is registered only with an accelerometer, so without one no value
			// is ever posted.
			if (accelerometerSensor != null) {
				it.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
				if (magneticFieldSensor != null) {
					it.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL)
				}
			}
		}
	}

	override fun onInactive() {
		super.onInactive()
		// One call removes this listener from both sensors.
		sensorManager.unregisterListener(this)
	}

	override fun onSensorChanged(event: SensorEvent) {
		// Locks this object so the throttle timestamp and filter arrays are updated under one
		// monitor.
		synchronized(this) {
			// At most one event per 500 ms is processed; events in between are dropped and never
			// reach the filters.
			if (hasActiveObservers() && System.currentTimeMillis() - lastTimeUpdated >= 500) {
				lastTimeUpdated = System.currentTimeMillis()

				// Each event updates only its own array; until the other sensor has reported, that
				// array is still zeros.
				if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) lowPass(gravity, event.values)
				if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) lowPass(magnetic, event.values)

				val success = SensorManager.getRotationMatrix(temporaryRotationMatrix, null, gravity, magnetic)

				if (success) {
					// Must run after getRotationMatrix, because it remaps temporaryRotationMatrix
					// into rotationMatrix.
					configureDeviceAngle()
					val orientation = FloatArray(3)
					SensorManager.getOrientation(rotationMatrix, orientation)

					azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
					// Azimuth comes out in -180..180 degrees; this maps it to 0..360, e.g. -90
					// becomes 270.
					azimuth = (azimuth + 360) % 360
					postValue(azimuth)
				}
			}
		}
	}
}
