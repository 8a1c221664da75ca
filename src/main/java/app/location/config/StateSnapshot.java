/*
 * An immutable value of six state fields, with equality and hashing defined over all of them, so
 * equal snapshots can be compared or used as hash keys.
 */
package app.location.config;

import org.jetbrains.annotations.NotNull;

public final class StateSnapshot {
   public final boolean enabled;
   public final long lastSeen;
   public final boolean pinned;
   public final int retries;
   public final long expiresAt;
   public final boolean dirty;

   public StateSnapshot(boolean enabled, long lastSeen, boolean pinned, int retries, long expiresAt, boolean dirty) {
      this.enabled = enabled;
      this.lastSeen = lastSeen;
      this.pinned = pinned;
      this.retries = retries;
      this.expiresAt = expiresAt;
      this.dirty = dirty;
   }

   /**
    * Compares fields in declaration order and returns false at the first mismatch; an object that
    * is not a StateSnapshot is never equal.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof StateSnapshot)) {
         return false;
      } else {
         StateSnapshot that = (StateSnapshot)other;
         if (this.enabled != that.enabled) {
            return false;
         } else if (this.lastSeen != that.lastSeen) {
            return false;
         } else if (this.pinned != that.pinned) {
            return false;
         } else if (this.retries != that.retries) {
            return false;
         } else if (this.expiresAt != that.expiresAt) {
            return false;
         } else {
            return this.dirty == that.dirty;
         }
      }
   }

   /**
    * Folds the fields with the multiplier 31 in the same order as equals, so equal snapshots hash
    * alike; a snapshot with every flag false and every number zero hashes to 0.
    */
   @Override
   public int hashCode() {
      // booleans contribute 1 or 0
      int result = this.enabled ? 1 : 0;
      result = (result * 31 + Long.hashCode(this.lastSeen)) * 31 + (this.pinned ? 1 : 0);
      result = (result * 31 + Integer.hashCode(this.retries)) * 31 + Long.hashCode(this.expiresAt);
      return result * 31 + (this.dirty ? 1 : 0);
   }

   /**
    * Object's toString prints the class name and this hashCode, so two equal snapshots print the
    * same text without showing their fields.
    */
   @Override
   @NotNull
   public String toString() {
      return super.toString();
   }
}
