package app.detail;

import app.mapper.Entity;

/**
 * One row of the earnings table; fields follow its columns.
 */
public class Earning extends Entity {
    public final long accept;
    public final String neighborhood;
    public final String collect;
    public final String rate;
    public final String other;
    public final String bank;
    public final String bid;
    public final String username;
    public final long disabled;
    public final String go;
    public final boolean good;
    public final boolean invitees;
    public final long access;
    public final String acquired;
    public final String transfer;

    public Earning(long accept, String neighborhood, String collect, String rate, String other, String bank, String bid, String username,
            long disabled, String go, boolean good, boolean invitees, long access, String acquired, String transfer) {
        this.accept = accept;
        this.neighborhood = neighborhood;
        this.collect = collect;
        this.rate = rate;
        this.other = other;
        this.bank = bank;
        this.bid = bid;
        this.username = username;
        this.disabled = disabled;
        this.go = go;
        this.good = good;
        this.invitees = invitees;
        this.access = access;
        this.acquired = acquired;
        this.transfer = transfer;
    }
}
