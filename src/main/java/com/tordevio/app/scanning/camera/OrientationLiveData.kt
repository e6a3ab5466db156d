package com.tordevio.app.scanning.camera

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.view.OrientationEventListener
import android.view.Surface
import androidx.lifecycle.LiveData

class OrientationLiveData(context: Context, characteristics: CameraCharacteristics) : LiveData<Int>() {
  private val listener: OrientationEventListener = object : OrientationEventListener(context.applicationContext) {
    override fun onOrientationChanged(orientation: Int) {
      // Maps degrees to the nearest quarter turn, e.g. 100 gives ROTATION_90. Values above 315
      // wrap to ROTATION_0, and so does ORIENTATION_UNKNOWN (-1).
      val surfaceRotation = when (orientation) {
        in 0..45 -> Surface.ROTATION_0
        in 46..135 -> Surface.ROTATION_90
        in 136..225 -> Surface.ROTATION_180
        in 226..315 -> Surface.ROTATION_270
        else -> Surface.ROTATION_0
      }
      val rotation = computeRelativeRotation(characteristics, surfaceRotation)
      // Posts only on change, so listeners aren't flooded while the sensor reports every small
      // tilt.
      if (value == null || rotation != value) postValue(rotation)
    }
  }

  /**
   * The sensor listener runs only while the LiveData has active observers.
   */
  override fun onActive() {
    super.onActive()
    listener.enable()
  }

  override fun onInactive() {
    super.onInactive()
    listener.disable()
  }

  companion object {
    /**
     * Computes rotation required to transform from the camera sensor orientation to the
     * device's current orientation in degrees.
     * @param characteristics the [CameraCharacteristics] to query for the sensor orientation.
     * @param surfaceRotation the current device orientation as a [Surface] constant
     * @return the relative rotation from the camera sensor to the current device orientation.
     */
    @JvmStatic
    private fun computeRelativeRotation(characteristics: CameraCharacteristics, surfaceRotation: Int): Int {
      val sensorOrientationDegrees = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
      val deviceOrientationDegrees = when (surfaceRotation) {
        Surface.ROTATION_0 -> 0
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
      }
      // Front cameras are mirrored, so device rotation adds to the sensor angle; back cameras
      // subtract it.
      val sign = if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) 1 else -1
      // Adding 360 keeps the result non-negative, e.g. back sensor 90, device 270: (90 - 270 +
      // 360) % 360 = 180.
      return (sensorOrientationDegrees - (deviceOrientationDegrees * sign) + 360) % 360
    }
  }
}
