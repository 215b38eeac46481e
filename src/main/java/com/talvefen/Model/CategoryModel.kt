/*
 * Holds a category record parsed by Gson from JSON. isSelect has no key annotation, so Gson
 * matches it by field name, and it starts false.
 */
package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class CategoryModel : Serializable {
    @SerializedName("image")
    var image: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("pot_image")
    var pot_image: String? = null


    @SerializedName("file_name")
    var file_name: String? = null

    var isSelect: Boolean = false
}
