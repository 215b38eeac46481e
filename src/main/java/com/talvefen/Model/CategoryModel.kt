package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

class CategoryModel : Serializable {
    @JsonName("image")
    var image: String? = null

    @JsonName("name")
    var name: String? = null

    @JsonName("pot_image")
    var pot_image: String? = null


    @JsonName("file_name")
    var file_name: String? = null

    var isSelect: Boolean = false
}
