/*
 * Carries the outcome of a policy check and copies it through a Parcel: whether it was violated,
 * its display texts and any error. Creator.createFromParcel reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.tordevio.app.routing

import android.os.Parcel
import android.os.Parcelable

class TripPolicyResult(
  var id: String?,
  var code: String?,
  var violation: Boolean?,
  var title: String?,
  var displayText: String?,
  var error: String?,
  var disclaimer: String?
) : Parcelable {

  var muted = false
  var reason: String? = null

  /**
   * Equality compares id only and throws on null or another type; the hash follows the id.
   */
  override fun equals(other: Any?): Boolean {
    return this.id == (other as TripPolicyResult).id
  }

  /**
   * Null ids hash to 0, which matches equals treating two null ids as equal.
   */
  override fun hashCode() = id?.hashCode() ?: 0

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(code)
    // The nullable Boolean takes up to two ints. It writes 0 alone for null, or 1 followed by 1
    // for true or 0 for false, so createFromParcel reads a second int only after a nonzero flag.
    violation.let {
      if (it == null) {
        dest.writeInt(0)
      } else {
        dest.writeInt(1)
        dest.writeInt(if (it) 1 else 0)
      }
    }
    dest.writeString(title)
    dest.writeString(displayText)
    dest.writeString(error)
    dest.writeString(disclaimer)
  }

  class Creator : Parcelable.Creator<TripPolicyResult> {
    override fun createFromParcel(parcel: Parcel): TripPolicyResult {
      return TripPolicyResult(
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() == 0) null else parcel.readInt() != 0,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<TripPolicyResult?> {
      return arrayOfNulls(size)
    }

  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<TripPolicyResult> = Creator()
  }
}
