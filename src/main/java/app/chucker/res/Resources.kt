package app.chucker.res

import com.example.tapestri.R

/** The transaction detail's resources. */
object Ids {
    val search = R.id.search
    val headers = R.id.headers
    val body = R.id.body
    val image = R.id.image
}

object Layouts {
    val transactionDetail = R.layout.transaction_detail
}

object Strings {
    val binaryBody = R.string.binary_body
}
