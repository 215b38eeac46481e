package com.talvefen.Model

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName as JsonName

class MovieModel : Serializable {
    @JsonName("name")
    var name: String? = null

    @JsonName("id")
    var id: Int? = null

    @JsonName("movie")
    var movie: ArrayList<AllVideoModel>? = null
    @JsonName("is_home")
    var isHome: Boolean? = null

    companion object {
        private const val serialVersionUID: Long = 6904269849823432023
    }
}
