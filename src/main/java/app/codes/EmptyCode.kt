package app.codes

/** What a data source without storage answers to a page or a record fetch (StubDataSource). */
class EmptyCode : Exception()
