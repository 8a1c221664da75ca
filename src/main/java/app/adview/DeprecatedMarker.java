package app.adview;

/**
 * Deprecated empty class.
 */
@Deprecated
public final class DeprecatedMarker {}
