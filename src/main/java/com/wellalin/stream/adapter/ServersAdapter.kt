/*
 * Shows a list of Server entries as rows inflated from card_servers, each with the server name and
 * a random token from the host MainActivity. Tapping a row passes that server's name to
 * SharedUtils.startMainActivity and then finishes the current activity. The adapter reads the
 * public itens list directly, so item count and row contents follow whatever list is assigned.
 */
package com.wellalin.stream.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.wellalin.stream.R
import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.data.Server
import com.wellalin.stream.util.SharedUtils

import java.text.Normalizer
import java.util.Random

class ServersAdapter(
        var itens: ArrayList<Server>,
        private val context: Context
) : RecyclerView.Adapter<ServersAdapter.MovieViewHolder>() {

    private val rowLayout: Int
    private val mActivity: MainActivity

    init {
        rowLayout = R.layout.card_servers
        // The context must be a MainActivity, or this cast throws when the adapter is built.
        mActivity = context as MainActivity
    }

    override fun getItemCount(): Int = itens.size

    /**
     * NFD splits accented letters into a base letter plus a combining mark, and the regex then
     * drops every non-ASCII character, so "Canção" becomes "Cancao".
     */
    fun removeAccent(str: String): String {
        val nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD)
        val pattern = "[^\\p{ASCII}]".toRegex()
        return nfdNormalizedString.replace(pattern, "")
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {

        holder.txtTitle.text = itens[position].name

        // A new token is made on every bind, so a row's token changes whenever it is rebound, for
        // example while scrolling.
        holder.txtToken.text = mActivity.getRandomString(Random().nextInt())

        val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(16))

        holder.parentLay.setOnClickListener {

            SharedUtils.startMainActivity(mActivity, true, itens[position].name)
            mActivity.finish()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val v = LayoutInflater.from(parent.context).inflate(rowLayout, parent, false)
        return MovieViewHolder(v)
    }

    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder, so binding does not search the layout again.
         */
        internal var txtTitle: TextView = itemView.findViewById(R.id.title) as TextView
        internal var txtToken: TextView = itemView.findViewById(R.id.title2) as TextView
        internal var parentLay: LinearLayout = itemView.findViewById(R.id.mainLay) as LinearLayout
    }

}
