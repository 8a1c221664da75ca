package app.contacts.dao;

import app.limits.ThrottleRepository;
import app.mapper.ModelMapper;
import app.query.EarningsDao;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes each ThrottleRepository call through to an EarningsDao; list results go through
 * ModelMapper.toEntities.
 */
public final class ContactsDataSource implements ThrottleRepository {

    @NotNull
    public final EarningsDao wrapped;

    @Override
    @NotNull
    public List listWithLimit(boolean flag, int limit) {
        return ModelMapper.toEntities(this.wrapped.listWithLimit(flag, limit));
    }

    public ContactsDataSource(@NotNull EarningsDao dao) {
        
        super();

        // The parameter is already an EarningsDao, so dao is stored unchanged, and null stays
        // null.
        this.wrapped = !(dao instanceof EarningsDao) ? null : dao;
    }

    @Override
    @NotNull
    public List listFilteredLimit(@NotNull String filter, int first, int second) {
        return ModelMapper.toEntities(this.wrapped.listFilteredLimit(filter, first, second));
    }

    @Override
    public int clearById(long id) {
        // Returns the wrapped DAO's result without mapping it.
        return this.wrapped.clearById(id);
    }

    @Override
    public Object findNearest(long timestamp, @NotNull String filter) {
        return this.wrapped.findNearest(timestamp, filter);
    }
}
