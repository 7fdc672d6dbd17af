package li.yapp.sdk.features.valvilia.domain.entity

import android.os.Parcel
import android.os.Parcelable

/** A search condition of the catalog: a free word, a category id and tag ids, each empty for any. */
data class SearchParam(val freeWord: String = "", val categoryId: String = "", val tagIds: List<String> = emptyList()) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(freeWord)
        dest.writeString(categoryId)
        dest.writeStringList(tagIds)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchParam> {
        override fun createFromParcel(source: Parcel) =
            SearchParam(source.readString()!!, source.readString()!!, source.createStringArrayList()!!)
        override fun newArray(size: Int) = arrayOfNulls<SearchParam>(size)
    }
}
