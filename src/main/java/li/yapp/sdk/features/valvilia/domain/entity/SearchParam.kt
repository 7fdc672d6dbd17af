package li.yapp.sdk.features.valvilia.domain.entity

import android.os.Parcel
import android.os.Parcelable

/** A search condition of the catalog: a free word and a category id, each empty for any. */
data class SearchParam(val freeWord: String = "", val categoryId: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(freeWord)
        dest.writeString(categoryId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchParam> {
        override fun createFromParcel(source: Parcel) = SearchParam(source.readString()!!, source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SearchParam>(size)
    }
}
