/*
 * Shows the main list of Items for MainActivity, and each card pairs the name with a round badge
 * of its initials on a random Material color. A tap starts the media screen for that Item only
 * while the activity's isClickable flag is true, and MainActivity stays open. removeAccent strips
 * accents before the initials are taken.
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

import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.wellalin.stream.R
import com.wellalin.stream.activities.MainActivity
import com.wellalin.stream.data.Item
import com.wellalin.stream.util.SharedUtils

import java.text.Normalizer

class MainAdapter(var itens: ArrayList<Item>,private val context: Context) : RecyclerView.Adapter<MainAdapter.MovieViewHolder>() {

    private val rowLayout: Int = R.layout.card_tv
    private val mActivity: MainActivity = context as MainActivity

    override fun getItemCount(): Int {
        return itens.size
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {

        holder.txtTitle.text = itens[position].name

        val mOnClickListener = View.OnClickListener {
            // The flag is read at tap time, not at bind time, so changing it affects rows that are
            // already shown.
            if(mActivity.isClickable){
                SharedUtils.startMediaItemActivity(mActivity, itens[position])

            }
        }

        val options = RequestOptions()
            .transforms(CenterCrop(),RoundedCorners(16))

        // first letter of each word, empty when no word yields one
        val initials = removeAccent(itens[position].name)
            .split(' ')
            .mapNotNull { it.firstOrNull()?.toString() }
            .joinToString("")

        // generate random color
        val generator = ColorGenerator.MATERIAL
        // A new color is picked on every bind, so the same Item can change color when its row is
        // rebound.
        val color1 = generator.randomColor

        // For example, "São Paulo" becomes "Sao Paulo", splits into "Sao" and "Paulo" and gives
        // "SP". "(The Show)" gives "(S", and the replace calls reduce that to "S".
        val drawable = TextDrawable.builder()
            .beginConfig()
            .fontSize(46) /* size in px */
            .endConfig()
            .buildRound(initials.replace("(","").replace("[","").replace("{",""), color1)

        holder.poster_path.setImageDrawable(drawable)

        holder.parentLay.setOnClickListener(mOnClickListener)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(rowLayout, parent, false)
        return MovieViewHolder(view)

    }

    fun removeAccent(str: String) : String{
        // NFD splits an accented letter into its base letter plus a combining mark, so "é" becomes
        // "e" followed by the mark.
        val temp: String = Normalizer.normalize(str, Normalizer.Form.NFD)

        // Every non-ASCII character is deleted, so the marks go, and a name written wholly in a
        // non-Latin script becomes empty and gives empty initials.
        return "[^\\p{ASCII}]".toRegex().replace(temp, "")
    }

    inner class MovieViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        internal var txtTitle: TextView = v.findViewById(R.id.title)
        internal var parentLay: ConstraintLayout = v.findViewById(R.id.mainLay)
        internal var poster_path: ImageView = v.findViewById(R.id.circle_iv)

    }
}
