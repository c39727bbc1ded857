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

class NetWorkAPI(val mainActivity: BaseActivity) {
    companion object {
        const val MY_RESULT_OK = "MY_RESULT_OK"
        const val MY_PREFS_NAME = "MY_PREFS_NAME"
    }

    interface onGetServers {
        fun result(server: ServerResult);
    }

    interface onGetProgramationChannel {
        fun result(server: ProgramChannelResult);
    }

    interface onGetLocalData {
        fun result(result: Result);
    }

    val sp: SharedPreferences = GlobalContext.context().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
    val editor: SharedPreferences.Editor = sp.edit()
    private val compositeDisposable = CompositeDisposable()

    var result: ArrayList<Item> = ArrayList()

    fun getDataOnline(server: String, setOnDataLocal: onGetLocalData, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/server/wellalin/?server=$server")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        mainActivity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        mainActivity.hideLoading()
                }
                .subscribe({ systems ->
                    if (systems != null) {
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val string = gson.toJson(systems)

                        val resultFull = gson.fromJson(string, Result::class.java)
                        setOnDataLocal.result(resultFull)
                        saveLocalData(string)
                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    if (showLoading)
                        mainActivity.hideLoading()
                })
        )
    }

    fun getLocalData(): Result {
        val string: String? = sp.getString(MY_RESULT_OK, "")

        // Nothing saved yet reads as an empty result.
        return Gson().fromJson(string, Result::class.java) ?: Result()
    }

    fun getOnDataLocal(setOnDataLocal: onGetLocalData) {
        setOnDataLocal.result(getLocalData())

    }

    fun getServers(setOnServers: onGetServers, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/server/")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        mainActivity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        mainActivity.hideLoading()
                }
                .subscribe({ o ->
                    if (o != null) {
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val compactJson = gson.toJson(o)
                        val resultFull = gson.fromJson(compactJson, ServerResult::class.java)
                        setOnServers.result(resultFull)

                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    if (showLoading)
                        mainActivity.hideLoading()
                })
        )
    }

    fun getProgramationChannel(setOnServers: onGetProgramationChannel, showLoading: Boolean) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/craw/")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    if (showLoading)
                        mainActivity.showLoading()
                }
                .doOnTerminate {
                    if (showLoading)
                        mainActivity.hideLoading()
                }
                .subscribe({ o ->
                    if (o != null) {
                        val gson = GsonBuilder().setPrettyPrinting().create()
                        val compactJson = gson.toJson(o)
                        val resultFull = gson.fromJson(compactJson, ProgramChannelResult::class.java)
                        setOnServers.result(resultFull)

                    }
                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    if (showLoading)
                        mainActivity.hideLoading()
                })
        )
    }

    fun saveLocalData(result: String) {
        editor.putString(MY_RESULT_OK, result).apply()
    }

    fun reportError(server: String, serverName: String, canal: String) {
        compositeDisposable.add(
            MovieRepository().callApi("http://apps-host.example/apps/appflix/?error&server=${Uri.encode(serverName)}&canal=${Uri.encode("$canal | url:$server")}")
                .observeOn(mainScheduler())
                .subscribeOn(iOScheduler())
                .doOnSubscribe {
                    mainActivity.showLoading()
                }
                .doOnTerminate {
                    mainActivity.hideLoading()
                }
                .subscribe({ systems ->
                    Toast.makeText(
                        mainActivity as Context,
                        "Erro no server $server reportado com sucesso!",
                        Toast.LENGTH_LONG
                    ).show()

                }, { throwable ->
                    Log.i("ERROZAO", throwable.message)
                    mainActivity.hideLoading()
                })
        )
    }

    fun iOScheduler(): Scheduler = Schedulers.io()

    fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()

    interface OnRefresed {
        fun ok()
    }

}
