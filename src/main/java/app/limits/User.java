package app.limits;

import app.dispatcher.Dispatcher;
import app.mapper.Entity;

/**
 * One row of the throttle table; fields follow its columns.
 */
public class User extends Entity {
    public final long accept;
    public final long scored;
    public final long access;
    public final Dispatcher profileRequests;
    public final String username;
    public final String unpack;
    public final String acquired;

    public User(long accept, long scored, long access, Dispatcher profileRequests, String username, String unpack, String acquired) {
        this.accept = accept;
        this.scored = scored;
        this.access = access;
        this.profileRequests = profileRequests;
        this.username = username;
        this.unpack = unpack;
        this.acquired = acquired;
    }
}
