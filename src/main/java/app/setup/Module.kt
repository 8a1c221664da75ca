/*
 * Builds a Koin module, running the declaration block on it.
 */
package app.setup

import org.koin.core.module.Module

fun module(
        createdAtStart: Boolean = false,
        moduleDeclaration: Module.() -> Unit
): Module = Module(createdAtStart).apply { this.moduleDeclaration() }
