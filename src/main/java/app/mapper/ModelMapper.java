package app.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The mapping the repositories call from Java. The rows the DAOs read are already entities, so
 * toEntities hands them on as a list of Entity; anything else in the list is refused.
 */
public final class ModelMapper {
    private ModelMapper() {
    }

    public static List<Entity> toEntities(List rows) {
        List<Entity> entities = new ArrayList<>(rows.size());
        for (Object row : rows) {
            entities.add((Entity) row);
        }
        return entities;
    }
}
