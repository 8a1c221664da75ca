/*
 * Adds no members and only gives FactoryBase a distinct final subtype.
 */
package app.config;

import app.base2.FactoryBase;

public final class FallbackSource extends FactoryBase {
}
