package app.feed

/** Sealed base of the UI states [ContentState] and [ErrorState]. */
sealed class UiState
