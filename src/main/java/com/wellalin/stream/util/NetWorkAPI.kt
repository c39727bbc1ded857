/*
 * Wraps the app's HTTP calls for one activity. Each request goes through
 * MovieRepository().callApi, runs on the I/O scheduler, is observed on the main thread, and can
 * show and hide the activity's loading indicator. Gson turns each raw response into a typed result
 * for the caller's listener. Only getDataOnline caches its JSON in private preferences, and
 * getLocalData and getOnDataLocal read that cache back.
 */
package com.wellalin.stream.util

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.wellalin.stream.data.Item
import com.wellalin.stream.data.ProgramChannelResult
import com.wellalin.stream.data.Result
import com.wellalin.stream.data.ServerResult

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NetWorkAPI(val activity: BaseActivity) {
    companion object {
        /**
         * Preference key under which the last online Result is stored as JSON.
         */
        const val MY_RESULT_OK = "MY_RESULT_OK"
        const val MY_PREFS_NAME = "MY_PREFS_NAME"
    }

    interface onGetServers {
        fun result(server: ServerResult);
    }

    interface onGetProgramationChannel {
        fun result(result: ProgramChannelResult);
    }

    interface onGetLocalData {
        fun result(result: Result);
    }

    val sp: SharedPreferences = GlobalContext.context().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sp.edit()
    /**
     * Holds every request subscription started by this instance.
     */
    private val compositeDisposable = CompositeDisposable()

    var result: ArrayList<Item> = ArrayList()

    /**
     * Fetches data for the given server name, passes the parsed Result to the listener and caches
     * it. showLoading decides whether the activity's indicator is toggled.
     */
    fun getDataOnline(server: String, setOnDataLocal: onGetLocalData, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/server/wellalin/?server=$server")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        activity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        activity.hideLoading()
                }
                .subscribe({ response ->
                    if (response != null) {
                        // Writing the response to JSON and parsing it back converts whatever
                        // callApi emits into Result. Gson ignores JSON properties that Result does
                        // not declare.
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val json = gson.toJson(response)

                        val resultFull = gson.fromJson(json, Result::class.java)
                        // The listener gets the data before it is saved. The stored string is the
                        // same pretty-printed JSON that was parsed here.
                        setOnDataLocal.result(resultFull)
                        saveLocalData(json)
                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    // On error nothing is cached and the listener is not called, so previously
                    // saved data stays as it was.
                    if (showLoading)
                        activity.hideLoading()
                })
        )
    }

    /**
     * Parses the JSON saved by getDataOnline and builds a new Result on every call.
     */
    fun getLocalData(): Result {
        val string: String? = sp.getString(MY_RESULT_OK, "")

        // Nothing saved yet reads as an empty result.
        return Gson().fromJson(string, Result::class.java) ?: Result()
    }

    /**
     * Delivers the cached Result at once on the calling thread, with no network call.
     */
    fun getOnDataLocal(setOnDataLocal: onGetLocalData) {
        setOnDataLocal.result(getLocalData())

    }

    /**
     * Fetches the server list and passes it to the listener as a ServerResult. This response is
     * not cached.
     */
    fun getServers(setOnServers: onGetServers, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/server/")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        activity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        activity.hideLoading()
                }
                .subscribe({ response ->
                    if (response != null) {
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val json = gson.toJson(response)
                        val resultFull = gson.fromJson(json, ServerResult::class.java)
                        setOnServers.result(resultFull)

                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    if (showLoading)
                        activity.hideLoading()
                })
        )
    }

    /**
     * Follows the same flow as getServers, but parses the response as ProgramChannelResult. It is
     * also not cached.
     */
    fun getProgramationChannel(setOnProgramationChannel: onGetProgramationChannel, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        activity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        activity.hideLoading()
                }
                .subscribe({ response ->
                    if (response != null) {
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val json = gson.toJson(response)
                        val resultFull = gson.fromJson(json, ProgramChannelResult::class.java)
                        setOnProgramationChannel.result(resultFull)

                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    if (showLoading)
                        activity.hideLoading()
                })
        )
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    fun saveLocalData(result: String) {
        editor.putString(MY_RESULT_OK, result).apply()
    }

    /**
     * Reports a failing server. Both query values go through Uri.encode, so a name "My Server" is
     * sent as My%20Server. The channel value is sent as "canal | url:server". The loading
     * indicator is always shown, and a toast confirms success.
     */
    fun reportError(server: String, serverName: String, canal: String) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/?error&server=${Uri.encode(serverName)}&canal=${Uri.encode("$canal | url:$server")}")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    activity.showLoading()
                }
                .doOnTerminate {
                    activity.hideLoading()
                }
                .subscribe({ _ ->
                    Toast.makeText(
                        activity,
                        "Erro no server $server reportado com sucesso!",
                        Toast.LENGTH_LONG
                    ).show()

                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    activity.hideLoading()
                })
        )
    }

    fun iOScheduler(): Scheduler = Schedulers.io()

    /**
     * Main-thread scheduler used by observeOn, so listeners and toasts run on the UI thread.
     */
    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    interface OnRefresed {
        fun ok()
    }

}
