package app.resume;

import app.query.EarningsDao;

/**
 * Base of the hand-written DAOs of the app's database: each one answers the EarningsDao calls on
 * its own table.
 */
public abstract class SuspendBase implements EarningsDao {
}
