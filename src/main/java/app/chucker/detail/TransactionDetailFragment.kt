package app.chucker.detail

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import app.chucker.res.Ids
import app.chucker.res.Layouts
import app.chucker.res.Strings
import app.chucker.search.SearchHighlighter
import com.chuckerteam.chucker.api.internal.data.entity.HttpTransaction

/**
 * Fragment to show the request or response details of [HttpTransaction].
 */
internal class TransactionDetailFragment : Fragment(), TransactionListener, androidx.appcompat.widget.SearchView.OnQueryTextListener {

    companion object {
        @JvmStatic
        fun newInstance(type: Int): app.chucker.detail.TransactionDetailFragment =
            app.chucker.detail.TransactionDetailFragment().apply {
                // The "type" key must match the one read back in onCreate.
                arguments = Bundle().apply { putInt("type", type) }
            }
    }

    private var type: Int = 0
    private lateinit var headersView: TextView
    private lateinit var bodyView: TextView
    private lateinit var imageView: ImageView

    private var transaction: HttpTransaction? = null
    private var bodyText: String? = null
    private var loadTask: DetailLoadTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This throws if the fragment was built without arguments, so create it through
        // newInstance.
        type = arguments!!.getInt("type")
        retainInstance = true
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Search is offered only for type 1. DetailLoadTask treats 0 as the request and any other
        // value as the response.
        if (type == 1) {
            val searchItem: MenuItem = menu.findItem(Ids.search)
            searchItem.setVisible(true)
            val searchView: androidx.appcompat.widget.SearchView = searchItem.getActionView() as androidx.appcompat.widget.SearchView
            searchView.setOnQueryTextListener(this)
            searchView.setIconifiedByDefault(true)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(Layouts.transactionDetail, container, false)
        headersView = rootView.findViewById<TextView>(Ids.headers)!!
        bodyView = rootView.findViewById<TextView>(Ids.body)!!
        imageView = rootView.findViewById<ImageView>(Ids.image)!!
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        loadTask?.cancel(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTransaction()
    }

    override fun setTransaction(transaction: HttpTransaction) {
        this.transaction = transaction
        loadTransaction()
    }

    private fun loadTransaction() {
        // Copied to a local so the null check below smart-casts; the mutable property could not be
        // smart-cast.
        val transaction = transaction
        if (isAdded && transaction != null) {
            // This is called from both onViewCreated and setTransaction, so the load starts on
            // whichever comes second. A new task is created on every call and is stored in
            // loadTask, replacing any earlier one.
            loadTask?.cancel(true)
            loadTask = DetailLoadTask(this).apply { execute(type to transaction) }
        }
    }

    private fun showContent(headersString: String?, bodyString: String?, isPlainText: Boolean, image: Bitmap?) {
        headersView.visibility = if (TextUtils.isEmpty(headersString)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Headers are rendered as HTML markup, not plain text.
        headersView.text = Html.fromHtml(headersString)

        val isImage = image != null
        when {
            // With an image present, neither branch matches and the body text keeps its previous
            // content.
            !isPlainText && !isImage -> bodyView.text = getString(Strings.binaryBody)
            !isImage -> bodyView.text = bodyString
        }

        if (image != null) {
            imageView.visibility = View.VISIBLE
            imageView.setImageBitmap(image)
        } else {
            imageView.visibility = View.GONE
        }
        // This snapshots what the body shows, which may be the binary placeholder, as the
        // unhighlighted source for search.
        bodyText = bodyView.text.toString()
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Returning false leaves the submit action to SearchView; highlighting already follows
        // every keystroke.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        if (newText.isNotBlank()) {
            // If nothing has loaded yet, bodyText is null and the body is cleared rather than
            // highlighted.
            bodyView.text = bodyText?.let { SearchHighlighter.highlight(it, newText) }
        } else {
            // A blank query restores the plain, unhighlighted text.
            bodyView.text = bodyText
        }
        return true
    }

    /**
     * Background task that loads the transaction data and sets it to the fragment.
     */
    private class DetailLoadTask(
        private val fragment: app.chucker.detail.TransactionDetailFragment
    ) : AsyncTask<Pair<Int, HttpTransaction>, Void, app.chucker.detail.TransactionDetailFragment.UiPayload>() {

        override fun doInBackground(vararg params: Pair<Int, HttpTransaction>): app.chucker.detail.TransactionDetailFragment.UiPayload {
            // Only the first pair is used; any extra params are ignored.
            val (type, transaction) = params[0]
            // Only the response branch supplies an image, so request content always shows as text.
            return when (type) {
                0 -> UiPayload(
                    headersString = transaction.getRequestHeadersString(true),
                    bodyString = transaction.getFormattedRequestBody(),
                    isPlainText = transaction.isRequestBodyPlainText,
                )
                else -> UiPayload(
                    headersString = transaction.getResponseHeadersString(true),
                    bodyString = transaction.getFormattedResponseBody(),
                    isPlainText = transaction.isResponseBodyPlainText,
                    image = transaction.getResponseImageBitmap(),
                )
            }
        }

        override fun onPostExecute(result: app.chucker.detail.TransactionDetailFragment.UiPayload) {
            fragment.showContent(result.headersString, result.bodyString, result.isPlainText, result.image)
        }
    }

    /**
     * Internal presentation model to be updated after loading the data in the [DetailLoadTask].
     */
    private data class UiPayload(
        val headersString: String,
        val bodyString: String?,
        val isPlainText: Boolean,
        val image: Bitmap? = null,
    )
}
