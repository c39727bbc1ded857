/*
 * Shows the account screen: the base activity's setup runs first, then the activity_user_account
 * layout becomes the content.
 */
package com.wellalin.stream.activities

import android.os.Bundle

import com.wellalin.stream.R
import com.wellalin.stream.util.BaseActivity

class UserAccount : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_account)
    }
}
