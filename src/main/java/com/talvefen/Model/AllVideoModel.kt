package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

class AllVideoModel : Serializable {
    @JsonName("description")
    var description: String? = null

    @JsonName("id")
    var id: Int? = null

    @JsonName("image")
    var image: String? = null

    @JsonName("name")
    var name: String? = null

    @JsonName("pot_image")
    var pot_image: String? = null

    @JsonName("type")
    var type: String? = null

    @JsonName("video")
    var video: String? = null


    var isWatchList: Boolean = false

    var isDirect: Boolean = false
    var rate: String? = null

    companion object {
        private const val serialVersionUID: Long = -4063246916994696852
    }
}
