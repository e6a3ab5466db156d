/*
 * Holds a maneuver's text fields, optional position and banned polygons, and copies it through a
 * Parcel. writeToParcel and Creator.createFromParcel must handle the fields in one order, and each
 * nullable nested object is preceded by an int flag.
 */
package com.tordevio.app.routing

import android.os.Parcel
import android.os.Parcelable

class DifficultManeuver(
  var id: String?,
  var code: String?,
  var description: String?,
  var position: LatLng?,
  var bannedPolygons: List<BannedPolygon>?,
  var streetViewUrl: String?
) : Parcelable {

  var leg = 0

  enum class Type {
    VIEW, AVOID, IGNORE
  };

  override fun equals(other: Any?): Boolean {
    // Compares id only, and the cast throws on null or another type.
    return this.id == (other as DifficultManeuver).id
  }

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(code)
    dest.writeString(description)
    // Flag 0 means null with nothing after it; flag 1 is followed by the two LatLng doubles.
    position.apply {
      if (this == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        position!!.writeToParcel(dest, flags)
      }
    }
    bannedPolygons.apply {
      if (this == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        // The count follows flag 1, so an empty list, written as 1 then 0, reads back empty rather
        // than null.
        dest.writeInt(size)
        forEach { it.writeToParcel(dest, flags) }
      }
    }
    dest.writeString(streetViewUrl)
  }

  class Creator : Parcelable.Creator<DifficultManeuver> {
    override fun createFromParcel(parcel: Parcel): DifficultManeuver {
      return DifficultManeuver(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else LatLng.CREATOR.createFromParcel(parcel),
          if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
            BannedPolygon.CREATOR.createFromParcel(parcel)
          },
          parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<DifficultManeuver?> {
      return arrayOfNulls(size)
    }

  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<DifficultManeuver> = Creator()
  }
}
