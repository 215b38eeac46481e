/*
 * Process-wide store for catalog lists, contact and payment strings, server-supplied URLs and
 * cipher settings, plus one Utils instance for file, crypto, validation and keyboard helpers.
 * readSavedFile reads a file from the app's private storage and passes its text to decrypt.
 * decrypt builds a cipher from secretKey, cipherTransform and keyAlgorithm, so those three fields
 * must be set before any saved file can be read back. Every field is a mutable global, so whatever
 * writes a field last is what all readers see.
 */
package ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import com.google.common.base.Joiner
import com.google.common.io.Files
import com.talvefen.Model.AllVideoModel
import com.talvefen.Model.CategoryModel
import com.talvefen.Model.MovieModel
import java.io.File
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AppState {

    /**
     * A single shared Utils instance, exposed to Java callers as a static field.
     */
    @JvmField
    val helper: Utils = Utils()

    var categories = ArrayList<CategoryModel>()
    var featuredMovies = ArrayList<MovieModel>()
    var isAdon = false
    var support_number = "5550100001"
    var contact_number = "5550100002"
    var allVideos = ArrayList<AllVideoModel>()
    @JvmField
    var upi_id = "payee.000000000000@examplebank"
    var adAtivaited = false
    var enabled = true
    var secretKey = ""
    var hotVideosUrl: String =
        "https://mxshorts.mxplay.com/v1/tab/hot?v=1&size=15&cur_time=1598000894790"
    /**
     * The transformation string and key algorithm name used by decrypt. decrypt reads them,
     * together with secretKey, on every call instead of caching them.
     */
    var cipherTransform: String = ""
    var keyAlgorithm: String = ""
    // Upload URLs from the server's config, for the review form and the support form
    @JvmField
    var reviewUrl: String = ""
    @JvmField
    var supportUrl: String = ""

    class Utils {
        // From the server's config: the purchase record URL and the first two parts of its auth token
        var cachedTitle: String = ""
        var cachedThumb: String = ""
        var cachedLink: String = ""

        fun readAsset(fileName: String, activity: Activity): String {
            return activity.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        }

        /**
         * Returns an empty string when the file does not exist and the decrypted text when it
         * does. It returns null only if building the path or reading the file throws. decrypt
         * handles its own failures by returning an empty string, so they never produce null here.
         */
        fun readSavedFile(fileName: String, activity: Activity): String? {
            try {
                val filePath: String =
                    activity.getFilesDir().absolutePath + "/" + "LemonBrust" + "/" + fileName
                val f = File(filePath)
                var contents: String = ""
                if (f.isFile()) {
                    contents =
                        readFileText(f.absolutePath, Charsets.UTF_8)
                    //decrypted string
                    contents = decrypt(contents)
                }
                return contents
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        //function to get text and return as string
        fun readFileText(path: String, return_charset: Charset): String {
            // Guava splits on any line terminator, and the join adds no trailing separator. For
            // example, file text a, newline, b, newline comes back as a and b joined by the
            // platform separator, with nothing after b.
            val lines: List<String> =
                Files.readLines(File(path), return_charset) // read lines
            return Joiner.on(System.lineSeparator()).join(lines) // Get as new line separator string
        }

        fun decrypt(s_encrypted_text: String): String {
            try {
                // The key is the UTF-8 bytes of secretKey, so its byte length must fit a key size
                // that keyAlgorithm accepts. Otherwise init throws and decrypt returns an empty
                // string.
                val keyBytes = AppState.secretKey.toByteArray(Charsets.UTF_8)

                val cipher =
                    Cipher.getInstance(
                        AppState.cipherTransform
                    )
                val key = SecretKeySpec(keyBytes, AppState.keyAlgorithm)

                cipher.init(Cipher.DECRYPT_MODE, key)

                val encryptedText: ByteArray =
                    Base64.decode(s_encrypted_text, Base64.NO_WRAP)
                val decrypted = cipher.doFinal(encryptedText)

                return String(decrypted, Charset.forName("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        fun isValidEmail(target: CharSequence?): Boolean {
            // Null or empty input is rejected before the email pattern is applied.
            return if (TextUtils.isEmpty(target)) {
                false
            } else {
                Patterns.EMAIL_ADDRESS.matcher(target).matches()
            }
        }


        fun hideKeyboard(activity: Activity) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = activity.getWindow().decorView.rootView
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }

        fun showKeyboard(activity: Activity) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED with a toggle shows the keyboard if it is hidden, but hides it if it is
            // already shown.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }

    }

}
