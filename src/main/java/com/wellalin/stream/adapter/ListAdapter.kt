/*
 * Lists pairs of strings as two-line timeline rows in an ItemActivity, with the first value in
 * text and the second in text2. Every row opens the activity's bottom sheet on tap, whatever its
 * content, so the pair data is used only for display.
 */
package com.wellalin.stream.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.wellalin.stream.R
import com.wellalin.stream.activities.ItemActivity

class ListAdapter(var itens: ArrayList<Pair<String,String>>, private val context: Context) : RecyclerView.Adapter<ListAdapter.MovieViewHolder>() {

    private val rowLayout: Int = R.layout.lista_timeline
    /**
     * The cast fails at construction unless the Context is an ItemActivity, since bottonSheetOpen
     * is reached through that type.
     */
    private val mActivity: ItemActivity = context as ItemActivity

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {

        holder.txtTitle.text = itens[position].first
        holder.txtTitle2.text = itens[position].second

        var mOnClickListener = View.OnClickListener {
            mActivity.bottonSheetOpen()

        }

        holder.main.setOnClickListener(mOnClickListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(rowLayout, parent, false)
        return MovieViewHolder(view)

    }

    /**
     * The views are found once when the row is inflated and are reused on each rebind.
     */
    inner class MovieViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var txtTitle: TextView = v.findViewById(R.id.text)
        internal var txtTitle2: TextView = v.findViewById(R.id.text2)
        internal var main: LinearLayout = v.findViewById(R.id.linearLayout)

    }
}
