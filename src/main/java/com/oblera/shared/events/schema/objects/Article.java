/*
 * Passes the fixed type "article" with both ids to SchemaObjectWithId. Category and name are
 * public, may be null and can be changed later.
 */
package com.oblera.shared.events.schema.objects;

public class Article extends SchemaObjectWithId {
    public String            category;
    public String            name;

    public Article(final String clientId, final String articleId, final String category, final String name) {
        super(clientId, "article", articleId);
        this.category = category;
        this.name = name;
    }
}
