package app.flow3

/** A fetch's error callback: hands the failed request back to the source, whose loop runs it again. */
class RequestCollector(private val repo: WalletRepository) : (Any, Any?) -> Unit {
    override fun invoke(request: Any, error: Any?) {
        repo.fetcher.add(request)
    }
}
