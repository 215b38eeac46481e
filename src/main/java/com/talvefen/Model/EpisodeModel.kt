package com.talvefen.Model

import java.io.Serializable
import java.util.ArrayList

import com.google.gson.annotations.SerializedName as JsonName

class EpisodeModel : Serializable {
    @JsonName("image")
    var image: String? = null

    @JsonName("name")
    var name: String? = null
    @JsonName("pot_image")
    var pot_image: String? = null

    @JsonName("webseries")
    var webseriesArray: ArrayList<AllVideoModel>? = null



}
