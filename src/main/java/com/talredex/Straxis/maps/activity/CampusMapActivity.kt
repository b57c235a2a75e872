/*
 * Shows a vertical list of twenty placeholder rows inside the activity_map layout. onCreate sets
 * the content pane, finds the RecyclerView, then bindData attaches a linear layout manager and an
 * adapter that labels each platform text row by its position.
 */
package com.talredex.Straxis.maps.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talredex.Straxis.Common.Activity.BaseFrameActivity
import com.talredex.Straxis.R

class CampusMapActivity : BaseFrameActivity() {

    private var recyclerView: RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentPane(R.layout.activity_map)

        // Must run before bindData, whose !! throws if the view is not found.
        recyclerView = findViewById(R.id.rv_map_location_list)

        bindData()
    }

    private fun bindData() {
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = CustomAdapter()
    }

    open class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * text1 is the TextView inside simple_list_item_1, the row onCreateViewHolder inflates.
         */
        val tvLocationName = itemView.findViewById<TextView>(android.R.id.text1)

    }

    class CustomAdapter : RecyclerView.Adapter<LocationViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): LocationViewHolder {
            val view = LayoutInflater.from(viewGroup.context).inflate(android.R.layout.simple_list_item_1, viewGroup, false)
            return LocationViewHolder(view)
        }

        override fun onBindViewHolder(holder: LocationViewHolder, pos: Int) {
            // Position 3, for example, shows "location 3".
            holder.tvLocationName.text = "location ".plus(pos)
        }

        override fun getItemCount(): Int {
            // Fixed count, so positions run 0 to 19.
            return 20
        }
    }
}
