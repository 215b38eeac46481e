/*
 * Shows subscription plans as cards with the plan name, product name, a price and a struck-through
 * sale price, each price prefixed with the rupee sign. Taps on a card go to a
 * PositionClickListener built from this adapter, the bound position and the constant 2. The
 * nullable listener field starts as null and is not read anywhere in this adapter.
 */
package app.home.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talvefen.Model.SubscriptionModel
import com.webshowall.lemonbrust.R

class PlanAdapter(
    context: Activity,
    var plans: ArrayList<SubscriptionModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater
    var listener: OnPlanClickListener? = null

    init {
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_plan, null)
        return PlanViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as PlanViewHolder
        // A null name is accepted by setText and shows as empty text.
        vh.planName.setText(plans[position].name)
        // productName must be non-null, or this bind throws.
        vh.productName.setText(plans[position].productName!!)
        // String concatenation shows a price of 199 as "₹ 199" and a null price as "₹ null".
        vh.mainPrice.setText("₹ " + plans[position].price)
        // OR-ing the strike-through flag keeps the view's other paint flags. Doing it again on a
        // recycled holder changes nothing, because the bit is already set.
        vh.cutPrice.paintFlags = vh.cutPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        vh.cutPrice.setText("₹ " + plans[position].salePrice)
        vh.card.setOnClickListener(
            PositionClickListener(
                this@PlanAdapter,
                position,
                2
            )
        )
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    interface OnPlanClickListener {
        /**
         * Receives the chosen plan; the parameter type allows null.
         */
        fun onPlanSelected(model: SubscriptionModel?)
    }

    inner class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var planName: TextView
        var mainPrice: TextView
        var cutPrice: TextView
        var productName: TextView
        var card: CardView

        init {
            planName = view.findViewById(R.id.tvPlanName)
            mainPrice = view.findViewById(R.id.tvMainPrices)
            cutPrice = view.findViewById(R.id.cutPrices)
            productName = view.findViewById(R.id.tvProductName)
            card = view.findViewById(R.id.cvMainClick)
        }
    }
}
