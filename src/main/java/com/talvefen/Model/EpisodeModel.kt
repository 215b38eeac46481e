/*
 * Holds an episode group parsed by Gson, where the JSON array under webseries becomes
 * AllVideoModel items; the list is null, not empty, when that key is absent.
 */
package com.talvefen.Model

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName

class EpisodeModel : Serializable {
    @SerializedName("image")
    var image: String? = null

    @SerializedName("name")
    var name: String? = null
    @SerializedName("pot_image")
    var pot_image: String? = null

    @SerializedName("webseries")
    var webseriesArray: ArrayList<AllVideoModel>? = null



}
