/*
 * Wraps an EarningsDao in a new ContactsDataSource on each call and returns it as a
 * ThrottleRepository.
 */
package app.limits;

import app.contacts.dao.ContactsDataSource;
import app.query.EarningsDao;

import org.jetbrains.annotations.NotNull;

public abstract class ThrottleRepositoryFactory {
   @NotNull
   public static final ThrottleRepository create(@NotNull EarningsDao dao) {
      return new ContactsDataSource(dao);
   }
}
