package app.config

object MonitoringState : ScanMode() {
    override val code = 0
}

object CalibrationState : ScanMode() {
    override val code = 1
}

object IdleState : ScanMode() {
    override val code = 2
}

object StopState : ScanMode() {
    override val code = 3
}
