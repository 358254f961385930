// Stand-in for two members of QMUI's QMUITopBarLayout that the app calls under hidden names (the
// QMUI packed into the app was obfuscated; the served QMUI has them under its own names): the
// top bar's background alpha and a left image button.
package com.qmuiteam.qmui.widget

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

fun QMUITopBarLayout.`yAFqfhćyAFqfhʵć`(alpha: Int) = setBackgroundAlpha(alpha)

fun QMUITopBarLayout.`fJbdBĎfJbdB̺Ď`(drawableResId: Int, viewId: Int): QMUIAlphaImageButton =
    addLeftImageButton(drawableResId, viewId)
