/*
 * Named URL entry mapped by Jackson from Name and Url; PagePushUrlListI exposes a list of these
 * entries.
 */
package com.jaltatia.ccs.core;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One entry of a PagePushUrlList ("UrlList"). */
public class PagePushUrl {
    @JsonProperty("Name") String name;
    @JsonProperty("Url") String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PagePushUrl [name=" + name + ", url=" + url + "]";
    }
}
