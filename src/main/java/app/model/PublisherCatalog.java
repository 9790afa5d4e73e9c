package app.model;

import java.util.Arrays;
import java.util.List;

/** The page events that the publishers' TCF service queues as analytics, by id. */
public enum PublisherCatalog {
    ANALYTICS("analytics:collect");

    public static final List<PublisherCatalog> entries = Arrays.asList(values());

    public final String id;

    PublisherCatalog(String id) {
        this.id = id;
    }
}
