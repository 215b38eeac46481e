/*
 * Holds a Gson-parsed group that nests AllVideoModel items under the movie key. The is_home flag
 * stays null when the key is absent, and instances are Serializable with a fixed version id.
 */
package com.talvefen.Model

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class MovieModel : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("movie")
    var movie: ArrayList<AllVideoModel>? = null
    @SerializedName("is_home")
    var isHome: Boolean? = null

    companion object {
        private const val serialVersionUID: Long = 6904269849823432023
    }
}
