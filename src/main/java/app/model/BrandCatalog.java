package app.model;

import java.util.Arrays;
import java.util.List;

/** The page events that the brands service queues as analytics; each is "analytics:collect". */
public enum BrandCatalog {
    ANALYTICS;

    public static final List<BrandCatalog> entries = Arrays.asList(values());
}
