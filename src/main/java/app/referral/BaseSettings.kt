/*
 * Abstract base type with no members or behaviour of its own.
 */
package app.referral

abstract class BaseSettings
