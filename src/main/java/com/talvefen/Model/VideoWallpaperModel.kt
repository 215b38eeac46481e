/*
 * Serializable holder of a name and a list of AllVideoModel items.
 */
package com.talvefen.Model

import java.io.Serializable
import java.util.ArrayList

class VideoWallpaperModel : Serializable {
    var name: String? = null


    var movie: ArrayList<AllVideoModel>? = null

}
