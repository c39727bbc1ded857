/*
 * Compact card_options rows that show only the Item name. Binding sets the title, and a tap starts
 * the media screen for that Item through SharedUtils and then finishes the host ItemActivity.
 */
package com.wellalin.stream.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.wellalin.stream.R
import com.wellalin.stream.activities.ItemActivity
import com.wellalin.stream.data.Item
import com.wellalin.stream.util.SharedUtils

class ItemOptions(var itens: ArrayList<Item>,private val context: Context) : RecyclerView.Adapter<ItemOptions.MovieViewHolder>() {

    private val rowLayout: Int = R.layout.card_options
    /**
     * The adapter can only be built from an ItemActivity context, because any other context fails
     * this cast at construction.
     */
    private val mActivity: ItemActivity = context as ItemActivity

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {

        holder.txtTitle.text = itens[position].name

        var mOnClickListener = View.OnClickListener {
            SharedUtils.startMediaItemActivity(mActivity, itens[position])
            mActivity.finish()

        }

        holder.parentLay.setOnClickListener(mOnClickListener)
    }


    /**
     * attachToRoot is false because RecyclerView adds the row itself, and parent is passed only
     * for its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(rowLayout, parent, false)
        return MovieViewHolder(view)

    }

    inner class MovieViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var txtTitle: TextView = v.findViewById(R.id.title)
        internal var parentLay: ConstraintLayout = v.findViewById(R.id.mainLay)

    }
}
