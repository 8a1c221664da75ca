package app.segments

import app.base2.FactoryBase

/** The descriptor of a record's kind, as the records name it (FactoryBase, e.g. RetrySource). */
typealias SegmentType<T> = FactoryBase
