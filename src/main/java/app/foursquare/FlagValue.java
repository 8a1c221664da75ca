/*
 * Pairs a boolean flag with a name. The flag is final after construction, while the name can be
 * replaced through setName.
 */
package app.foursquare;

import org.jetbrains.annotations.NotNull;

public final class FlagValue {
   @NotNull
   public String name;
   public final boolean enabled;

   public FlagValue(boolean enabled, @NotNull String name) {
      this.enabled = enabled;
      this.name = name;
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   public final void setName(@NotNull String name) {
      this.name = name;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }
}
