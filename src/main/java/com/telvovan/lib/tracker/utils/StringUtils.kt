package com.telvovan.lib.tracker.utils

/**
 * True when the text holds any Chinese (CJK ideograph) character.
 */
fun String.isChinese(): Boolean = any { it in '\u3400'..'\u9fff' }

/**
 * Drops the "com.telvovan." package prefix from a class name; null stays null.
 */
fun String?.replaceTelvovanPackage(): String? = this?.replace("com.telvovan.", "")
