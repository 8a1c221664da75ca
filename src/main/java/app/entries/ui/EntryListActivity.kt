package app.entries.ui

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.repository.RepositoryProvider

/** Hosts the list of recorded errors; a clicked entry shows its stack trace. */
class EntryListActivity : AppCompatActivity(), EntryAdapter.ClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RepositoryProvider.initialize(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EntryListFragment.newInstance())
                .commit()
        }
    }

    override fun onItemClick(id: Long, position: Int) {
        val summary = RepositoryProvider.getThrowableRepository().dao.getSummaryById(id)
        summary.observe(this) { throwable ->
            summary.removeObservers(this)
            if (throwable != null) {
                AlertDialog.Builder(this).setTitle(throwable.getClazz()).setMessage(throwable.getContent()).show()
            }
        }
    }
}
