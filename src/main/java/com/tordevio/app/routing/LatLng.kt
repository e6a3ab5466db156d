/*
 * Holds a latitude and longitude pair and parcels it as two doubles, written and read in the order
 * lat then long.
 */
package com.tordevio.app.routing

import android.os.Parcel
import android.os.Parcelable

class LatLng(
  var lat: Double,
  var long: Double
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeDouble(lat)
    dest.writeDouble(long)
  }

  class Creator : Parcelable.Creator<LatLng> {
    override fun createFromParcel(parcel: Parcel): LatLng {
      // Kotlin evaluates arguments left to right, so the first double read becomes lat.
      return LatLng(parcel.readDouble(), parcel.readDouble())
    }

    override fun newArray(size: Int): Array<LatLng?> {
      return arrayOfNulls(size)
    }

  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<LatLng> = Creator()
  }
}
