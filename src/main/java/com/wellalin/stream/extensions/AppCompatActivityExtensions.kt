/*
 * Extension helpers that let an activity request runtime permissions and check whether one is
 * granted.
 */
package com.wellalin.stream.extensions

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity

fun AppCompatActivity.appCompatRequestPermissions(permissions: Array<String>, requestCode: Int) = ActivityCompat.requestPermissions(this, permissions, requestCode)

/**
 * This is true only for PERMISSION_GRANTED, so any denied state returns false.
 */
fun AppCompatActivity.isPermissionGranted(permission: String) = ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
