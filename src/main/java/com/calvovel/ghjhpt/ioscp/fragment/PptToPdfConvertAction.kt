/*
 * Sends an uploaded PPT's URL to the server for PDF conversion, downloads the PDF the server
 * returns into the original file's folder, and tells the user the result. The conversion request
 * and the download run one after the other. Each is bound to the fragment through RxLife, so its
 * callbacks arrive on the main thread. Every outcome deletes the uploaded object from OSS and
 * dismisses the fragment's loading state. The outcomes are a successful download, a server
 * refusal, or an error in either network call.
 */
package com.calvovel.ghjhpt.ioscp.fragment

import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.calvovel.ghjhpt.ioscp.R
import com.calvovel.ghjhpt.ioscp.entity.PptRecordDataBean
import com.calvovel.ghjhpt.ioscp.entity.PptToPdfModel
import app.data.oss.OssRepository
import app.auth.UserSession
import com.m7.imkfsdk.utils.FileUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

/**
 * Works as a two-argument callback: the caller supplies the remote URL and the OSS object key,
 * while item supplies the local path and name used to build the output file.
 */
class PptToPdfConvertAction(
    private val fragment: LocalPptFragment,
    private val item: PptRecordDataBean
) : (String, String) -> Unit {

    override fun invoke(url: String, objectKey: String) {
        // Posts the URL as a form field. On code 200, the reply's data holds the URL that the PDF
        // is downloaded from.
        val postRequest = RxHttp.postForm("api/userPpt/changePptToPdf")
        postRequest.add("appid", "YOUR_APP_ID")
        postRequest.add("userId", UserSession.getInstance().userId)
        postRequest.add("pptUrL", url)
        postRequest.asClass(PptToPdfModel::class.java)
            .to(RxLife.toMain(fragment))
            .subscribe({ model ->
                if (model.code == 200 && !model.data.isNullOrEmpty()) {
                    // Strips the file name from the full path to get its folder, e.g. newFilePath
                    // "/a/b/deck.pptx" with fileName "deck.pptx" gives "/a/b/".
                    val parentFolder = item.newFilePath.replace(item.fileName.toString(), "", false)
                    // Keeps the name up to the first dot, so "deck.v2.pptx" gives "deck".
                    val fileNoSuffix = item.fileName.substring(0, item.fileName.indexOf("."))
                    // The millisecond timestamp stops repeated conversions from overwriting each
                    // other. The suffix is everything from the last "." in model.data.
                    val localSavePath = "${parentFolder}pdf_${fileNoSuffix}_${System.currentTimeMillis()}${
                        model.data.substring(model.data.lastIndexOf(".") )
                    }"
                    val downloadRequest = RxHttp.get(model.data)
                    downloadRequest.asDownload(localSavePath)
                        .to(RxLife.toMain(fragment))
                        .subscribe({ networkData ->
                            OssRepository.getInstance().deleteObject(objectKey)
                            fragment.dismissLoading()
                            // A download that completes is still checked on disk before success is
                            // reported; if the file is missing, the user gets the failure tip
                            // instead.
                            if (FileUtils.isExists(localSavePath)) {
                                val dialog =
                                    QMUIDialog.MessageDialogBuilder(fragment.requireContext())
                                dialog.setTitle("转换成功")
                                // The parent of the public Downloads folder, e.g.
                                // "/storage/emulated/0" for "/storage/emulated/0/Download", is the
                                // prefix that the message below replaces.
                                val rootDir =
                                    Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).parent
                                // Show the saved path relative to the storage root
                                dialog.setMessage("PDF文件已保存到：\n${localSavePath.replace(
                                    rootDir,
                                    "设备存储管理",
                                    false
                                )}")
                                // The only button just closes the dialog; nothing else depends on
                                // it.
                                dialog.addAction("确定",
                                    object : QMUIDialogAction.ActionListener {
                                        override fun onClick(
                                            dialog: QMUIDialog?,
                                            which: Int
                                        ) {
                                            dialog?.dismiss()
                                        }
                                    })
                                dialog.show()
                            } else {
                                fragment.showErrorTip(
                                    fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                                    "转换失败！")
                            }
                        }) {
                            OssRepository.getInstance().deleteObject(objectKey)
                            fragment.dismissLoading()
                            fragment.showErrorTip(
                                fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                                "转换失败，${it.message}！")
                        }
                } else {
                    // A non-200 code or empty data counts as failure, and no download is
                    // attempted.
                    OssRepository.getInstance().deleteObject(objectKey)
                    fragment.dismissLoading()
                    fragment.showErrorTip(
                        fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                        "转换失败")
                }
            }) {
                // Network or parsing error on the conversion request itself.
                OssRepository.getInstance().deleteObject(objectKey)
                fragment.dismissLoading()
                fragment.showErrorTip(
                    fragment.view?.findViewById<RecyclerView>(R.id.rv_list),
                    "转换失败，${it.message}")
            }
    }

}
