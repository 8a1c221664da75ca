/*
 * Base for types that build an Intent from a held Context and test whether an object of type T
 * matches.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

public abstract class IntentProvider<T> {
  protected Context context;
   public IntentProvider(Context context) {
     this.context = context;
  }

    public abstract Intent createIntent();
    public abstract boolean matches(T object);
}
