// Stand-in for Flutter's plugin registry (the engine is not here): the plugins attached to an
// engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    void add(FlutterPlugin plugin);
}
