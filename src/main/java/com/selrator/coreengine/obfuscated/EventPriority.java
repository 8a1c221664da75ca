/*
 * Two priority levels, DEFAULT and IMMEDIATE, holding the values 1 and 2.
 */
package com.selrator.coreengine.obfuscated;

public enum EventPriority {
   DEFAULT(1),
   IMMEDIATE(2);

   private int value;

   private EventPriority(int value) {
      this.value = value;
   }
}
