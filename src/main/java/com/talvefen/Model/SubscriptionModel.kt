package com.talvefen.Model

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

class SubscriptionModel : Serializable {
    @JsonName("name")
    var name: String? = null

    @JsonName("id")
    var id: Int? = null

    @JsonName("plan_time")
    var planTime: Int? = null

    @JsonName("type")
    var type: Int? = null

    @JsonName("price")
    var price: Int? = null

    @JsonName("sale_price")
    var salePrice: Int? = null

    @JsonName("app_id")
    var appId: Int? = null

    @JsonName("product_name")
    var productName: String? = null

    @JsonName("status")
    var status: Int? = null

    var isSelect: Boolean = false


    companion object {
        private const val serialVersionUID: Long = -3376654309036465812
    }
}
