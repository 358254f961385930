/*
 * Confirms a name-input dialog and creates a record. An empty name gets a toast. Otherwise the
 * dialog is dismissed, the fragment shows a loading text, and the name is posted with the
 * session's user id. The result is delivered to the success or failure callback.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.widget.Toast
import com.calvovel.ghjhpt.ioscp.entity.PptRecordBean
import app.auth.UserSession
import lib.rx.life.LifecycleBinder
import lib.ui.kit.widget.dialog.ImageLoaderDelegate
import lib.ui.kit.widget.dialog.ImageLoaders
import network.http.request.OkHttpHelper

class AddPptClickListener(
    private val nameInput: ImageLoaderDelegate.NameInputDialog,
    private val fragment: PptRecordFragment
) : ImageLoaders.OnClickListener {
    override fun onClick(dialog: ImageLoaderDelegate?, which: Int) {
        // Only an empty string is rejected here. A name made only of spaces passes this check and
        // is sent exactly as typed.
        if (nameInput.editText.text.toString().isEmpty()) {
            Toast.makeText(
                fragment.requireActivity(),
                "名称不能为空",
                Toast.LENGTH_SHORT
            ).show()
            // Returning here skips both the dismiss call and the request.
            return
        }

        dialog?.dismiss()

        PptRecordFragment.showLoadingTextFor(fragment, "新建中...")

        val postRequest = OkHttpHelper.post("api/userPpt/addUserPpt")
        postRequest.addParam(
            "appid",
            "YOUR_APP_ID"
        )
        postRequest.addParam(
            "userId",
            UserSession.instance.userId
        )
        postRequest.addParam(
            "fileName",
            nameInput.editText.text.toString()
        )

        // The request is bound to the fragment's lifecycle before subscribing
        postRequest.asBean(
            PptRecordBean::class.java
        ).to(LifecycleBinder.bind(fragment))
            .subscribe(
                PptRecordCreateSuccess(fragment),
                PptRecordCreateFailure(fragment)
            )
    }
}
