/*
 * Holds a list of items together with a replaceable callback function, and supplies the fixed type
 * id and callback accessors that BaseItem requires.
 */
package app.callbacks;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.settings.sync.BaseItem;

public final class ItemList extends BaseItem {
   @NotNull
   public final List items;
   @NotNull
   public Function1 callback;

   public ItemList(@NotNull List items) {
      super();
      this.items = items;
      // The callback starts as CallbackDefaults.INSTANCE, so getCallback has a value before
      // setCallback is ever called.
      this.callback = CallbackDefaults.INSTANCE;
   }

   @Override
   public long getTypeId() {
      return 62995L;
   }

   @Override
   @NotNull
   public Function1 getCallback() {
      return this.callback;
   }

   @Override
   public void setCallback(@NotNull Function1 callback) {
      this.callback = callback;
   }
}
