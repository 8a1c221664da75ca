package app.detail.model;

import app.mapper.Entity;

/**
 * One row of the detail table; fields follow its columns.
 */
public class DetailEntity extends Entity {
    public final long accept;
    public final long acquire;
    public final long aim;
    public final double balance;
    public final double bonus;
    public final String district;
    public final Double family;
    public final Float galleria;
    public final Float goal;
    public final Float info;
    public final Float listed;
    public final boolean plan;
    public final String acquired;

    public DetailEntity(long accept, long acquire, long aim, double balance, double bonus, String district, Double family,
            Float galleria, Float goal, Float info, Float listed, boolean plan, String acquired) {
        this.accept = accept;
        this.acquire = acquire;
        this.aim = aim;
        this.balance = balance;
        this.bonus = bonus;
        this.district = district;
        this.family = family;
        this.galleria = galleria;
        this.goal = goal;
        this.info = info;
        this.listed = listed;
        this.plan = plan;
        this.acquired = acquired;
    }
}
