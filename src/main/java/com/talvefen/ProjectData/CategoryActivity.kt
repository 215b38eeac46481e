/*
 * A screen whose only logic is in onCreate: it inflates the layout, wires back, and fills the grid
 * once with no later refresh.
 */
package com.talvefen.ProjectData

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.home.adapters.CategoryAdapter
import app.listeners.ActivityClickListener

import com.webshowall.lemonbrust.R

import ads.AppState

import base.BaseActivity

/**
 * Shows the categories held in AppState in a two-column grid. The back image uses
 * ActivityClickListener with 0.
 */
class CategoryActivity : BaseActivity() {
    lateinit var rvCatwgory: RecyclerView
    lateinit var activity: Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActivityClickListener(this,0))

        // Assigned before the adapter is built, because CategoryAdapter receives this activity.
        activity = this@CategoryActivity
        rvCatwgory = findViewById(R.id.rvCatwgory)
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        rvCatwgory.layoutManager = layoutManager
        // The adapter gets AppState.categories as it stands when the screen opens.
        rvCatwgory.adapter = CategoryAdapter(activity,AppState.categories)
    }
}
