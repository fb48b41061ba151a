/*
 * Checks whether a class name belongs to one of the excluded packages.
 */
package com.telvovan.lib.tracker.utils

/*
  入口黑名单：类名包含下列包名之一时返回true
 */
fun isBlackListOfEnter(className:String):Boolean{
    className.let {
        // It uses contains, not startsWith, so the package text matches anywhere in the name; an
        // empty name matches nothing.
        return it.contains("com.tbruyelle.rxpermissions") ||
                it.contains("com.bumptech.glide") ||
                it.contains("com.tencent") ||
                it.contains("com.igexin") ||
                it.contains("com.telvovan.lib.lasso")

    }
}
