/*
 * Converts between the RecordModel types and their RecordStream counterparts in both directions,
 * one type pair per when branch. toEntity copies a model's fields into its counterpart, usually
 * adds one value computed by formatTimestamp, and flattens the nested settings of a session and
 * the segments of a roster into display records. toModel copies the fields back, drops the
 * formatted value and rebuilds the nested objects. The list helpers apply these functions one
 * element at a time. None of the three when expressions has an else branch, so a new subtype on
 * either side needs a branch here before the code compiles, plus the paired branch in the other
 * direction to round trip.
 */
package app.mapper

import cache.CacheRecord
import app.chucker.transform.TransactionDetails
import app.chucker.transform.TransactionRow
import app.config.ConfigSettings
import app.detail.ExportRecord
import app.config.PrimarySource
import app.config.QuaternarySource
import app.config.RecordEntry
import app.config.Roster
import app.config.SecondarySource
import app.config.SourceSettings
import app.config.TertiarySource
import app.contacts.dao.SyncSettings
import app.core.BufferSettings
import app.core.LocationRecord
import app.core.ModeFlag
import app.core.RecordModel
import app.core.ReportEntry
import app.core.SessionSettings
import app.detail.Earning
import app.config.ScanBatch
import app.display.BoolValue
import app.display.ConfigSnapshot
import app.display.MetricsRecord
import app.display.RosterEntry
import app.display.SessionConfig
import app.display.SourceRecord
import app.display.TimedFlag
import app.format.formatTimestamp
import app.heartbeat.Heartbeat
import app.labeled.LabeledScan
import app.limits.ProgressSnapshot
import app.limits.TaskRecord
import app.link.LinkSettings
import app.location.LocationEntity
import app.location.config.KeyValue
import app.location.config.LocationConfig
import app.location.config.StateSnapshot
import app.location.toLocationEntity
import app.core.Measurement
import app.metadata.CacheMetadata
import app.network.ReferralTier
import app.pair.LabelPair
import app.payouts.DateRecord
import app.policy.PolicySettings
import app.policy.QuotaSettings
import app.report.ErrorEvent
import app.report.SessionEvent
import app.scan.ScanRecord2
import app.scan.ScanRecord3
import app.scan.ScanRecordWithSource
import app.sink.SinkSettings
import app.store.BluetoothScanEvent
import app.startup2.CacheEntry
import app.store.ScanEventFull
import app.telemetry.model.SessionRecord
import app.tier.TierSegment
import app.time.TimeRecord
import app.compat.TraceSpan

/**
 * Picks the branch by runtime subtype and calls the target constructor with positional arguments,
 * so each argument list follows the target's parameter order, not the source's. Swapping two
 * parameters of the same type in a constructor would silently swap values. Thirteen of the sixteen
 * branches append one formatTimestamp result, computed from a field that differs by branch:
 * duration, endTime, startTime, expires, durationMillis, version, startedAt, startMillis,
 * requestId or size. toModel reads none of these formatted values back. LocationRecord is handed
 * to toLocationEntity, defined elsewhere.
 */
fun RecordModel.toEntity(): RecordStream =
    when (this) {
        is RecordEntry ->
            Earning(
                timestamp,
                key,
                value,
                label,
                title,
                summary,
                description,
                tag,
                count,
                state,
                enabled,
                active,
                duration,
                formatTimestamp(duration),
                source
            )

        is ExportRecord ->
            ScanBatch(
                timestamp,
                results,
                deviceAddress,
                deviceName,
                manufacturerName,
                rssi,
                serviceLabel,
                advertisingFlags,
                firstSeen,
                lastSeen,
                payloadHex,
                connectable,
                scannable,
                model,
                brand,
                serialNumber,
                softwareVersion,
                locale
            )

        is LocationRecord -> toLocationEntity()

        is TimeRecord ->
            DateRecord(
                id,
                startTime,
                endTime,
                formatTimestamp(endTime),
                active
            )

        is ReportEntry ->
            TransactionDetails(
                id,
                startTime,
                endTime,
                label,
                description,
                rank,
                category,
                score,
                enabled,
                minDuration,
                maxDuration,
                tag,
                formatTimestamp(startTime)
            )

        is Roster ->
            RosterEntry(
                // Falls back to the config code when no start time is set
                if (startTime > 0L) startTime else config.code.toLong(),
                endTime,
                config.code,
                policy.size,
                segments.map {
                    // Each segment keeps only the size of its value, not its contents, and toModel
                    // rebuilds each TierSegment from toTierLevel on the stored tier. The array
                    // keeps the segments' order and count, so empty segments give an empty array.
                    // The start-time fallback above covers zero and negative values alike:
                    // startTime 0 with config.code 7 stores 7, and toModel then returns 7 as the
                    // start time, not 0.
                    ReferralTier(it.value.size)
                }.toTypedArray(),
                duration,
                label,
                tag
            )

        is SessionSettings ->
            LocationConfig(
                startTime,
                endTime,
                formatTimestamp(endTime),
                KeyValue(window.first, window.second),
                BoolValue(mode.enabled),
                source.let { SourceRecord(it.enabled, it.type.code, it.items ?: emptyList(), it.interval) },
                policy.let { MetricsRecord(it.enabled, it.firstSeen, it.lastSeen, it.lastUpdated, it.retryCount, it.delayMillis, it.intervalMillis, it.timeoutMillis, it.priority) },
                config.let {
                    // toSnapshot() is called separately for each of its five fields, so the five
                    // values agree only if that call returns the same result every time. The
                    // reverse mapping copies limitMs, ratio, retries, startMs and endMs straight
                    // into ConfigSettings, with no snapshot step.
                    ConfigSnapshot(
                        it.enabled,
                        it.durationMs,
                        it.flag,
                        it.startTime,
                        it.endTime,
                        it.toSnapshot().limitMs,
                        it.toSnapshot().ratio,
                        it.toSnapshot().retries,
                        it.toSnapshot().startMs,
                        it.toSnapshot().endMs,
                        it.count,
                        it.id,
                        it.windowMs,
                        it.scale
                    )
                },
                buffer.let { SessionConfig(it.muted, it.verbose, it.delay, it.repeat, it.interval, it.window, it.timeout, it.retries, it.backoff, it.priority, it.gain, it.seed, it.label) },
                link.let { StateSnapshot(it.enabled, it.lastSeen, it.pinned, it.retries, it.expiresAt, it.dirty) },
                quota.let { TimedFlag(it.enabled, it.startedAt, it.expiresAt) },
                sink.let { SyncSettings(it.enabled, it.timeoutMillis, it.backoffMillis, it.maxBackoffMillis, it.batchSize, it.pageSize, it.cacheTtl, it.cacheSize, it.lastUpdated, it.expiresAt, it.startOffset, it.endOffset, it.verbose, it.sequence, it.checksum, it.revision) }
            )

        is CacheRecord ->
            TransactionRow(
                id,
                url,
                expires,
                formatTimestamp(expires),
                etag,
                lastModified,
                size,
                fresh
            )

        is SessionRecord ->
            ScanRecordWithSource(
                timestamp,
                name,
                url,
                durationMillis,
                sizeBytes,
                formatTimestamp(durationMillis),
                success,
                meta,
                context
            )

        is CacheMetadata ->
            CacheEntry(
                id,
                key,
                version,
                createdAt,
                formatTimestamp(version),
                etag,
                contentType,
                compressed,
                source
            )

        is LabeledScan ->
            ScanRecord3(
                id,
                label,
                startedAt,
                endedAt,
                formatTimestamp(startedAt),
                source,
                enabled,
                payload
            )

        is ErrorEvent ->
            ScanEventFull(
                timestamp,
                eventName,
                startMillis,
                formatTimestamp(startMillis),
                traceId,
                count,
                lineNumber,
                columnNumber,
                className,
                methodName,
                delayMillis,
                fatal,
                context
            )

        is TraceSpan ->
            BluetoothScanEvent(
                traceId,
                name,
                startTime,
                formatTimestamp(startTime),
                source,
                host,
                durationNanos,
                sampled,
                context
            )

        is Heartbeat ->
            ScanRecord2(
                id,
                name,
                startTime,
                endTime,
                formatTimestamp(endTime),
                enabled,
                type
            )

        is SessionEvent ->
            TaskRecord(
                limit,
                duration,
                requestId,
                tag,
                message,
                priority,
                formatTimestamp(requestId)
            )

        is Measurement -> ProgressSnapshot(startTime, attempt, url, duration, size, formatTimestamp(size), cancelled, state)
    }

/**
 * Reverses toEntity branch by branch: each stream type builds the model it was made from, leaving
 * out the formatted value toEntity added. LocationEntity, which toEntity reaches through
 * toLocationEntity, is rebuilt here field by field. Some argument lists name fields in a different
 * order from the forward branch, for example deviceName and deviceAddress, or maxDuration and
 * minDuration. Because the arguments are positional, each list must match its model constructor's
 * own order, so a change to either constructor means checking both branches together.
 */
fun RecordStream.toModel(): RecordModel =
    when (this) {
        is Earning -> RecordEntry(timestamp, key, value, label, title, summary, description, tag, count, state, enabled, active, duration, source)
        is LocationEntity -> LocationRecord(id, sessionId, timestamp, latitude, longitude, provider, altitude, accuracy, bearing, speed, verticalAccuracy, mocked)
        is ScanBatch -> ExportRecord(timestamp, results, manufacturerName, rssi, serviceLabel, advertisingFlags, deviceName, deviceAddress, firstSeen, lastSeen, payloadHex, connectable, scannable, model, brand, serialNumber, softwareVersion, locale)
        is DateRecord -> TimeRecord(id, startTime, endTime, active)
        is TransactionDetails -> ReportEntry(id, startTime, endTime, label, description, rank, category, score, enabled, maxDuration, minDuration, tag)
        is RosterEntry -> Roster(startTime, endTime, segments.map { TierSegment(it.toTierLevel()) }.toTypedArray(), duration, config, policy, label, tag)
        is LocationConfig -> {
            // Built once from the stored window. SessionSettings receives it as its window, and
            // its second value is also passed as the last PolicySettings argument, so that field
            // comes from the window and not from the stored policy record.
            val pair = LabelPair(window.key, window.value)
            // Rebuilds each nested settings object from the flattened record that LocationConfig
            // holds for it; the formatted end time that toEntity added is not read. The mode is
            // wrapped back into ModeFlag from its single enabled value.
            SessionSettings(
                startTime,
                endTime,
                pair,
                ModeFlag(mode.enabled),
                source.let {
                    // first throws NoSuchElementException when no entry matches. The value passed
                    // on is the matched object's code, which equals typeCode, so the lookup only
                    // checks that the code is known. A code that belongs to no object in this list
                    // cannot be read back, so a new source type must be added here. The forward
                    // mapping turns null items into an empty list, so items that were null come
                    // back empty.
                    SourceSettings(
                        it.enabled,
                        // Fails when the stored code matches no known source type
                        listOf(PrimarySource, SecondarySource, TertiarySource, QuaternarySource)
                            .first { type -> type.code == it.typeCode }
                            .code,
                        it.items,
                        it.interval
                    )
                },
                policy.let { PolicySettings(it.enabled, it.firstSeen, it.lastSeen, it.lastUpdated, it.retryCount, it.delayMillis, it.intervalMillis, it.timeoutMillis, it.priority, pair.second) },
                config.let { ConfigSettings(it.enabled, it.durationMs, it.flag, it.startTime, it.endTime, it.limitMs, it.ratio, it.retries, it.startMs, it.endMs, it.count, it.id, it.windowMs, it.scale) },
                buffer.let { BufferSettings(it.muted, it.verbose, it.delay, it.repeat, it.interval, it.window, it.timeout, it.retries, it.backoff, it.priority, it.gain, it.seed, it.label) },
                link.let { LinkSettings(it.enabled, it.lastSeen, it.pinned, it.retries, it.expiresAt, it.dirty) },
                quota.let { QuotaSettings(it.enabled, it.startedAt, it.expiresAt) },
                sink.let { SinkSettings(it.enabled, it.endOffset, it.verbose, it.timeoutMillis, it.backoffMillis, it.maxBackoffMillis, it.batchSize, it.pageSize, it.cacheTtl, it.cacheSize, it.lastUpdated, it.expiresAt, it.startOffset, it.revision, it.revision, it.sequence) }
            )
        }
        is TransactionRow -> CacheRecord(id, url, expires, etag, lastModified, size, fresh)
        is ScanRecordWithSource -> SessionRecord(timestamp, name, url, durationMillis, sizeBytes, success, meta, context)
        is CacheEntry -> CacheMetadata(id, key, version, contentType, etag, createdAt, compressed, source)
        is ScanEventFull -> ErrorEvent(timestamp, eventName, startMillis, traceId, count, lineNumber, columnNumber, className, methodName, delayMillis, fatal, context)
        is ScanRecord3 -> LabeledScan(id, label, startedAt, source, endedAt, enabled, payload)
        is BluetoothScanEvent -> TraceSpan(traceId, name, startTime, source, host, durationNanos, sampled, context)
        is ScanRecord2 -> Heartbeat(id, name, startTime, endTime, enabled, type)
        is TaskRecord -> SessionEvent(limit, duration, requestId, tag, message, priority)
        is ProgressSnapshot -> Measurement(startTime, attempt, url, duration, size, cancelled, state)
    }

/**
 * Converts each element on its own, so an empty list gives an empty list and mixed types are
 * allowed. toEntities also gives an empty list for an empty one; its choice of branch makes no
 * difference, because every branch calls the same per-element toEntity.
 */
fun List<RecordStream>.toModels(): List<RecordModel> = map { it.toModel() }

// Dispatches on the type of the first element
fun List<RecordModel>.toEntities(): List<RecordStream> =
    if (isEmpty()) emptyList() else first().let { first ->
        when (first) {
            is RecordEntry -> map { it.toEntity() }
            is ExportRecord -> map { it.toEntity() }
            is LocationRecord -> map { it.toEntity() }
            is TimeRecord -> map { it.toEntity() }
            is ReportEntry -> map { it.toEntity() }
            is Roster -> map { it.toEntity() }
            is SessionSettings -> map { it.toEntity() }
            is CacheRecord -> map { it.toEntity() }
            is SessionRecord -> map { it.toEntity() }
            is CacheMetadata -> map { it.toEntity() }
            is LabeledScan -> map { it.toEntity() }
            is ErrorEvent -> map { it.toEntity() }
            is TraceSpan -> map { it.toEntity() }
            is Heartbeat -> map { it.toEntity() }
            is SessionEvent -> map { it.toEntity() }
            is Measurement -> map { it.toEntity() }
        }
    }
