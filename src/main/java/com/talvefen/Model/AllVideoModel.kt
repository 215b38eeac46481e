/*
 * Holds one video item parsed by Gson, with each annotated JSON key filling a nullable field that
 * stays null when the key is absent. isWatchList, isDirect and rate have no annotation, so Gson
 * matches them by field name.
 */
package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class AllVideoModel : Serializable {
    @SerializedName("description")
    var description: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("pot_image")
    var pot_image: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("video")
    var video: String? = null


    var isWatchList: Boolean = false

    var isDirect: Boolean = false
    var rate: String? = null

    companion object {
        /**
         * A fixed id keeps Java deserialization from rejecting saved instances after compatible
         * changes to the class.
         */
        private const val serialVersionUID: Long = -4063246916994696852
    }
}
