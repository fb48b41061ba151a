/*
 * String extensions that Base64-encode the UTF-8 bytes on one line, or URL-encode with UTF-8.
 */
package com.telvovan.lib.tracker.utils

import android.util.Base64
import java.net.URLEncoder

/**
 * 使用BASE64自带的encode方法，这里其实内部就是通过一个NO_WRAP去掉换行的base64实现的
 */
inline fun String.encodeBASE64():String {
    val base64EncodeByte= Base64.encode(toByteArray(),Base64.NO_WRAP)
    return String(base64EncodeByte)
}
/**
 * 使用java的URLEncoder对URL参数进行编码
 */
inline fun String.urlEncode():String{
    // This is form encoding, so a space becomes "+", as in "a b" to "a+b".
    return URLEncoder.encode(this,"UTF-8")
}
