/*
 * Reports whether a package with one fixed name is installed. It scans every package the package
 * manager lists and stops at the first exact match.
 */
package frameworks

import android.content.Context

class HSocialUtil {
    companion object {
        /**
         * 判断微信是否安装.
         *
         * @param context Context
         * @return boolean 是否安装微信
         */
        fun isWeixinAvailable(context: Context): Boolean {
            val packageManager = context.packageManager// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            for (i in pinfo.indices) {
                val pn: String = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
            return false
        }
    }
}
