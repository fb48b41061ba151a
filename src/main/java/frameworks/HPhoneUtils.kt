/*
 * Builds one line holding the device model, brand, SDK level and release; if reading Build fails,
 * only a single newline is returned.
 */
package frameworks

class HPhoneUtils {
    companion object {
        fun getPhoneInfo(): String {
            var phoneInfo = "\n"

            try {
                val model = android.os.Build.MODEL
                val brand = android.os.Build.BRAND
                val sdk = android.os.Build.VERSION.SDK_INT
                val release = android.os.Build.VERSION.RELEASE

                phoneInfo = "\ndevice type:$model|device name:$brand|sdkVersion:$sdk|systemVersion:$release\n"
            } catch (e: Exception) {
            }

            return phoneInfo
        }
    }
}
