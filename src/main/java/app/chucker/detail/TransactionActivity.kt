package app.chucker.detail

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import app.repository.RepositoryProvider
import com.example.tapestri.R

/**
 * Shows one recorded HTTP transaction, its request (type 0) or its response (type 1, the default),
 * named by the extras "id" and "type".
 */
class TransactionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RepositoryProvider.initialize(this)
        val fragment = savedInstanceState?.let { supportFragmentManager.findFragmentById(android.R.id.content) }
            ?: TransactionDetailFragment.newInstance(intent.getIntExtra("type", 1)).also {
                supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
            }
        RepositoryProvider.getTransactionDao().getTransactionById(intent.getLongExtra("id", 0)).observe(this) { transaction ->
            if (transaction != null) (fragment as TransactionListener).setTransaction(transaction)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.transaction, menu)
        return super.onCreateOptionsMenu(menu)
    }
}
