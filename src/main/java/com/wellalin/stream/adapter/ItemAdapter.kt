/*
 * Shows a list of Item names on large cards inside an ItemActivity, and a tap on a card opens the
 * media screen for that Item and closes the current one. onCreateViewHolder inflates card_tv_big,
 * MovieViewHolder looks up the row's views once, and onBindViewHolder then fills the title and
 * sets the click listener for each position.
 */
package com.wellalin.stream.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.wellalin.stream.R
import com.wellalin.stream.activities.ItemActivity
import com.wellalin.stream.data.Item
import com.wellalin.stream.util.SharedUtils

class ItemAdapter(var itens: ArrayList<Item>,private val context: Context) : RecyclerView.Adapter<ItemAdapter.MovieViewHolder>() {

    private val rowLayout: Int = R.layout.card_tv_big
    /**
     * The cast runs when the adapter is built, so any Context other than an ItemActivity throws
     * ClassCastException before a row is shown.
     */
    private val mActivity: ItemActivity = context as ItemActivity

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {

        holder.txtTitle.text = itens[position].name

        var mOnClickListener = View.OnClickListener {
            SharedUtils.startMediaItemActivity(mActivity, itens[position])
            // finish() runs after the new activity is started, so pressing back from the opened
            // item skips this screen.
            mActivity.finish()
        }

        val options = RequestOptions()
            .transforms(CenterCrop(),RoundedCorners(16))

        holder.parentLay.setOnClickListener(mOnClickListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(rowLayout, parent, false)
        return MovieViewHolder(view)

    }

    inner class MovieViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var txtTitle: TextView = v.findViewById(R.id.title)
        internal var parentLay: ConstraintLayout = v.findViewById(R.id.mainLay)
        internal var poster_path: ImageView = v.findViewById(R.id.circle_iv)

    }
}
