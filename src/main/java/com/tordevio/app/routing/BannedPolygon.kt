/*
 * Packs an optional id and an ordered LatLng vertex list into a Parcel and rebuilds it; the writer
 * and the Creator must handle the fields in the same order.
 */
package com.tordevio.app.routing

import android.os.Parcel
import android.os.Parcelable

class BannedPolygon(
  var id: String?,
  var polygon: List<LatLng>
) : Parcelable {
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    // Writing the count before the points lets the reader loop that many times; an empty list
    // writes only 0.
    dest.writeInt(polygon.size)
    polygon.forEach { it.writeToParcel(dest, flags) }
  }

  class Creator : Parcelable.Creator<BannedPolygon> {
    override fun createFromParcel(parcel: Parcel): BannedPolygon {
      return BannedPolygon(
          parcel.readString(),
          (0 until parcel.readInt()).map { LatLng.CREATOR.createFromParcel(parcel) }
      )
    }

    override fun newArray(size: Int): Array<BannedPolygon?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<BannedPolygon> = Creator()
  }
}
