/*
 * Shows a channel screen. On a fresh start it loads either one server's online data, when the
 * launching intent names a server, or the local data. It builds a titled three-column grid from
 * that data. Every grid built is kept in listOfResult, and the search bar's text watcher and close
 * button walk that list to swap in new adapters, so search only has an effect after a grid exists.
 * A floating button toggles an animated server panel that fetches the server list each time it
 * opens, and a banner ad is requested at the end of onCreate.
 */
package com.wellalin.stream.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.wellalin.stream.R
import com.wellalin.stream.adapter.MainAdapter
import com.wellalin.stream.adapter.ServersAdapter
import com.wellalin.stream.data.Item
import com.wellalin.stream.data.Result
import com.wellalin.stream.data.ServerResult
import com.wellalin.stream.util.BaseActivity
import com.wellalin.stream.util.GlobalContext
import com.wellalin.stream.util.NetWorkAPI

import ec.dina.btefonts.TextViewFonts

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Random

class MainActivity : BaseActivity() {
    /**
     * Bound to the adView layout view near the end of onCreate, after setContentView; touching it
     * earlier throws because it is lateinit.
     */
    lateinit var mAdView : AdView
    /**
     * Holds every grid built by createGroup; the search handlers replace the adapter of each
     * entry, so while it is empty, typing does nothing.
     */
    var listOfResult : ArrayList<RecyclerView> = ArrayList()

    lateinit var serverAdapter : ServersAdapter

    lateinit var viewGroup : ViewGroup

    /**
     * Goes false when the server panel opens and back to true only after its close animation ends.
     */
    var isClickable = true
    companion object {
        const val ITEM_BUNDLE_EXTRA = "ITEM_BUNDLE_EXTRA"
        const val ITEM_BUNDLE_EXTRA_IS_SERVER = "ITEM_BUNDLE_EXTRA_IS_SERVER"
        const val ITEM_BUNDLE_EXTRA_SERVER_NAME = "ITEM_BUNDLE_EXTRA_SERVER_NAME"
        private const val OpenDocumentRequestCode = 32106
    }

    /**
     * Builds one section, a title above a three-column grid of items, and appends it to the
     * container; each call adds another section rather than replacing one.
     */
    fun createGroup(category:String,result:ArrayList<Item>){
        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        // Picks one fixed entry of the fonts array and loads that file from the assets fonts
        // folder.
        val font = resources.getStringArray(R.array.fonts)[71]
        val tf = Typeface.createFromAsset(GlobalContext.context().assets,"fonts/$font")
        val tvf = TextViewFonts(this)
        tvf.setText(category )
        tvf.setTypeface(tf, Typeface.NORMAL)
        // Converts dp to pixels with rounding: at density 1.5, 24 dp gives 36 + 0.5 = 36.5,
        // truncated to 36, and 8 dp gives 12.5, so 12.
        val sizePixels = (24 * resources.displayMetrics.density + 0.5f).toInt()
        val sizePixelsLeft = (8 * resources.displayMetrics.density + 0.5f).toInt()
        val sizePixelsBottom = (8 * resources.displayMetrics.density + 0.5f).toInt()
        tvf.setPadding(sizePixelsLeft, sizePixels,0,sizePixelsBottom)
        tvf.textSize = 20f
        tvf.setTextColor(Color.WHITE)
        linearLayout.tag = "ITEM$category"
        val recycler = RecyclerView(this)
        recycler.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The grid is created in code, so it has no layout id and gets a random one here.
        recycler.id = Random().nextInt()
        recycler.layoutManager = GridLayoutManager(this, 3)
        recycler.adapter = MainAdapter(result, this)
        recycler.tag = category
        recycler.smoothScrollToPosition(1)
        linearLayout.addView(tvf)
        linearLayout.addView(recycler)
        // The data callbacks create a new list before calling this.
        listOfResult.add(recycler)
        // container comes from the synthetic layout binding, so this only works after
        // setContentView has run.
        viewGroup =  container as ViewGroup
        viewGroup.addView(linearLayout)
    }
    fun okResult(){
    }

    /**
     * The snackbar replaces the default back action; super.onBackPressed runs only if its action
     * is tapped while the snackbar is shown.
     */
    override fun onBackPressed() {
        Snackbar.make(servers, "Tem certeza que deseja sair?", Snackbar.LENGTH_LONG).setActionTextColor(Color.YELLOW).setAction("SAIR" ,
            { super.onBackPressed() } ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The navigation bar color can only be set from Lollipop on; if reading the color fails,
        // the error is printed and the default bar stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.navigationBarColor = GlobalContext.context().resources.getColor(R.color.colorPrimaryXP)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }

        setContentView(R.layout.activity_main)


        // Starts the server panel hidden and shrunk to a tenth of its width, so the first open
        // animates it back to full width.
        servers.visibility =View.GONE
        servers.animate().scaleX(0.1f)

        // Server extras are only read on a fresh start, not on restore
        val b : Bundle?  = if(savedInstanceState == null && this.intent.extras != null){
            this.intent.extras
        }else{
            null
        }

        var isServer = false
        var srv : String ? = null
        if(b!=null ) {
            srv = b.getString(ITEM_BUNDLE_EXTRA_SERVER_NAME)
            isServer = b.getBoolean(ITEM_BUNDLE_EXTRA_IS_SERVER)
        }
        val ac = this
        // Both extras are needed; a server name without the boolean set to true falls through to
        // the local data.
        if (isServer && srv != null) {
            apiWellaLin.getDataOnline(srv, object : NetWorkAPI.onGetLocalData{
                override fun result(result: Result) {
                    listOfResult = ArrayList()
                    createGroup("Canais Atualizados",result.result as ArrayList<Item>)

                }

            },true)

            textViewFonts.text = srv

        } else {

            apiWellaLin.getOnDataLocal(object : NetWorkAPI.onGetLocalData {
                override fun result(result: Result) {
                    listOfResult = ArrayList()
                    // Keeps only items whose name does not contain 4K, ignoring case, because the
                    // lambda returns its last expression.
                    val lis4k = result.result?.filter {
                        it.name.contains("HD",true)
                        !it.name.contains("4K",true)
                    }
                    createGroup("Canais Atualizados",lis4k as ArrayList<Item>)

                }
            })

        }
        menu.setOnClickListener {
            startActivity(Intent(this,UserAccount::class.java))
        }
        this.editText.background.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        mainBusca.visibility = View.GONE

        // Parks the search bar 250 pixels above its resting place before it is ever shown.
        mainBusca.animate().y(-250f)
        // Closing search slides the bar up, then hides it and the keyboard, then reloads the local
        // data and gives every grid the list without 4K names again, which undoes any text filter.
        imageButtonBusca.setOnClickListener {
            mainBusca.animate().y(-250f).withEndAction {
                mainBusca.visibility = View.GONE
                hideKeyboard(ac)
                apiWellaLin.getOnDataLocal(object : NetWorkAPI.onGetLocalData{
                    override fun result(result: Result) {
                        listOfResult.forEach {
                            val lis4k = result.result?.filter {
                                it.name.contains("HD",true)
                                !it.name.contains("4K",true)
                            }
                            it.setAdapter(MainAdapter(lis4k as ArrayList<Item>,ac))
                            it.smoothScrollToPosition(1)
                        }
                    }
                })
            }.start()
        }
        // The bar is made visible first so the slide down to y 0 can be seen; the text field gets
        // focus once the slide ends.
        imageButton3.setOnClickListener {
            mainBusca.visibility = View.VISIBLE
            mainBusca.animate().y(0f).withEndAction {
                editText.requestFocus()
            }.start()
        }

        // Toggles the server panel by its visibility: GONE means open it, and anything else means
        // close it.
        floatingActionButton.setOnClickListener{
            if (servers.visibility == View.GONE){
                servers.visibility = View.VISIBLE
                servers.animate().alpha(1f).withEndAction {
                    servers.visibility = View.VISIBLE
                }.start()

                servers.animate().scaleX(1f)
                // Dims the channel list while the panel is open; the close path restores full
                // opacity.
                scrollView2.alpha = 0.3f
                isClickable  = false
                val layout = LinearLayoutManager(ac,RecyclerView.VERTICAL,false)
                listServers.layoutManager = layout
                // The list is fetched on every open; until the callback arrives, the progress bar
                // stays visible and the button keeps its old icon.
                apiWellaLin.getServers(object : NetWorkAPI.onGetServers{
                    override fun result(server: ServerResult) {
                        listServers.visibility = View.VISIBLE
                        serverAdapter = ServersAdapter(server.result!!,ac)
                        listServers.adapter = serverAdapter
                        serverAdapter.notifyDataSetChanged()
                        progressBar2.visibility = View.GONE
                        floatingActionButton.setImageResource(R.drawable.ic_close_xp_24dp)
                    }
                },false)
            }else{
                // Closing runs in order: shrink the panel, then restore the list, show the
                // progress bar again for the next open and reset the icon, then fade out and
                // finally set GONE so the next click reopens.
                listServers.visibility = View.INVISIBLE
                servers.animate().scaleX(0.1f).withEndAction {
                    isClickable = true
                    scrollView2.alpha = 1f
                    progressBar2.visibility = View.VISIBLE
                    floatingActionButton.setImageResource(R.drawable.ic_vpn_lock_black_24dp)
                    servers.animate().alpha(0.0f).withEndAction {
                        servers.visibility = View.GONE
                    }.start()

                }
            }
        }

        editText.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            // Each keystroke refetches the local data, drops 4K names, keeps names that contain
            // the current text ignoring case, and gives every grid a new adapter; typing news
            // keeps News HD but drops News 4K.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!listOfResult.isEmpty()) {


                    apiWellaLin.getOnDataLocal(object : NetWorkAPI.onGetLocalData {
                        override fun result(result: Result) {
                            listOfResult.map{
                                val lis4k = result.result?.filter {
                                    it.name.contains("HD",true)
                                    !it.name.contains("4K",true)
                                }
                                val list = ArrayList<Item>()
                                lis4k!!.filterTo(list){
                                    it.name.contains("$s",true)
                                }
                                it.setAdapter(MainAdapter(list,ac))
                                it.smoothScrollToPosition(1)
                                it.adapter.notifyDataSetChanged()

                            }

                        }
                    })
                }
            }
        })


        // Initializes the ads SDK with the app id from resources, then requests a banner for the
        // adView in the layout.
        MobileAds.initialize(this,getString(R.string.ADMOB_APP_ID))
        this.mAdView = this.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

    }
    override fun onStart() {
        super.onStart()


    }
}
