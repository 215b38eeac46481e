/*
 * Describes one subscription plan parsed by Gson, with each JSON key mapped to a nullable field.
 * The purchase screen reads planTime as a count and type to choose days or months for the expiry,
 * id as the reported plan id and price for display. isSelect is not annotated and starts false.
 */
package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

class SubscriptionModel : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: Int? = null

    @SerializedName("plan_time")
    var planTime: Int? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("price")
    var price: Int? = null

    @SerializedName("sale_price")
    var salePrice: Int? = null

    @SerializedName("app_id")
    var appId: Int? = null

    @SerializedName("product_name")
    var productName: String? = null

    @SerializedName("status")
    var status: Int? = null

    var isSelect: Boolean = false


    companion object {
        private const val serialVersionUID: Long = -3376654309036465812
    }
}
