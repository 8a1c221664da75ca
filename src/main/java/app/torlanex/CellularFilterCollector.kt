package app.torlanex

import kotlinx.coroutines.flow.FlowCollector

/**
 * CellInfoFlow's collector: like DataEmitFilter, it keeps only the network events (CellEvent
 * values) of the upstream, which CachedSource's TransformingFlow takes as NetworkEvent.
 */
class CellularFilterCollector(downstream: FlowCollector<Any?>) : DataEmitFilter(downstream)
